/*
 * Turns a rectangle array from the subclass into single values read at index 0 to 3 as x, y, width
 * and height; subclasses also report focus, selection and enabled state per key.
 */
package s80.com.nokia.phone.sdk.concept.ui;

public abstract class RectProvider
{
   public abstract int[] getRect(Object key);
   public int getX(Object key)
   {
      int[] rect = getRect(key);
      // With Device.flag at 0, a key with no rectangle gives -1 instead of indexing null; each of
      // the four getters repeats this check.
      if (Device.flag == 0 && rect == null)
      {
         return -1;
      }
      return rect[0];
   }
   
   public int getY(Object key)
   {
      int[] rect = getRect(key);
      if (Device.flag == 0 && rect == null)
      {
         return -1;
      }
      return rect[1];
   }
   
   public int getWidth(Object key)
   {
      int[] rect = getRect(key);
      if (Device.flag == 0 && rect == null)
      {
         return -1;
      }
      return rect[2];
   }
   
   public int getHeight(Object key)
   {
      int[] rect = getRect(key);
      if (Device.flag == 0 && rect == null)
      {
         return -1;
      }
      return rect[3];
   }
   
   public abstract boolean isFocusable(Object key);
   public abstract boolean isSelectable(Object key);
   public abstract boolean isEnabled(Object key);
}
