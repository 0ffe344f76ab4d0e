// Stands in for the Easemob SDK's message notifier; not the real SDK.
package com.easemob.chat;

import android.content.Context;
import android.content.Intent;

final class EMNotifier {
	void broadcastMessage(EMMessage message) {
		Context context = EMChatConfig.getInstance().getApplicationContext();
		Intent intent = new Intent(EMChatManager.getInstance().getNewMessageBroadcastAction());
		intent.setPackage(context.getPackageName());
		intent.putExtra("msgid", message.msgId);
		intent.putExtra("from", message.from);
		context.sendOrderedBroadcast(intent, null);
	}
}
