/*
 * A Command whose select sends the fixed event (0, 4, 6) to the device gateway instead of its own
 * index. Its constructors only forward to Command.
 */
package s80.com.nokia.phone.sdk.concept.cmp;

import com.nokia.phone.sdk.concept.gateway.DeviceGateway;

public class InternalExitCommand extends Command {
	public InternalExitCommand(String label, String helpText, int type,
			int priority, int index, boolean visible, boolean isForcedRight) {
		super(label, helpText, type, priority, index, visible, isForcedRight);
	}

	public InternalExitCommand(String label, String helpText, int type,
			int priority, int index, boolean visible, boolean isForcedRight,
			boolean isForcedMiddle) {
		super(label, helpText, type, priority, index, visible, isForcedRight,
				isForcedMiddle);
	}

	public void select() {
		DeviceGateway.getInstance().sendEvent(
				0,
				4,
				6);
	}
}
