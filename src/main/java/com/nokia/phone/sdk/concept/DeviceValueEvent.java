/*
 * A DeviceEvent built with the fixed value 2 that carries either a code and level pair or a
 * duration, depending on which constructor is used. The fields that the chosen constructor does
 * not set keep Java's default of zero, and all three can be changed later through the setters.
 */
package com.nokia.phone.sdk.concept;

public class DeviceValueEvent extends DeviceEvent {
	private int code;
	private long duration;
	private int level;

	public DeviceValueEvent(final Object source, final int offset, final int code, final int level) {
		super(source, 2, offset);
		this.code = code;
		this.level = level;
	}

	public DeviceValueEvent(final Object source, final int offset, final long duration) {
		super(source, 2, offset);
		this.duration = duration;
	}

	public int getCode() {
		return code;
	}

	public void setCode(final int code) {
		this.code = code;
	}

	public long getDuration() {
		return duration;
	}

	public void setDuration(final long duration) {
		this.duration = duration;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(final int level) {
		this.level = level;
	}
}
