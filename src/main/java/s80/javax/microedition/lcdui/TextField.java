/*
 * Implements an LCDUI text field as a form item that hands text storage, caret, key handling and
 * painting to a TextModel, which calls back through a TextField$EditBoxAdapterImpl. Layout queries
 * report a fixed width and LINE_HEIGHT per editor line. Painting resizes the editor to the item's
 * region each time, so the bounds set in the constructor hold only until the first paint. Key
 * events go to the editor, and then the form is asked to repaint and invalidate the item. Focus
 * changes start or stop the editor and write the length/limit count and input mode to the status
 * zone.
 */
package s80.javax.microedition.lcdui;

import s80.com.nokia.phone.sdk.concept.ui.Device;
import com.nokia.phone.sdk.concept.ui.widgets.BorderPainter;
import com.nokia.phone.sdk.concept.ui.widgets.StatusZone;
import com.nokia.phone.sdk.concept.ui.widgets.TextModel;
import s80.com.nokia.phone.sdk.prototype.control.binding.ControlBinding;
import s80.com.nokia.phone.sdk.prototype.layout.region.AppearanceControl;

public class TextField extends Item
{
	/**
	 * The low 16 bits (CONSTRAINT_MASK) hold one mode value from 0 to 5, and the higher bits are
	 * flags that may be ORed in. For example NUMERIC | PASSWORD = 0x10002, which masks back to
	 * NUMERIC.
	 */
	public static final int ANY = 0;
	public static final int EMAILADDR = 0x01;
	public static final int NUMERIC = 0x02;
	public static final int PHONENUMBER = 0x03;
	public static final int URL = 0x04;
	public static final int DECIMAL = 0x05;
	public static final int PASSWORD = 0x10000;
	public static final int UNEDITABLE = 0x20000;
	public static final int SENSITIVE = 0x40000;
	public static final int NON_PREDICTIVE = 0x80000;
	public static final int INITIAL_CAPS_WORD = 0x100000;
	public static final int INITIAL_CAPS_SENTENCE = 0x200000;
	public static final int CONSTRAINT_MASK = 0xFFFF;

	private static final short PREFERRED_WIDTH = 300;
	/**
	 * ROW_HEIGHT is the editor's line height, used for caret and pointer maths. LINE_HEIGHT is the
	 * per-row height reported to layout.
	 */
	private static final short ROW_HEIGHT = 23;
	private static final short MIN_WIDTH_PADDING = 6;
	private static final short LINE_HEIGHT = 27;

	private static final short DEFAULT_COLUMNS = 33;

	private static final short MAX_WIDTH = 480;

	private static final short PREFERRED_MIN_WIDTH = 300;
	private static final short PREFERRED_MIN_HEIGHT = 300;

	private boolean editable = true;
	private boolean focusable;
	private boolean multiline;
	private static int defaultInputMode = 2;

	{
		// This initializer runs after Item's constructor returns and before the constructor body,
		// so the control is already focusable when its binding is set.
		super.CapControl().setFocusable(true);
	}

	/**
	 * Holds -1 until setPreferredSize stores a width clamped up to the minimum width.
	 */
	private int preferredWidth = -1;

	private Font font = Font.getFont(0, 1, 0);

	TextModel editor;

	TextField$EditBoxAdapterImpl editBoxAdapter;

	public TextField(String label, String text, int maxSize, int constraints)
	{
		super(label);
		super.CapControl().setBinding(new ControlBinding(controlContext));
		// The adapter must exist before the TextModel, which takes it as its callback target.
		editBoxAdapter = new TextField$EditBoxAdapterImpl(this);

		Font itemFont = Font.getFont(0, 0, 8);

		editor = new TextModel(editBoxAdapter, text, maxSize, constraints);
		editor.setBlinkInterval(700L);
		editor.setLineHeight(ROW_HEIGHT);
		// The starting width is 300 - 3*6/2 = 291 in integer maths. callPaint overwrites it.
		editor.setBounds((short) 0, (short) 0, (short) (PREFERRED_WIDTH - 3 * MIN_WIDTH_PADDING / 2), ROW_HEIGHT);
		editor.setFont(itemFont.getImpl());
		// ARGB values: opaque black text on an opaque white background.
		editor.setTextColor(0xff000000);
		editor.setBackgroundColor(0xffffffff);
	}

