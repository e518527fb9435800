/*
 * Builds a soft-key bar from a set of MIDP commands. setCommands sorts the commands into groups by
 * command type, turns up to four of them into SoftKeyButton children and keeps the rest in an
 * overflow vector, adding its own exit command when the set is too large. The buttons are mapped
 * onto four key slots: onKeyPressed marks a slot's button pressed, and onKeyReleased on a pressed
 * slot hands that button to the listener. layoutButtons sizes the buttons and centres them in one
 * row. setCommands must run before the key handlers do anything, and setListener must run before a
 * release dispatches an event.
 */
package com.nokia.phone.sdk.concept.ui.widgets;

import java.util.Vector;

import s80.com.nokia.phone.sdk.concept.ui.gdi.GDIImage;
import s80.javax.microedition.lcdui.Command;

public class SoftKeyBar extends WidgetContainer implements WidgetListener
{
    public Command getExitCommand() {
        return this.exitCommand;
    }

    /**
     * Returns the commands that got no button in the last setCommands call, in the order they were
     * placed; setCommands replaces this vector on each call.
     */
    public Vector getItems() {
        return this.items;
    }

    public SoftKeyBar()
    {
        this.items = new Vector(10);
        this.slots = new SoftKeyButton[SLOT_COUNT];
    }

    public void setListener(WidgetListener listener) {
        this.listener = listener;
    }

    public int getPreferredHeight()
    {
        return 0;
    }

    public int getVisibleCount() {
        // Yields 0 until setCommands has stored a command array; otherwise it defers to
        // getItemOffset, which as shown returns 0, so layoutButtons always starts from a width of
        // 0.
        return this.commands == null ? 0 : getItemOffset(this.commands.length);
    }

    public int getItemOffset(int index)
    {
        return 0;
    }

    /**
     * Slots are either all null or all set, as setCommands fills them, so the catch only ends the
     * loop when no buttons exist.
     */
    private synchronized void resetSlots()
    {
        try {
            for (int i = 0; i < this.slots.length; ++i)
                this.slots[i].setPressed(false);
        } catch (Exception e) {
            // slots that are not assigned yet are skipped
        }
    }

    public boolean onKeyPressed(int keyCode)
    {
        // With no buttons every slot is null, so this early return keeps the slot dereferences
        // below from failing.
        if (getButtonCount() == 0) {
            return false;
        }
        boolean ok = false;
        int keyId = keyCode;
        // Each of the four key codes presses its own slot after clearing the others; since
        // setCommands fills all four slots whenever a button exists, none of these slots is null
        // here.
        if (keyId == -6) {
            resetSlots();
            this.slots[0].setPressed(true);
            ok = true;
        } else if (keyId == -5) {
            resetSlots();
            this.slots[1].setPressed(true);
            ok = true;
        } else if (keyId == -15) {
            resetSlots();
            this.slots[2].setPressed(true);
            ok = true;
        } else if (keyId == -7) {
            resetSlots();
            this.slots[3].setPressed(true);
            ok = true;
        } else {
            // Any other key cancels a pending press, so a later release of a soft key finds no
            // pressed slot and fires nothing.
            for (int i = 0; i < this.buttons.length; ++i)
                ok |= this.buttons[i].isPressed();
            if (ok)
                resetSlots();
        }

        if (ok) {
            refreshBounds();
        }
        return ok;
    }

    public boolean onKeyReleased(int keyCode)
    {
        boolean hit = false;
        SoftKeyButton button = null;
        int keyId = keyCode;
        // A release fires only if the same slot is still pressed. Slots can share a button: with
        // two buttons, pressing -6 and releasing -5 both reach button 0, so that release still
        // fires it.
        if (keyId == -6) {
            if ((this.slots[0] != null) && this.slots[0].isPressed()) {
                resetSlots();
                button = this.slots[0];
                hit = true;
            }

        }

        keyId = keyCode;
        if (keyId == -5) {
            if ((this.slots[1] != null) && this.slots[1].isPressed()) {
                resetSlots();
                button = this.slots[1];
                hit = true;
            }

        }

        keyId = keyCode;
        if (keyId == -15) {
            if ((this.slots[2] != null) && this.slots[2].isPressed()) {
                resetSlots();
                button = this.slots[2];
                hit = true;
            }

        }

        keyId = keyCode;
        if (keyId == -7) {
            if ((this.slots[3] != null) && this.slots[3].isPressed()) {
                resetSlots();
                button = this.slots[3];
                hit = true;
            }

        }

        if (hit) {
            refreshBounds();
        }
        // Dispatch happens after the slots are cleared and bounds refreshed, so the listener sees
        // the bar already released.
        if (button != null) {
            dispatchEvent(button);
        }
        return hit;
    }

