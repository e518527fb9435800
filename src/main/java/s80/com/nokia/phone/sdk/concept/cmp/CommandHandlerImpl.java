/*
 * Routes device keys and pointer presses either to the topmost open device window or to the soft
 * keys, and maps MIDlet commands onto soft keys and an options menu. setCommands fills softKeys
 * and the menu from the command map. processKeyEvent selects a soft key's command only when a
 * press and its release land on the same key while the command mode is not MODE_MENU. The menu,
 * once open, is the active window and so takes every key first.
 */
package s80.com.nokia.phone.sdk.concept.cmp;

import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import s80.com.nokia.phone.sdk.concept.deviceview.gdi.Window;
import s80.com.nokia.phone.sdk.concept.deviceview.gdi.WindowManager;
import s80.com.nokia.phone.sdk.concept.mirrors.lcdui.StatusZoneMirror;

/**
 * The device side soft keys and options menu. The commands of the MIDlet
 * are mapped onto the soft keys by a <code>CommandMap</code>; the others fill
 * the options menu. While a menu is open it takes the keys and pointer presses.
 */
public class CommandHandlerImpl extends CommandHandler {

	/** The soft keys, in the order of the positions of the command map. */
	private static final int[] SOFTKEYS = { DEVICE_UPPER_SOFTKEY,
			DEVICE_MIDDLE_SOFTKEY, DEVICE_SECOND_MIDDLE_SOFTKEY,
			DEVICE_DOWN_SOFTKEY };

	/** The command mode in which the MIDlet side takes the soft keys itself. */
	private static final int MODE_MENU = 0;

	private Menu menu = new Menu("", this);

	private CommandMap map = new CommandMap();

	/** The command of each soft key, or null. */
	private Command[] softKeys = new Command[SOFTKEYS.length];

	/** The position of the soft key held down, or -1. */
	private int pressed = -1;

	/**
	 * Starts in MODE_MENU, so soft keys select nothing here until setCommandMode sets another
	 * value.
	 */
	private int commandMode = MODE_MENU;

	/**
	 * @param event a key of the device: its key code is the device key code
	 */
	public boolean processKeyEvent(KeyEvent event) {
		// The window check comes first: while any window is open, soft keys never reach their
		// commands.
		int key = event.getKeyCode();
		Window window = WindowManager.getInstance().getActiveWindow();
		if (window != null) {
			if (event.getID() == KeyEvent.KEY_PRESSED) {
				return window.handleKeyPress(key);
			}
			return window.handleKeyRelease(key);
		}
		// Searches SOFTKEYS from the end; position ends at -1 when the key is no soft key, while a
		// key equal to SOFTKEYS[1] gives position 1.
		int position = SOFTKEYS.length - 1;
		while (position >= 0 && SOFTKEYS[position] != key) {
			position--;
		}
		// Returning false leaves the key unhandled, either for the MIDlet side in MODE_MENU or
		// because the key has no command.
		if (commandMode == MODE_MENU || position == -1 || softKeys[position] == null) {
			return false;
		}
		// A release selects only when its press was on the same key; a release after resetCommands
		// or after another key's press is consumed but selects nothing.
		if (event.getID() == KeyEvent.KEY_PRESSED) {
			pressed = position;
		} else if (pressed == position) {
			pressed = -1;
			softKeys[position].select();
		}
		return true;
	}

	public boolean processMouseEvent(MouseEvent event) {
		Window window = WindowManager.getInstance().getActiveWindow();
		if (window == null) {
			return false;
		}
		// Presses become type 1 and every other mouse event becomes type 2, which Window treats as
		// a release.
		return window.handlePointerEvent(
				event.getID() == MouseEvent.MOUSE_PRESSED ? 1 : 2,
				event.getX(), event.getY());
	}

	/**
	 * Opens the options menu, if it has items.
	 */
	public void paintMenu() {
		if (menu.hasItems() && !menu.isVisible()) {
			// The menu is placed at the top left each time it opens.
			menu.setLocation(0, 0);
			menu.setVisible(true);
		}
	}

	public void dismissMenu() {
		menu.setVisible(false);
	}

	/**
	 * The menu was closed: a soft key held down meanwhile selects nothing.
	 */
	void resetCommands() {
		pressed = -1;
	}

	/**
	 * Maps the commands, the left ones first, onto the soft keys; the
	 * others become the items of the options menu.
	 */
	public void setCommands(Command[] leftCommands, Command[] rightCommands) {
		// Joins both lists with the left ones first; the indices the map returns refer to this
		// combined array, so with 2 left and 3 right commands index 2 is the first right one.
		Command[] commands = new Command[leftCommands.length + rightCommands.length];
		System.arraycopy(leftCommands, 0, commands, 0, leftCommands.length);
		System.arraycopy(rightCommands, 0, commands, leftCommands.length,
				rightCommands.length);
		int[] mapping = new int[SOFTKEYS.length];
		// Each entry of mapping gets the index of the command for that soft key position, or -1
		// when there is none, as the loop below reads it.
		map.computeMapping(mapping, mapping.length, commands);
		// The menu is rebuilt from scratch, so items from an earlier command set do not linger.
		menu.reset();
		for (int i = 0; i < commands.length; i++) {
			if (!map.isAssigned(mapping, mapping.length, i)) {
				menu.addItem(new MenuItem(commands[i]));
			}
		}
		for (int i = 0; i < mapping.length; i++) {
			softKeys[i] = mapping[i] == -1 ? null : commands[mapping[i]];
		}
	}

	public void setLeftCommand(Command cmdSelect) {
		softKeys[0] = cmdSelect;
	}

	public void setRightCommand(Command cmdExit) {
		// The right command always goes to the last soft key, DEVICE_DOWN_SOFTKEY.
		softKeys[SOFTKEYS.length - 1] = cmdExit;
	}

	public void setMiddleCommand(Command center) {
		softKeys[1] = center;
	}

	/**
	 * Repaints the device display, where the MIDlet side draws the soft keys.
	 */
	public void repaintSoftKeys() {
		StatusZoneMirror.refresh();
	}

	/**
	 * @param commandMode 0: the MIDlet side takes the soft keys; otherwise
	 * they select the commands mapped onto them
	 */
	public void setCommandMode(int commandMode) {
		this.commandMode = commandMode;
	}

	/**
	 * @return the id of the command of each soft key, or -1
	 */
	public int[] getAssignedCommands() {
		int[] ids = new int[softKeys.length];
		for (int i = 0; i < ids.length; i++) {
			// Reports each command's index field, in soft key order.
			ids[i] = softKeys[i] == null ? -1 : softKeys[i].index;
		}
		return ids;
	}
}