	public String getString()
	{
		return editor.toString();
	}

	public void setString(String text)
	{
		editor.setString(text);
		// Invalidating lets the form re-layout for a new line count. The other editing methods
		// here do not invalidate.
		if (iForm != null)
		{
			iForm.callInvalidate(this);
		}
	}

	public int getChars(char[] data)
	{
		return editor.copyInto(data);
	}

	public void setChars(char[] data, int offset, int length)
	{
		// Unlike setString, this moves the caret back to the start.
		editor.setChars(data, offset, length);
		editor.setCaretPosition(0);
	}

	public void insert(String src, int position)
	{
		editor.insertStringAt(src, position);
	}

	public void insert(char[] data, int offset, int length, int position)
	{
		editor.insertCharsAt(data, offset, length, position);
	}

	private void insert(char character, int position)
	{
		editor.insertCharAt(character, position);
	}

	public void delete(int offset, int length)
	{
		editor.deleteRange(offset, length);
	}

	public int getMaxSize()
	{
		// The size limit is kept as the editor's mark. setMaxSize returns what the editor kept,
		// which may differ from newLimit.
		return editor.getMark();
	}

	public int setMaxSize(int newLimit)
	{
		editor.setMark(newLimit);
		return editor.getMark();
	}

	public int size()
	{
		return editor.size();
	}

	public int getCaretPosition()
	{
		return editor.getCaretPosition();
	}

	public void setConstraints(int newConstraints)
	{
		editor.setConstraints(newConstraints);
	}

	public int getConstraints()
	{
		return editor.getConstraints();
	}

	public void setInitialInputMode(String characterSubset)
	{
		editor.setInitialInputMode(characterSubset);
	}

	void commitPendingInteraction()
	{
	}

	int callMinimumWidth()
	{
		Font itemFont = Font.getFont(0, 1, 0);
		// The minimum width is the width of one fixed string in this font plus 6.
		return itemFont.stringWidth(decrypt("")) + MIN_WIDTH_PADDING;
	}

	int callMinimumHeight()
	{
		return LINE_HEIGHT;
	}

	int callPreferredWidth(int h)
	{
		return PREFERRED_WIDTH;
	}

	int callPreferredHeight(int w)
	{
		// For example, 3 editor lines report 81, and an empty editor still reports one row of 27.
		int rows = editor.getLineCount();
		if (rows <= 0)
		{
			rows = 1;
		}
		return LINE_HEIGHT * rows;
	}

	public void setPreferredSize(int width, int height)
	{
		// Item's own handling runs before the check for values below -1. A width below the
		// minimum, including -1, is raised to the minimum.
		super.setPreferredSize(width, height);
		if (width < -1 || height < -1)
		{
			throw new IllegalArgumentException();
		}

		preferredWidth = width < getMinimumWidth() ? getMinimumWidth() : width;
		int rows = editor.getLineCount();
		if (rows <= 0)
		{
			rows = 1;
		}
	}

	void callPaint(Graphics g, int w, int h)
	{
		super.callPaint(g, w, h);
		AppearanceControl crtRegion = CapControl().getAppearance();
		if (CapControl().isFocused())
		{
			BorderPainter.drawSolidBorder(g.getImpl(), crtRegion.getPosition().x, crtRegion.getPosition().y, crtRegion.getSize().width, crtRegion.getSize().height);
		}

		// A 2-pixel inset keeps the text inside the border. A 300x27 region at (10,5) gives the
		// editor (12,7) with size 296x23.
		editor.setBounds((short) (crtRegion.getPosition().x + 2), (short) (crtRegion.getPosition().y + 2), (short) (crtRegion.getSize().width - 4), (short) (crtRegion.getSize().height - 4));
		g.getImpl().setColor(0xff000000);
		editor.paint(g.getImpl());

		// The count and input mode are refreshed on every paint while the field has focus.
		if (CapControl().isFocused())
		{
			updateStatusZone();
		}
	}

