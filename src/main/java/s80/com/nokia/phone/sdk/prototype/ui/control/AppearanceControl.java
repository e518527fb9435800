/*
 * Holds one public static int, state, which starts at zero and is shared by all code.
 */
package s80.com.nokia.phone.sdk.prototype.ui.control;

public class AppearanceControl
{
   public static int state;
}
