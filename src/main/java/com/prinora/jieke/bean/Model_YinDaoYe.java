/*
 * Holds a list of init ads, each only an image URL.
 */
package com.prinora.jieke.bean;

import java.util.List;

public class Model_YinDaoYe {
    private List<Initads> initads;

    public List<Initads> getInitads() {
        return initads;
    }

    public static class Initads {
        private String imageurl;

        public String getImageurl() {
            return imageurl;
        }
    }
}
