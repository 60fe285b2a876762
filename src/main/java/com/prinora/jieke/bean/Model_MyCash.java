/*
 * Wraps one cash breakdown with separate amounts by source plus total, consumed and usable
 * figures, all text.
 */
package com.prinora.jieke.bean;

public class Model_MyCash {
    private Cash cash;

    public Cash getCash() {
        return cash;
    }

    /**
     * All nine amounts are Strings, so any sum or check must parse them; nothing here links total
     * to the parts.
     */
    public static class Cash {
        private String ad;
        private String fans;
        private String fruit;
        private String agent;
        private String generalize;
        private String sales;
        /**
         * Total is stored, not computed, so it is whatever value was filled in.
         */
        private String total;
        private String consume;
        private String usable;

        public String getAd() {
            return ad;
        }

        public String getFans() {
            return fans;
        }

        public String getFruit() {
            return fruit;
        }

        public String getAgent() {
            return agent;
        }

        public String getGeneralize() {
            return generalize;
        }

        public String getSales() {
            return sales;
        }

        public String getTotal() {
            return total;
        }

        public String getConsume() {
            return consume;
        }

        public String getUsable() {
            return usable;
        }
    }
}
