/*
 * Wraps a query result made of a status code, a message and a list of order records. The outer
 * class only stores these three values, and each Orders entry is an independent holder of about
 * forty order fields with plain getters and setters. Callers read the list through getOrders and
 * then each entry's getters; nothing here filters, sorts or validates entries. Prices, quantities,
 * statuses and times in Orders are kept as strings, while the product id and the apply, exchange,
 * return and assistance states are ints.
 */
package com.prinora.jieke.bean;

import java.util.ArrayList;

public class Model_DingdanChaXun {
	/**
	 * Kept as a string, so callers compare it as text; nothing here turns it into a number or
	 * checks it.
	 */
	private String code;
	private String msg;
	/**
	 * Stays null until setOrders is called, so an empty result and an unset list are different
	 * states that callers must tell apart.
	 */
	private ArrayList<Orders> orders;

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

	/**
	 * Returns the stored list itself, so adding or removing through the returned reference changes
	 * this object's contents.
	 */
	public ArrayList<Orders> getOrders() {
		return orders;
	}

	/**
	 * Keeps the caller's list by reference rather than a copy, so later changes the caller makes
	 * to that list show up here too.
	 */
	public void setOrders(ArrayList<Orders> orders) {
		this.orders = orders;
	}

	/**
	 * Static, so entries can be built on their own without an enclosing result object.
	 */
	public static class Orders {
		private String id;
		private String orderno;
		private String productname;
		private String productsmallimage;
		private String merchantid;
		private String enterprisename;
		/**
		 * Price, count and postage values below are strings. Arithmetic on them needs the caller
		 * to parse them first, and an absent value is null rather than 0.
		 */
		private String exchangeprice;
		private String exchangenum;
		private String payprice;
		private String paystatus;
		private String orderstatus;
		private String postage;
		/**
		 * The order time and the overplus times are held as given, with no parsing or unit
		 * handling in this class.
		 */
		private String ordertime;
		private String overpluspaytime;
		private String overplusdeliverytime;
		private String overplusexchangetime;
		private String overplusreceivetime;
		/**
		 * If never set this reads 0, since an int cannot be empty.
		 */
		private int productid;// 领取优惠码、到店扫码套现、到店积分兑换与快递减库存，非单品不传
		/**
		 * An int cannot be empty, so an absent value reads 0, the same as the first listed state.
		 */
		private int applystatus;// 仅对已兑换订单有效，0：未申请，1：申请退单，2：申请退货，可以为空
		/**
		 * An absent value also reads 0 here, which matches the first listed type.
		 */
		private int exchangetype;// 0：顾问机器人，1：外部商家平台，2：扫码方式，3：到店套现，4：邮寄兑换。可以为空
		/**
		 * Reads 0 when unset, the same as the no-return case.
		 */
		private int returntype;// 0：无需退单退款，1：退款退货，2：退单退款
		private int applypaystatus;// 申请支付状态
		// -1,//无协助处理:
		// 当用户订单未支付，直接申请退单时，传-1
		// 0,//待外部处理:
		// 发起申请，等待外部商家/服务商处理
		// 20,//外部处理完毕:
		// 外部商家/服务商直接处理完毕
		// 30,//外部处理拒绝
		private int assistantstatus;// 外部系统/服务商处理状态
		private String overplusreturntime;
		private String overplusmerchantreceivetime;
		private String overplusrefundtime;
		private String overplusapplytime;
		/**
		 * The text fields from here down are free text or contact details passed through
		 * untouched; each is null until set.
		 */
		private String merchantrefusereturncause;// 拒绝退货/退单原因
		private String returncause;//退货/退单原因
		private String merchantconsignee;//商家地址
		private String merchantmobile;//商家联系电话
		private String merchantpostaddress;//商家发货地址
		/**
		 * Reads 0 when unset, matching the not-yet-answered state.
		 */
		private int applykfstatus;//申请客服留言，0：客服未答复，1：客服已回复
		private String username;//用户联系方式
		
		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getOrderno() {
			return orderno;
		}

		public void setOrderno(String orderno) {
			this.orderno = orderno;
		}

		public String getProductname() {
			return productname;
		}

		public void setProductname(String productname) {
			this.productname = productname;
		}

		public String getProductsmallimage() {
			return productsmallimage;
		}

		public void setProductsmallimage(String productsmallimage) {
			this.productsmallimage = productsmallimage;
		}

		public String getMerchantid() {
			return merchantid;
		}

		public void setMerchantid(String merchantid) {
			this.merchantid = merchantid;
		}

		public String getEnterprisename() {
			return enterprisename;
		}

		public void setEnterprisename(String enterprisename) {
			this.enterprisename = enterprisename;
		}

		public String getExchangeprice() {
			return exchangeprice;
		}

		public void setExchangeprice(String exchangeprice) {
			this.exchangeprice = exchangeprice;
		}

