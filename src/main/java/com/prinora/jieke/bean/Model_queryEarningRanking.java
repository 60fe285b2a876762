/*
 * The outer class has no fields; only the nested Rankings type holds data.
 */
package com.prinora.jieke.bean;

public class Model_queryEarningRanking {
    public static class Rankings {
        /**
         * Numeric id here, while userid and earning stay as text, so earning needs parsing before
         * sorting.
         */
        private int id;
        private String nickname;
        private String userid;
        private String earning;
        private String headimage;

        public int getId() {
            return id;
        }

        public String getNickname() {
            return nickname;
        }

        public String getUserid() {
            return userid;
        }

        public String getEarning() {
            return earning;
        }

        public String getHeadimage() {
            return headimage;
        }
    }
}
