/*
 * Holds one public static int, count, which starts at zero and is shared by all code.
 */
package s80.com.nokia.phone.sdk.prototype.core.util;

public class Counter
{
   public static int count;
}
