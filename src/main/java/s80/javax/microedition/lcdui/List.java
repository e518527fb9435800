/*
 * Keeps its entries in two parallel Vectors, strings and images, that share one index, plus a
 * single selectedIndex. Appending the first entry selects it in exclusive and implicit lists, and
 * key and pointer input move the selection. select() hands SELECT_COMMAND to the command listener
 * only in an implicit list. Rows are painted at a fixed height from the top, which lets a
 * pointer's y be divided by ROW_HEIGHT to find its row.
 */
package s80.javax.microedition.lcdui;

import java.util.Vector;

/**
 * A screen of entries, each a string and an optional image, one of which is
 * selected. In an implicit list, selecting an entry runs the select command.
 */
public class List extends Screen {

    /** The command that an implicit list hands to its listener when an entry is selected. */
    public static final Command SELECT_COMMAND = new Command("", Command.SCREEN, 0);

    private static final int EXCLUSIVE = 1;
    private static final int MULTIPLE = 2;
    private static final int IMPLICIT = 3;

    /** The height of an entry's row. */
    private static final int ROW_HEIGHT = 27;

    private final int listType;
    private final Vector strings = new Vector();
    private final Vector images = new Vector();
    /**
     * -1 means nothing is selected; a MULTIPLE list always keeps -1, because both append and
     * setSelectedIndex skip that type.
     */
    private int selectedIndex = -1;

    public List(String title, int listType) {
        super(title);
        // Only the three type values from EXCLUSIVE to IMPLICIT are accepted; for example 0 or 4
        // throws.
        if (listType < EXCLUSIVE || listType > IMPLICIT) {
            throw new IllegalArgumentException();
        }
        this.listType = listType;
    }

    public int append(String stringPart, Image imagePart) {
        if (stringPart == null) {
            throw new NullPointerException();
        }
        synchronized (Display.LCDUILock) {
            strings.addElement(stringPart);
            // A null image is stored as well, so the two vectors keep the same length and index.
            images.addElement(imagePart);
            if (selectedIndex == -1 && listType != MULTIPLE) {
                selectedIndex = 0;
            }
        }
        // The repaint is requested after the lock is released.
        callRepaint();
        return strings.size() - 1;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    private void setSelectedIndex(int elementNum) {
        // A MULTIPLE list ignores the call, so its selection stays at -1.
        if (listType != MULTIPLE) {
            selectedIndex = elementNum;
            callRepaint();
        }
    }

    /**
     * Up and down move the selection; the select key selects the entry and, in an
     * implicit list, hands the select command to the listener.
     */
    void callKeyPressed(int keyCode) {
        int action = Display.getGameAction(keyCode);
        // The bounds checks keep the selection between 0 and the last index; a move past either
        // end does nothing.
        if (action == 1 && selectedIndex > 0) {
            setSelectedIndex(selectedIndex - 1);
        } else if (action == 6 && selectedIndex < strings.size() - 1) {
            setSelectedIndex(selectedIndex + 1);
        } else if (action == 8) {
            select();
        }
    }

    /** A press on an entry selects it. */
    void callPointerPressed(int x, int y) {
        // Rows are ROW_HEIGHT high starting at y = 0, so y = 60 gives row 60 / 27 = 2. A negative
        // y needs its own check because integer division rounds toward zero and would turn y = -10
        // into row 0.
        int row = y / ROW_HEIGHT;
        if (y >= 0 && row < strings.size()) {
            setSelectedIndex(row);
            select();
        }
    }

    private void select() {
        CommandListener listener = getCommandListener();
        // Nothing is sent unless the list is implicit, has a selection and has a listener.
        if (listType != IMPLICIT || selectedIndex == -1 || listener == null) {
            return;
        }
        try {
            synchronized (Display.calloutLock) {
                // As with item commands, the listener runs under the callout lock, and its
                // throwables are handed to Display.handleThrowable.
                listener.commandAction(SELECT_COMMAND, this);
            }
        } catch (Throwable t) {
            Display.handleThrowable(t);
        }
    }

    void callPaint(Graphics g, Object target) {
        g.setColor(-1);
        g.fillRect(0, 0, getWidth(), getHeight());
        for (int i = 0; i < strings.size(); i++) {
            int y = i * ROW_HEIGHT;
            if (i == selectedIndex) {
                g.setColor(0xffc2c2cc);
                g.fillRect(0, y, getWidth(), ROW_HEIGHT);
            }
            int x = 6;
            Image image = (Image) images.elementAt(i);
            if (image != null) {
                // The image is centred in its row, so an image 15 high is drawn at y + (27 - 15) /
                // 2 = y + 6, and the text then starts 6 pixels past the image's right edge.
                g.drawImage(image, x, y + (ROW_HEIGHT - image.getHeight()) / 2, 20);
                x += image.getWidth() + 6;
            }
            g.setColor(0xff000000);
            g.drawString((String) strings.elementAt(i), x, y + 4, 20);
        }
    }
}
