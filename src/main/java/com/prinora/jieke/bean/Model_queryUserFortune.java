/*
 * Wraps a status code, a message and one Fortune object of seven balance values, following the
 * sample shape in the class comment below. Both classes offer getters, setters and a bracketed
 * toString.
 */
package com.prinora.jieke.bean;

/**
 * 
 * 数据格式{
					"code" : "100",
					"msg" : "查询完毕",
					"fortune" : {
						"total" : 100000,
						"usable" : 60000,
						"interaction" : 10000,
						"show" : 10000,
						"external" : 10000,
						"experience" : 60000,
						"thirdsdk" : 0
					}
				}
 * 
 */
public class Model_queryUserFortune {
	private String code;
	private String msg;
	/**
	 * Null until setFortune is called; toString then prints fortune=null instead of failing.
	 */
	private Fortune fortune;

	/**
	 * Concatenation calls Fortune.toString when fortune is set, so the output nests as
	 * Model_queryUserFortune [code=..., msg=..., fortune=Fortune [total=..., ...]].
	 */
	@Override
	public String toString() {
		return "Model_queryUserFortune [code=" + code + ", msg=" + msg
				+ ", fortune=" + fortune + "]";
	}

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

	public Fortune getFortune() {
		return fortune;
	}

	public void setFortune(Fortune fortune) {
		this.fortune = fortune;
	}



	public static class Fortune {
		/**
		 * The sample shows bare numbers, but each value here is a String. Arithmetic such as
		 * comparing usable 60000 with total 100000 needs the caller to parse both first.
		 */
		private String total;
		private String usable;
		private String interaction;
		private String show;
		private String external;
		private String experience;
		private String thirdsdk;

		/**
		 * Prints the seven fields in declaration order without quotes, showing an unset field as
		 * null.
		 */
		@Override
		public String toString() {
			return "Fortune [total=" + total + ", usable=" + usable
					+ ", interaction=" + interaction + ", show=" + show
					+ ", external=" + external + ", experience=" + experience
					+ ", thirdsdk=" + thirdsdk + "]";
		}

		public String getTotal() {
			return total;
		}

		public void setTotal(String total) {
			this.total = total;
		}

		public String getUsable() {
			return usable;
		}

		public void setUsable(String usable) {
			this.usable = usable;
		}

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

		public String getThirdsdk() {
			return thirdsdk;
		}

		public void setThirdsdk(String thirdsdk) {
			this.thirdsdk = thirdsdk;
		}

	}
}