    /**
     * Forwards the released button to the listener from setListener; it is also the WidgetListener
     * callback that each button is given in setCommands.
     */
    public synchronized void dispatchEvent(WidgetRow event) {
        this.listener.dispatchEvent(event);
    }

    /**
     * Prints the labels of the three groups from splitCommands, each block preceded by a header
     * line; each group array must be non-null.
     */
    private void dumpLabels(Command[][] res)
    {
        Command[] button = res[0];
        System.out.println(unscramble(""));
        for (int i = 0; i < button.length; ++i) {
            System.out.println(button[i].getLabel());
        }
        System.out.println(unscramble(""));
        button = res[1];
        for (int i = 0; i < button.length; ++i) {
            System.out.println(button[i].getLabel());
        }
        System.out.println(unscramble(""));
        button = res[2];
        for (int i = 0; i < button.length; ++i)
            System.out.println(button[i].getLabel());
    }

    public void setCommands(Command[] aCommands)
    {
        this.commands = aCommands;
        Command[][] res;

        res = splitCommands(aCommands);

        if (res[0] == null)
            res[0] = new Command[0];
        if (res[1] == null)
            res[1] = new Command[0];
        if (res[2] == null) {
            res[2] = new Command[0];
        }

        // An exit button is needed when more than four commands arrive or a group overflows its
        // two places.
        boolean needExit = aCommands != null && aCommands.length > 4;
        needExit |= res[0].length > 2;
        needExit |= res[2].length > 2;
        Vector buttonCommands = new Vector(4);

        this.items = new Vector();
        boolean hasExit = false;

    int maxButtons = 2;
    int buttonId = 0;
    // Up to two commands from the first group become buttons; any further ones go to the overflow
    // items.
    for (int i = 0; i < res[0].length; ++i)
      if (buttonId < maxButtons) {
        ++buttonId;
        buttonCommands.addElement(res[0][i]);
      } else {
        this.items.addElement(res[0][i]);
      }

    int firstCount = buttonId;
    maxButtons = 4 - firstCount;

    // The third group's commands are subtracted from the places left for the second group.
    // MIDDLE_TYPES is empty, so that group is always empty here.
    maxButtons -= res[2].length;
    maxButtons = maxButtons < 0 ? 0 : maxButtons;

    // the exit command takes one of the middle places
    buttonId = needExit ? 1 : 0;
    for (int i = 0; i < res[1].length; ++i) {
      if ((buttonCommands.size() > 2) && (!hasExit && needExit)) {
        ++buttonId;
        hasExit = true;
        buttonCommands.addElement(this.exitCommand);
      } else if (buttonId < maxButtons) {
        ++buttonId;
        buttonCommands.addElement(res[1][i]);
      } else {
        this.items.addElement(res[1][i]);
      }
    }
    // If the loop never reached three queued buttons, the exit command goes at the end of the
    // second group instead.
    if (!hasExit && needExit) {
      buttonCommands.addElement(this.exitCommand);
    }

    maxButtons = 4 - (firstCount + buttonId);
    if (maxButtons < 0) {
      maxButtons = 0;
    }
    buttonId = 0;
    for (int i = 0; i < res[2].length; ++i)
      if (buttonId < maxButtons) {
        ++buttonId;
        buttonCommands.addElement(res[2][i]);
      } else {
        this.items.addElement(res[2][i]);
      }

    // The old children and slot mappings are discarded before the new buttons are added, so no
    // stale button stays reachable from a key.
    resetSlotsAndLayout();
    this.buttons = new SoftKeyButton[buttonCommands.size()];
    for (int i = 0; i < this.buttons.length; ++i) {
        Command cmd = (Command)buttonCommands.elementAt(i);
        this.buttons[i] = new SoftKeyButton(this);
        this.buttons[i].setCommand(cmd);
        this.buttons[i].setListener(this);
        add(this.buttons[i]);
    }

    // Slot mapping by button count: 1 button fills all four slots; 2 split them 0-1 and 2-3; 3
    // give the middle button slots 1 and 2; from 4 on, only the first four buttons get a key.
    if (this.buttons.length == 1) {
      this.slots[0] = this.buttons[0];
      this.slots[1] = this.buttons[0];
      this.slots[2] = this.buttons[0];
      this.slots[3] = this.buttons[0];
      layoutButtons();
      return;
    }
    if (this.buttons.length == 2) {
      this.slots[0] = this.buttons[0];
      this.slots[1] = this.buttons[0];
      this.slots[2] = this.buttons[1];
      this.slots[3] = this.buttons[1];
      layoutButtons();
      return;
    }
    if (this.buttons.length == 3) {
      this.slots[0] = this.buttons[0];
      this.slots[1] = this.buttons[1];
      this.slots[2] = this.buttons[1];
      this.slots[3] = this.buttons[2];
      layoutButtons();
      return;
    }
    if (this.buttons.length >= 4) {
      this.slots[0] = this.buttons[0];
      this.slots[1] = this.buttons[1];
      this.slots[2] = this.buttons[2];
      this.slots[3] = this.buttons[3];
    }
    layoutButtons();
  }

