/*
 * Holds the editable text of an editor with its caret, and checks every change against a numeric,
 * decimal or phone number constraint type. Key and pointer input becomes caret moves, insertions
 * and deletions. Layout is recomputed on demand: each line-based step wraps the current text to
 * the width inside the padding and derives line starts from the break characters. The font, bounds
 * and padding therefore need to be set before caret moves match what is painted. Edits tell the
 * adapter that the content changed and ask it for a repaint.
 */
package com.nokia.phone.sdk.concept.ui.widgets;

import java.util.Timer;
import java.util.TimerTask;

import s80.com.nokia.phone.sdk.concept.ui.CharBuffer;
import s80.com.nokia.phone.sdk.concept.ui.gdi.GDIFont;
import s80.com.nokia.phone.sdk.concept.ui.gdi.GDIGraphics;
import s80.com.nokia.phone.sdk.concept.ui.gdi.TextWrapper;

/**
 * The text of a text box or text field: the characters (with the maximum size as the
 * buffer's mark), the input constraints, the caret and the key input, and how the text
 * is laid out and painted. The text is wrapped at spaces to the width of its bounds.
 * <p>
 * Key codes: -1 to -4 move the caret up, down, left and right, -8 (the clear key)
 * deletes the character before the caret; typed characters are inserted at the caret
 * and a typed backspace deletes the character before it.
 */
public class TextModel extends CharBuffer {

    // The constraint values of the text field
    private static final int NUMERIC = 0x02;
    private static final int PHONENUMBER = 0x03;
    private static final int DECIMAL = 0x05;
    private static final int PASSWORD = 0x10000;
    private static final int UNEDITABLE = 0x20000;
    /**
     * The low 16 bits hold the constraint type and flags such as PASSWORD and UNEDITABLE sit above
     * them, so 0x10002 is a numeric field with masked input.
     */
    private static final int CONSTRAINT_MASK = 0xFFFF;

    private final EditBoxAdapter adapter;
    private int constraints;
    private String initialInputMode;
    /**
     * An index between characters, from 0 to length inclusive, kept in that range by clamping or
     * by adjusting it with each edit.
     */
    private int caret;

    private GDIFont font;
    private int textColor = 0xff000000;
    private int backgroundColor = 0xffffffff;
    private int[] bounds = new int[4];
    /** top, left, bottom, right */
    private short[] padding = new short[4];
    /** The height of a text row of the query dialog. */
    private int lineHeight = 27;
    private int layoutFlags = 0x10 | 0x04;

    /**
     * Zero or less means the caret is shown without blinking.
     */
    private long blinkInterval;
    private Timer caretTimer;
    private boolean caretShown;

    /**
     * @throws IllegalArgumentException if the maximum size is not positive, or the text
     *         is longer than it or does not meet the constraints
     */
    public TextModel(EditBoxAdapter adapter, String text, int maxSize, int constraints) {
        super(maxSize);
        this.adapter = adapter;
        // The size goes through the checked setter, so a non-positive maximum raises
        // IllegalArgumentException. The constraints go in before the text, so the text is set with
        // the constraint type already in place.
        setMark(maxSize);
        setConstraints(constraints);
        setString(text);
    }

    /**
     * Sets the maximum size; a longer text is cut to it.
     *
     * @throws IllegalArgumentException if the size is not positive
     */
    public void setMark(int maxSize) {
        if (maxSize <= 0) {
            throw new IllegalArgumentException();
        }
        // A text longer than the new size is cut by the superclass, so the caret is clamped
        // afterwards: with text of 10, the caret at 10 and a new size of 6, the caret ends at 6.
        super.setMark(maxSize);
        setCaretPosition(caret);
    }

    public int getConstraints() {
        return constraints;
    }

