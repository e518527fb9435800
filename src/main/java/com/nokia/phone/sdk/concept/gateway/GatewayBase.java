/*
 * Keeps a static table of the device ends of the mirror channels, keyed by id. openChannel builds
 * two vectors and two connections over them, passing the vectors in swapped order, so each end
 * gets the same pair with the roles reversed. The MIDlet end goes to MEMirrorConnectionPool.
 */
package com.nokia.phone.sdk.concept.gateway;

import java.util.Hashtable;
import java.util.Vector;

import s80.com.nokia.phone.sdk.concept.gateway.mirror.MirrorConnection;

/**
 * Device end of the mirror channels: the connections the dispatcher serves.
 */
public class GatewayBase {

	/**
	 * Gateway mode; 0, the default, selects the normal path.
	 */
	public static int mode;

	/**
	 * Static, so every instance shares it, even though getConnection is an instance method.
	 */
	private static Hashtable connections = new Hashtable();

	/**
	 * Creates the in-memory channel with the given id, replacing one of the
	 * same id: its device end is handed out here, its ME end by
	 * {@link MEMirrorConnectionPool}. Called once by the start before the
	 * dispatcher and the MIDlet side run.
	 */
	public static synchronized void openChannel(int id) {
		Vector requests = new Vector();
		Vector replies = new Vector();
		// Ids are boxed Integers that compare by value, so opening the same id again replaces both
		// ends.
		connections.put(new Integer(id), new MirrorConnection(requests, replies));
		MEMirrorConnectionPool.getInstance().putConnection(id,
				new MirrorConnection(replies, requests));
	}

	/**
	 * @return the device end of the channel with the given id, or null before
	 *         {@link #openChannel(int)}
	 */
	public MirrorConnection getConnection(int id) {
		// Hashtable synchronizes its own methods, so this read needs no class lock to see what
		// openChannel stored.
		return (MirrorConnection) connections.get(new Integer(id));
	}
}
