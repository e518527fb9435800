/*
 * Answers size questions for the MIDlet side from fixed values. The display is always 640 by 200,
 * because the size fields are private and never reassigned. An item's layout size is simply its
 * own preferred size.
 */
package s80.com.nokia.phone.sdk.concept.ui;

import s80.javax.microedition.lcdui.Item;

/**
 * What the MIDlet side knows of the device: its display size and the size of an item laid out on it.
 * <p>
 * The size is the device's to tell, through a mirror request whose target is not
 * known on this side; the class keeps the size that the widgets' layout assumes.
 */
public class Device
{
   /** Selects the alternative branches of the ui classes; 0 on the normal path. */
   public static int flag;

   private static int displayWidth = 640;
   private static int displayHeight = 200;

   public static int getDisplayWidth()
   {
      return displayWidth;
   }

   public static int getDisplayHeight()
   {
      return displayHeight;
   }

   /** Returns the width that the item is laid out with. */
   public static int getLayoutWidthFor(Item item)
   {
      return item.getPreferredWidth();
   }

   /** Returns the height that the item is laid out with. */
   public static int getLayoutHeightFor(Item item)
   {
      return item.getPreferredHeight();
   }
}
