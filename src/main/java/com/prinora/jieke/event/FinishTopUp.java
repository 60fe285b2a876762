/*
 * Holds one boolean success flag, fixed when the object is constructed.
 */
package com.prinora.jieke.event;

public class FinishTopUp {
    private final boolean success;

    public FinishTopUp(boolean success) {
        this.success = success;
    }
}
