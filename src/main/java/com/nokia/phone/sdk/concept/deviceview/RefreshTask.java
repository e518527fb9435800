/*
 * Timer task that calls refresh on its DeviceView each time the timer runs it.
 */
package com.nokia.phone.sdk.concept.deviceview;

import java.util.TimerTask;

class RefreshTask extends TimerTask {

	private final DeviceView view;

	RefreshTask(DeviceView view) {
		this.view = view;
	}

	public final void run() {
		view.refresh();
	}
}
