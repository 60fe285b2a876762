package com.prinora.jieke.bean;

import java.util.List;

/**
 * Holds a code and a list of related products, each with numeric id, purchase count and star level
 * plus text name, price, intro and image URL.
 */
public class Model_Internaction_Detials_xiangguan {
    private String code;
    private List<Products> products;

    public String getCode() {
        return code;
    }

    public List<Products> getProducts() {
        return products;
    }

    public static class Products {
        private int id;
        private int buynum;
        /**
         * An int defaulting to 0, so a missing level reads as zero stars.
         */
        private int starlevel;
        private String name;
        /**
         * Price kept as text, unlike the int counts beside it, so it needs parsing before
         * arithmetic.
         */
        private String exchangeprice;
        private String featureintro;
        private String imageurl;

        public int getId() {
            return id;
        }

        public int getBuynum() {
            return buynum;
        }

        public int getStarlevel() {
            return starlevel;
        }

        public String getName() {
            return name;
        }

        public String getExchangeprice() {
            return exchangeprice;
        }

        public String getFeatureintro() {
            return featureintro;
        }

        public String getImageurl() {
            return imageurl;
        }
    }
}
