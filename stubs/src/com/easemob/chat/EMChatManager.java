// Stands in for the Easemob SDK's EMChatManager; not the real SDK: no server, every user's conversations live in this process.
package com.easemob.chat;

import com.easemob.EMCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EMChatManager {
	private static final EMChatManager instance = new EMChatManager();
	final ChatSession session = new ChatSession();
	final EMNotifier notifier = new EMNotifier();
	private final MessageSender sender = new MessageSender(notifier);
	private final EMChatOptions options = new EMChatOptions();
	final List<ConnectionListener> connectionListeners = new ArrayList<ConnectionListener>();
	private final Map<String, Map<String, EMConversation>> conversations = new HashMap<String, Map<String, EMConversation>>();
	private final Map<String, EMMessage> messages = new HashMap<String, EMMessage>();

	public static EMChatManager getInstance() {
		return instance;
	}

	public EMChatOptions getChatOptions() {
		return options;
	}

	public void addConnectionListener(ConnectionListener listener) {
		connectionListeners.add(listener);
	}

	public void login(String userName, String password, EMCallBack callback) {
		new LoginThread(session, userName, password, false, callback).start();
	}

	public void logout() {
		session.syncLogout();
	}

	/**
	 * Connected only means that a user is logged in, since the stub holds no link; the SDK reports
	 * the state of its server connection.
	 */
	public boolean isConnected() {
		return session.user != null;
	}

	public void activityResumed() {
	}

	public String getNewMessageBroadcastAction() {
		return EMChatConfig.getInstance().getApplicationContext().getPackageName() + ".newmsg";
	}

	public String getOfflineMessageBroadcastAction() {
		return EMChatConfig.getInstance().getApplicationContext().getPackageName() + ".offlinemsg";
	}

	public void sendMessage(EMMessage message, EMCallBack callback) {
		if (!isConnected()) {
			message.status = EMMessage.Status.FAIL;
			callback.onError(-1, "not logged in");
			return;
		}
		message.from = session.user;
		sender.sendMessage(message);
		callback.onSuccess();
	}

	// Each owner's conversations are keyed by peer; a group has no members here, so its messages stay with the sender.
	synchronized void deliver(EMMessage message) {
		messages.put(message.msgId, message);
		conversationOf(message.from, message.to).addMessage(message);
		if (message.chatType == EMMessage.ChatType.Chat && !message.to.equals(message.from)) {
			EMConversation inbox = conversationOf(message.to, message.from);
			inbox.addMessage(message);
			inbox.unreadMsgCount++;
		}
	}

	private EMConversation conversationOf(String owner, String peer) {
		Map<String, EMConversation> owned = conversations.get(owner);
		if (owned == null) {
			owned = new HashMap<String, EMConversation>();
			conversations.put(owner, owned);
		}
		EMConversation conversation = owned.get(peer);
		if (conversation == null) {
			conversation = new EMConversation();
			owned.put(peer, conversation);
		}
		return conversation;
	}

	public synchronized EMConversation getConversation(String userName) {
		return conversationOf(session.user, userName);
	}

	public synchronized void deleteConversation(String userName) {
		Map<String, EMConversation> owned = conversations.get(session.user);
		if (owned != null)
			owned.remove(userName);
	}

	public synchronized EMMessage getMessage(String msgId) {
		return messages.get(msgId);
	}

	public synchronized int getUnreadMsgsCount() {
		int count = 0;
		Map<String, EMConversation> owned = conversations.get(session.user);
		if (owned != null) {
			for (EMConversation conversation : owned.values())
				count += conversation.unreadMsgCount;
		}
		return count;
	}
}
