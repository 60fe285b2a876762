/*
 * Holds a code and a list of ads, each with an int id and an image URL.
 */
package com.prinora.jieke.bean;

import java.util.List;

public class Model_queryInteractionAd {
    private String code;
    private List<Ads> ads;

    public String getCode() {
        return code;
    }

    public List<Ads> getAds() {
        return ads;
    }

    public static class Ads {
        private int id;
        private String imageurl;

        public int getId() {
            return id;
        }

        public String getImageurl() {
            return imageurl;
        }
    }
}
