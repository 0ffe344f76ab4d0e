// Stands in for the Easemob SDK's EMChatConfig; not the real SDK.
package com.easemob.chat;

import android.content.Context;

public class EMChatConfig {
	private static final EMChatConfig instance = new EMChatConfig();
	Context applicationContext;

	public static EMChatConfig getInstance() {
		return instance;
	}

	public Context getApplicationContext() {
		return applicationContext;
	}
}
