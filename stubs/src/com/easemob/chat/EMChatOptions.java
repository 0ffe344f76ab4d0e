// Stands in for the Easemob SDK's EMChatOptions; not the real SDK. The stand-in posts no notifications of its own.
package com.easemob.chat;

public class EMChatOptions {
	boolean useEncryption;
	OnNotificationClickListener notificationClickListener;
	OnMessageNotifyListener notifyListener;

	public void setAcceptInvitationAlways(boolean value) {
	}

	public void setNotificationEnable(boolean value) {
	}

	public void setNoticeBySound(boolean value) {
	}

	public void setNoticedByVibrate(boolean value) {
	}

	public void setUseSpeaker(boolean value) {
	}

	public boolean getUseEncryption() {
		return useEncryption;
	}

	public void setOnNotificationClickListener(OnNotificationClickListener listener) {
		notificationClickListener = listener;
	}

	public void setNotifyText(OnMessageNotifyListener listener) {
		notifyListener = listener;
	}
}
