/*
 * Exercises TextModel's editing calls and key handling, with an Adapter that counts reported
 * changes, and checks that TextEditorWidget passes keys to its model.
 */
package com.nokia.phone.sdk.concept.ui.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

public class TextModelTest {

    /**
     * Constraint flags for the last constructor argument; the tests pass 0 for text with no
     * constraint.
     */
    private static final int NUMERIC = 2;
    private static final int UNEDITABLE = 0x20000;

    /** Counts what the model tells its text box. */
    static class Adapter extends EditBoxAdapter {
        int repaints;
        int changes;

        public void callRepaint() {
            repaints++;
        }

        public void notifyContentChanged() {
            changes++;
        }
    }

    @Test
    public void insertsAndDeletesWithinTheMaximumSize() {
        TextModel model = new TextModel(new Adapter(), "abc", 5, 0);
        // Inserting two chars at 1 returns the count inserted and fills all five places, so
        // inserting one more char must throw.
        assertEquals(2, model.insertStringAt("XY", 1));
        assertEquals("aXYbc", model.toString());
        try {
            model.insertCharAt('!', 0);
            fail("a full text takes no more");
        } catch (IllegalArgumentException expected) {
        }
        // deleteRange takes a start and a length: two chars from index 1, which removes "XY".
        model.deleteRange(1, 2);
        assertEquals("abc", model.toString());
        model.insertStringAt("d", 99);
        assertEquals("abcd", model.toString());
        char[] copy = new char[4];
        assertEquals(4, model.copyInto(copy));
        assertEquals("abcd", new String(copy));
    }

    @Test
    public void maximumSizeCutsTheTextAndBoundsTheCaret() {
        TextModel model = new TextModel(new Adapter(), "abcdef", 10, 0);
        assertEquals(6, model.getCaretPosition());
        // setMark(3) leaves room for three chars, so the six chars are cut to "abc" and the caret
        // drops from 6 to 3; a four-char setString then exceeds the limit.
        model.setMark(3);
        assertEquals(3, model.getMark());
        assertEquals("abc", model.toString());
        assertEquals(3, model.getCaretPosition());
        try {
            model.setString("abcd");
            fail("longer than the maximum size");
        } catch (IllegalArgumentException expected) {
        }
        try {
            new TextModel(new Adapter(), null, 0, 0);
            fail("the maximum size must be positive");
        } catch (IllegalArgumentException expected) {
        }
    }

    @Test
    public void constraintsRefuseTextThatDoesNotMeetThem() {
        // NUMERIC is checked on construction and on insertion, and setting it later clears text
        // that fails it instead of throwing.
        try {
            new TextModel(new Adapter(), "12a", 10, NUMERIC);
            fail("not a number");
        } catch (IllegalArgumentException expected) {
        }
        TextModel model = new TextModel(new Adapter(), "-12", 10, NUMERIC);
        try {
            model.insertStringAt("-", 3);
            fail("a minus sign only leads");
        } catch (IllegalArgumentException expected) {
        }
        assertEquals("-12", model.toString());
        TextModel any = new TextModel(new Adapter(), "abc", 10, 0);
        any.setConstraints(NUMERIC);
        assertEquals("", any.toString());
    }

    @Test
    public void keyInputEditsAtTheCaret() {
        Adapter adapter = new Adapter();
        TextModel model = new TextModel(adapter, "ac", 3, 0);
        // The caret starts at the end, 2; key -3 moves it to 1, so 'b' lands between 'a' and 'c'.
        model.keyPressed(-3);
        assertEquals(1, model.getCaretPosition());
        model.keyTyped('b');
        assertEquals("abc", model.toString());
        assertEquals(2, model.getCaretPosition());
        model.keyTyped('d');
        assertEquals("a full text drops the key", "abc", model.toString());
        // Backspace removes the char before caret 2, then key -8 removes the one before caret 1.
        // With the 'b' these make three changes; the dropped key and the caret move report none.
        model.keyTyped('\b');
        assertEquals("ac", model.toString());
        model.keyPressed(-8);
        assertEquals("c", model.toString());
        assertEquals(0, model.getCaretPosition());
        assertEquals(3, adapter.changes);

        // The adapter is shared, so a count still at 3 shows that the refused keys below reported
        // no change.
        TextModel numeric = new TextModel(adapter, "1", 3, NUMERIC);
        numeric.keyTyped('x');
        assertEquals("1", numeric.toString());
        TextModel fixed = new TextModel(adapter, "1", 3, UNEDITABLE);
        fixed.keyTyped('2');
        fixed.keyTyped('\b');
        assertEquals("1", fixed.toString());
        assertEquals(3, adapter.changes);
    }

    @Test
    public void caretMovesBetweenLinesKeepingItsColumn() {
        TextModel model = new TextModel(new Adapter(), "abc\nd\nefg", 20, 0);
        assertEquals(3, model.getLineCount());
        assertEquals(2, model.getCaretLine());
        model.setCaretPosition(8);
        model.keyPressed(-1);
        assertEquals("the short line ends the caret", 5, model.getCaretPosition());
        // The next step up starts from column 1 of "d" and lands on column 1 of "abc"; on the
        // first line the caret stays put.
        model.keyPressed(-1);
        assertEquals(1, model.getCaretPosition());
        model.keyPressed(-1);
        assertEquals(1, model.getCaretPosition());
        model.pointerPressed(0, 2 * 27, 27);
        assertEquals(9, model.getCaretPosition());
    }

    @Test
    public void editorKeysReachTheModelAndMarkTheWidgetChanged() {
        TextEditorWidget editor = new TextEditorWidget();
        TextModel model = new TextModel(new Adapter(), "ab", 5, 0);
        editor.setModel(model);
        assertTrue(editor.keyTyped('c'));
        assertEquals("abc", model.toString());
        assertTrue(editor.isDirty());
        editor.keyPressed(-3);
        // After -3 moves the caret from 3 to 2, the repeated -8 removes 'b' just as a press would.
        editor.keyRepeated(-8);
        assertEquals("ac", model.toString());
        // Painting clears the dirty flag that the typed key set.
        editor.paint(new s80.com.nokia.phone.sdk.concept.ui.gdi.GDIGraphics((short) 10, (short) 10, 0));
        assertFalse(editor.isDirty());
    }
}
