/*
 * Holds the device's status level and tells registered listeners of every change; a level above
 * zero counts as on. A listener is added only once, however often it registers.
 */
package com.nokia.phone.sdk.concept;

import java.util.Vector;

/**
 * The state of the simulated device: its status (back-light) value, and the
 * listeners told of each change.
 */
public class DeviceState {

	/** True while a {@link DeviceStatusUpdater} toggles the status. */
	boolean updating;

	private int statusValue = 100;

	private Vector listeners = new Vector();

	public synchronized void addDeviceStateListener(DeviceStateListener listener) {
		if (!listeners.contains(listener)) {
			listeners.addElement(listener);
		}
	}

	public synchronized int getStatusValue() {
		return statusValue;
	}

	/**
	 * @return true if the status (back-light) is on.
	 */
	public synchronized boolean isStatusShown() {
		return statusValue > 0;
	}

	/**
	 * Sets the status value and tells the listeners.
	 * @param offset The offset of the value.
	 * @param value The level, 0 for off.
	 */
	public void setStatusValue(int offset, int value) {
		Vector v;
		synchronized (this) {
			statusValue = value;
			// The listener list is copied under the lock and the listeners are called outside it,
			// so a listener may register another during notification without changing this loop.
			v = (Vector) listeners.clone();
		}
		// The on flag is 1 for any positive level and 0 otherwise; for example a level of 40 gives
		// 1, and 0 gives 0.
		DeviceEvent event = new DeviceValueEvent(this, offset, value > 0 ? 1 : 0, value);
		for (int i = 0; i < v.size(); i++) {
			((DeviceStateListener) v.elementAt(i)).deviceStateChanged(event);
		}
	}
}