	boolean formTraverseKeyPress(int keyCode)
	{
		// Key codes -1..-4 move up, down, left and right; at the text's edge the form takes over.
		switch (keyCode)
		{
			// Returning true hands the key to the form for traversal, and the editor never sees
			// it. For example, -2 on the last line leaves the field. Otherwise the editor consumes
			// the key and false is returned.
			case -2 :
				if (editor.getCaretLine() >= editor.getLineCount() - 1)
					return true;
				break;

			case -3 :
				if (editor.getCaretPosition() == 0)
					return true;
				break;

			case -4 :
				if (editor.getCaretPosition() == editor.size())
					return true;
				break;

			case -1 :
				if (editor.getCaretLine() == 0)
					return true;
				break;

			default :
				break;
		}
		editor.keyPressed(keyCode);
		return false;
	}

	void callPointerPressed(int x, int y)
	{
		editor.pointerPressed(x, y, ROW_HEIGHT);
		super.callPointerPressed(x, y);
	}

	void callPointerReleased(int x, int y)
	{
		super.callPointerReleased(x, y);
	}

	void callPointerDragged(int x, int y)
	{
		super.callPointerDragged(x, y);
	}

	void callKeyPressed(int keyCode)
	{
		// Key code 32 is sent on as a typed space instead of a key press.
		if (keyCode == 32)
		{
			callKeyTyped(' ');
			return;
		}

		// A caret past the end is pulled back to the end before the editor handles the key.
		if (editor.getCaretPosition() >= editor.size())
		{
			editor.setCaretPosition(editor.size());
		}
		int currentRows = editor.getLineCount();
		editor.keyPressed(keyCode);
		int newRows = editor.getLineCount();
		// When the line count is unchanged, the item is repainted in place. Invalidation follows
		// in every case so layout can resize it. These handlers expect iForm to be set.
		if (currentRows == newRows)
		{
			iForm.repaintItem(this, 0, 0, Device.getLayoutWidthFor(this), Device.getLayoutHeightFor(this));
		}
		iForm.invalidate(this);
	}

	void callKeyReleased(int keyCode)
	{
		int currentRows = editor.getLineCount();
		editor.keyReleased(keyCode);
		int newRows = editor.getLineCount();
		if (currentRows == newRows)
		{
			iForm.repaintItem(this, 0, 0, Device.getLayoutWidthFor(this), Device.getLayoutHeightFor(this));
		}
		iForm.invalidate(this);
	}

	void callKeyRepeated(int keyCode)
	{
		int currentRows = editor.getLineCount();
		editor.keyRepeated(keyCode);
		int newRows = editor.getLineCount();
		if (currentRows == newRows)
		{
			iForm.repaintItem(this, 0, 0, Device.getLayoutWidthFor(this), Device.getLayoutHeightFor(this));
		}
		iForm.invalidate(this);
	}

	void callKeyTyped(char ch)
	{
		int currentRows = editor.getLineCount();
		editor.keyTyped(ch);
		int newRows = editor.getLineCount();
		if (currentRows == newRows)
		{
			iForm.repaintItem(this, 0, 0, Device.getLayoutWidthFor(this), Device.getLayoutHeightFor(this));
		}
		iForm.invalidate(this);
	}

