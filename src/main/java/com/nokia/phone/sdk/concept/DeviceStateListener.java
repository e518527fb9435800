package com.nokia.phone.sdk.concept;

import java.util.EventListener;

/**
 * Listens to the state changes of the simulated device.
 */
public interface DeviceStateListener extends EventListener {

	/**
	 * Called when the state of the device has changed.
	 * @param event The event describing the change.
	 */
	public void deviceStateChanged(DeviceEvent event);
}
