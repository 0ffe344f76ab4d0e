// Stands in for the obfuscated Jingle session base class of the Easemob SDK; not the real one.
package com.e.a;

import c.c.a.an;
import com.easemob.chat.EMCallStateChangeListener;

public class g {
	protected final String sid;
	protected final an connection;
	protected String serverAddress;
	protected EMCallStateChangeListener stateListener;

	protected g(String sid, an connection) {
		this.sid = sid;
		this.connection = connection;
	}

	public g setServerAddress(String serverAddress) {
		this.serverAddress = serverAddress;
		return this;
	}

	public g setStateChangeListener(EMCallStateChangeListener listener) {
		stateListener = listener;
		return this;
	}
}
