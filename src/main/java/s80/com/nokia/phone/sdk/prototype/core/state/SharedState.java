/*
 * Holds one public static int, counter, which starts at zero and is shared by all code.
 */
package s80.com.nokia.phone.sdk.prototype.core.state;

public class SharedState
{
   public static int counter;
}
