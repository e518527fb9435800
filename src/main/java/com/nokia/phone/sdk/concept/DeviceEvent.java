/*
 * Carries a device event: its source, an int kind and the offset of the changed value, all fixed
 * at construction.
 */
package com.nokia.phone.sdk.concept;

import java.util.EventObject;

/**
 * An event of the simulated device, such as a change of its back-light.
 */
public class DeviceEvent extends EventObject {

	private int type;

	private int offset;

	public DeviceEvent(Object source, int type, int offset) {
		super(source);
		this.type = type;
		this.offset = offset;
	}

	/**
	 * @return the kind of the event.
	 */
	public int getType() {
		return type;
	}

	/**
	 * @return the offset of the changed value.
	 */
	public int getOffset() {
		return offset;
	}
}
