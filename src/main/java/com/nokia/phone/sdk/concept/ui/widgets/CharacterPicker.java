/*
 * Shows a pop-up grid of the characters in model.text, nine per row, and tracks the highlighted
 * cell in model.selectedIndex. Key codes move the selection with wrap-around, and confirming
 * inserts the selected character into model.owner. Showing the window sizes it to the number of
 * rows and refreshes the command set. Hiding it clears the commands and the display's commands,
 * and control goes back to the owner, which is made active and focused again. paint draws the
 * frame and header first, then the cells, and draws the cells only when model.text is non-null.
 */
package com.nokia.phone.sdk.concept.ui.widgets;

import s80.com.nokia.phone.sdk.concept.ui.gdi.GDIFont;
import s80.com.nokia.phone.sdk.concept.ui.gdi.GDIGraphics;
import s80.javax.microedition.lcdui.Command;

/**
 * Character picker.
 *
 */
class CharacterPicker extends Window{

  /**
   * Padding at the top of this picker.
   */
  private static final int TOP_PADDING      = 8;

  /**
   * Padding on the left side of this picker.
   */
  private static final int LEFT_PADDING     = 10;

  private static final int CELL_PADDING     = 10;

  private static final int ITEM_PADDING     = 8;

  /**
   * The width of the picker.
   */
  private static final int PANEL_WIDTH      = 176;

  private static final int ORIGIN_Y         = 0;

  /**
   * The size of each table cell.
   */
  private static final int CELL_SIZE        = 17;

  /**
   * The size of each table cell.
   */
  private static final int CELL_SIZE_INNER  = 17;

  private static final int HEADER_HEIGHT    = 9;

  /**
   * The current model.
   */
  private final IndicatorController model;

  /**
   * The font to use.
   */
  private GDIFont font;

  /**
   * Creates a new character picker for the specified model.
   *
   * @param model the model
   */
  CharacterPicker(IndicatorController model) {
    this.model = model;
    this.font = new GDIFont(0, 1, 0);
    // These bounds are only a starting value: computeLayout replaces them each time the picker is
    // shown.
    this.x = 0;
    this.y = 52 - 12;
    this.width  = PANEL_WIDTH;
    this.height = 140;
  }

  /**
   * Paints this picker.
   *
   * @param g the graphics context
   */
  public void paint(GDIGraphics g) {
    // Clears the whole 176 x 208 area, not just this window's bounds, before the frame is drawn
    // over it.
    g.setColor(0xfffafaff);
    g.fillRect(0, 0, 176, 208);
    drawFrame(g);
    drawHeader(g);
    if (model.text == null) {
      return;
    }
    drawCells(g);
  }

  /**
   * {@inheritDoc}
   */
  public void setVisible(boolean visible) {
    if (visible) {
      // The layout is read from model.text, so model.text must be non-null whenever the picker is
      // shown.
      computeLayout();
      CommandSet.notifyCommandSelected(new Command(xorDecode(""), Command.SCREEN, 1));
      CommandSet.notifyCommandRemoved(new Command(xorDecode(""), Command.SCREEN, 1));
      CommandSet.clearCommands();
    }
    super.setVisible(visible);
    if (!visible) {
      // On hide, null is passed to both notifications and the display's commands are removed as
      // well.
      CommandSet.notifyCommandSelected(null);
      CommandSet.notifyCommandRemoved(null);
      CommandSet.clearCommands();
      model.display.setCommands(null, null);
    }
  }

  /**
   * Calculates the layout according to the current model.
   */
  public void computeLayout() {
    // One row per nine characters plus one. For 20 characters: rows = 3, panelH = 36 + 51 + 6 =
    // 93, y = 188 - 93 = 95, so the panel's bottom edge always stays at 188.
    int rows = (model.text.length / 9) + 1;
    int panelH = 36 + rows * CELL_SIZE + 6;
    setBounds(0, 188 - panelH, PANEL_WIDTH, panelH);
  }

  /**
   * {@inheritDoc}
   */
  public boolean handleCommandEvent(int command) {
    // Command -6 confirms like key -5. Command -7 closes without inserting anything and hands
    // focus back to the owner.
    if (command == -6) {
      handleKeyPress(-5);
      return true;
    } else if (command == -7) {
      WindowManager.getInstance().removeWindow(this);
      setVisible(false);
      model.owner.setActive(true);
      model.owner.setFocused(true);
      return true;
    }
    return false;
  }

