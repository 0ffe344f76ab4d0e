// Stands in for the Easemob SDK's EMMessage; not the real SDK.
package com.easemob.chat;

import java.util.UUID;

/**
 * createSendMessage leaves from null and status CREATE; each message gets a random UUID id and its
 * creation time.
 */
public class EMMessage {
	public enum ChatType { Chat, GroupChat }

	public enum Type { TXT, IMAGE, VIDEO }

	public enum Status { CREATE, SUCCESS, FAIL }

	final String msgId = UUID.randomUUID().toString();
	final Type type;
	ChatType chatType = ChatType.Chat;
	String from;
	String to;
	long msgTime = System.currentTimeMillis();
	MessageBody body;
	Status status = Status.CREATE;
	int progress;

	EMMessage(Type type) {
		this.type = type;
	}

	public static EMMessage createSendMessage(Type type) {
		return new EMMessage(type);
	}

	public void setChatType(ChatType chatType) {
		this.chatType = chatType;
	}

	public void setReceipt(String to) {
		this.to = to;
	}

	public void addBody(MessageBody body) {
		this.body = body;
	}

	public ChatType getChatType() {
		return chatType;
	}

	public Type getType() {
		return type;
	}

	public String getFrom() {
		return from;
	}

	public String getTo() {
		return to;
	}

	public long getMsgTime() {
		return msgTime;
	}

	public MessageBody getBody() {
		return body;
	}
}
