// Stands in for the Easemob SDK's EMChatOptions; not the real SDK. The stand-in posts no notifications of its own.
package com.easemob.chat;

public class EMChatOptions {
	boolean acceptInvitationAlways;
	boolean notificationEnable;
	boolean noticeBySound;
	boolean noticedByVibrate;
	boolean useSpeaker;
	boolean useEncryption;
	OnNotificationClickListener notificationClickListener;
	OnMessageNotifyListener notifyListener;

	public void setAcceptInvitationAlways(boolean value) {
		acceptInvitationAlways = value;
	}

	public void setNotificationEnable(boolean value) {
		notificationEnable = value;
	}

	public void setNoticeBySound(boolean value) {
		noticeBySound = value;
	}

	public void setNoticedByVibrate(boolean value) {
		noticedByVibrate = value;
	}

	public void setUseSpeaker(boolean value) {
		useSpeaker = value;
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
