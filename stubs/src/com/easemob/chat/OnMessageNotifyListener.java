// Stands in for the Easemob SDK's OnMessageNotifyListener; not the real SDK.
package com.easemob.chat;

public interface OnMessageNotifyListener {
	String onNewMessageNotify(EMMessage message);

	String onLatestMessageNotify(EMMessage message, int fromUsersNum, int messageNum);

	int onSetSmallIcon(EMMessage message);

	String onSetNotificationTitle(EMMessage message);
}
