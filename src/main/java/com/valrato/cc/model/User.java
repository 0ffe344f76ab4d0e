/*
 * A bean for a user profile: name, icon URL, description, cover, a followed value kept as a
 * string, an image server string and four album slots, each with a getter and a setter.
 */
package com.valrato.cc.model;

/**
 * The "user" object of /snsuser/s_load. An album slot without a picture is "".
 */
public class User {
	private String name;
	private String iconUrl;
	private String desc;
	private String cover;
	private String followed;
	private String imgserver;
	/**
	 * The album slots start as "" rather than null, so an empty slot can be checked by length. A
	 * setter can still store null.
	 */
	private String icon1 = "";
	private String icon2 = "";
	private String icon3 = "";
	private String icon4 = "";

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getCover() {
		return cover;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}

	public String getFollowed() {
		return followed;
	}

	public void setFollowed(String followed) {
		this.followed = followed;
	}

	public String getImgserver() {
		return imgserver;
	}

	public void setImgserver(String imgserver) {
		this.imgserver = imgserver;
	}

	public String getIcon1() {
		return icon1;
	}

	public void setIcon1(String icon1) {
		this.icon1 = icon1;
	}

	public String getIcon2() {
		return icon2;
	}

	public void setIcon2(String icon2) {
		this.icon2 = icon2;
	}

	public String getIcon3() {
		return icon3;
	}

	public void setIcon3(String icon3) {
		this.icon3 = icon3;
	}

	public String getIcon4() {
		return icon4;
	}

	public void setIcon4(String icon4) {
		this.icon4 = icon4;
	}
}
