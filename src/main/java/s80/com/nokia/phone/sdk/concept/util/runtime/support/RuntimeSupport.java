/*
 * Singleton built when the class is initialized. getInstance always returns that one object, and
 * prepare has an empty body, so calling it changes nothing.
 */
package s80.com.nokia.phone.sdk.concept.util.runtime.support;

/**
 * Sets up the thread that serves the mirror channel before its first request.
 */
public class RuntimeSupport {

	private static RuntimeSupport instance = new RuntimeSupport();

	private RuntimeSupport() {
	}

	public static RuntimeSupport getInstance() {
		return instance;
	}

	/**
	 * Prepares the calling thread. The in-memory channel needs nothing set up
	 * on the serving thread, so there is nothing to do.
	 */
	public void prepare() {
	}
}
