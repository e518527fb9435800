package s80.com.nokia.phone.sdk.concept.mirrors.lcdui;

import com.nokia.phone.sdk.concept.ConceptSimulator;
import com.nokia.phone.sdk.concept.deviceview.DeviceDisplay;

/**
 * The device side of the status zone, drawn on the device display.
 */
public class StatusZoneMirror {

	/**
	 * Repaints the status zone with the rest of the device display.
	 */
	public static void refresh() {
		DeviceDisplay display = ConceptSimulator.getInstance().getDeviceDisplay();
		if (display != null) {
			display.refresh(0, 0, display.getWidth(), display.getHeight());
		}
	}
}