	boolean callTraverse(int dir, int viewportWidth, int viewportHeight, int[] visRect_inout)
	{
		super.callTraverse(dir, viewportWidth, viewportHeight, visRect_inout);

		int y = editor.getCaretLine() * ROW_HEIGHT;

		visRect_inout[0] = 0;
		visRect_inout[1] = y;
		visRect_inout[2] = callMinimumWidth();
		visRect_inout[3] = ROW_HEIGHT;

		// Directions: 1 up, 6 down, 2 left, 5 right
		if (dir == 1)
		{
			if (editor.getCaretLine() == 0)
			{
				return false;
			}
			editor.moveCaretLine(-1);
		}
		else if (dir == 6)
		{
			if (editor.getCaretLine() >= editor.getLineCount() - 1)
			{
				return false;
			}
			editor.moveCaretLine(1);
		}
		else if (dir == 2)
		{
			if (editor.getCaretPosition() == 0)
			{
				return false;
			}
			editor.moveCaret(-1);
		}
		else if (dir == 5)
		{
			if (editor.getCaretPosition() == editor.size())
			{
				return false;
			}
			editor.moveCaret(1);
		}

		y = editor.getCaretLine() * ROW_HEIGHT;

		visRect_inout[0] = 0;
		visRect_inout[1] = y;
		visRect_inout[2] = getMinimumWidth();
		visRect_inout[3] = ROW_HEIGHT;
		return true;
	}

	/**
	 * Nothing is shown when there is no form, no display, or a ticker on the current displayable.
	 * The subtitle reads length/limit, such as "12/100", and the count shows the input mode.
	 */
	private void updateStatusZone()
	{
		if (iForm == null)
		{
			return;
		}
		Display currentDisplay = iForm.currentDisplay;
		if (currentDisplay == null)
		{
			return;
		}
		if (currentDisplay.getCurrent().getTicker() != null)
		{
			return;
		}
		if (currentDisplay.getCurrent() == iForm && CapControl().isFocused())
		{
			int maxChar = editor.getMark();
			int currLen = editor.size();
			StatusZone.setSubtitle(new StringBuffer().append(currLen).append("/").append(maxChar).toString());
			StatusZone.setCount(editBoxAdapter.currInpMode);
		}
	}

	private void clearStatusZone()
	{
		if (iForm == null)
		{
			return;
		}
		Display currentDisplay = iForm.currentDisplay;
		if (currentDisplay == null)
		{
			return;
		}
		// The status zone is cleared only while this field's form is the current displayable.
		if (currentDisplay.getCurrent() == iForm)
		{
			editor.getMark();
			editor.size();
			StatusZone.setSubtitle("");
			StatusZone.setCount(-10);
		}
	}

	void ComputeContentMinimumSize()
	{
		minimumContentSize.width = callMinimumWidth();
		minimumContentSize.height = callMinimumHeight();
	}

	void ComputeContentPreferredSizeL()
	{
		preferredContentSize.width = callPreferredWidth(-1);
		preferredContentSize.height = callPreferredHeight(-1);
	}

	/**
	 * A layout with bit 0x4000 gives a positive AND and returns false. Any layout without that bit
	 * returns true.
	 */
	boolean MustBeAloneOnRow()
	{
		// Only layout bit 0x4000 lets the field share its row.
		return (layout & 0x4000) <= 0;
	}

	boolean IsSelectable()
	{
		return true;
	}

	void SetFocus(boolean focus, int direction, boolean traverseInternal)
	{
		// The editor is told first, then the status zone, then Item. On focus loss the count and
		// subtitle are reset. clearStatusZone then overwrites them with "" and -10 if the form is
		// current.
		if (focus)
		{
			editor.focusGained();
			updateStatusZone();
		}
		else
		{
			editor.focusLost();
			StatusZone.setCount(-1);
			StatusZone.setSubtitle(null);
			clearStatusZone();
		}
		super.SetFocus(focus, direction, traverseInternal);
	}

	/**
	 * The same five-step XOR as in StringItemBeanInfo, with different key values.
	 */
	private static java.lang.String decrypt(java.lang.String str)
	{
		char[] chars = str.toCharArray();
		int count = chars.length;
		int i = 0;
		while (i < count)
		{
			chars[i] ^= (i % 5 == 0 ? 125 : (i % 5 == 1 ? 25 : (i % 5 == 2 ? 14 : (i % 5 == 3 ? 8 : 111))));
			i++;
		}
		return new String(chars);
	}
}
