/*
 * Runnable that stores the display's current Graphics through setCachedGraphics. If that Graphics
 * is not null, it makes a copy to paint with and disposes the copy afterwards.
 */
package com.nokia.phone.sdk.concept.deviceview;

import java.awt.Graphics;
import java.awt.Image;

class RepaintTask implements Runnable {

	private final DeviceDisplay display;

	RepaintTask(DeviceDisplay display) {
		this.display = display;
	}

	public void run() {
		DeviceDisplay.setCachedGraphics(display, display.getGraphics());

		if (DeviceDisplay.getCachedGraphics(display) != null) {
			
		Graphics graphics = DeviceDisplay.getCachedGraphics(display).create();
		Image image = null;

	
			if (image != null) {
	
				
				DeviceDisplay.paintBufferOf(display, graphics, image);
				
			}

			// Disposing only the copy frees its resources and leaves the cached Graphics usable.
			graphics.dispose();
		}

	}

}
