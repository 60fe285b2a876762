/*
 * Mutable product listing with numeric id, purchase count, star level, distance and stock, and
 * text name, image URL, intro and two prices. Values are stored as given, with no range or null
 * checks, and unset ints read as 0.
 */
package com.prinora.jieke.bean;

public class Products {
    private int id;
    private String name;
    private int buyNum;
    private String imageUrl;
    private String featureIntro;
    /**
     * Setter only: price can be stored but not read back through this class, unlike exchangePrice.
     */
    private String price;
    private String exchangePrice;
    private int starLevel;
    /**
     * An int, so a fractional distance such as 2.7 from Model_JingPing becomes 2 when cast over.
     */
    private int distance;
    /**
     * Stock count defaulting to 0, so a product with no value set reads as out of stock.
     */
    private int stocknum;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getBuyNum() {
        return buyNum;
    }

    public void setBuyNum(int buyNum) {
        this.buyNum = buyNum;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getFeatureIntro() {
        return featureIntro;
    }

    public void setFeatureIntro(String featureIntro) {
        this.featureIntro = featureIntro;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getExchangePrice() {
        return exchangePrice;
    }

    public void setExchangePrice(String exchangePrice) {
        this.exchangePrice = exchangePrice;
    }

    public int getStarLevel() {
        return starLevel;
    }

    public void setStarLevel(int starLevel) {
        this.starLevel = starLevel;
    }

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public int getStocknum() {
        return stocknum;
    }

    public void setStocknum(int stocknum) {
        this.stocknum = stocknum;
    }
}
