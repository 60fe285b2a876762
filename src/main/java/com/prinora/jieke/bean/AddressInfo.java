/*
 * Holds a list of delivery addresses, with every field kept as text and readable only through
 * getters, since nothing here sets them.
 */
package com.prinora.jieke.bean;

import java.util.List;

public class AddressInfo {
    private List<Addresss> addresss;

    public List<Addresss> getAddress() {
        return addresss;
    }

    /**
     * Same fields as the top-level Addresss class, but here id and isdefault are Strings rather
     * than ints.
     */
    public static class Addresss {
        private String id;
        private String consignee;
        private String mobile;
        private String area;
        private String streetaddress;
        /**
         * Kept as text, so a default check must compare strings; it is null if never filled.
         */
        private String isdefault;

        public String getId() {
            return id;
        }

        public String getConsignee() {
            return consignee;
        }

        public String getMobile() {
            return mobile;
        }

        public String getArea() {
            return area;
        }

        public String getStreetaddress() {
            return streetaddress;
        }

        public String getisdefault() {
            return isdefault;
        }
    }
}
