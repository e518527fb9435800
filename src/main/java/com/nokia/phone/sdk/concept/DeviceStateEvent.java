/*
 * A DeviceEvent that carries only a source and an offset, and is always built with the fixed value
 * 16.
 */
package com.nokia.phone.sdk.concept;

public class DeviceStateEvent extends DeviceEvent {

	public DeviceStateEvent(final Object source, final int offset) {
		super(source, 16, offset);
	}
}
