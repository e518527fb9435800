/*
 * Shows a centred, scrollable list of command labels in its own window above the text dialog, with
 * one entry drawn as a raised button. setElements fills the list; setVisible(true) resets the
 * selection, sizes the window through layout and registers it with the window manager, and
 * setVisible(false) removes it and has the owning text box rebuild its commands. Key presses move
 * the selection through up and down, which keep firstVisible in step with selectedIndex and
 * repaint. paint decides which scroll arrows show and draws the visible slice. TextBox reads
 * selectedIndex and elements to run the chosen command.
 */
package s80.javax.microedition.lcdui;

import java.util.Vector;

import s80.com.nokia.phone.sdk.concept.ui.Device;
import s80.com.nokia.phone.sdk.concept.ui.gdi.GDIFont;
import s80.com.nokia.phone.sdk.concept.ui.gdi.GDIGraphics;
import s80.com.nokia.phone.sdk.concept.ui.gdi.TextWrapper;
import com.nokia.phone.sdk.concept.ui.widgets.CommandSet;
import com.nokia.phone.sdk.concept.ui.widgets.WindowManager;
import com.nokia.phone.sdk.concept.ui.widgets.BorderPainter;
import com.nokia.phone.sdk.concept.ui.widgets.TitleBar;

class TextBox$DataQueryWindow$CommandPopup extends TitleBar {
    /**
     * Labels shown in the list, in order; setElements replaces them all at once.
     */
    Vector elements;
    /**
     * Element count taken when the popup is shown; up and down bound the selection by this value,
     * not by the live size of elements.
     */
    int elementCount;
    /**
     * Index into elements of the highlighted row; reset to 0 on every show and read by TextBox
     * when Select runs.
     */
    int selectedIndex;
    /**
     * Index of the first element drawn; paint starts its row loop here, and any value above 0
     * makes it show the top arrow.
     */
    int firstVisible;
    private boolean dirty;
    Font smallFont;
    Font font;
    private final int textColor;
    private final int backgroundColor;
    private final int highlightColor;
    private final int rowHeight;
    /**
     * Window rectangle as x, y, width, height; layout fills it and setVisible passes it to
     * setBounds.
     */
    private int[] bounds;
    private static final int TOP_PADDING = 13;
    private static final int BOTTOM_PADDING = 13;
    private static final int ARROW_SIZE = 5;
    private static final int EXTRA_PADDING = 13;
    /**
     * Scroll arrows counted by the last layout or paint; layout takes 7 pixels off the height for
     * each one.
     */
    private int arrowCount;
    /**
     * Rows the window holds before arrow rows are subtracted, capped at maxVisibleRows.
     */
    private int visibleCount;
    private int horizontalPosition;
    private int horizontalWidth;
    private boolean showTopArrow;
    private boolean showBottomArrow;
    private int[] topArrowBounds;
    private int[] bottomArrowBounds;
    /**
     * Width and height of the arrow graphic; both are 0 here, so an arrow occupies only its
     * spacing.
     */
    private final int[] arrowSize;
    private boolean painted;
    private Object paintLock;
    private boolean pending;
    /**
     * True from setVisible(true) until setVisible(false); DataQueryWindow checks it so a second
     * command event does not rebuild an open popup.
     */
    public boolean showing;
    private int maxVisibleRows;
    private static final int ARROW_GAP = 6;
    private final int[] minSize;
    TextBox$DataQueryWindow owner;
    private final TextBox$DataQueryWindow queryWindow;

    public TextBox$DataQueryWindow$CommandPopup(TextBox$DataQueryWindow queryWindow, TextBox$DataQueryWindow owner) {
        super(null);
        this.queryWindow = queryWindow;
        this.elements = new Vector();
        this.smallFont = Font.getFont(0, 0, 0);
        this.font = Font.getFont(0, 0, 8);
        this.textColor = -16777216;
        this.backgroundColor = -1;
        this.highlightColor = -16777165;
        this.rowHeight = 27;
        this.bounds = new int[4];
        this.horizontalPosition = 420;
        this.horizontalWidth = 122;
        this.topArrowBounds = new int[4];
        this.bottomArrowBounds = new int[4];
        this.arrowSize = new int[]{0, 0};
        this.painted = false;
        this.paintLock = new Object();
        this.pending = false;
        this.showing = false;
        this.maxVisibleRows = 7;
        this.minSize = new int[]{25, 25};
        this.owner = null;
        super.setInteractive(false);
        this.owner = owner;
        super.setFocusable(true);
    }

