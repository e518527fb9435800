package s80.com.nokia.phone.sdk.concept.util;

import com.nokia.phone.sdk.concept.ConceptSimulator;
import s80.com.nokia.phone.sdk.concept.util.config.Configuration;

/**
 * Class Log is a logging and tracing facility for the Concept SDK and Applications.
 *
 */
public class Log {



	public static boolean debugEnabled = false;

	public static boolean traceEnabled = false;

	public static boolean infoEnabled = false;

	public static boolean warningEnabled = false;

	public static boolean errorEnabled = false;

	public static boolean fatalEnabled = false;

	private static boolean debugCached = false;

	private static boolean traceCached = false;

	private static boolean infoCached = false;

	private static boolean warningCached = false;

	private static boolean errorCached = false;

	private static boolean fatalCached = false;

	// When set, debug, trace and error logging skip loading the configuration
	public static boolean configReady;

	/**
	* Prints a debug message to output stream.
	* A debug message shall be used for data that is only necessary
	* to understand certain circumspect events in the program. These
	* messages are typically turned on in development environment
	* and turned off in production environments.

	* @param message message to be printed
	*/
	public static void debug(String message)
	{
		boolean show = debugEnabled;
		if (!configReady) {
			if (!debugCached) {
				ConceptSimulator simulator = ConceptSimulator.getInstance();
				if (simulator != null) {
					Configuration config = simulator.getConfiguration();
					if (config != null) {
						debugEnabled = config.isSettingEnabled(xorDecode(""));
						debugCached = true;
					}
				}
			}
			show = debugEnabled;
		}
		if (show) {
			System.out.println(message);
		}
	}

	/**
	* Prints a trace message to output stream. A trace
	* message shall be used to trace the program flow.
	* Typically the entry points of methods and their
	* returning points are traced.

	* @param message message to be printed
	*/
	public static void trace(String message)
	{
		boolean show = traceEnabled;
		if (!configReady) {
			if (!traceCached) {
				ConceptSimulator simulator = ConceptSimulator.getInstance();
				if (simulator != null) {
					Configuration config = simulator.getConfiguration();
					if (config != null) {
						traceEnabled = config.isSettingEnabled(xorDecode(""));
						traceCached = true;
					}
				}
			}
			show = traceEnabled;
		}
		if (show) {
			System.out.println(message);
		}
	}

	/**
	* Prints an informational message to output stream. These
	* messages represent information that are required by the
	* program flow, such as when constant values are resolved and
	* utilized.

	* @param message message to be printed
	*/
	public static void info(String message)
	{
		if (!infoCached) {
			ConceptSimulator simulator = ConceptSimulator.getInstance();
			if (simulator != null) {
				Configuration config = simulator.getConfiguration();
				if (config != null) {
					infoEnabled = config.isSettingEnabled(xorDecode(""));
					infoCached = true;
				}
			}
		}
		if (infoEnabled) {
			System.out.println(message);
		}
	}

	/**
	* Prints a warning message to output stream. A warning
	* represents an event or a condition that is not necessarily an error from
	* the developers point of view but something that occurs in unusual conditions.

	* @param message message to be printed
	*/
	public static void warning(String message)
	{
		warning(null, message);
	}

	/**
	* Prints a warning message and an optional exception to output stream.
	* A warning represents an event or a condition that is not necessarily an error from
	* the developers point of view but something that occurs in unusual conditions.

	* @param throwable optional exception to be printed
	* @param message message to be printed
	*/
	public static void warning(Throwable throwable, String message)
	{
		if (!warningCached) {
			ConceptSimulator simulator = ConceptSimulator.getInstance();
			if (simulator != null) {
				Configuration config = simulator.getConfiguration();
				if (config != null) {
					warningEnabled = config.isSettingEnabled(xorDecode(""));
					warningCached = true;
				}
			}
		}
		if (warningEnabled)
		{
			System.out.println(xorDecode("") + message);
			if (throwable != null) {
				System.out.println(xorDecode("") + throwable);
				System.out.println(xorDecode(""));
				throwable.printStackTrace(System.out);
				System.out.println(xorDecode(""));
			}
		}
	}

