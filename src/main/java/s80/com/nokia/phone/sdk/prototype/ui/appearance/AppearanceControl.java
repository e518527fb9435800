/*
 * Holds four public static ints that start at zero and are shared by all code.
 */
package s80.com.nokia.phone.sdk.prototype.ui.appearance;

public class AppearanceControl
{
   public static int counter;
   public static int mode;
   public static int traceCount;
   public static int flag;
}
