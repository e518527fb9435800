package s80.com.nokia.phone.sdk.concept.cmp;

import java.util.EventObject;

/**
 * This class represents an item event in the menu.
 */
public class MenuEvent extends EventObject {
  /**
   * Type for item selected event.
   */
  public static final int SELECTED = 1;
  
  /**
   * Type for item deselected event.
   */
  public static final int DESELECTED = 2;
  
  Object item;
  int type;

  /**
   * Creates MenuEvent
   *
   * @param item MenuItem changed
   * @param type Type of event
   */
  public MenuEvent(Object item, int type) {
    super(item);
    this.item = item;
    this.type = type;
  }

  /**
   * Return menu item, which was changed
   *
   * @return menu item
   */
  public Object getItem() {
    return item;
  }

  /**
   * Return event type
   *
   * @return event type
   * @see #SELECTED
   * @see #DESELECTED
   */
  public int getType() {
    return type;
  }

  /**
   * Get the textual representation of the event.
   *
   * @return The string representing the event.
   */
  public String getDescription() {
    String prefix = unscramble("");
    String action;
    switch (type) {
    case SELECTED:
      action = unscramble("");
      break;
    case DESELECTED:
      action = unscramble("");
      break;
    default:
      action = unscramble("");
      break;
    }
    return prefix + unscramble("") + item
    		+ unscramble("") + action;
  }
  
  
  private static String unscramble(final String arg) {
      char[] ch = arg.toCharArray();
      int i = 0;
      while (i < ch.length) {
          int v;
          switch (i % 5) {
          case 0:
              v = 0x1f;
              break;
          case 1:
              v = 0x41;
              break;
          case 2:
              v = 0x38;
              break;
          case 3:
              v = 0x56;
              break;
          default:
              v = 0x15;
              break;
          }
          ch[i] = (char) (ch[i] ^ v);
          i++;
      }
      return new String(ch);
  }
}