    /**
     * Sets the constraints; a text that does not meet them is cleared.
     *
     * @throws IllegalArgumentException if the constraint type is unknown
     */
    public void setConstraints(int constraints) {
        // Only types 0 to 5 pass; types other than 2, 3 and 5 put no limit on the characters.
        if ((constraints & CONSTRAINT_MASK) > DECIMAL) {
            throw new IllegalArgumentException();
        }
        this.constraints = constraints;
        // The current text is checked under the new type and dropped, not converted: "12a" becomes
        // empty when the type changes to numeric.
        if (!isAllowed(toString())) {
            length = 0;
            caret = 0;
        }
    }

    public void setInitialInputMode(String characterSubset) {
        initialInputMode = characterSubset;
    }

    /**
     * @return whether the text meets the constraint type
     */
    private boolean isAllowed(String text) {
        int type = constraints & CONSTRAINT_MASK;
        if (type != NUMERIC && type != DECIMAL && type != PHONENUMBER) {
            return true;
        }
        boolean point = false;
        for (int i = 0; i < text.length(); i++) {
            char ch = text.charAt(i);
            if (ch >= '0' && ch <= '9') {
                continue;
            }
            // Phone numbers allow digits, '+', '*' and '#' anywhere and refuse '-'.
            if (type == PHONENUMBER) {
                if ("+*#".indexOf(ch) < 0) {
                    return false;
                }
            } else if (ch == '.' && type == DECIMAL && !point) {
                point = true;
            } else if (ch != '-' || i != 0) {
                return false;
            }
        }
        return true;
    }

    /**
     * Sets the text to the characters; the caret goes to its end.
     *
     * @throws IllegalArgumentException if the text is longer than the maximum size or
     *         does not meet the constraints
     */
    public synchronized void setChars(char[] data, int off, int len) {
        if (data != null) {
            // A null array skips both checks and goes to the superclass as it is.
            checkBounds(data, off, len);
            if (!isAllowed(new String(data, off, len))) {
                throw new IllegalArgumentException();
            }
        }
        super.setChars(data, off, len);
        caret = length;
    }

    /**
     * Inserts the characters at the position (kept within the text); a caret at or after the
     * position moves with the text behind it.
     *
     * @throws IllegalArgumentException if the text would pass the maximum size or would
     *         not meet the constraints
     */
    public synchronized int insertCharsAt(char[] data, int dataoffset, int dataLen, int dest) {
        checkBounds(data, dataoffset, dataLen);
        // The destination is clamped, so -3 inserts at 0 and a position past the end appends.
        int position = Math.max(0, Math.min(dest, length));
        String text = toString();
        // The whole resulting text is checked because a character can be valid alone but not at
        // its place: '-' inserted into "12" passes at 0 and fails at 1.
        if (!isAllowed(text.substring(0, position) + new String(data, dataoffset, dataLen)
                + text.substring(position))) {
            throw new IllegalArgumentException();
        }
        int inserted = super.insertCharsAt(data, dataoffset, dataLen, position);
        // A caret exactly at the insertion point also moves, by the count the superclass reports,
        // so typing at the caret leaves the caret after the new characters.
        if (caret >= position) {
            caret += inserted;
        }
        return inserted;
    }

    /**
     * Deletes the characters of the range; a caret behind it moves back with the text.
     *
     * @throws StringIndexOutOfBoundsException if the range is not within the text
     */
    public int deleteRange(int start, int len) {
        int deleted = super.deleteRange(start, len);
        // A caret inside the range goes to its start. In "abcdef" with the caret at 2, deleting 3
        // from 1 gives max(1, -1) = 1; with the caret at 5, deleting 2 from 1 leaves it at 3.
        if (caret > start) {
            caret = Math.max(start, caret - deleted);
        }
        return deleted;
    }

    public int getCaretPosition() {
        return caret;
    }

    /**
     * Places the caret, kept within the text.
     */
    public void setCaretPosition(int position) {
        caret = Math.max(0, Math.min(position, length));
    }

    public void moveCaret(int delta) {
        setCaretPosition(caret + delta);
        adapter.callRepaint();
    }

