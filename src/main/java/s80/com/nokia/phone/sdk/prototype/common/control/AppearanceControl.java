/*
 * Holds one public static int, flowCounter, which starts at zero and is shared by all code.
 */
package s80.com.nokia.phone.sdk.prototype.common.control;

public class AppearanceControl
{
   public static int flowCounter;
}
