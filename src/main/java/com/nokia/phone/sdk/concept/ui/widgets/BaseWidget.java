/*
 * Base for positioned widgets that hold a rectangle relative to an optional parent container, with
 * empty painting and input handlers that return false for subclasses to override. Absolute
 * position comes from walking up the parent chain. Bound reports are passed upward unchanged and
 * dropped at a widget with no parent.
 */
package com.nokia.phone.sdk.concept.ui.widgets;

import s80.com.nokia.phone.sdk.concept.ui.gdi.GDIGraphics;

public class BaseWidget {
	public static int flag=0;
	protected int x;
	protected int y;
	protected int width;
	protected int height;
	protected WidgetContainer parent;

	/**
	 * Read and written by isFocusable and setFocusable; starts true.
	 */
	protected boolean visible = true;

	public int getWidth() {
		return width;
	}

	public int getPreferredHeight() {
		return height;
	}

	public void setFocusable(boolean focusable) {
		visible = focusable;
	}

	public boolean isFocusable() {
		return visible;
	}

	public void refreshBounds() {
		// Hands this widget's own rectangle, still in parent-relative coordinates, to
		// forwardBounds.
		forwardBounds(x, y, width, height);
	}

	public void forwardBounds(int x, int y, int width, int height) {
		// A root widget has nowhere to forward to, so the report is dropped here.
		if (parent == null) {
			return;
		}
		parent.forwardBounds(x, y, width, height);
	}

	public void paint(GDIGraphics g) {

	}

	public void setParent(WidgetContainer widget) {
		parent = widget;
	}

	public WidgetContainer getParent() {
		return parent;
	}

	public void setSize(int width, int height) {
	    // Routing through setBounds means a subclass that overrides setBounds sees size and
	    // position changes as well.
	    setBounds(x, y, width, height);
	}

	public void setPosition(int x, int y) {
	    setBounds(x, y, width, height);
	}

	public void setBounds(int x, int y, int width, int height) {
	    this.x = x;
	    this.y = y;
	    this.width = width;
	    this.height = height;
	}

	public int getAbsoluteX() {
		// Recursive sum up the parent chain: an x of 5 inside a parent that reports 20 gives 25.
		return parent != null ? x + parent.getAbsoluteX() : x;
	}

	public int getAbsoluteY() {
		return parent != null ? y + parent.getAbsoluteY() : y;
	}

	public int getPreferredWidth() {
		return width;
	}

	public int getHeight() {
	    return height;
	}

	// Return true if (x,y), given in the parent's coordinates, lies within this Widget (edges included)
	public boolean containsPoint(int x,int y){
		boolean contains=false;
		int thisX=this.x;
		int thisY=this.y;
		int thisWidth=this.width;
		int thisHeight=this.height;

		// Each bound is inclusive: at x 10 with width 20, points 10 through 30 pass, which is 21
		// columns.
		if(x<thisX) return contains;
		if(x>thisX+thisWidth) return contains;
		if(y<thisY) return contains;
		if(y>thisY+thisHeight) return contains;
		contains=true;
		return contains;


	}

	/**
	 * The default handlers report false; subclasses override them to act on input.
	 */
	public boolean onKeyPressed(int keyCode) {
		return false;
	}

	public boolean onKeyReleased(int keyCode) {
		return false;
	}

	public boolean onKeyRepeated(int keyCode) {
		return false;
	}

	public boolean onCharTyped(char ch) {
		return false;
	}

	public boolean onPointerPressed(int x, int y) {
		return false;
	}

	public boolean onPointerDragged(int x, int y) {
		return false;
	}

	public boolean onPointerReleased(int x, int y) {
		return false;
	}

	public String toString() {
	    String s;
	    // Calls getAbsoluteX and getAbsoluteY, so the whole parent chain is walked on every call.
	    s = decodeString("") + this.getClass().getName() + "\n"
	    	+ decodeString("");
	    s += x + "" + y + "" + width + ""
		    + height + decodeString("");
	    s += decodeString("") + getAbsoluteX() + ""
		    + getAbsoluteY()
		    + decodeString("");
	    return s;
	}

	// XORs each character with a five-step key
	private static String decodeString(String value) {
		char tempString[] = value.toCharArray();
		int l = tempString.length;
		int i = 0;
		while (i < l) {
			char orChar;
			// The key repeats every five characters, chosen by index modulo 5; output length
			// equals input length, and applying the method twice gives the input back.
			switch (i % 5) {
				case 0:
					orChar = '\032';
					break;
				case 1:
					orChar = '\022';
					break;
				case 2:
					orChar = '0';
					break;
				case 3:
					orChar = ' ';
					break;
				default:
					orChar = ')';
			}
			tempString[i] = (char) (tempString[i] ^ orChar);
			i++;
		}
		return new String(tempString);
	}
}
