package com.nokia.phone.sdk.concept.deviceview;

import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

/**
 * Takes the input events of the device view before they go to the device.
 */
public interface EventDispatcher {

	/**
	 * @return true if the event was consumed.
	 */
	public boolean processKeyEvent(KeyEvent event);

	/**
	 * @return true if the event was consumed.
	 */
	public boolean processMouseEvent(MouseEvent event);
}
