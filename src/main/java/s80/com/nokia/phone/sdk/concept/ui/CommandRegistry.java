/*
 * Keeps one static Hashtable shared by all callers, which maps keys to CommandAccess objects;
 * register stores entries and lookup reads them.
 */
package s80.com.nokia.phone.sdk.concept.ui;

import java.util.Hashtable;

public class CommandRegistry
{
   private static Hashtable commandAccesses = new Hashtable();

   public static void register(Object key, CommandAccess accessor)
   {
      // An equal key replaces the earlier accessor, and Hashtable throws NullPointerException for
      // a null key or accessor.
      commandAccesses.put(key, accessor);
   }

   public static CommandAccess lookup(Object key)
   {
      if (Device.flag == 0 && !commandAccesses.containsKey(key))
      {
         return null;
      }
      return (CommandAccess)commandAccesses.get(key);
   }
}
