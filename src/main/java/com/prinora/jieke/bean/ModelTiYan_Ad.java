/*
 * Holds a list of ads, each with name, description, cash amount and icon URL as text, getters
 * only.
 */
package com.prinora.jieke.bean;

import java.util.List;

public class ModelTiYan_Ad {
    private List<Ads> ads;

    public List<Ads> getAds() {
        return ads;
    }

    public static class Ads {
        private String name;
        private String introduce;
        /**
         * Cash amount as text, so it must be parsed before any arithmetic.
         */
        private String cash;
        private String softwareiconurl;

        public String getName() {
            return name;
        }

        public String getIntroduce() {
            return introduce;
        }

        public String getCash() {
            return cash;
        }

        public String getSoftwareiconurl() {
            return softwareiconurl;
        }
    }
}
