// Stands in for the Easemob SDK's OfflineMessageManager; not the real SDK. In one process no message arrives offline.
package com.easemob.chat;

import com.easemob.util.EMLog;

import java.util.Collection;
import java.util.HashSet;

final class OfflineMessageManager {
	EMNotifier notifier;
	final Collection<String> offlineUsers = new HashSet<String>();
	final Collection<String> offlineGroups = new HashSet<String>();
	EMMessage lastOfflineMessage;
	long lastOfflineMessageTime;

	void onNotifyThreadFinished() {
		EMLog.d("chat", "offline notify thread finished");
	}

	void onOfflineBroadcastSent() {
		EMLog.d("chat", "offline broadcast sent");
	}

	void resetOfflineState() {
		lastOfflineMessage = null;
		lastOfflineMessageTime = 0;
	}
}
