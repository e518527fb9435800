/*
 * Holds one process-wide latency value, which the synchronized setter replaces whole each time the
 * configuration changes it.
 */
package s80.com.nokia.phone.sdk.concept.mirrors.lcdui;

/**
 * The device side of the lcdui <code>Graphics</code>: the artificial latency
 * of the graphics operations, set from the configuration.
 */
public class Graphics {

	private static long latency;

	/**
	 * @param latency the latency of the graphics operations, in milliseconds.
	 */
	public static synchronized void gfxLatencyChange(long latency) {
		Graphics.latency = latency;
	}
}
