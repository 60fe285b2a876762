/*
 * Read-only holder for a reply carrying a code string and a list of ads, each with an image URL, a
 * cash string and an integer id, exposed only through getters.
 */
package com.prinora.jieke.bean;

import java.util.List;

public class ZhanShiInfo {
    private String code;
    private List<AdsBean> ads;

    public String getCode() {
        return code;
    }

    public List<AdsBean> getAds() {
        return ads;
    }

    public static class AdsBean {
        private String imageurl;
        private String cash;
        private int id;

        public String getImageurl() {
            return imageurl;
        }

        public String getCash() {
            return cash;
        }

        public int getId() {
            return id;
        }
    }
}
