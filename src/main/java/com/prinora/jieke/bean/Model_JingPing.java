package com.prinora.jieke.bean;

import java.util.List;

/**
 * Holds a list of recommended products with id, purchase count, text prices, intro, image URL and
 * a float distance.
 */
public class Model_JingPing {
    private List<Productrecommendeds> productrecommendeds;

    public List<Productrecommendeds> getProductrecommendeds() {
        return productrecommendeds;
    }

    public static class Productrecommendeds {
        private int id;
        private int buynum;
        private String name;
        private String featureintro;
        /**
         * This price and exchangeprice below are separate text fields, so each must be parsed on
         * its own.
         */
        private String price;
        private String exchangeprice;
        private String imageurl;
        /**
         * A float here but an int in Products, so copying between them drops the fraction.
         */
        private float distance;

        public int getId() {
            return id;
        }

        public int getBuynum() {
            return buynum;
        }

        public String getName() {
            return name;
        }

        public String getFeatureintro() {
            return featureintro;
        }

        public String getPrice() {
            return price;
        }

        public String getExchangeprice() {
            return exchangeprice;
        }

        public String getImageurl() {
            return imageurl;
        }

        public float getDistance() {
            return distance;
        }
    }
}
