// Stands in for Jitsi's JingleAction as the Easemob SDK extends it; not the real one.
package net.java.sip.communicator.impl.protocol.jabber.extensions.jingle;

public enum JingleAction {
	SESSION_INITIATE, SESSION_ACCEPT, CALL_ACCEPT, CALLER_RELAY
}