		public String getExchangenum() {
			return exchangenum;
		}

		public void setExchangenum(String exchangenum) {
			this.exchangenum = exchangenum;
		}

		public String getPayprice() {
			return payprice;
		}

		public void setPayprice(String payprice) {
			this.payprice = payprice;
		}

		public String getPaystatus() {
			return paystatus;
		}

		public void setPaystatus(String paystatus) {
			this.paystatus = paystatus;
		}

		public String getOrderstatus() {
			return orderstatus;
		}

		public void setOrderstatus(String orderstatus) {
			this.orderstatus = orderstatus;
		}

		public String getPostage() {
			return postage;
		}

		public void setPostage(String postage) {
			this.postage = postage;
		}

		public String getOrdertime() {
			return ordertime;
		}

		public void setOrdertime(String ordertime) {
			this.ordertime = ordertime;
		}

		public String getOverpluspaytime() {
			return overpluspaytime;
		}

		public void setOverpluspaytime(String overpluspaytime) {
			this.overpluspaytime = overpluspaytime;
		}

		public String getOverplusdeliverytime() {
			return overplusdeliverytime;
		}

		public void setOverplusdeliverytime(String overplusdeliverytime) {
			this.overplusdeliverytime = overplusdeliverytime;
		}

		public String getOverplusexchangetime() {
			return overplusexchangetime;
		}

		public void setOverplusexchangetime(String overplusexchangetime) {
			this.overplusexchangetime = overplusexchangetime;
		}

		public String getOverplusreceivetime() {
			return overplusreceivetime;
		}

		public void setOverplusreceivetime(String overplusreceivetime) {
			this.overplusreceivetime = overplusreceivetime;
		}

		public int getProductid() {
			return productid;
		}

		public void setProductid(int productid) {
			this.productid = productid;
		}

		public int getApplystatus() {
			return applystatus;
		}

		public void setApplystatus(int applystatus) {
			this.applystatus = applystatus;
		}

		public int getExchangetype() {
			return exchangetype;
		}

		public void setExchangetype(int exchangetype) {
			this.exchangetype = exchangetype;
		}

		public int getReturntype() {
			return returntype;
		}

		public void setReturntype(int returntype) {
			this.returntype = returntype;
		}

		public int getApplypaystatus() {
			return applypaystatus;
		}

		public void setApplypaystatus(int applypaystatus) {
			this.applypaystatus = applypaystatus;
		}

		public int getAssistantstatus() {
			return assistantstatus;
		}

		public void setAssistantstatus(int assistantstatus) {
			this.assistantstatus = assistantstatus;
		}

		public String getOverplusreturntime() {
			return overplusreturntime;
		}

		public void setOverplusreturntime(String overplusreturntime) {
			this.overplusreturntime = overplusreturntime;
		}

		public String getOverplusmerchantreceivetime() {
			return overplusmerchantreceivetime;
		}

		/**
		 * The parameter sits on its own line only for width; the setter still just assigns the
		 * field.
		 */
		public void setOverplusmerchantreceivetime(
				String overplusmerchantreceivetime) {
			this.overplusmerchantreceivetime = overplusmerchantreceivetime;
		}

		public String getOverplusrefundtime() {
			return overplusrefundtime;
		}

		public void setOverplusrefundtime(String overplusrefundtime) {
			this.overplusrefundtime = overplusrefundtime;
		}

		public String getOverplusapplytime() {
			return overplusapplytime;
		}

		public void setOverplusapplytime(String overplusapplytime) {
			this.overplusapplytime = overplusapplytime;
		}

		public String getMerchantrefusereturncause() {
			return merchantrefusereturncause;
		}

		public void setMerchantrefusereturncause(String merchantrefusereturncause) {
			this.merchantrefusereturncause = merchantrefusereturncause;
		}

		public String getReturncause() {
			return returncause;
		}

		public void setReturncause(String returncause) {
			this.returncause = returncause;
		}

		public String getMerchantconsignee() {
			return merchantconsignee;
		}

		public void setMerchantconsignee(String merchantconsignee) {
			this.merchantconsignee = merchantconsignee;
		}

		public String getMerchantmobile() {
			return merchantmobile;
		}

		public void setMerchantmobile(String merchantmobile) {
			this.merchantmobile = merchantmobile;
		}

		public String getMerchantpostaddress() {
			return merchantpostaddress;
		}

		public void setMerchantpostaddress(String merchantpostaddress) {
			this.merchantpostaddress = merchantpostaddress;
		}

		public int getApplykfstatus() {
			return applykfstatus;
		}

		public void setApplykfstatus(int applykfstatus) {
			this.applykfstatus = applykfstatus;
		}

		public String getUsername() {
			return username;
		}

		public void setUsername(String username) {
			this.username = username;
		}

	

	}
}
