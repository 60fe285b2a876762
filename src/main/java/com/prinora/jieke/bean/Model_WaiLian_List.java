/*
 * Holds a code and a list of ads, each with id, cash, link, time value, name, intro, ad text and
 * small image URL, all text.
 */
package com.prinora.jieke.bean;

import java.util.List;

public class Model_WaiLian_List {
    private String code;
    private List<Ads> ads;

    public String getCode() {
        return code;
    }

    public List<Ads> getAds() {
        return ads;
    }

    public static class Ads {
        private String id;
        /**
         * Cash amount as text, so it needs parsing before arithmetic.
         */
        private String cash;
        private String externalurl;
        /**
         * A time value kept as text; any timing from it must parse it first.
         */
        private String externaltime;
        private String name;
        private String introduce;
        private String adword;
        private String smallimageurl;

        public String getId() {
            return id;
        }

        public String getCash() {
            return cash;
        }

        public String getExternalurl() {
            return externalurl;
        }

        public String getExternaltime() {
            return externaltime;
        }

        public String getName() {
            return name;
        }

        public String getIntroduce() {
            return introduce;
        }

        public String getAdword() {
            return adword;
        }

        public String getSmallimageurl() {
            return smallimageurl;
        }
    }
}
