/*
 * Tests dialog widgets while the mirror channel is served: how the command bar maps soft keys to
 * commands, how text wraps and truncates with a font of fixed width, and where a centred dialog is
 * placed. Each test builds its own dialog or text model; only the channel and its dispatcher are
 * shared.
 */
package com.nokia.phone.sdk.concept.ui.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

import com.nokia.phone.sdk.concept.gateway.GatewayBase;
import com.nokia.phone.sdk.concept.gateway.ReflectiveDispatcher;
import s80.com.nokia.phone.sdk.concept.ui.gdi.GDIFont;
import s80.com.nokia.phone.sdk.concept.ui.gdi.TextWrapper;
import s80.javax.microedition.lcdui.Command;

public class DialogWindowTest {

    /** Opens the mirror channel and serves it, as the simulator's start does. */
    @BeforeClass
    public static void openChannel() {
        GatewayBase.openChannel(1);
        ReflectiveDispatcher dispatcher = new ReflectiveDispatcher();
        dispatcher.configure(0, 1);
        dispatcher.start();
    }

    /**
     * Keeps the last command handed to onDialogCommand, null until a button fires, so tests can
     * check which one was chosen.
     */
    static class Dialog extends DialogWindow {
        Command chosen;

        public void onDialogCommand(Command command) {
            chosen = command;
        }
    }

    @Test
    public void softKeyReleaseHandsTheButtonsCommandToTheDialog() {
        Dialog dialog = new Dialog();
        Command ok = new Command("ok", Command.OK, 1);
        Command more = new Command("more", Command.SCREEN, 1);
        // The null entry leaves the middle place without a command; -7 ends up on more, the last
        // entry, and -6 on ok, the first.
        dialog.setCommands(new Command[] { ok, null, more });
        dialog.setBounds(0, 0, 300, 100);
        // A release with no press before it is not taken.
        assertFalse("no button was pressed", dialog.commandBar.onKeyReleased(-7));
        assertTrue(dialog.commandBar.onKeyPressed(-7));
        assertTrue(dialog.commandBar.onKeyReleased(-7));
        assertSame(more, dialog.chosen);
        dialog.commandBar.onKeyPressed(-6);
        dialog.commandBar.onKeyReleased(-6);
        assertSame(ok, dialog.chosen);

        // no commands at all: the bar drops its buttons
        dialog.setCommands(null);
        // With no buttons left, a press of -6 finds nothing to take.
        assertEquals(0, dialog.commandBar.getButtonCount());
        assertFalse(dialog.commandBar.onKeyPressed(-6));
    }

    /** Every character is ten pixels wide. */
    static class FixedFont extends GDIFont {
        FixedFont() {
            super(0, 0, 0);
        }

        public int charsWidth(char[] chars, int offset, int length) {
            // Ten pixels per character makes widths easy to count: ab cd is 50.
            return 10 * length;
        }
    }

    @Test
    public void textWrapsAtTheSpaceBeforeTheWordThatPassesTheWidth() {
        TextModel model = new TextModel(new TextModelTest.Adapter(), "ab cd ef\ngh", 20, 0);
        model.setFont(new FixedFont());
        model.setBounds((short) 0, (short) 0, (short) 55, (short) 100);
        // At width 55, ab cd fits in 50 but adding ef would make 80, so the line breaks at the
        // space before ef; the newline then puts gh on its own line, giving 3 lines.
        assertEquals("ab cd\nef\ngh", TextWrapper.wrapText(model.toCharArray(), model.getFont(), 55));
        assertEquals(3, model.getLineCount());
        model.setCaretPosition(7);
        assertEquals(1, model.getCaretLine());
        // At 45 pixels, four characters (40 pixels) fit, while a fifth would reach 50.
        assertEquals("ab c", TextWrapper.truncate(model.toCharArray(), model.getFont(), 45));
    }

    @Test
    public void centredDialogSitsInTheMiddleOfTheDisplay() {
        Dialog dialog = new Dialog();
        dialog.setCentered(true);
        dialog.setTickerText(null);
        dialog.setBounds(0, 0, 300, 100);
        // 170 and 50 are the offsets that centre a 300 by 100 box on the display, so they depend
        // on the display size.
        assertEquals(170, dialog.getAbsoluteX());
        assertEquals(50, dialog.getAbsoluteY());
        // The content pane is the dialog width less the two margins at indices 1 and 3.
        assertEquals(300 - dialog.margins[1] - dialog.margins[3], dialog.contentPane.getWidth());
        // With null ticker text, the ticker bar takes no focus.
        assertFalse(dialog.tickerBar.isFocusable());
    }
}
