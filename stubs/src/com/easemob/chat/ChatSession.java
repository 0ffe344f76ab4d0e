// Stands in for the Easemob SDK's ChatSession; not the real SDK. Any non-empty user name and password log in.
package com.easemob.chat;

import android.text.TextUtils;

import com.easemob.EMCallBack;

final class ChatSession {
	volatile String user;

	void login(String userName, String password, boolean autoLogin, EMCallBack callback) {
		if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(password)) {
			callback.onError(-1, "user name or password is empty");
			return;
		}
		user = userName;
		for (ConnectionListener listener : EMChatManager.getInstance().connectionListeners)
			listener.onConnected();
		callback.onSuccess();
	}

	void syncLogout() {
		user = null;
	}
}
