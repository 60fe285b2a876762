/*
 * Holds a list of users ranked by fan count, with every field as text and getters only.
 */
package com.prinora.jieke.bean;

import java.util.List;

public class Fansb {
    private List<RankingsBean> rankings;

    public List<RankingsBean> getRankings() {
        return rankings;
    }

    public static class RankingsBean {
        private String userid;
        private String nickname;
        private String id;
        /**
         * Fan count as a String, so numeric sorting needs parsing; null if absent.
         */
        private String fans;
        private String headimage;

        public String getUserid() {
            return userid;
        }

        public String getNickname() {
            return nickname;
        }

        public String getId() {
            return id;
        }

        public String getFans() {
            return fans;
        }

        public String getHeadimage() {
            return headimage;
        }
    }
}
