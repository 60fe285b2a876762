/*
 * Event holding an address, copied to a String from the given StringBuffer when constructed.
 */
package com.prinora.jieke.event;

public class Addres {
    private final String address;

    public Addres(StringBuffer address) {
        this.address = address.toString();
    }

    public String getAddress() {
        return address;
    }
}
