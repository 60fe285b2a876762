/*
 * Wraps four order counts: unpaid, exchanged, cancelled and finished.
 */
package com.prinora.jieke.bean;

public class Model_XianChangShuLiang {
    private Statistics statistics;

    public Statistics getStatistics() {
        return statistics;
    }

    /**
     * Plain ints, each 0 if never filled; nothing here checks them against one another.
     */
    public static class Statistics {
        private int notpaynum;
        private int exchangenum;
        private int cancelnum;
        private int finishnum;

        public int getNotpaynum() {
            return notpaynum;
        }

        public int getExchangenum() {
            return exchangenum;
        }

        public int getCancelnum() {
            return cancelnum;
        }

        public int getFinishnum() {
            return finishnum;
        }
    }
}
