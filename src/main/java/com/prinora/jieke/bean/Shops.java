/*
 * Holds one listing record of eight values with plain getters and setters and no checks. Unlike
 * the other holders in these beans, featureIntro and smallImageUrl use camel case, while the
 * remaining field names are all lowercase.
 */
package com.prinora.jieke.bean;

public class Shops {
    /**
     * Reads 0 until set, so an unset distance looks the same as a distance of 0.
     */
    private int distance;//距离数
    private int id;//广告位id
    private int starlevel;//星级
    /**
     * An int total with no sign check; nothing here sums it from other values, it is only stored.
     */
    private int stocknum;//合计库存
    private String name;//广告位名称
    private String featureIntro;//广告特点介绍
    private String smallImageUrl;//广告位小图片url
    private String address;//经营地址

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getStarlevel() {
        return starlevel;
    }

    public void setStarlevel(int starlevel) {
        this.starlevel = starlevel;
    }

    public int getStocknum() {
        return stocknum;
    }

    public void setStocknum(int stocknum) {
        this.stocknum = stocknum;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFeatureIntro() {
        return featureIntro;
    }

    public void setFeatureIntro(String featureIntro) {
        this.featureIntro = featureIntro;
    }

    public String getSmallImageUrl() {
        return smallImageUrl;
    }

    public void setSmallImageUrl(String smallImageUrl) {
        this.smallImageUrl = smallImageUrl;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