    /**
     * The new labels are counted only when the popup is next shown, because elementCount is copied
     * in setVisible(true).
     */
    public void setElements(String[] labels) {
        this.elements.removeAllElements();

        for(int index = 0; index < labels.length; ++index) {
            this.elements.addElement(labels[index]);
        }

    }

    /**
     * Both branches switch the command set to menu mode; only the showing branch resets the
     * selection and scroll position.
     */
    public void setVisible(boolean visible) {
        this.showing = visible;
        if (visible) {
            CommandSet.setCommandMode(CommandSet.MODE_MENU);
            this.selectedIndex = 0;
            this.firstVisible = 0;
            this.elementCount = this.elements.size();
            super.setCommands(new Command[0]);
            // layout must run before setBounds because it is what fills bounds.
            this.layout();
            this.setBounds(this.bounds[0], this.bounds[1], this.bounds[2], this.bounds[3]);
            WindowManager.getInstance().addWindow(this);
            super.setVisible(visible);
        } else {
            CommandSet.setCommandMode(CommandSet.MODE_MENU);
            super.setVisible(visible);
            WindowManager.getInstance().removeWindow(this);
            // With showing now false, TextBox.useOnlyInternalCommands returns false, so rebuilding
            // the command set brings back the text box's own commands.
            TextBox$DataQueryWindow.getTextBox(this.owner).updateCommandSet();
        }

    }

    /**
     * Sizes the window from the element count. Example: 3 labels give 3 rows and a height of
     * 3*27+13+13 = 107; 10 labels are capped at 7 rows, giving 215. An empty list still gets one
     * row.
     */
    public void layout() {
        int rows = this.elements.size() > this.maxVisibleRows ? this.maxVisibleRows : (this.elements.size() == 0 ? 1 : this.elements.size());
        int height = rows * this.rowHeight + TOP_PADDING + BOTTOM_PADDING;
        this.bounds[3] = height;
        // The vertical centring uses the height before arrows are subtracted, so the window's top
        // edge does not move when arrows appear.
        this.bounds[1] = (Device.getDisplayHeight() - height) / 2;
        this.arrowCount = 0;
        if (this.elements.size() > rows) {
            if (this.firstVisible > 0) {
                ++this.arrowCount;
            }

            // Reads visibleCount from the previous layout and showTopArrow from the last paint,
            // since both are only updated further on.
            if (this.showTopArrow && this.visibleCount + this.firstVisible - 1 < this.elements.size() || !this.showTopArrow && this.visibleCount + this.firstVisible < this.elements.size()) {
                ++this.arrowCount;
            }

            this.visibleCount = rows;
        } else {
            this.visibleCount = rows;
        }

        // Example: 10 labels scrolled so both arrows count gives 215 - 2*7 = 201 pixels.
        height -= this.arrowCount * 7;
        this.bounds[3] = height;
        this.bounds[0] = this.horizontalPosition;
        this.bounds[2] = this.horizontalWidth;
    }

    public void setHorizontalPosition(int position) {
        this.horizontalPosition = position;
    }

    public void setHorizontalWidth(int width) {
        this.horizontalWidth = width;
    }

    /**
     * Returns true for every key, so while the popup has focus no key press reaches the dialog
     * beneath it.
     */
    public boolean handleKeyPress(int keyCode) {
        if (keyCode == -1) {
            this.up();
        } else if (keyCode == -2) {
            this.down();
        } else if (keyCode == -5) {
            this.select();
            return true;
        }

        return true;
    }

    void select() {
    }

    /**
     * Example: 10 labels, 7 rows, no top arrow and a bottom arrow give shownRows = 6; moving from
     * 5 to 6 meets 0+6 <= 6, so firstVisible goes to 1 and then to 2 because no top arrow was
     * showing.
     */
    void down() {
        if (this.selectedIndex < this.elementCount - 1) {
            int topArrowRows = this.showTopArrow ? 1 : 0;
            int shownRows = this.showBottomArrow ? this.visibleCount - topArrowRows - 1 : this.visibleCount - topArrowRows;
            // arrowCount comes from the last paint, so with one arrow the selection stops one
            // short of where it would stop with none.
            if (this.selectedIndex + this.arrowCount < this.elementCount) {
                ++this.selectedIndex;
            }

            // Scrolls only once the selection reaches the last shown row and rows remain below the
            // window.
            if (this.firstVisible + shownRows < this.elementCount - 1 && this.firstVisible + shownRows <= this.selectedIndex) {
                ++this.firstVisible;
                if (!this.showTopArrow) {
                    ++this.firstVisible;
                }
            }

            this.layout();
            super.refresh(null);
        }

    }

    public boolean handlePointerPress(int x, int y) {
        return true;
    }

    public boolean handlePointerDragged(int x, int y) {
        return false;
    }

