/*
 * Declares what a soft-key dispatcher must provide: handling of AWT key and mouse events, painting
 * and dismissing of the menu, and assigning commands to the left, right and middle soft keys. The
 * negative constants name the device keys and menu events it handles.
 */
package s80.com.nokia.phone.sdk.concept.cmp;

import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import com.nokia.phone.sdk.concept.deviceview.EventDispatcher;
import s80.com.nokia.phone.sdk.concept.util.Protection;

public abstract class CommandHandler implements EventDispatcher, Protection {

	/*
	 * events supported by this dispatcher
	 */

	public static final int DEVICE_MIDDLE_SOFTKEY = -15,
			DEVICE_SECOND_MIDDLE_SOFTKEY = -14, DEVICE_UPPER_SOFTKEY = -6,
			DEVICE_DOWN_SOFTKEY = -7, MENU_REQUESTED = -1,
			MENU_DISMISSED = -2, DEVICE_SELECT_KEY = -5;


	/*
	 * handling events
	 */

	public abstract boolean processKeyEvent(KeyEvent event);

	public abstract boolean processMouseEvent(MouseEvent event);

	/*
	 * handling commands
	 */

	public abstract void paintMenu();

	public abstract void dismissMenu();

	/**
	 * Left and right commands arrive as two separate arrays rather than one combined list.
	 */
	public abstract void setCommands(Command[] leftCommands,
			Command[] rightCommands);

	public abstract void setLeftCommand(Command cmdSelect);

	public abstract void setRightCommand(Command cmdExit);

	public abstract void setMiddleCommand(Command center);

	public abstract void repaintSoftKeys();

	public abstract void setCommandMode(int commandMode);

	public abstract int[] getAssignedCommands();
}
