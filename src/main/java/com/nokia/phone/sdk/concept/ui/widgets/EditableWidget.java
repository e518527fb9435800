/*
 * Shows a TextModel when one is set and a TextStyle otherwise; the model wins for the text, the
 * height, the input and the painting. Keys reach the model only while the widget is editable, but
 * pointer presses reach it whenever a model exists. Changes set dirty and refresh the bounds;
 * paint clears dirty after updating the scroll indicator.
 */
package com.nokia.phone.sdk.concept.ui.widgets;

import s80.com.nokia.phone.sdk.concept.ui.gdi.GDIGraphics;

/**
 * A widget that shows a text: the editable text of a {@link TextModel}, or the read-only
 * text of a {@link TextStyle}. It marks itself changed when its text changes, until it is
 * painted, and shows the screen's scroll indicator when the text is taller than the widget.
 */
public class EditableWidget extends BaseWidget {

    protected TextModel model;
    private TextStyle style;
    private boolean editable = true;
    /**
     * When false, setting a model stops its caret instead of refreshing it.
     */
    private boolean cursorVisible = true;
    private boolean dirty;
    private int alignment;

    /** The alignment that centres the text in the widget (the alert's, beside a gauge). */
    private static final int ALIGN_CENTER = 4;

    public void setModel(TextModel model) {
        this.model = model;
        // Applies the current caret visibility to the new model.
        showCursor();
    }

    public void setStyle(TextStyle style) {
        this.style = style;
    }

    public TextStyle getStyle() {
        return style;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    /**
     * @param alignment where the text sits in the widget; {@link #ALIGN_CENTER} centres it
     */
    public void setAlignment(int alignment) {
        this.alignment = alignment;
    }

    /**
     * Shows the caret (and lets it blink) or hides it.
     */
    public void setCursorVisible(boolean visible) {
        cursorVisible = visible;
        showCursor();
    }

    private void showCursor() {
        // Without a model the flag is only stored; setModel applies it later.
        if (model == null) {
            return;
        }
        if (cursorVisible) {
            model.refreshCaret();
        } else {
            model.stopCaret();
        }
    }

    /**
     * Sets the text of the model, or of the style when there is no model.
     */
    public void setText(String text) {
        if (model != null) {
            model.setString(text);
        } else if (style != null) {
            style.setText(text);
        }
        // Marks the widget dirty even when neither a model nor a style is set.
        notifyChanged();
    }

    public boolean isDirty() {
        return dirty;
    }

    protected void notifyChanged() {
        dirty = true;
        refreshBounds();
    }

    public int getPreferredHeight() {
        if (model != null) {
            return model.getContentHeight();
        }
        // With neither a model nor a style, the preferred height equals the current height, so
        // updateScroll never shows the indicator.
        return style != null ? style.getContentHeight() : height;
    }

    /**
     * Shows the scroll indicator while the text is taller than the widget.
     */
    protected void updateScroll() {
        // Runs on every paint; the call is static and screen-wide, so whichever widget paints last
        // decides whether the indicator shows.
        ScreenController.setScrollVisible(getPreferredHeight() > height);
    }

    /**
     * Key presses go to the model of an editable widget.
     */
    public boolean onKeyPressed(int keyCode) {
        // Returning false means the key was not consumed.
        if (model == null || !editable) {
            return false;
        }
        model.keyPressed(keyCode);
        return true;
    }

    public boolean onPointerPressed(int x, int y) {
        if (model == null) {
            return false;
        }
        // The point is made relative to the widget; for example a press at (50,80) on a widget at
        // (10,40) becomes (40,40). The line height passed is the content height over the line
        // count, so 60 high with 4 lines gives 15.
        model.pointerPressed(x - this.x, y - this.y, model.getContentHeight() / model.getLineCount());
        return true;
    }

    public boolean onPointerReleased(int x, int y) {
        return model != null;
    }

    public void paint(GDIGraphics g) {
        updateScroll();
        if (model != null) {
            // The model's bounds are set to the widget's absolute position on every paint, cast to
            // short, so moving the widget needs no separate update.
            model.setBounds((short) getAbsoluteX(), (short) getAbsoluteY(), (short) width, (short) height);
            model.paint(g);
        } else if (style != null) {
            int top = getAbsoluteY();
            if (alignment == ALIGN_CENTER) {
                // Centring adds half the spare height; for example a height of 40 with content 24
                // starts 8 lower. Content taller than the widget gives a negative offset and
                // starts above the top.
                top += (height - style.getContentHeight()) / 2;
            }
            style.paint(g, getAbsoluteX(), top);
        }
        // Cleared after painting, so isDirty reports only the changes since the last paint.
        dirty = false;
    }
}
