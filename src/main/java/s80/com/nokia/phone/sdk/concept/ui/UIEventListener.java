/*
 * Declares callbacks for commands, pointer and key input, repaint regions, serial calls, item
 * invalidation and state changes, pausing and resuming painting, and input method text.
 */
package s80.com.nokia.phone.sdk.concept.ui;

import s80.javax.microedition.lcdui.Item;

public interface UIEventListener
{
   public void commandAction(int id);
   public void pointerEvent(int type, int x, int y);
   public void keyEvent(int keyCode, int type);
   public void repaint(int x, int y, int width, int height, Object caller);
   public void callSerially();
   public void callInvalidate(Item sender);
   public void callItemStateChanged(Item sender);
   public void suspendPainting();
   public void resumePainting();
   public void inputMethodEvent(String buffer);
}
