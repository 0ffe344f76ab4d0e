// Stands in for the Easemob SDK's VoiceCallSession; not the real SDK. It tracks the call state only: no audio flows.
package com.easemob.chat;

import c.c.a.an;
import com.e.a.c_2;
import com.e.a.g;

final class VoiceCallSession extends g {
	String peer;
	private EMCallStateChangeListener.CallState callState = EMCallStateChangeListener.CallState.IDLE;

	VoiceCallSession(JingleSessionHandler handler, String sid, an connection) {
	}

	VoiceCallSession setMediaConfig(MediaConfig config) {
		return this;
	}

	/**
	 * The listener is dropped, so it gets no session events; a real session keeps the listener it
	 * is given.
	 */
	VoiceCallSession setSessionListener(c_2 listener) {
		return this;
	}

	EMCallStateChangeListener.CallState getCallState() {
		return callState;
	}

	void answerCall() {
		changeState(EMCallStateChangeListener.CallState.ACCEPTED, EMCallStateChangeListener.CallError.ERROR_NONE);
	}

	void rejectCall() {
		changeState(EMCallStateChangeListener.CallState.DISCONNNECTED, EMCallStateChangeListener.CallError.ERROR_NONE);
	}

	void onCallTimeout() {
		changeState(EMCallStateChangeListener.CallState.DISCONNNECTED, EMCallStateChangeListener.CallError.ERROR_NORESPONSE);
	}

	private void changeState(EMCallStateChangeListener.CallState state, EMCallStateChangeListener.CallError error) {
		callState = state;
		if (stateListener != null)
			stateListener.onCallStateChanged(state, error);
	}
}
