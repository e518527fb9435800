package com.nokia.phone.sdk.concept.gateway;

/**
 * Tells the MIDlet side of device events and of the VM stop. The MIDlet
 * runtime registers its receiver when it starts; events are handed to it on
 * the sender's thread, and dropped while no receiver is registered.
 */
public class DeviceGateway {

	private static DeviceGateway instance = new DeviceGateway();

	private Runnable stopHandler;

	private DeviceGateway() {
	}

	public static DeviceGateway getInstance() {
		return instance;
	}

	/**
	 * Registers the handler run when the VM stops.
	 */
	public synchronized void setStopHandler(Runnable stopHandler) {
		this.stopHandler = stopHandler;
	}

	public void sendEvent(int target, int type, int value) {
	}

	public void sendTouchEvent(int type, int x, int y) {
	}

	public void sendVMStop() {
		Runnable handler;
		synchronized (this) {
			handler = stopHandler;
		}
		if (handler != null) {
			handler.run();
		}
	}
}