    public boolean handlePointerReleased(int x, int y) {
        return false;
    }

    /**
     * Maps a y coordinate to an element index by skipping the top padding, the top arrow height
     * and the arrow rows. Returns -1 outside the rows.
     */
    private int getLineAt(int x, int y) {
        int top = this.bounds[1] + TOP_PADDING;
        int rows = this.visibleCount;
        if (this.showTopArrow) {
            top += this.arrowSize[1];
            --rows;
        }

        if (this.showBottomArrow) {
            --rows;
        }

        // Example: bounds[1] = 100 with no arrows gives top = 113; y = 150 gives (150-113)/27 = 1,
        // so the result is firstVisible + 1. y equal to top returns -1 because the test is strict.
        if (y > top && y < top + rows * this.rowHeight) {
            int row = (y - top) / this.rowHeight;
            return this.firstVisible + row;
        } else {
            return -1;
        }
    }

    /**
     * Scrolls back by a single row when the selection moves above the first drawn element.
     */
    void up() {
        if (this.selectedIndex > 0) {
            --this.selectedIndex;
            if (this.selectedIndex < this.firstVisible) {
                --this.firstVisible;
            }

            this.layout();
            super.refresh(null);
        }

    }

    /**
     * Recomputes the arrow flags and arrowCount from firstVisible on every paint. up, down and
     * layout read these values until the next paint.
     */
    public void paint(GDIGraphics graphics) {
        super.paint(graphics);
        graphics.setColor(-1);
        int y = this.bounds[1];
        int rows = this.visibleCount;
        this.showTopArrow = false;
        this.showBottomArrow = false;
        this.arrowCount = 0;
        // Centres the arrow horizontally inside the window width.
        int arrowX = this.bounds[0] + (this.bounds[2] - this.arrowSize[0]) / 2;
        if (this.firstVisible > 0) {
            this.showTopArrow = true;
            // 10 + arrowSize[1] + 3 comes to 13 while the arrow size is 0, the same offset as
            // TOP_PADDING when no arrow is shown.
            y += 10;
            this.topArrowBounds[0] = arrowX;
            this.topArrowBounds[1] = y;
            this.topArrowBounds[2] = this.arrowSize[0];
            this.topArrowBounds[3] = this.arrowSize[1];
            y += this.arrowSize[1];
            y += 3;
            --rows;
            ++this.arrowCount;
        } else {
            y += TOP_PADDING;
            this.topArrowBounds[0] = this.topArrowBounds[1] = this.topArrowBounds[2] = this.topArrowBounds[3] = 0;
        }

        // Same test as in layout, but here with the showTopArrow value just computed.
        if (this.showTopArrow && this.visibleCount + this.firstVisible - 1 < this.elements.size() || !this.showTopArrow && this.visibleCount + this.firstVisible < this.elements.size()) {
            this.showBottomArrow = true;
            --rows;
            ++this.arrowCount;
        }

        // Draws at most rows labels starting at firstVisible and stops early at the end of the
        // list.
        for(int index = this.firstVisible; index < rows + this.firstVisible && index < this.elements.size(); ++index) {
            // Text width leaves 20 pixels of margin; with the default width of 122 that is 102.
            short width = (short)(this.bounds[2] - 20);
            int offset = 0;
            int x = this.bounds[0] + 5;
            String label = (String)this.elements.elementAt(index);
            if (this.selectedIndex == index) {
                BorderPainter.drawRaisedButton(graphics, x, y, width, this.rowHeight);
            }

            offset += 6;
            // Wraps the label to the row width before drawing.
            String text = TextWrapper.wrapText(label.toCharArray(), this.font.getImpl(), width);
            graphics.setFont(new GDIFont(0, 0, 8));
            int textX = x + offset;
            graphics.setColor(-16777216);
            // Centres the text vertically in the 27-pixel row; e.g. a 15-pixel font gives
            // (27-15)/2 = 6.
            int textOffset = (this.rowHeight - graphics.getFont().getHeight()) / 2;
            graphics.getFont().getSize();
            graphics.drawString(text, textX, y + textOffset, 20);
            y += this.rowHeight;
        }

        if (this.showBottomArrow) {
            if (this.showTopArrow) {
                y += 3;
            } else {
                y -= 4;
            }
        } else {
            this.bottomArrowBounds[0] = this.bottomArrowBounds[1] = this.bottomArrowBounds[2] = this.bottomArrowBounds[3] = 0;
        }

        // Sets painted and wakes one thread waiting on paintLock, if any, once a frame is
        // complete.
        synchronized(this.paintLock) {
            this.painted = true;
            this.paintLock.notify();
        }
    }
}
