/*
 * Shows and sends the text messages of one chat SDK conversation. onCreate reads the chat type and
 * peer or group id from the intent and binds the lines list to the ListView through an
 * ArrayAdapter. It then loads the conversation, fills the list and registers a receiver for the
 * SDK's new-message broadcast. refresh rebuilds every line from the conversation, and send and the
 * receiver both call it. onDestroy undoes the registration and the static instance that onCreate
 * set up.
 */
package com.valrato.cc.chat.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.valrato.astro.R;
import com.valrato.astro.ZhiXinLuActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Text chat with one user ("userId" extra) or group ("groupId" with chatType 2). activityInstance
 * is the open chat, so that MainActivity notifies only about messages from other chats.
 */
public class ChatActivity extends ZhiXinLuActivity {
	public static ChatActivity activityInstance;

	String toChatUsername;
	String chatName;
	int chatType;
	EMConversation conversation;
	List<String> lines = new ArrayList<String>();
	ArrayAdapter<String> adapter;
	ListView listView;
	EditText messageInput;
	BroadcastReceiver receiver = new NewMessageReceiver();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chat);

		// Any chatType other than 2 counts as a one-to-one chat, and a missing extra defaults to
		// 1, so the id is then read from "userId".
		chatType = getIntent().getIntExtra("chatType", 1);
		toChatUsername = getIntent().getStringExtra(chatType == 2 ? "groupId" : "userId");
		chatName = getIntent().getStringExtra("chatName");
		getSupportActionBar().setTitle(chatName);

		listView = (ListView) findViewById(R.id.chat_list);
		messageInput = (EditText) findViewById(R.id.chat_input);
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, lines);
		listView.setAdapter(adapter);
		// The conversation must be loaded before refresh, which reads it, and it is keyed by the
		// same id the messages are sent to.
		conversation = EMChatManager.getInstance().getConversation(toChatUsername);
		refresh();

		activityInstance = this;
		registerReceiver(receiver, new IntentFilter(EMChatManager.getInstance().getNewMessageBroadcastAction()));
	}

	public String getToChatUsername() {
		return toChatUsername;
	}

	void refresh() {
		// Opening or updating the chat marks its messages as read before the lines are rebuilt.
		conversation.resetUnreadMsgCount();
		lines.clear();
		for (EMMessage message : conversation.getAllMessages()) {
			// A message whose sender equals the chat id is labelled with chatName and any other
			// with "我". The cast expects every message in the conversation to carry a
			// TextMessageBody.
			lines.add((toChatUsername.equals(message.getFrom()) ? chatName : "我") + ": "
					+ ((TextMessageBody) message.getBody()).getMessage());
		}
		adapter.notifyDataSetChanged();
		// Scrolls to the newest line after each rebuild.
		listView.setSelection(lines.size() - 1);
	}

	/**
	 * The send button's onClick. An empty box sends nothing.
	 */
	public void send(View view) {
		String text = messageInput.getText().toString();
		if (text.length() == 0) {
			return;
		}
		EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
		if (chatType == 2) {
			message.setChatType(EMMessage.ChatType.GroupChat);
		}
		message.addBody(new TextMessageBody(text));
		// The receipt is the peer id or the group id, depending on chatType.
		message.setReceipt(toChatUsername);
		EMChatManager.getInstance().sendMessage(message, new EMCallBack() {
			@Override
			public void onSuccess() {
			}

			@Override
			public void onProgress(int progress, String status) {
			}

			@Override
			public void onError(int code, final String error) {
				// The alert is posted with runOnUiThread, so it runs on the UI thread whichever
				// thread reports the error.
				runOnUiThread(new Runnable() {
					public void run() {
						alert(error);
					}
				});
			}
		});
		messageInput.setText("");
		// The list is rebuilt right after the send call, without waiting for onSuccess.
		refresh();
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(receiver);
		activityInstance = null;
		super.onDestroy();
	}

	/**
	 * Registered below MainActivity's priority, so it only hears what MainActivity lets through:
	 * the messages of this chat.
	 */
	private final class NewMessageReceiver extends BroadcastReceiver {
		@Override
		public final void onReceive(Context context, Intent intent) {
			refresh();
		}
	}
}
