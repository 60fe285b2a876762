/*
 * Wraps a lookup result made of a status code, a message and a list of product records. The outer
 * class only stores these, and each Product entry holds the display, price, provider, location and
 * stock fields for one item. Callers take the list from getProduct and read each entry through its
 * getters, with no validation or conversion here. Most values are strings, including prices, flags
 * and coordinates; only id, buynum and overplusnum are ints.
 */
package com.prinora.jieke.bean;

import java.util.ArrayList;

public class Model_JingPingDetil {
	private String code;
	private String msg;
	/**
	 * Null until setProduct is called. The list is stored and returned by reference, so changes
	 * made through either reference are shared.
	 */
	private ArrayList<Product> product;
	public String getCode() {
		return code;
	}
	public void setCode(String code) {
		this.code = code;
	}
	public String getMsg() {
		return msg;
	}
	public void setMsg(String msg) {
		this.msg = msg;
	}
	public ArrayList<Product> getProduct() {
		return product;
	}
	public void setProduct(ArrayList<Product> product) {
		this.product = product;
	}

	/**
	 * Static, so a Product can be created without an outer result object.
	 */
	public static class Product {
	    private int id;
	    private String name;
	    private String imageurl;
	    private String smallimageurl;
	    /**
	     * Both prices stay strings, so comparing or adding them needs parsing by the caller, and
	     * an unset one is null.
	     */
	    private String exchangeprice;
	    private String price;
	    /**
	     * The flag fields are strings, so checks against them are text comparisons; no allowed
	     * values are enforced here.
	     */
	    private String ispostoffice;
	    private String exchangeremark;
	    private String isscene;
	    /**
	     * A second remark field stored separately from exchangeremark; this class never combines
	     * the two.
	     */
	    private String exchangeremark1;
	    private String provider;
	    private String provideraddress;
	    private String providerimage;
	    /**
	     * Longitude and latitude are text and are never parsed or range-checked here, so an
	     * invalid coordinate is kept as is.
	     */
	    private String longitude;
	    private String latitude;
	    private String describe;
	    private String exchangeaddress;
	    private String phone;
	    private String exchangedate;
	    /**
	     * The two counts are ints that read 0 until set; nothing here ties them together or keeps
	     * them non-negative.
	     */
	    private int buynum;
	    private int overplusnum;
	    private String featureintro;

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

		public String getImageurl() {
			return imageurl;
		}

		public void setImageurl(String imageurl) {
			this.imageurl = imageurl;
		}

		public String getSmallimageurl() {
			return smallimageurl;
		}

		public void setSmallimageurl(String smallimageurl) {
			this.smallimageurl = smallimageurl;
		}

		public String getExchangeprice() {
			return exchangeprice;
		}

		public void setExchangeprice(String exchangeprice) {
			this.exchangeprice = exchangeprice;
		}

		public String getPrice() {
			return price;
		}

		public void setPrice(String price) {
			this.price = price;
		}

		public String getIspostoffice() {
			return ispostoffice;
		}

		public void setIspostoffice(String ispostoffice) {
			this.ispostoffice = ispostoffice;
		}

		public String getExchangeremark() {
			return exchangeremark;
		}

		public void setExchangeremark(String exchangeremark) {
			this.exchangeremark = exchangeremark;
		}

		public String getIsscene() {
			return isscene;
		}

		public void setIsscene(String isscene) {
			this.isscene = isscene;
		}

		public String getExchangeremark1() {
			return exchangeremark1;
		}

		public void setExchangeremark1(String exchangeremark1) {
			this.exchangeremark1 = exchangeremark1;
		}

		public String getProvider() {
			return provider;
		}

		public void setProvider(String provider) {
			this.provider = provider;
		}

		public String getProvideraddress() {
			return provideraddress;
		}

		public void setProvideraddress(String provideraddress) {
			this.provideraddress = provideraddress;
		}

		public String getProviderimage() {
			return providerimage;
		}

		public void setProviderimage(String providerimage) {
			this.providerimage = providerimage;
		}

		public String getLongitude() {
			return longitude;
		}

		public void setLongitude(String longitude) {
			this.longitude = longitude;
		}

		public String getLatitude() {
			return latitude;
		}

		public void setLatitude(String latitude) {
			this.latitude = latitude;
		}

		public String getDescribe() {
			return describe;
		}

		public void setDescribe(String describe) {
			this.describe = describe;
		}

		public String getExchangeaddress() {
			return exchangeaddress;
		}

		public void setExchangeaddress(String exchangeaddress) {
			this.exchangeaddress = exchangeaddress;
		}

		public String getPhone() {
			return phone;
		}

		public void setPhone(String phone) {
			this.phone = phone;
		}

		public String getExchangedate() {
			return exchangedate;
		}

		public void setExchangedate(String exchangedate) {
			this.exchangedate = exchangedate;
		}

		public int getBuynum() {
			return buynum;
		}

		public void setBuynum(int buynum) {
			this.buynum = buynum;
		}

		public int getOverplusnum() {
			return overplusnum;
		}

		public void setOverplusnum(int overplusnum) {
			this.overplusnum = overplusnum;
		}

		public String getFeatureintro() {
			return featureintro;
		}

		public void setFeatureintro(String featureintro) {
			this.featureintro = featureintro;
		}

	}
}
