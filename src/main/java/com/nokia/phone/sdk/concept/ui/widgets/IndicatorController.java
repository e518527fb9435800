/*
 * Owns a character picker popup built against this controller; setMode resets the selection, picks
 * a character array by mode, then adds the popup to the window manager and shows it.
 */
package com.nokia.phone.sdk.concept.ui.widgets;

import s80.com.nokia.phone.sdk.concept.ui.DisplayContext;
import s80.com.nokia.phone.sdk.concept.ui.InputOwner;

public class IndicatorController {
	DisplayContext display;

	InputOwner owner;

	int offsetX;
	int selectedIndex;

	CharacterPicker popup;

    char[] text;
	private static char[] emptyChars = new char[] {};
	private static char[] dashChars = new char[] {'-'};
	private static char[] blankChars = new char[] {};

	public IndicatorController(DisplayContext display, InputOwner owner) {
		this.display = display;
		this.owner = owner;

		popup = new CharacterPicker(this);
	}

	public void setMode(int mode) {
		selectedIndex = 0;
		// Modes 5 and 2 get a single dash; mode 3 and every other mode get an empty array.
		if (mode == 5 || mode == 2) {
			text = dashChars;
		} else if (mode == 3) {
			text = blankChars;
		} else {
			text = emptyChars;
		}
		WindowManager wm = WindowManager.getInstance();
		wm.addWindow(popup);
		popup.setVisible(true);
	}
}
