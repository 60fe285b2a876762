/*
 * Wraps a status code, a message and one Adcoin object. Its four string fields share their names
 * with four of the Fortune fields in Model_queryUserFortune.
 */
package com.prinora.jieke.bean;

public class Model_queryAdCoinSum {
	private String code;
	private String msg;
	/**
	 * Null until setAdcoin is called.
	 */
	private Adcoin adcoin;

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

	public Adcoin getAdcoin() {
		return adcoin;
	}

	public void setAdcoin(Adcoin adcoin) {
		this.adcoin = adcoin;
	}

	/**
	 * Static nested holder. Each amount is a string, so an unset one is null and any sum needs
	 * parsing by the caller.
	 */
	public static class Adcoin {
		private String interaction;
		private String show;
		private String external;
		private String experience;
		
		
		
		
		public String getInteraction() {
			return interaction;
		}

		public void setInteraction(String interaction) {
			this.interaction = interaction;
		}

		public String getShow() {
			return show;
		}

		public void setShow(String show) {
			this.show = show;
		}

		public String getExternal() {
			return external;
		}

		public void setExternal(String external) {
			this.external = external;
		}

		public String getExperience() {
			return experience;
		}

		public void setExperience(String experience) {
			this.experience = experience;
		}

		

	}

}
