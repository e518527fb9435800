/*
 * Returns the same fixed text padding for any screen, ignoring the screen passed in.
 */
package com.nokia.phone.sdk.concept.ui.widgets;

import s80.javax.microedition.lcdui.Displayable;

/**
 * The space left between a screen's edges and the text editor it shows.
 */
public class WidgetInsets {

    /** The padding of the text box's query dialog: top, left, bottom, right. */
    private static final int[] TEXT_PADDING = { 3, 6, 3, 6 };

    /**
     * @return the insets of the screen's editor: {top, left, bottom, right}
     */
    public int[] computeInsets(Displayable screen) {
        int[] insets = new int[4];
        // A fresh array is built on each call, so a caller may change its copy without affecting
        // TEXT_PADDING.
        System.arraycopy(TEXT_PADDING, 0, insets, 0, 4);
        return insets;
    }
}
