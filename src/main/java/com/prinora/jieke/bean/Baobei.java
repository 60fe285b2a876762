/*
 * Holds one item record as plain mutable state. Each field is written and read only through its
 * own setter and getter, with no checks or derived values, so an instance holds exactly what its
 * last setter calls left in it. The block comment inside the class lists the keys of a sample
 * record, and the first ten fields mirror those keys by name.
 */
package com.prinora.jieke.bean;

public class Baobei {
    /*"productname":"产品名称",
	    "exchangenum":0,
	    "id":0,
	    "status":0,
	    "stocknum":0,
	    "exchangeprice":0,
	    "ispostoffice":0,
	    "isscene":0,
	    "postage":0,
	    "smallimageurl":"小图片"*/

    private String productname;
    private int exchangenum;
    private int id;
    private int status;
    private int stocknum;
    private int exchangeprice;
    private int ispostoffice;
    private int isscene;
    private int postage;
    private String smallimageurl;
    
    
    /**
     * Not among the keys in the sample record above. Like the other int fields it reads 0 until
     * its setter is called, so an unset value and a real 0 look the same.
     */
    private int verifystatus;
    
	public int getVerifystatus() {
		return verifystatus;
	}
	public void setVerifystatus(int verifystatus) {
		this.verifystatus = verifystatus;
	}
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public String getProductname() {
		return productname;
	}
	public void setProductname(String productname) {
		this.productname = productname;
	}
	public int getExchangenum() {
		return exchangenum;
	}
	public void setExchangenum(int exchangenum) {
		this.exchangenum = exchangenum;
	}
	public int getStocknum() {
		return stocknum;
	}
	public void setStocknum(int stocknum) {
		this.stocknum = stocknum;
	}
	public int getExchangeprice() {
		return exchangeprice;
	}
	public void setExchangeprice(int exchangeprice) {
		this.exchangeprice = exchangeprice;
	}
	public int getIspostoffice() {
		return ispostoffice;
	}
	public void setIspostoffice(int ispostoffice) {
		this.ispostoffice = ispostoffice;
	}
	public int getIsscene() {
		return isscene;
	}
	public void setIsscene(int isscene) {
		this.isscene = isscene;
	}
	public int getPostage() {
		return postage;
	}
	public void setPostage(int postage) {
		this.postage = postage;
	}
	public String getSmallimageurl() {
		return smallimageurl;
	}
	public void setSmallimageurl(String smallimageurl) {
		this.smallimageurl = smallimageurl;
	}
    
    
}
