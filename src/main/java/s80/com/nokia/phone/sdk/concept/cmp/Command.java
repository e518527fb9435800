/*
 * Holds one command: its label, help text, type, priority, index and visibility, plus two
 * placement flags that setForcedRight and setForcedMiddle can change after construction. select
 * reports the command's index through the device gateway.
 */
package s80.com.nokia.phone.sdk.concept.cmp;

import com.nokia.phone.sdk.concept.gateway.DeviceGateway;

public class Command {

	/**
	 * Type codes compared with the type field. CommandMap searches for OK, STOP, CANCEL, ITEM and
	 * SCREEN, and zero is kept free because CommandMap uses it to end its type lists.
	 */
	public static final int SCREEN = 1;
	public static final int BACK = 2;
	public static final int CANCEL = 3;
	public static final int OK = 4;
	public static final int HELP = 5;
	public static final int STOP = 6;
	public static final int EXIT = 7;
	public static final int ITEM = 8;

	String label;
	String helpText;
	int type;
	int priority;
	int index;
	boolean visible;
	boolean isForcedRight;
	boolean isForcedMiddle;

	/**
	 * Leaves isForcedMiddle at false; use the eight-argument form or setForcedMiddle to set it.
	 */
	public Command(String label, String helpText, int type, int priority,
			int index, boolean visible, boolean isForcedRight) {
		this.label = label;
		this.helpText = helpText;
		this.type = type;
		this.priority = priority;
		this.index = index;
		this.visible = visible;

		this.isForcedRight = isForcedRight;
	}

	public Command(String label, String helpText, int type, int priority,
			int index, boolean visible, boolean isForcedRight,
			boolean isForcedMiddle) {
		this.label = label;
		this.helpText = helpText;
		this.type = type;
		this.priority = priority;
		this.index = index;
		this.visible = visible;

		this.isForcedRight = isForcedRight;
		this.isForcedMiddle = isForcedMiddle;
	}

	public void setForcedRight(boolean isForcedRight) {
		this.isForcedRight = isForcedRight;
	}

	public void setForcedMiddle(boolean isForcedMiddle) {
		this.isForcedMiddle = isForcedMiddle;
	}

	/**
	 * Sends an event with the fixed arguments 0 and 3 plus this command's index, so the receiver
	 * tells commands apart by index.
	 */
	public void select() {
		DeviceGateway.getInstance().sendEvent(0, 3, index);
	}
	
	/**
	 * Shared static switch read by CommandMap, Menu, MirrorClient and MirrorStore; while set, many
	 * of their methods take short alternative branches.
	 */
	public static boolean debugMode;
}
