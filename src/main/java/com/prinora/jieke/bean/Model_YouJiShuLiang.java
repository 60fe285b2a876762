/*
 * Wraps a status code, a message and one object holding five order counts. Every member is a plain
 * getter or setter, with no arithmetic.
 */
package com.prinora.jieke.bean;

public class Model_YouJiShuLiang {
	private String code;
	private String msg;
	/**
	 * Null until set, so callers must check it before reading any count.
	 */
	private Statistics statistics;
	
	
	
	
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
	public Statistics getStatistics() {
		return statistics;
	}
	public void setStatistics(Statistics statistics) {
		this.statistics = statistics;
	}

	/**
	 * Declared without static, so creating one needs an enclosing Model_YouJiShuLiang instance, as
	 * in outer.new Statistics(). The other nested holders in these beans are all static.
	 */
	public class Statistics {
		private int notpaynum;
		private int deliverynum;
		private int receivenum;
		private int refundnum;
		private int finishnum;
		
		
		
		public int getNotpaynum() {
			return notpaynum;
		}
		public void setNotpaynum(int notpaynum) {
			this.notpaynum = notpaynum;
		}
		public int getDeliverynum() {
			return deliverynum;
		}
		public void setDeliverynum(int deliverynum) {
			this.deliverynum = deliverynum;
		}
		public int getReceivenum() {
			return receivenum;
		}
		public void setReceivenum(int receivenum) {
			this.receivenum = receivenum;
		}
		public int getRefundnum() {
			return refundnum;
		}
		public void setRefundnum(int refundnum) {
			this.refundnum = refundnum;
		}
		public int getFinishnum() {
			return finishnum;
		}
		public void setFinishnum(int finishnum) {
			this.finishnum = finishnum;
		}
		
		
		
	}

}
