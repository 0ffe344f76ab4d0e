// Stands in for the Easemob SDK's EMCallStateChangeListener; not the real SDK.
package com.easemob.chat;

public interface EMCallStateChangeListener {
	enum CallState { IDLE, ACCEPTED, DISCONNNECTED }

	enum CallError { ERROR_NONE, ERROR_NORESPONSE, ERROR_TRANSPORT }

	void onCallStateChanged(CallState state, CallError error);
}