  // Drops the buttons of the previous commands
  private void resetSlotsAndLayout()
  {
    this.children.removeAllElements();
    this.slots = new SoftKeyButton[SLOT_COUNT];
  }

  /**
   * Compares by identity and returns -1 both for an empty bar and for a button not in it.
   */
  private int indexOfButton(SoftKeyButton button)
  {
    if ((this.buttons == null) || (this.buttons.length == 0)) {
      return -1;
    }
    for (int i = 0; i < this.buttons.length; ++i) {
      if (this.buttons[i] == button) {
        return i;
      }

    }

    return -1;
  }

  /**
   * Null entries are dropped, and commands whose type is in none of the three lists (such as BACK
   * or EXIT) are discarded. The result always holds three non-null arrays: OK commands, then ITEM
   * and SCREEN commands, then the always empty middle group.
   */
  private Command[][] splitCommands(Command[] commands) {
    if (commands == null) {
      commands = new Command[0];
    }
    Vector remaining = new Vector(commands.length);
    for (int i = 0; i < commands.length; ++i) {
      if (commands[i] == null) {
        continue;
      }
      remaining.addElement(commands[i]);
    }

    Vector vCommands = new Vector();
    Vector vOptions = new Vector();
    Vector vMiddle = new Vector();

    moveByType(remaining, vCommands, LEFT_TYPES);
    moveByType(remaining, vMiddle, MIDDLE_TYPES);
    moveByType(remaining, vOptions, RIGHT_TYPES);

    Command[][] res = new Command[3][];

    Command[] array = new Command[vCommands.size()];
    vCommands.copyInto(array);
    res[0] = array;

    array = new Command[vOptions.size()];
    vOptions.copyInto(array);
    res[1] = array;

    array = new Command[vMiddle.size()];
    vMiddle.copyInto(array);
    res[2] = array;

    return res;
  }

  /**
   * Moves matching commands out of from, one type after another, so the target is ordered by
   * position in the type list first and by input order second; RIGHT_TYPES yields all ITEM
   * commands before any SCREEN one.
   */
  private void moveByType(Vector from, Vector to, int[] type)
  {
    for (int t = 0; t < type.length; ++t) {
      int i = 0;
      while (i < from.size()) {
        Command btn = (Command)from.elementAt(i);

        if (btn == null)
          continue;
        if (btn.getCommandType() == type[t]) {
          to.addElement(btn);
          // the next element moved into place i, so i stays
          from.removeElementAt(i);
          continue;
        }
        ++i;
      }
      to.size();
    }
  }

  public int getButtonCount()
  {
    return this.buttons == null ? 0 : this.buttons.length;
  }

  public void layoutButtons()
  {
    int buttonCount = getButtonCount();
    if (buttonCount <= 0) {
      return;
    }
    int count = getVisibleCount();

    // The width left after the gaps is shared equally, and each button takes the smaller of that
    // share and its label width, never less than MIN_BUTTON_WIDTH. Example: 400 wide with 3
    // buttons gives (400-10)/3 = 130 each; with a width of 0 every button ends up 105.
    int availableWidth = count - (buttonCount - 1) * GAP;
    availableWidth = availableWidth < 0 ? 0 : availableWidth;
    int maxWidth = availableWidth / buttonCount;
    int totalWidth = 0;
    int buttonHeight = 47; int buttonY = 0;

    for (int i = 0; i < this.buttons.length; ++i) {
      int w = Math.min(maxWidth, this.buttons[i].font.stringWidth(this.buttons[i].label));

      w = w < MIN_BUTTON_WIDTH ? MIN_BUTTON_WIDTH : w;
      this.buttons[i].setSize(w, buttonHeight);
      totalWidth += w;
      if (i < this.buttons.length - 1) {
        totalWidth += GAP;
      }
    }

    // The row is centred; with getWidth 640 and three buttons of 105, totalWidth is 325 and the
    // first button starts at 320-162 = 158.
    int buttonX = getWidth() / 2 - totalWidth / 2;

    for (int i = 0; i < this.buttons.length; ++i) {
      this.buttons[i].setPosition(buttonX, buttonY);
      buttonX += this.buttons[i].getWidth();
      if (i < this.buttons.length - 1) {
        buttonX += GAP;
      }
    }
  }