  /**
   * {@inheritDoc}
   */
  public boolean handleKeyPress(int keyCode) {
    // Codes -5 (confirm), -4 (next), -3 (previous), -1 (up) and -2 (down) are consumed. Any other
    // code returns false so the caller can handle it.
    switch (keyCode) {
      case -5:
        WindowManager.getInstance().removeWindow(this);
        model.owner.setActive(true);
        // Character 0x80 in the table is inserted as a newline.
        char ch = model.text[model.selectedIndex];
        if (ch == 0x80) {
          ch = '\n';
        }
        model.owner.insertChar(ch);
        model.owner.setFocused(true);

        setVisible(false);
        return true;

      case -4:
        // Next and previous wrap around the ends of the table.
        model.selectedIndex++;
        if (model.selectedIndex >= model.text.length) {
          model.selectedIndex = 0;
        }
        refresh(null);
        return true;

      case -3:
        model.selectedIndex--;
        if (model.selectedIndex < 0) {
          model.selectedIndex = model.text.length - 1;
        }
        refresh(null);
        return true;

      case -1:
        // With nine or fewer characters there is a single row, so up and down are consumed but do
        // nothing.
        if (model.text.length <= 9) {
          return true;
        }
        // scroll up one row
        if (model.selectedIndex < 9) {
          // Up from the first row jumps to the same column in the last partial row if that column
          // exists, otherwise to the last character. For 20 characters, extra is 2: index 1
          // becomes 19, and index 5 also becomes 19.
          int extra = model.text.length % 9;
          if (model.selectedIndex < extra) {
            model.selectedIndex = model.text.length - extra + model.selectedIndex;
          } else {
            model.selectedIndex = model.text.length - 1;
          }
        } else {
          model.selectedIndex -= 9;
        }
        refresh(null);
        return true;

      case -2:
        if (model.text.length <= 9) {
          return true;
        }
        int rows = (model.text.length / 9) + 1;
        int currentRow = model.selectedIndex / 9;
        // scroll down one row
        if (model.selectedIndex >= 9 && (currentRow == rows - 1)) {
          // Down from the last row (when it is not row 0) wraps to the same column in row 0. For
          // 20 characters at index 19: lastColumn = 2, and the new index is 2 - 1 = 1.
          int lastColumn = model.text.length - currentRow * 9;
          model.selectedIndex = lastColumn - (model.text.length - model.selectedIndex);
        } else {
          // Otherwise the selection moves one row down, clamped to the last character. For 20
          // characters, index 12 goes to 21 and is clamped to 19.
          model.selectedIndex += 9;
          if (model.selectedIndex >= model.text.length) {
            model.selectedIndex = model.text.length - 1;
          }
        }
        refresh(null);
        return true;

      default:
        return false;
    }
  }

  /**
   * {@inheritDoc}
   */
  public boolean handleKeyRepeated(int keyCode) {
    // Holding a key keeps repeating the same move as a single press.
    return handleKeyPress(keyCode);
  }

  /**
   * Draws the header panel.
   *
   * @param g the graphics
   */
  void drawHeader(GDIGraphics g) {
    g.setColor(0xff000000);
    g.setFont(font);
    g.drawString(xorDecode(""), x + LEFT_PADDING, y + TOP_PADDING, 0x10 | 4);
    // The separator is drawn 18 px below the header's top padding, and the cell grid starts 3 px
    // below it.
    g.drawLine(x + 1, y + TOP_PADDING + 18, x + width - 8 + 3, y + TOP_PADDING + 18);
  }

  /**
   * Draws the character cells.
   *
   * @param g the graphics
   */
  void drawCells(GDIGraphics g) {
    int contentX = x + LEFT_PADDING;
    int contentY = y + TOP_PADDING + 21;
    g.setFont(font);
    for (int i = 0; i < model.text.length; i++) {
      char ch = model.text[i];
      // The selected cell is filled and then outlined in black after its character is drawn. Every
      // other cell gets a grey outline only.
      if (i == model.selectedIndex) {
        g.setColor(0xff8080ff);
        g.fillRect(contentX + 1, contentY + 1, CELL_SIZE - 2, CELL_SIZE - 2);
      } else {
        g.setColor(0xffaaaaaa);
        g.drawRect(contentX, contentY, CELL_SIZE, CELL_SIZE);
      }
      g.setColor(0xff000000);
      g.drawChar(ch, contentX + 3, contentY + 3, 0x10 | 4);
      if (i == model.selectedIndex) {
        g.setColor(0xff000000);
        g.drawRect(contentX, contentY, CELL_SIZE - 1, CELL_SIZE - 1);
      }
      // After column 8 of each row (i = 8, 17, 26, ...) drawing returns to the left edge one cell
      // lower.
      if (i != 0 && i % 9 == 8) {
        contentX = x + LEFT_PADDING;
        contentY += CELL_SIZE;
      } else {
        contentX += CELL_SIZE;
      }
    }
  }

  /**
   * Draws the frame of this picker.
   *
   * @param g the graphics context
   */
  private void drawFrame(GDIGraphics g) {
    // border
    g.setColor(0x50000000);
    // Three rectangles with increasing alpha, each shifted one pixel, form a soft shadow before
    // the interior is filled white.
    g.drawRect(x + 1, y + 4, width - 2, height - 5);
    g.setColor(0xA0000000);
    g.drawRect(x + 1, y + 3, width - 3, height - 5);
    g.setColor(0xff000000);
    g.drawRect(x + 1, y + 2, width - 4, height - 5);
    g.setColor(0xffffffff);
    g.fillRect(x + 2, y + 3, width - 5, height - 6);
  }

  // String decoding

  private static String xorDecode(String s)
  {
	  // Each character is XORed with a key picked by its index mod 5 from a five-value cycle.
	  // Applying the same XOR again restores the input, and an empty string returns empty.
	  char chars[] = s.toCharArray();
	  int index = 0;
	  while (index < chars.length)
	  {
		  int key;
		  switch(index % 5)
		  {
		  case 0: 
			  key = 0x56;
			  break;

		  case 1: 
			  key = 0x45;
			  break;

		  case 2: 
			  key = 0x5a;
			  break;

		  case 3: 
			  key = 0x64;
			  break;

		  default:
			  key = 55;
			  break;
		  }
		  chars[index] = (char)(chars[index] ^ key);
		  index++;
	  }
	  return new String(chars);
  }
}
