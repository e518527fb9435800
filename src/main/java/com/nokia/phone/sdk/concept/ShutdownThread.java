/*
 * A fallback timer for shutdown: it sleeps 15 000 ms and then releases the simulator's stop
 * signal. If it is interrupted first, it releases nothing.
 */
package com.nokia.phone.sdk.concept;

class ShutdownThread extends Thread {

	private final SimulatorBase owner;

	ShutdownThread(SimulatorBase simulatorBase) {
		owner = simulatorBase;
	}

	public void run() {
		try {
			Thread.sleep(15000);
			SimulatorBase.getStopSignal().release();
		} catch (final InterruptedException ie) {
		}
	}

}