    /**
     * Moves the caret the number of lines up (negative) or down, keeping its column where
     * the line is long enough.
     */
    public void moveCaretLine(int delta) {
        int[] starts = getLineStarts();
        int line = getCaretLine();
        // The target line is clamped, so moving up from the first line stays on it.
        int target = Math.max(0, Math.min(line + delta, starts.length - 1));
        int column = caret - starts[line];
        // A line ends one before the next start, at its break character. With starts {0, 10} and
        // the caret at 14, moving up keeps column 4 and gives caret 4; a column of 12 would stop
        // at 9.
        int end = target + 1 < starts.length ? starts[target + 1] - 1 : length;
        setCaretPosition(Math.min(starts[target] + column, end));
        adapter.callRepaint();
    }

    public int getLineCount() {
        return getLineStarts().length;
    }

    public int getCaretLine() {
        int[] starts = getLineStarts();
        int line = 0;
        // A caret equal to a line's start belongs to that line, not to the end of the previous
        // one.
        while (line + 1 < starts.length && starts[line + 1] <= caret) {
            line++;
        }
        return line;
    }

    /**
     * @return the height of the laid out text
     */
    public int getContentHeight() {
        // Empty text still counts as one line, so the height is never below one line height, 27 by
        // default.
        return getLineCount() * lineHeight;
    }

    /**
     * @return the index of the first character of each line of the laid out text
     */
    private int[] getLineStarts() {
        String text = toString();
        if (font != null) {
            // The wrapping width is the bounds width less the left and right padding, so 200 with
            // padding 6 and 6 wraps at 188. Without a font, only existing newlines split lines.
            text = TextWrapper.wrapText(text.toCharArray(), font, bounds[2] - padding[1] - padding[3]);
        }
        int count = 1;
        for (int i = 0; i < text.length(); i++) {
            if (text.charAt(i) == '\n') {
                count++;
            }
        }
        // starts[0] stays 0 from the array default; each later line starts one past a newline of
        // the wrapped string.
        int[] starts = new int[count];
        int line = 1;
        for (int i = 0; i < text.length(); i++) {
            if (text.charAt(i) == '\n') {
                starts[line++] = i + 1;
            }
        }
        return starts;
    }

    /**
     * A key press: moves the caret or deletes the character before it.
     */
    public void keyPressed(int keyCode) {
        switch (keyCode) {
            case -1:
                moveCaretLine(-1);
                break;
            case -2:
                moveCaretLine(1);
                break;
            case -3:
                moveCaret(-1);
                break;
            case -4:
                moveCaret(1);
                break;
            case -8:
                deleteBeforeCaret();
                break;
            default:
                break;
        }
    }

    /**
     * A held key acts as pressed again.
     */
    public void keyRepeated(int keyCode) {
        keyPressed(keyCode);
    }

    /**
     * A key release: the press did the work.
     */
    public void keyReleased(int keyCode) {
    }

    /**
     * A typed character: inserted at the caret, or a backspace that deletes before it. A
     * character that the text is full for, or that the constraints refuse, is dropped.
     */
    public void keyTyped(char ch) {
        // Backspace is handled before the editable and size checks, and deleteBeforeCaret makes
        // its own editable check.
        if (ch == '\b') {
            deleteBeforeCaret();
            return;
        }
        if ((constraints & UNEDITABLE) != 0 || length >= getMark()) {
            return;
        }
        try {
            insertCharAt(ch, caret);
        } catch (IllegalArgumentException refused) {
            return;
        }
        adapter.notifyContentChanged();
        adapter.callRepaint();
    }

    private void deleteBeforeCaret() {
        if ((constraints & UNEDITABLE) != 0 || caret == 0) {
            return;
        }
        // deleteRange moves the caret back by one, since the caret was after the deleted
        // character.
        deleteRange(caret - 1, 1);
        adapter.notifyContentChanged();
        adapter.callRepaint();
    }

