// Stands in for the Easemob SDK's EMConversation; not the real SDK.
package com.easemob.chat;

import java.util.ArrayList;
import java.util.List;

/**
 * getAllMessages returns the live list, so changing that list changes the conversation.
 */
public class EMConversation {
	private final List<EMMessage> messages = new ArrayList<EMMessage>();
	int unreadMsgCount;

	public List<EMMessage> getAllMessages() {
		return messages;
	}

	public void addMessage(EMMessage message) {
		messages.add(message);
	}

	public EMMessage getLastMessage() {
		return messages.isEmpty() ? null : messages.get(messages.size() - 1);
	}

	public int getUnreadMsgCount() {
		return unreadMsgCount;
	}

	public void resetUnreadMsgCount() {
		unreadMsgCount = 0;
	}
}
