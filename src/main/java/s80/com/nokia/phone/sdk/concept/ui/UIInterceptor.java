/*
 * Specifies an overlay that is told when its target changes and paints with a Graphics; it also
 * has visibility, full-screen, size and position controls.
 */
package s80.com.nokia.phone.sdk.concept.ui;

import s80.javax.microedition.lcdui.Graphics;

public interface UIInterceptor
{

   public void notifyTargetChange(Object target);
   public void paint(Graphics g);
   public void setVisible(boolean visible);
   public boolean isVisible();
   public void setFullScreen(boolean fullScreen);
   public int[] getFullScreenCoords();
   public void repaint();
   public int getWidth();
   public int getHeight();
   public int setWidth(int width);
   public void setUIPosition(int x, int y);
}
