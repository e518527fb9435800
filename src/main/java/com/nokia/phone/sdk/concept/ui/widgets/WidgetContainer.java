/*
 * Keeps child widgets in insertion order and becomes their parent. It paints the children whose
 * isFocusable returns true, earlier ones first, so later ones draw over them.
 */
package com.nokia.phone.sdk.concept.ui.widgets;

import java.util.Vector;

import s80.com.nokia.phone.sdk.concept.ui.gdi.GDIGraphics;

/**
 * A widget that holds other widgets. The children are placed in the container's
 * coordinates; the shown ones (see {@link BaseWidget#isFocusable()}) are painted in the
 * order they were added.
 */
public class WidgetContainer extends BaseWidget {

    protected Vector children = new Vector();

    public void add(BaseWidget child) {
        children.addElement(child);
        child.setParent(this);
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    /**
     * Places the children; containers with a layout override this.
     */
    public void layout() {
    }

    public void paint(GDIGraphics g) {
        for (int i = 0; i < children.size(); i++) {
            BaseWidget child = (BaseWidget) children.elementAt(i);
            // Children for which isFocusable is false stay in the list but are skipped when
            // painting.
            if (child.isFocusable()) {
                child.paint(g);
            }
        }
    }
}
