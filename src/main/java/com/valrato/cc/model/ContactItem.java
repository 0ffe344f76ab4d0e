/*
 * A plain bean for one conversation row. It holds the ids of both ends, the peer's name and icon
 * URL, the last message with its time and a read flag.
 */
package com.valrato.cc.model;

/**
 * A conversation row of contactList.db, keyed by id.
 */
public class ContactItem {
	private String id;
	private String fromId;
	private String toId;
	private String username;
	private String userIconUrl;
	private String lastMessage;
	/**
	 * Stays 0 until setLastTime is called.
	 */
	private long lastTime;
	/**
	 * A new item starts unread, because a boolean field defaults to false, and stays unread until
	 * setRead(true).
	 */
	private boolean read;

	public void setId(String id) {
		this.id = id;
	}

	public String getFromId() {
		return fromId;
	}

	public void setFromId(String fromId) {
		this.fromId = fromId;
	}

	public String getToId() {
		return toId;
	}

	public void setToId(String toId) {
		this.toId = toId;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getUserIconUrl() {
		return userIconUrl;
	}

	public void setUserIconUrl(String userIconUrl) {
		this.userIconUrl = userIconUrl;
	}

	public String getLastMessage() {
		return lastMessage;
	}

	public void setLastMessage(String lastMessage) {
		this.lastMessage = lastMessage;
	}

	public long getLastTime() {
		return lastTime;
	}

	public void setLastTime(long lastTime) {
		this.lastTime = lastTime;
	}

	public boolean isRead() {
		return read;
	}

	public void setRead(boolean read) {
		this.read = read;
	}
}