  // Decodes the XOR-obfuscated string constants.
  private static String unscramble(String s)
  {
    char[] buffer = s.toCharArray();

    // The mask cycles with the position modulo 5, and a fifth mask applies at k == 4; because XOR
    // undoes itself, applying this twice gives back the input.
    int i = 0;
    for (int length = buffer.length; i < length; ++i) {
      char c = buffer[i];
      char mask = ':';
      int k = i % 5;
      if (k == 0)
        mask = '\002';
      else if (k == 1)
        mask = '\f';
      else if (k == 2)
        mask = '\004';
      else if (k == 3) {
        mask = '\r';
      }
      buffer[i] = (char)(c ^ mask);
    }

    return new String(buffer);
  }
  /**
   * OK commands form the first group, whose first two get the leading buttons.
   */
  private static final int MASK_MAX = 15; private static final int INDEX_FIRST = 0; private static final int INDEX_SECOND = 1; private static final int INDEX_THIRD = 2; private static final int[] LEFT_TYPES = { Command.OK };

  private static final int[] RIGHT_TYPES = { Command.ITEM, Command.SCREEN };

  /**
   * With no types listed, moveByType never runs for the middle group, so it stays empty.
   */
  private static final int[] MIDDLE_TYPES = new int[0];
  public static final int ALIGN_LEFT = 0;
  public static final int ALIGN_CENTER = 1;
  public static final int ALIGN_RIGHT = 2;
  public static final int ALIGN_FILL = 3;
  private static final int STATE_NONE = 0;
  private static final int STATE_PRESSED = 1;
  private static final int SLOT_LEFT = 0;
  private static final int SLOT_MIDDLE = 1;
  private static final int SLOT_RIGHT = 2;
  private static final int SLOT_EXTRA = 3;
  private static final int SLOT_COUNT = 4;
  private static final GDIImage[][] buttonImages = new GDIImage[2][5];

  static
  {
    buttonImages[0][0] = new GDIImage(unscramble(""), false, -65281);

    buttonImages[0][1] = new GDIImage(unscramble(""), false, -65281);

    buttonImages[0][2] = new GDIImage(unscramble(""), false, -65281);

    buttonImages[0][3] = new GDIImage(unscramble(""), false, -65281);

    buttonImages[0][4] = new GDIImage(unscramble(""), false, -65281);

    buttonImages[1][0] = new GDIImage(unscramble(""), false, -65281);

    buttonImages[1][1] = new GDIImage(unscramble(""), false, -65281);

    buttonImages[1][2] = new GDIImage(unscramble(""), false, -65281);

    buttonImages[1][3] = new GDIImage(unscramble(""), false, -65281);

    buttonImages[1][4] = new GDIImage(unscramble(""), false, -65281);
  }

  public static final int IMAGE_WIDTH = 47;
  public static final int GAP = 5;
  public static final int BUTTON_HEIGHT = 35;
  public static final int ROW_HEIGHT = 29;
  public static final int MIN_BUTTON_WIDTH = 105;
  public static final int Y_PRESSED = 502;
  public static final int Y_BASE = 467;
  public static final int X_LEFT = 432;
  public static final int X_RIGHT = 397;
  private static final int MAX_BUTTONS = 5;
  protected SoftKeyButton[] buttons;
  protected Vector items;
  /**
   * The exit button is created here because splitCommands discards EXIT-type commands from the
   * caller's set.
   */
  private Command exitCommand = new Command(unscramble(""), "", Command.EXIT, 5000);
  private Command[] commands;
  /**
   * Four entries indexed by the key handlers; several entries can point to the same button.
   */
  protected SoftKeyButton[] slots;
  private WidgetListener listener;
  private static final int FOCUS_COLOR = -65281;
}
