/*
 * Holds one record of six values with plain getters and setters. spid is the only numeric field,
 * and time and images stay raw strings that are never parsed or split here.
 */
package com.prinora.jieke.bean;

public class Collect {

	private int spid;
	private String lei;
	private String spname;
	private String dpname;
	/**
	 * Kept as text, so any date format is whatever the caller stores.
	 */
	private String time;
	private String images;
	public int getSpid() {
		return spid;
	}
	public void setSpid(int spid) {
		this.spid = spid;
	}
	public String getLei() {
		return lei;
	}
	public void setLei(String lei) {
		this.lei = lei;
	}
	public String getSpname() {
		return spname;
	}
	public void setSpname(String spname) {
		this.spname = spname;
	}
	public String getDpname() {
		return dpname;
	}
	public void setDpname(String dpname) {
		this.dpname = dpname;
	}
	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}
	public String getImages() {
		return images;
	}
	public void setImages(String images) {
		this.images = images;
	}
	
   
}
