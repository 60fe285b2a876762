/*
 * Mutable delivery address with numeric id and default flag, filled and read through plain getters
 * and setters with no checks.
 */
package com.prinora.jieke.bean;

public class Addresss {
    /**
     * An int defaulting to 0 when unset, so 0 cannot be told apart from a missing id.
     */
    private int id;
    private String area;
    private String consignee;
    private String mobile;
    private String streetaddress;
    /**
     * Stored as an int, unlike the String isdefault in AddressInfo.Addresss, so the two types
     * cannot share values without conversion.
     */
    private int isdefault;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getConsignee() {
        return consignee;
    }

    public void setConsignee(String consignee) {
        this.consignee = consignee;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getStreetaddress() {
        return streetaddress;
    }

    public void setStreetaddress(String streetaddress) {
        this.streetaddress = streetaddress;
    }

    public int getIsdefault() {
        return isdefault;
    }

    public void setIsdefault(int isdefault) {
        this.isdefault = isdefault;
    }
}
