/*
 * Wraps a status code, a message and one Addetail record describing an ad and its merchant.
 * Besides getters and setters, both classes build a readable string of their own fields.
 */
package com.prinora.jieke.bean;

public class Model_queryInteractionAdDetail {
	private String code;
	private String msg;
	private Addetail addetail;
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
	public Addetail getAddetail() {
		return addetail;
	}
	public void setAddetail(Addetail addetail) {
		this.addetail = addetail;
	}

	

	/**
	 * Builds the text by string concatenation, which prints a null field as the word null and
	 * delegates addetail to Addetail.toString. With code "100", msg unset and no addetail, the
	 * result is Model_queryInteractionAdDetail{code='100', msg='null', addetail=null}.
	 */
	@Override
	public String toString() {
		return "Model_queryInteractionAdDetail{" +
				"code='" + code + '\'' +
				", msg='" + msg + '\'' +
				", addetail=" + addetail +
				'}';
	}



	public static class Addetail {
		/**
		 * The only int field; the rest, including the cash values, are strings that read null
		 * until set.
		 */
		private int id;
	    private String name;
	    private String adword;
	    private String adkeywords;
	    private String imageurl;
	    private String smallimageurl;
	    private String merchantid;
	    private String business;
	    private String phone;
	    private String address;
	    private String introduce;
		/**
		 * cash and cash1 are two separate strings; nothing here relates them or parses them.
		 */
		private String cash;
		private String cash1;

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
		public String getAdword() {
			return adword;
		}
		public void setAdword(String adword) {
			this.adword = adword;
		}
		public String getAdkeywords() {
			return adkeywords;
		}
		public void setAdkeywords(String adkeywords) {
			this.adkeywords = adkeywords;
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
		public String getMerchantid() {
			return merchantid;
		}
		public void setMerchantid(String merchantid) {
			this.merchantid = merchantid;
		}
		public String getBusiness() {
			return business;
		}
		public void setBusiness(String business) {
			this.business = business;
		}
		public String getPhone() {
			return phone;
		}
		public void setPhone(String phone) {
			this.phone = phone;
		}
		public String getAddress() {
			return address;
		}
		public void setAddress(String address) {
			this.address = address;
		}
		public String getIntroduce() {
			return introduce;
		}
		public void setIntroduce(String introduce) {
			this.introduce = introduce;
		}

		public String getCash() {
			return cash;
		}

		public void setCash(String cash) {
			this.cash = cash;
		}

		public String getCash1() {
			return cash1;
		}

		public void setCash1(String cash1) {
			this.cash1 = cash1;
		}

		/**
		 * Wraps every value in single quotes, the int id included. With id 7 and every other field
		 * unset, the output is Addetail{id='7', name='null', … cash1='null'}, so the quotes do not
		 * tell a real null apart from the text null.
		 */
		@Override
		public String toString() {
			return "Addetail{" +
					"id='" + id + '\'' +
					", name='" + name + '\'' +
					", adword='" + adword + '\'' +
					", adkeywords='" + adkeywords + '\'' +
					", imageurl='" + imageurl + '\'' +
					", smallimageurl='" + smallimageurl + '\'' +
					", merchantid='" + merchantid + '\'' +
					", business='" + business + '\'' +
					", phone='" + phone + '\'' +
					", address='" + address + '\'' +
					", introduce='" + introduce + '\'' +
					", cash='" + cash + '\'' +
					", cash1='" + cash1 + '\'' +
					'}';
		}
	}

}
