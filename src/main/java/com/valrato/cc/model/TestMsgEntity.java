/*
 * Holds the seven strings of one test message. Each has its own setter, and a field stays null
 * until it is set.
 */
package com.valrato.cc.model;

public class TestMsgEntity {

	private String title, context, time, name, appid, cat, msg_type;

	public void setTitle(String title) {
		this.title = title;
	}

	public void setContext(String context) {
		this.context = context;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setAppid(String appid) {
		this.appid = appid;
	}

	public void setCat(String cat) {
		this.cat = cat;
	}

	public void setMsg_type(String msg_type) {
		this.msg_type = msg_type;
	}
}
