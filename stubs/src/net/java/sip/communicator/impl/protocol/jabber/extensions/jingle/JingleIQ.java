// Stands in for Jitsi's JingleIQ; not the real one.
package net.java.sip.communicator.impl.protocol.jabber.extensions.jingle;

public class JingleIQ {
	private JingleAction action;

	public JingleAction getAction() {
		return action;
	}
}
