/*
 * Keeps one receiver and one stop handler; a later registration replaces the earlier one. Both are
 * read and written under the instance lock, but the receiver and the handler are called only after
 * the lock is released. Pointer events bypass the kind dispatch and go straight to pointerEvent.
 */
package com.nokia.phone.sdk.concept.gateway;

import s80.com.nokia.phone.sdk.concept.ui.UIEventListener;

/**
 * Tells the MIDlet side of device events and of the VM stop. The MIDlet
 * runtime registers its receiver when it starts; events are handed to it on
 * the sender's thread, and dropped while no receiver is registered.
 */
public class DeviceGateway {

	/**
	 * Kinds of event: a key (the value is the key code) and a selected command
	 * (the value is the command's id).
	 */
	private static final int KEY_EVENT = 1, COMMAND_EVENT = 3;

	private static DeviceGateway instance = new DeviceGateway();

	private UIEventListener listener;
	private Runnable stopHandler;

	private DeviceGateway() {
	}

	public static DeviceGateway getInstance() {
		return instance;
	}

	/**
	 * Registers the MIDlet side's receiver of key, command and pointer events.
	 */
	public synchronized void setReceiver(UIEventListener listener) {
		this.listener = listener;
	}

	/**
	 * Registers the handler run when the VM stops.
	 */
	public synchronized void setStopHandler(Runnable stopHandler) {
		this.stopHandler = stopHandler;
	}

	/**
	 * @param type
	 *            for a key: 1 pressed, 2 released, 3 repeated
	 * @param kind
	 *            the kind of event
	 * @param value
	 *            the key code or the command id
	 */
	public void sendEvent(int type, int kind, int value) {
		// The receiver is read once per event, so a concurrent setReceiver affects only later
		// events.
		UIEventListener l = getReceiver();
		if (l == null) {
			return;
		}
		// Kinds other than 1 and 3 are dropped silently; the type is passed on only for keys.
		if (kind == KEY_EVENT) {
			l.keyEvent(value, type);
		} else if (kind == COMMAND_EVENT) {
			l.commandAction(value);
		}
	}

	public void sendTouchEvent(int type, int x, int y) {
		UIEventListener l = getReceiver();
		if (l != null) {
			l.pointerEvent(type, x, y);
		}
	}

	public void sendVMStop() {
		Runnable handler;
		synchronized (this) {
			// The handler is copied under the lock and run outside it, on the caller's thread.
			handler = stopHandler;
		}
		if (handler != null) {
			handler.run();
		}
	}

	public synchronized UIEventListener getReceiver() {
		return listener;
	}
}
