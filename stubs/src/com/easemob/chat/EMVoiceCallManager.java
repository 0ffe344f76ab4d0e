// Stands in for the Easemob SDK's EMVoiceCallManager; not the real SDK. There is no call server, so a call cannot be made.
package com.easemob.chat;

final class EMVoiceCallManager {
	String serverAddress;
	EMCallStateChangeListener stateChangeListenerDelegate;
	VoiceCallSession activeSession;

	void syncMakeCall(String userId) {
		stateChangeListenerDelegate.onCallStateChanged(EMCallStateChangeListener.CallState.DISCONNNECTED,
				EMCallStateChangeListener.CallError.ERROR_TRANSPORT);
	}
}