	/**
	* Prints an error object, message and stack trace to output stream.
	* Errors represent events that make it impossible to fulfill the request made to the
	* object.

	* @param farClass is the class containing the error condition
	* @param codePos text that identifies the place of the error inside the code
	* @param message message to be printed
	*/
	public static void error(Object farClass, String codePos, String message)
	{
		error(null, farClass, codePos, message);
	}

	/**
	* Prints an error object, message and stack trace to output stream.
	* Errors represent events that make it impossible to fulfill the request made to the
	* object.

	* @param throwable optional exception to be printed
	* @param farClass is the class containing the error condition
	* @param codePos text that identifies the place of the error inside the code
	* @param message message to be printed
	*/
	public static void error(Throwable throwable, Object farClass,
							 String codePos, String message)
	{
		boolean show = errorEnabled;
		if (!configReady) {
			if (!errorCached) {
				ConceptSimulator simulator = ConceptSimulator.getInstance();
				if (simulator != null) {
					Configuration config = simulator.getConfiguration();
					if (config != null) {
						errorEnabled = config.isSettingEnabled(xorDecode(""));
						errorCached = true;
					}
				}
			}
			show = errorEnabled;
		}
		if (show)
		{
			System.out.println(xorDecode("") + farClass + "" + codePos);
			if (throwable != null) {
				System.out.println(xorDecode("") + throwable);
			} else {
				throwable = new Exception();
			}
			System.out.println(xorDecode("") + message);
			System.out.println(xorDecode(""));
			throwable.printStackTrace(System.out);
			System.out.println(xorDecode(""));
		}
	}

	/**
	* Prints an error object, message and stack trace to output stream.
	* A fatal error represents an event that makes it impossible to fulfill the requests served by the
	* object.

	* @param farClass is the class containing the error condition
	* @param codePos text that identifies the place of the fatal error inside the code
	* @param message message to be printed
	*/
	public static void fatal(Object farClass, String codePos, String message)
	{
		fatal(null, farClass, codePos, message);
	}

	/**
	* Prints an error object, message and stack trace to output stream.
	* A fatal error represents an event that makes it impossible to fulfill the requests served by the
	* object.

	* @param throwable optional exception to be printed
	* @param farClass is the class containing the error condition
	* @param codePos text that identifies the place of the fatal error inside the code
	* @param message message to be printed
	*/
	public static void fatal(Throwable throwable, Object farClass,
							 String codePos, String message)
	{
		if (!fatalCached)
		{
			ConceptSimulator simulator = ConceptSimulator.getInstance();
			if (simulator != null) {
				Configuration config = simulator.getConfiguration();
				if (config != null) {
					fatalEnabled = config.isSettingEnabled(xorDecode(""));
					fatalCached = true;
				}
			}
		}
		if (fatalEnabled)
		{
			System.out.println(xorDecode("") + farClass + "" + codePos);
			if (throwable != null) {
				System.out.println(xorDecode("") + throwable);
			} else {
				throwable = new Exception();
			}
			System.out.println(xorDecode("") + message);
			System.out.println(xorDecode(""));
			throwable.printStackTrace(System.out);
			System.out.println(xorDecode(""));
		}
	}

    private static String xorDecode(String in) {
        // Simple XOR decoding of the embedded strings
        int i = 0;
        char[] inc = in.toCharArray();
        int iterations = inc.length;

        while (i<iterations) {
            int xor = i%5;
            switch(xor)
            {
                case 0:
                    xor = 'V';
                    break;
                case 1:
                    xor = 'J';
                    break;
                case 2:
                    xor = 'W';
                    break;
                case 3:
                    xor = '-';
                    break;
                default:
                    xor = 'S';
            }
            inc[i] ^= xor;
            i++;
        }

        return new String(inc);

    }
}
