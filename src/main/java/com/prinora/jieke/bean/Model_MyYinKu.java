/*
 * Wraps a cash object with two balances kept as text and read through getters.
 */
package com.prinora.jieke.bean;

public class Model_MyYinKu {
    private Cash cash;

    public Cash getCash() {
        return cash;
    }

    public static class Cash {
        private String jkcoin;
        private String gold;

        public String getJkcoin() {
            return jkcoin;
        }

        public String getGold() {
            return gold;
        }
    }
}
