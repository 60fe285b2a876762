/*
 * Holds a ranking list of products, each entry with ids, name, image and an exchange count, all as
 * text with getters only.
 */
package com.prinora.jieke.bean;

import java.util.List;

public class Couple {
    private List<RankingsBean> rankings;

    public List<RankingsBean> getRankings() {
        return rankings;
    }

    public static class RankingsBean {
        private String productid;
        private String productname;
        private String id;
        /**
         * A count kept as a String, so sorting or summing rankings needs parsing and must handle
         * null.
         */
        private String exchangenum;
        private String productimage;

        public String getProductid() {
            return productid;
        }

        public String getProductname() {
            return productname;
        }

        public String getId() {
            return id;
        }

        public String getExchangenum() {
            return exchangenum;
        }

        public String getProductimage() {
            return productimage;
        }
    }
}
