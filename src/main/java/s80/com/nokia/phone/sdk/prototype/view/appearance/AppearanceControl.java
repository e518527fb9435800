/*
 * Holds one public static int, guardCounter, which starts at zero and is shared by all code.
 */
package s80.com.nokia.phone.sdk.prototype.view.appearance;

public class AppearanceControl
{
   public static int guardCounter;
}
