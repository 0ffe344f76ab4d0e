// Stands in for the Easemob demo UI's PreferenceUtils; not the real one.
package com.easemob.chatuidemo.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceUtils {
	private final SharedPreferences prefs;

	private PreferenceUtils(Context context) {
		prefs = context.getSharedPreferences("chat_settings", Context.MODE_PRIVATE);
	}

	public static PreferenceUtils getInstance(Context context) {
		// A new wrapper on each call, where the demo's class caches one instance.
		return new PreferenceUtils(context);
	}

	public boolean getSettingMsgNotification() {
		return prefs.getBoolean("msg_notification", true);
	}

	public boolean getSettingMsgSound() {
		return prefs.getBoolean("msg_sound", true);
	}

	public boolean getSettingMsgVibrate() {
		return prefs.getBoolean("msg_vibrate", true);
	}

	public boolean getSettingMsgSpeaker() {
		return prefs.getBoolean("msg_speaker", true);
	}
}
