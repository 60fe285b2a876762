/*
 * Holds a list of home ads, each an image URL and a URL to open.
 */
package com.prinora.jieke.bean;

import java.util.List;

public class Model_QueryHomeAd {
    private List<Homeads> homeads;

    public List<Homeads> getHomeads() {
        return homeads;
    }

    public static class Homeads {
        private String imageurl;
        /**
         * Text URL, null when absent, so callers must check it before opening.
         */
        private String openurl;

        public String getImageurl() {
            return imageurl;
        }

        public String getOpenurl() {
            return openurl;
        }
    }
}
