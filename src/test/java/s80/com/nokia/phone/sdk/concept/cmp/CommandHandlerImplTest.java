/*
 * Drives CommandHandlerImpl's options menu with synthetic key and mouse events. It watches two
 * things: the text the recording receiver appends for each event the MIDlet side gets, and the
 * WindowManager's active window, which is a MenuPopup while the menu is open and null once it
 * closes. Each test opens a menu through openMenu. close dismisses the menu, clears the dirty
 * regions and drops the receiver, so the shared singletons start clean for the next test.
 */
package s80.com.nokia.phone.sdk.concept.cmp;

import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import javax.swing.JPanel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.nokia.phone.sdk.concept.ConceptSimulatorTest;
import com.nokia.phone.sdk.concept.gateway.DeviceGateway;
import s80.com.nokia.phone.sdk.concept.deviceview.gdi.WindowManager;

public class CommandHandlerImplTest {

    /**
     * The AWT events need a source component, and a plain JPanel serves.
     */
    private static final Component SOURCE = new JPanel();

    private CommandHandlerImpl handler = new CommandHandlerImpl();

    /** The events the MIDlet side receives. */
    private StringBuffer received = new StringBuffer();

    @Before
    public void receive() {
        DeviceGateway.getInstance().setReceiver(ConceptSimulatorTest.recordingReceiver(received));
    }

    @After
    public void close() {
        handler.dismissMenu();
        // no display paints the region the menu dirtied
        WindowManager.getInstance().updateDirtyRegions();
        DeviceGateway.getInstance().setReceiver(null);
    }

    /** The ok command on the first soft key, n commands of type 2 (ids 0..n-1) in the menu. */
    private void openMenu(int n, Command last) {
        Command[] menuCommands = new Command[n];
        for (int i = 0; i < n; i++) {
            menuCommands[i] = new Command("c" + i, "", Command.BACK, 1, i, true, false);
        }
        if (last != null) {
            // The given command replaces the final entry, so it keeps whatever id it was built
            // with.
            menuCommands[n - 1] = last;
        }
        handler.setCommands(new Command[] { new Command("ok", "", Command.OK, 1, 20, true, false) },
                menuCommands);
        // The ok command takes the first of four soft-key places; -1 marks the three places left
        // empty.
        assertArrayEquals(new int[] { 20, -1, -1, -1 }, handler.getAssignedCommands());
        handler.paintMenu();
        assertTrue(WindowManager.getInstance().getActiveWindow() instanceof MenuPopup);
    }

    private boolean key(int code) {
        // Sends a full press and release. The non-short-circuit & sends the release even when the
        // press is not handled, and the result is true only when both events were handled.
        return handler.processKeyEvent(new KeyEvent(SOURCE, KeyEvent.KEY_PRESSED, 0, 0, code,
                KeyEvent.CHAR_UNDEFINED))
                & handler.processKeyEvent(new KeyEvent(SOURCE, KeyEvent.KEY_RELEASED, 0, 0, code,
                        KeyEvent.CHAR_UNDEFINED));
    }

    private boolean press(int x, int y) {
        return handler.processMouseEvent(new MouseEvent(SOURCE, MouseEvent.MOUSE_PRESSED, 0, 0, x, y,
                1, false));
    }

    @Test
    public void keysMoveTheSelectionAndTheSelectKeySendsTheCommand() {
        openMenu(3, null);
        // Three downs from item 0 of three stop at item 2 instead of wrapping, one up returns to
        // item 1, and select sends command 1; with wrapping, the result would have been 2.
        assertTrue(key(-2));
        key(-2);
        key(-2);
        key(-1);
        key(-5);
        assertEquals("commandAction 1;", received.toString());
        assertNull(WindowManager.getInstance().getActiveWindow());
    }

    @Test
    public void theMenuScrollsAndAPointerPressSelectsTheItemShown() {
        openMenu(9, null);
        for (int i = 0; i < 8; i++) {
            // Eight downs reach item 8, the last of nine; with rows starting below the pad of 10,
            // y 15 falls in the first row, 10 to 30.
            key(-2);
        }
        // seven rows of 20 pixels below a pad of 10: the first row now shows item 2
        assertTrue(press(10, 15));
        assertEquals("commandAction 2;", received.toString());
        assertNull(WindowManager.getInstance().getActiveWindow());
    }

    @Test
    public void aPressBelowTheLastItemChoosesNothingAndOneOutsideClosesTheMenu() {
        openMenu(3, null);
        // Three rows span y 10 to 70, so a press at 70 is just past the last row: it is handled,
        // but it chooses nothing and the menu stays open.
        assertTrue(press(10, 70));
        assertNotNull(WindowManager.getInstance().getActiveWindow());
        // x 500 lies outside the popup, which closes the menu without sending a command.
        press(500, 20);
        assertNull(WindowManager.getInstance().getActiveWindow());
        assertEquals("", received.toString());
    }

    @Test
    public void theExitCommandIsNotTakenForACommandOfTheMidlet() {
        // The second entry is an InternalExitCommand with id 1; selecting it closes the menu while
        // the receiver records nothing.
        openMenu(2, new InternalExitCommand("", "", Command.EXIT, 1, 1, true, false));
        key(-2);
        key(-5);
        assertNull(WindowManager.getInstance().getActiveWindow());
        assertEquals("", received.toString());
    }

    @Test
    public void softKeysSelectTheirCommandsOnlyWhenTheMidletLeavesThemToTheDevice() {
        openMenu(1, null);
        handler.dismissMenu();
        // With the menu dismissed and the mode unchanged, the upper soft key is not handled. After
        // setCommandMode(1) it sends the ok command, id 20, while the down soft key stays
        // unhandled and sends nothing.
        assertFalse(key(CommandHandler.DEVICE_UPPER_SOFTKEY));
        handler.setCommandMode(1);
        assertTrue(key(CommandHandler.DEVICE_UPPER_SOFTKEY));
        assertFalse(key(CommandHandler.DEVICE_DOWN_SOFTKEY));
        assertEquals("commandAction 20;", received.toString());
    }
}
