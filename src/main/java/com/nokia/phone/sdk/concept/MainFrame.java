/*
 * Opens a 752 by 482 window whose content pane holds a single MainPanel under a BorderLayout. The
 * constructor makes the window visible, main only has to construct it, and the no-argument
 * constructor takes its title from decodeString.
 */
package com.nokia.phone.sdk.concept;

import java.awt.BorderLayout;

import javax.swing.JFrame;

public class MainFrame extends JFrame {

	private MainPanel mainPanel = new MainPanel();

	public MainFrame() {
		this(decodeString(""));
	}

	public MainFrame(final String title) {
		super(title);

		setSize(752, 482);
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(mainPanel);
		setVisible(true);
	}

	public static void main(final String[] args) {
		new MainFrame();
	}

	/**
	 * XORs each character with one of five keys picked by its position mod 5. For example, index 6
	 * uses the key for 6 % 5 = 1, which is 28. The length is kept, and running the result through
	 * again restores the input.
	 */
	private static String decodeString(final String s) {
		final char[] chars = s.toCharArray();
		final int length = chars.length;
		int index = 0;
		while (index < length) {
			int key;
			switch (index % 5) {
			case 0:
				key = 18;
				break;
			case 1:
				key = 28;
				break;
			case 2:
				key = 16;
				break;
			case 3:
				key = 26;
				break;
			default:
				key = 65;
				break;
			}
			chars[index] = (char) (chars[index] ^ key);
			index++;
		}
		return new String(chars);
	}
}