    /**
     * Places the caret at the character under the point, given within the text's area.
     */
    public void pointerPressed(int x, int y, int rowHeight) {
        int[] starts = getLineStarts();
        int line = Math.max(0, Math.min(y / rowHeight, starts.length - 1));
        int end = line + 1 < starts.length ? starts[line + 1] - 1 : length;
        int position = starts[line];
        // The caret steps right while the width from the line start through the next character
        // stays within x. With 8-pixel characters and x = 20, the widths 8 and 16 fit and 24 does
        // not, so the caret lands two characters in.
        while (position < end && font != null
                && font.charsWidth(chars, starts[line], position + 1 - starts[line]) <= x) {
            position++;
        }
        if (font == null) {
            // Without a font no width can be measured, so the caret goes to the end of the row.
            position = end;
        }
        setCaretPosition(position);
        adapter.callRepaint();
    }

    public void setBlinkInterval(long interval) {
        blinkInterval = interval;
    }

    /**
     * Shows the caret and, with a blink interval, starts it blinking.
     */
    public synchronized void refreshCaret() {
        caretShown = true;
        // Only one timer runs at a time, and a second call just shows the caret again. The daemon
        // timer does not keep the virtual machine alive, and its first toggle hides the caret one
        // interval later.
        if (blinkInterval > 0 && caretTimer == null) {
            caretTimer = new Timer(true);
            caretTimer.schedule(new TimerTask() {
                public void run() {
                    caretShown = !caretShown;
                    adapter.callRepaint();
                }
            }, blinkInterval, blinkInterval);
        }
    }

    /**
     * Hides the caret and stops its blinking.
     */
    public synchronized void stopCaret() {
        caretShown = false;
        if (caretTimer != null) {
            caretTimer.cancel();
            // A cancelled Timer cannot take new tasks, so it is dropped and refreshCaret creates a
            // fresh one.
            caretTimer = null;
        }
    }

    public void focusGained() {
        refreshCaret();
    }

    public void focusLost() {
        stopCaret();
    }

    public void setFont(GDIFont font) {
        this.font = font;
    }

    public GDIFont getFont() {
        return font;
    }

    public void setTextColor(int color) {
        textColor = color;
    }

    public void setBackgroundColor(int color) {
        backgroundColor = color;
    }

    public void setLineHeight(short height) {
        lineHeight = height;
    }

    /**
     * @param flags the anchor the lines are drawn with
     */
    public void setLayoutFlags(int flags) {
        layoutFlags = flags;
    }

    public void setPadding(short top, short left, short bottom, short right) {
        padding = new short[] { top, left, bottom, right };
    }

    public void setBounds(short x, short y, short width, short height) {
        bounds = new int[] { x, y, width, height };
    }

    /**
     * @return {x, y, width, height}
     */
    public int[] getBounds() {
        return new int[] { bounds[0], bounds[1], bounds[2], bounds[3] };
    }

    /**
     * Paints the background, the lines (masked for a password) and the caret when shown.
     */
    public void paint(GDIGraphics g) {
        g.setColor(backgroundColor);
        g.fillRect(bounds[0], bounds[1], bounds[2], bounds[3]);
        if (font != null) {
            g.setFont(font);
        }
        g.setColor(textColor);
        char[] shown = toCharArray();
        // Masking replaces characters one for one, so line starts taken from the real text still
        // fit the masked array.
        if ((constraints & PASSWORD) != 0) {
            for (int i = 0; i < shown.length; i++) {
                shown[i] = '*';
            }
        }
        int[] starts = getLineStarts();
        int left = bounds[0] + padding[1];
        int top = bounds[1] + padding[0];
        for (int line = 0; line < starts.length; line++) {
            // The break character at each line end is not drawn, and the last line runs to the end
            // of the text.
            int end = line + 1 < starts.length ? starts[line + 1] - 1 : shown.length;
            g.drawChars(shown, starts[line], end - starts[line], left, top + line * lineHeight, layoutFlags);
        }
        if (caretShown) {
            int line = getCaretLine();
            // The caret's x is the width of the drawn characters before it on its line, so a
            // password caret is measured over '*' characters.
            int caretX = left + (font == null ? 0 : font.charsWidth(shown, starts[line], caret - starts[line]));
            int caretY = top + line * lineHeight;
            g.drawLine(caretX, caretY, caretX, caretY + lineHeight - 1);
        }
    }
}
