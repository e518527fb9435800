package com.nokia.phone.sdk.concept.ui.widgets;

import s80.com.nokia.phone.sdk.concept.ui.gdi.GDIGraphics;

/**
 * A panel with a three-line border.
 */
public class BorderedPanel extends Window {

  /**
   * The border inset for the outer border.
   */
  public static final int outerInsets[] = {0, 0, -1, -1};

  /**
   * The border inset for the middle border.
   */
  public static final int middleInsets[] = {1, 1, -3, -3};

  /**
   * The border inset for the inner border.
   */
  public static final int innerInsets[] = {2, 2, -5, -5};

  /** Color constant */
  public static final int COLOR_GRAY = 0xff999999;
  public static final int COLOR_LIGHT_GRAY = 0xff777777;
  public static final int COLOR_BLACK = 0xff000000;
  public static final int COLOR_SHADOW = 0xff000000;
  public static final int COLOR_WHITE = 0xffffffff;
  public static final int COLOR_STEEL = 0xff88bbff;
  public static final int COLOR_DARK_STEEL = 0xff555555;

  public static final int OUTER_BORDER_WIDTH  = 3;
  public static final int INNER_BORDER_WIDTH  = 3;

  public static final int DEFAULT_PADDING = 10;
  public static final int SMALL_PADDING   = 5;

  /** The x-coordinate of the origin */
  protected int originX;
  /** The y-coordinate of the origin */
  protected int originY;
  /** Internal state */
  protected boolean active;



  /**
   * Ignores the given insets; the border insets are fixed.
   *
   * @param insets the insets
   */
  public void setInsets(int[] insets) {
  }


  /**
   * Activates this panel.
   */
  public void activate() {
    active = true;
  }

  public void setVisible(boolean isVisible) {
    super.setVisible(isVisible);
    if (isVisible) {
      new Thread(new Animator(this, null)).start();
    } else {
      active = false;
      y = 190;
    }
  }

  public void setBounds(int x, int y, int width, int height) {
    if (!isVisible()) {
      originX = x;
      originY = y;
      this.width = width;
    } else {

      super.setBounds(x, y, width, height);
      return;
    }
    this.height = height;
  }

  /**
   * Paint this panel.
   *
   * @param graphics the graphics context
   */
  public void paint(GDIGraphics graphics) {
    paintBorders(graphics);
    paintContent(graphics);
  }

  /**
   * Paint the contents of this panel.
   *
   * @param g the graphics context
   */
  public void paintContent(GDIGraphics g) {
  }

  /**
   * Paints the border of this panel.
   *
   * @param g the graphics context
   */
  public void paintBorders(GDIGraphics g) {
    g.setColor(COLOR_WHITE);
    g.fillRect(this.x, this.y, this.width, this.height);
    g.setColor(COLOR_LIGHT_GRAY);
    g.drawRect(this.x + outerInsets[0],
               this.y + outerInsets[1],
               this.width + outerInsets[2],
               this.height + outerInsets[3]);
    g.setColor(COLOR_GRAY);
    g.drawRect(this.x + middleInsets[0],
               this.y + middleInsets[1],
               this.width + middleInsets[2],
               this.height + middleInsets[3]);
    g.setColor(COLOR_BLACK);
    g.drawRect(this.x + innerInsets[0],
               this.y + innerInsets[1],
               this.width + innerInsets[2],
               this.height + innerInsets[3]);
    g.setColor(COLOR_WHITE);
    g.fillRect(this.x + innerInsets[0] + 1,
               this.y + innerInsets[1] + 1,
               this.width + innerInsets[2] - 1,
               this.height + innerInsets[3] - 1);
  }

}
