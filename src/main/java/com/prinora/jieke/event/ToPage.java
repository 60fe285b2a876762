/*
 * Holds one page number, fixed at construction and read through getPage.
 */
package com.prinora.jieke.event;

public class ToPage {
    private final int page;

    public ToPage(int page) {
        this.page = page;
    }

    public int getPage() {
        return page;
    }
}
