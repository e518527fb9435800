/*
 * Tests TextField and TextBox editing against the maximum size and input constraints, and text
 * input through a Display. It also checks that item and screen commands arrive from device events
 * and that hiding a TextBox stops its input. Each case builds its own Display and screens, and all
 * share the channel opened once before the class. The last test only shows and removes a command
 * popup with no elements.
 */
package s80.javax.microedition.lcdui;

import com.nokia.phone.sdk.concept.ui.widgets.DialogWindowTest;
import static org.junit.Assert.*;

import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.Test;

import com.nokia.phone.sdk.concept.gateway.DeviceGateway;
import com.nokia.phone.sdk.concept.ui.widgets.WindowManager;

public class TextTest {

    @BeforeClass
    public static void channel() {
        DialogWindowTest.openChannel();
    }

    @Test
    public void textFieldEditsWithinItsMaximumSize() {
        TextField field = new TextField("name", "abc", 10, TextField.ANY);
        // Inserting "XY" at position 1 of "abc" gives "aXYbc".
        field.insert("XY", 1);
        assertEquals("aXYbc", field.getString());
        // Removing two characters from position 0 drops "aX" and leaves "Ybc".
        field.delete(0, 2);
        assertEquals("Ybc", field.getString());
        char[] chars = new char[10];
        // The return value is the length, 3. The characters are copied from index 0.
        assertEquals(3, field.getChars(chars));
        assertEquals('Y', chars[0]);
        field.setString("0123456789");
        try {
            // The field already holds 10 of 10 characters, so even one more character is refused.
            field.insert("z", 0);
            fail("longer than the maximum size");
        } catch (IllegalArgumentException expected) {
        }
        // Shrinking the maximum to 4 truncates the text to its first four characters and returns
        // the new maximum.
        assertEquals(4, field.setMaxSize(4));
        assertEquals("0123", field.getString());

        TextField number = new TextField(null, "12", 5, TextField.NUMERIC);
        try {
            // NUMERIC rejects the letter, and the old "12" is kept.
            number.setString("1a");
            fail("not a number");
        } catch (IllegalArgumentException expected) {
        }
        assertEquals("12", number.getString());
    }

    @Test
    public void textFieldOnAFormTakesKeysAndItsCommands() {
        Display display = new Display();
        Form form = new Form("f");
        TextField field = new TextField(null, "ab", 10, TextField.ANY);
        form.append(field);
        final Vector got = new Vector();
        Command clear = new Command("clear", Command.ITEM, 1);
        field.addCommand(clear);
        field.setItemCommandListener(new ItemCommandListener() {
            public void commandAction(Command c, Item item) {
                got.addElement(c);
                got.addElement(item);
            }
        });
        display.setCurrent(form);

        field.setString("ab");
        // Input is inserted at the caret, which setString left at the end: "ab" becomes "abcd".
        display.inputMethodEvent("cd");
        assertEquals("abcd", field.getString());
        display.keyEvent(-3, 1);
        // From "abcd" the caret steps back one place, and the character before it, 'c', is
        // removed, giving "abd".
        display.keyEvent(-8, 1);
        assertEquals("abd", field.getString());

        // the focused field's commands are on the form's command set and reach its listener
        DeviceGateway.getInstance().sendEvent(0, 3, clear.id);
        // The listener appends the command first and then the item, so size 2 means exactly one
        // delivery.
        assertEquals(2, got.size());
        assertSame(clear, got.elementAt(0));
        assertSame(field, got.elementAt(1));
    }

    @Test
    public void textBoxEditsAndTakesKeysAndCommands() {
        TextBox box = new TextBox("title", "hello", 8, TextField.ANY);
        // " w" at 5 gives "hello w", 7 characters. Deleting one at 0 leaves "ello w", 6
        // characters.
        box.insert(" w", 5);
        assertEquals("hello w", box.getString());
        box.delete(0, 1);
        assertEquals(6, box.size());
        assertEquals(8, box.getMaxSize());
        try {
            // 6 + 3 = 9 characters would exceed the maximum of 8.
            box.insert("abc", 0);
            fail("longer than the maximum size");
        } catch (IllegalArgumentException expected) {
        }
        try {
            new TextBox("t", "", 0, TextField.ANY);
            fail("a maximum size must be positive");
        } catch (IllegalArgumentException expected) {
        }

        Display display = new Display();
        Command ok = new Command("ok", Command.OK, 1);
        box.addCommand(ok);
        final Vector got = new Vector();
        box.setCommandListener(new CommandListener() {
            public void commandAction(Command c, Displayable d) {
                got.addElement(c);
            }
        });
        box.setString("hi");
        display.setCurrent(box);
        // The text set before setCurrent is kept, and input lands after it, giving "hi!".
        display.inputMethodEvent("!");
        assertEquals("hi!", box.getString());

        DeviceGateway.getInstance().sendEvent(0, 3, ok.id);
        assertEquals(1, got.size());
        assertSame(ok, got.elementAt(0));

        // hiding the box closes its query window
        display.setCurrent(new Form("f"));
        display.inputMethodEvent("?");
        // The box is no longer current, so "?" never reaches it.
        assertEquals("hi!", box.getString());
    }

    @Test
    public void commandPopupShowsAnEmptyList() {
        TextBox$DataQueryWindow$CommandPopup popup = new TextBox$DataQueryWindow$CommandPopup(null, null);
        popup.setElements(new String[0]);
        popup.setVisible(true); // paints it
        // Removes the popup from the WindowManager again after it has been shown.
        WindowManager.getInstance().removeWindow(popup);
    }
}
