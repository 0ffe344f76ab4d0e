// Stands in for the Easemob SDK's JingleSessionHandler; not the real SDK.
package com.easemob.chat;

import c.c.a.an;
import com.e.a.g;
import net.java.sip.communicator.impl.protocol.jabber.extensions.jingle.JingleIQ;

abstract class JingleSessionHandler {
	protected final an context;

	JingleSessionHandler(an context) {
		this.context = context;
	}

	protected abstract boolean isHandledAction(JingleIQ jingleiq);

	public abstract g createJingleSession(String sid, JingleIQ jingleiq);
}
