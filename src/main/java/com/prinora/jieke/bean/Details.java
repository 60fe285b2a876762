/*
 * Mutable product detail record. Some fields have both accessors, while id, buyNum, provider,
 * phone, exchangeAddress and exchangeDate have setters only, so this class never hands those six
 * back out. Prices and dates are text, stock and purchase counts are ints, and nothing checks or
 * converts values on the way in.
 */
package com.prinora.jieke.bean;

public class Details {
    private int id;
    private String name;
    private int buyNum;
    private String imageUrl;
    private String describe;
    private String provider;
    private String providerAddress;
    /**
     * Price kept as text, so any arithmetic on it needs parsing first, and null when unset.
     */
    private String exchangePrice;
    /**
     * Remaining quantity as an int, 0 when never set.
     */
    private int overplusNum;
    private String smallImageUrl;
    /**
     * This and exchangeRemark1 are independent fields; setting one leaves the other unchanged.
     */
    private String exchangeRemark;
    private String exchangeRemark1;
    private String phone;
    private String exchangeAddress;
    private String exchangeDate;
    /**
     * Read back only through getFeatureIntro; setFeatureIntro stores the string as given.
     */
    private String featureIntro;

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public void setProvider(String provider) {
        this.provider = provider;
    }

    public String getProviderAddress() {
        return providerAddress;
    }

    public void setProviderAddress(String providerAddress) {
        this.providerAddress = providerAddress;
    }

    public String getExchangePrice() {
        return exchangePrice;
    }

    public void setExchangePrice(String exchangePrice) {
        this.exchangePrice = exchangePrice;
    }

    public int getOverplusNum() {
        return overplusNum;
    }

    public void setOverplusNum(int overplusNum) {
        this.overplusNum = overplusNum;
    }

    public String getSmallImageUrl() {
        return smallImageUrl;
    }

    public void setSmallImageUrl(String smallImageUrl) {
        this.smallImageUrl = smallImageUrl;
    }

    public String getExchangeRemark() {
        return exchangeRemark;
    }

    public void setExchangeRemark(String exchangeRemark) {
        this.exchangeRemark = exchangeRemark;
    }

    public String getExchangeRemark1() {
        return exchangeRemark1;
    }

    public void setExchangeRemark1(String exchangeRemark1) {
        this.exchangeRemark1 = exchangeRemark1;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setExchangeAddress(String exchangeAddress) {
        this.exchangeAddress = exchangeAddress;
    }

    public void setExchangeDate(String exchangeDate) {
        this.exchangeDate = exchangeDate;
    }

    public String getFeatureIntro() {
        return featureIntro;
    }

    public void setFeatureIntro(String featureIntro) {
        this.featureIntro = featureIntro;
    }
}
