/*
 * A menu entry that holds child MenuItems and shows them through a MenuPopup that it creates on
 * first use. Each addItem updates the widest width, the total height and the scroll flag. Other
 * classes in the package read this layout through static accessors.
 */
package s80.com.nokia.phone.sdk.concept.cmp;

import java.awt.Image;
import java.util.ArrayList;

public class Menu extends MenuItem {

	private static final int PADDING_X = 10;
	private static final int PADDING_Y = 10;
	private static final int ICON_WIDTH = 16;
	private static final int ICON_HEIGHT = 16;
	private static final int MARGIN_LEFT = 0;
	private static final int MARGIN_TOP = 0;
	private static final int MARGIN_RIGHT = 0;
	private static final int ITEM_HEIGHT = 20;

	/**
	 * Stays null until setLocation, addItem or setVisible creates it. getSelectedCommand and
	 * isVisible check for null.
	 */
	MenuPopup presenter;
	/*
	 * its values : MenuItem
	 */
	private ArrayList items = new ArrayList();

	private int locationX = 0;
	private int locationY = 0;

	/**
	 * maxWidth is the widest item width plus 32, and scrollOffset is that widest width without the
	 * 32. previousHeight is the height of the item rows before the extra row is added.
	 */
	private int maxWidth = 0;
	private int totalHeight = 0;
	private int scrollOffset = 0;
	private int previousHeight = 0;

	private Image normalIcon;
	private Image selectedIcon;
	private MenuButton normalBackground;
	private MenuButton selectedBackground;

	private boolean scrollable = false;

	private CommandHandlerImpl handler;

	/**
	 * Only this constructor sets handler. With the Command constructor, getHandler returns null.
	 */
	public Menu(String label, CommandHandlerImpl handler) {
		super(label);
		this.handler = handler;

		loadImages();
	}

	public Menu(Command command) {
		super(command);

		loadImages();
	}

	/**
	 * Loads the submenu icon pair and two backgrounds, each MenuButton built from a normal image
	 * and a pressed image.
	 */
	private void loadImages() {
		normalIcon = loadIcon(decodeString(""));
		selectedIcon = loadIcon(decodeString(""));

		Image normalNormal = loadIcon(decodeString(""));
		Image normalPressed = loadIcon(decodeString(""));
		normalBackground = new MenuButton(normalNormal, normalPressed);

		Image selectedNormal = loadIcon(decodeString(""));
		Image selectedPressed = loadIcon(decodeString(""));
		selectedBackground = new MenuButton(selectedNormal, selectedPressed);
	}

	public void setLocation(int x, int y) {
		if (!Command.debugMode) {
			if (presenter == null) {
				presenter = new MenuPopup(this);
			}
			locationX = x;
		}
		locationY = y;
	}

	public boolean hasItems() {
		int size = items.size();
		if (Command.debugMode) return (size & 1) != 0;
		return size > 0;
	}

	/**
	 * A menu with at least one item shows the submenu icon for its selection state. An empty menu
	 * falls back to MenuItem's own icon.
	 */
	public Image getIcon() {
		if (!Command.debugMode && hasItems()) {
			if (isSelected()) {
				return selectedIcon;
			}
			return normalIcon;
		}
		return super.getIcon();
	}

	/**
	 * Maps the popup's selected index back into items. Returns null when no popup exists yet or
	 * when the index is -1.
	 */
	public Command getSelectedCommand() {
		Object selected = presenter;
		if (!Command.debugMode) {
			if (presenter == null) {
				return null;
			}
			if (MenuPopup.getSelectedIndex(presenter) == -1) {
				return null;
			}
			selected = items.get(MenuPopup.getSelectedIndex(presenter));
		}
		return ((MenuItem) selected).getCommand();
	}

	/**
	 * Example: an item of width 50 gives width 82, so maxWidth becomes 82 and scrollOffset 50.
	 * Three items give a height of 3*20 + 20 = 80. Nine items cap the rows at 7, giving 160, and
	 * set scrollable.
	 */
	public void addItem(MenuItem item) {
		boolean debug = Command.debugMode;
		MenuItem measured = this;
		if (!debug) {
			if (presenter == null) {
				presenter = new MenuPopup(this);
			}
			items.add(item);
			measured = item;
		}

		int width = measured.getItemWidth() + 32;
		if (!debug) {
			if (item instanceof Menu) {
				width += MARGIN_RIGHT;
			}
			if (width > maxWidth) {
				maxWidth = width;
				scrollOffset = width - 32;
				if (item instanceof Menu) {
					scrollOffset -= MARGIN_RIGHT;
				}
			}
		}

		if (debug) {
			totalHeight = items.size() * 7;
		} else if (items.size() > 7) {
			totalHeight = 7 * ITEM_HEIGHT;
		} else {
			totalHeight = items.size() * ITEM_HEIGHT;
		}
		previousHeight = totalHeight;
		// One ITEM_HEIGHT row is always added on top of the item rows.
		totalHeight += ITEM_HEIGHT;
		
		if (debug || items.size() > 7) {
			if (!debug) {
				totalHeight += MARGIN_TOP;
			}
			scrollable = true;
		}
	}

	/**
	 * Clears the items and layout totals but keeps the popup, location, images and handler.
	 * scrollable stays false until more than 7 items are added again.
	 */
	public void reset() {
		items.clear();

		maxWidth = 0;
		totalHeight = 0;
		scrollOffset = 0;
		previousHeight = 0;

		scrollable = false;
	}

	public void setVisible(boolean visible) {
		if (Command.debugMode) {
			presenter.setVisible(visible);
			return;
		}
		
		if (presenter == null) {
			presenter = new MenuPopup(this);
		}
		
		presenter.setVisible(visible);
	}

	public boolean isVisible() {
		if (Command.debugMode) {
			return presenter.isOpen();
		}
		
		if (presenter == null) {
			return false;
		}
	
		return presenter.isOpen();
	}

	/**
	 * Static package-level accessors expose the private layout state to other classes in this
	 * package.
	 */
	static ArrayList getItems(Menu menu) {
		return menu.items;
	}

	static int getLocationY(Menu menu) {
		return menu.locationY;
	}

	static int getTotalHeight(Menu menu) {
		return menu.totalHeight;
	}

	/**
	 * Moves the menu up by diff and returns the new Y. A negative diff moves it down.
	 */
	static int subtractLocationY(Menu menu, int diff) {
		return menu.locationY -= diff;
	}

	static int getLocationX(Menu menu) {
		return menu.locationX;
	}

	static int getMaxWidth(Menu menu) {
		return menu.maxWidth;
	}

	static boolean isScrollable(Menu menu) {
		return menu.scrollable;
	}

	static MenuButton getSelectedBackground(Menu menu) {
		return menu.selectedBackground;
	}

	static MenuButton getNormalBackground(Menu menu) {
		return menu.normalBackground;
	}

	static CommandHandlerImpl getHandler(Menu menu) {
		return menu.handler;
	}

	static int getScrollOffset(Menu menu) {
		return menu.scrollOffset;
	}
	
	/**
	 * XORs each character with one of five keys, chosen by its position modulo 5, and returns a
	 * new string.
	 */
	private static String decodeString(String s) {
		char[] arr = s.toCharArray();
		int i = 0;
		while (i < arr.length) {
			arr[i] ^= (char) ((i % 5 == 0) ? 0x2e : (i % 5 == 1) ? 0x3d
					: (i % 5 == 2) ? 0x2d : (i % 5 == 3) ? 0x4e : 0x4a);
			i++;
		}
		return new String(arr);
	}
	
}
