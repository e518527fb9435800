/*
 * A single shared Hashtable from channel id to the MIDlet end of a mirror connection; only classes
 * in this package can add entries, through putConnection.
 */
package com.nokia.phone.sdk.concept.gateway;

import java.util.Hashtable;

import s80.com.nokia.phone.sdk.concept.gateway.mirror.MirrorConnection;

/**
 * MIDlet end of the mirror channels, through which the MIDlet side asks the
 * device side. The channels are created by {@link GatewayBase#openChannel(int)}.
 */
public class MEMirrorConnectionPool {

	private static MEMirrorConnectionPool instance = new MEMirrorConnectionPool();

	private Hashtable connections = new Hashtable();

	private MEMirrorConnectionPool() {
	}

	public static MEMirrorConnectionPool getInstance() {
		return instance;
	}

	/**
	 * @return the MIDlet end of the channel with the given id, or null before
	 *         the channel is opened
	 */
	public MirrorConnection getConnection(int id) {
		return (MirrorConnection) connections.get(new Integer(id));
	}

	void putConnection(int id, MirrorConnection connection) {
		// A later put with the same id replaces the earlier connection.
		connections.put(new Integer(id), connection);
	}
}
