/*
 * Pairs a frame reader and writer over two shared queues, and adds a reentrant hold owned by one
 * thread so only one caller at a time writes a request and reads its reply. Callers reserve before
 * writing and release after reading the reply. The hold count lets nested calls on the same thread
 * reserve again.
 */
package s80.com.nokia.phone.sdk.concept.gateway.mirror;

import java.util.Vector;

/**
 * One end of a mirror channel: the stream requests or replies are written to,
 * the stream the other end's frames are read from, and a lock that a caller
 * holds from its request until it has read the reply.
 */
public class MirrorConnection {

	private MirrorInputStream input;
	private MirrorOutputStream output;

	private Thread owner;
	/**
	 * How many times the owner has reserved without releasing; the connection becomes free again
	 * only at zero.
	 */
	private int holds;

	/**
	 * @param incoming
	 *            the frames this end reads
	 * @param outgoing
	 *            the frames this end writes
	 */
	public MirrorConnection(Vector incoming, Vector outgoing) {
		input = new MirrorInputStream(incoming);
		output = new MirrorOutputStream(outgoing);
	}

	/**
	 * Waits until no other thread holds the connection and takes it. A thread
	 * may take it again; a fresh hold drops what a failed call left unsent.
	 */
	public synchronized void reserve() {
		Thread current = Thread.currentThread();
		while (owner != null && owner != current) {
			try {
				wait();
			} catch (InterruptedException e) {
				// The interrupt flag is restored and reserve returns without a hold; a later
				// release from this thread then does nothing because it is not the owner.
				current.interrupt();
				return;
			}
		}
		if (owner == null) {
			owner = current;
			output.discard();
		}
		holds++;
	}

	/**
	 * Gives up one hold of the calling thread; a release without a hold does
	 * nothing.
	 */
	public synchronized void release() {
		if (owner != Thread.currentThread()) {
			return;
		}
		if (--holds == 0) {
			owner = null;
			// Wakes every waiting thread; the loop in reserve makes all but one of them wait
			// again.
			notifyAll();
		}
	}

	public MirrorInputStream getMirrorInput() {
		return input;
	}

	public MirrorOutputStream getMirrorOutput() {
		return output;
	}
}
