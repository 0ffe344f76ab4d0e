// Stands in for the Easemob SDK's EMChat; not the real SDK.
package com.easemob.chat;

import android.content.Context;

public class EMChat {
	private static final EMChat instance = new EMChat();

	public static EMChat getInstance() {
		return instance;
	}

	public void init(Context context) {
		EMChatConfig.getInstance().applicationContext = context.getApplicationContext();
	}

	public void setDebugMode(boolean debug) {
	}
}
