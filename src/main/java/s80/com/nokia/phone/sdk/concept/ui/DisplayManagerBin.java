/*
 * Creates one DisplayManager when the class loads and returns that same instance to every caller.
 */
package s80.com.nokia.phone.sdk.concept.ui;

/**
 * Holds the display manager of the MIDlet side.
 */
public class DisplayManagerBin
{
   private static DisplayManager displayManager = new DisplayManager();

   public static DisplayManager getDisplayManager()
   {
      return displayManager;
   }
}
