// Stands in for the obfuscated Jingle session base class of the Easemob SDK; not the real one.
package com.e.a;

import com.easemob.chat.EMCallStateChangeListener;

public class g {
	protected EMCallStateChangeListener stateListener;

	public g setServerAddress(String serverAddress) {
		return this;
	}

	public g setStateChangeListener(EMCallStateChangeListener listener) {
		stateListener = listener;
		return this;
	}
}
