// Stands in for the Easemob SDK's PeerSessionBuilder; not the real SDK.
package com.easemob.chat;

import c.c.a.an;

final class PeerSessionBuilder {
	private final JingleSessionHandler handler;
	private final String sid;
	private final an connection;

	PeerSessionBuilder(JingleSessionHandler handler, String sid, an connection) {
		this.handler = handler;
		this.sid = sid;
		this.connection = connection;
	}

	VoiceCallSession buildPeer(String peer) {
		VoiceCallSession session = new VoiceCallSession(handler, sid, connection);
		session.peer = peer;
		return session;
	}
}
