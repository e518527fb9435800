/*
 * Paints a row as two end images and sizes itself from them: the left image sits at the row's left
 * edge and the right one flush with its right edge. Any event dispatched to it only makes it
 * refresh its bounds. Listeners added through addChild are collected in order.
 */
package com.nokia.phone.sdk.concept.ui.widgets;

import java.util.Vector;

import s80.com.nokia.phone.sdk.concept.ui.gdi.GDIGraphics;
import s80.com.nokia.phone.sdk.concept.ui.gdi.GDIImage;

/**
 * A horizontal strip drawn between a left and a right end image. Rows listen to the
 * events of the rows they are attached to and repaint on them.
 */
public class WidgetRow extends BaseWidget implements WidgetListener {

    protected GDIImage leftImage;
    protected GDIImage rightImage;
    protected Vector listeners = new Vector();

    public void setImages(GDIImage left, GDIImage right) {
        leftImage = left;
        rightImage = right;
    }

    public void addChild(WidgetListener listener) {
        listeners.addElement(listener);
    }

    public void dispatchEvent(WidgetRow event) {
        refreshBounds();
    }

    public int getPreferredWidth() {
        // Both images must be set before sizing or painting; a left image 8 wide and a right image
        // 8 wide give 16.
        return leftImage.getWidth() + rightImage.getWidth();
    }

    public int getPreferredHeight() {
        return Math.max(leftImage.getHeight(), rightImage.getHeight());
    }

    public void paint(GDIGraphics g) {
        g.drawImage(leftImage, getAbsoluteX(), getAbsoluteY(), 20);
        // A 100-wide row with a 12-wide right image draws that image at offset 88, so its right
        // edge meets the row's.
        g.drawImage(rightImage, getAbsoluteX() + width - rightImage.getWidth(), getAbsoluteY(), 20);
    }
}
