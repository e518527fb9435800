/*
 * Holds one global switch, false until some other code assigns it.
 */
package s80.com.nokia.phone.sdk.concept.suite;

public class RuntimeFlags
{
   public static boolean enabled;
}
