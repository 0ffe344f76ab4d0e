// Stands in for the Easemob SDK's OnNotificationClickListener; not the real SDK.
package com.easemob.chat;

import android.content.Intent;

public interface OnNotificationClickListener {
	Intent onNotificationClick(EMMessage message);
}
