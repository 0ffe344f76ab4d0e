// Stands in for the Easemob SDK's ConnectionListener; not the real SDK.
package com.easemob.chat;

public interface ConnectionListener {
	void onConnected();

	void onDisConnected(String message);

	void onReConnecting();

	void onReConnected();

	void onConnecting(String message);
}
