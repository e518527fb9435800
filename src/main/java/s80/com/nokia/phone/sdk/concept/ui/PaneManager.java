/*
 * Hands out one shared instance. getPaneBounds ignores the displayable and builds a new array from
 * the Device size on each call, so with the fixed size every displayable gets {0, 0, 640, 200}.
 */
package s80.com.nokia.phone.sdk.concept.ui;

import s80.javax.microedition.lcdui.Displayable;

/**
 * Gives the area of the display where a displayable's content is shown.
 * <p>
 * The device side lays out the panes (status zone, soft keys) through mirror requests whose
 * targets are not known on this side; the content pane is therefore the whole display.
 */
public class PaneManager
{
   private static PaneManager paneManager = new PaneManager();

   public static PaneManager getPaneManager()
   {
      return paneManager;
   }

   /**
    * @return the content pane of the displayable as {x, y, width, height}
    */
   public int[] getPaneBounds(Displayable displayable)
   {
      return new int[] { 0, 0, Device.getDisplayWidth(), Device.getDisplayHeight() };
   }
}
