/*
 * Draws a soft key as a filled box with an outline and its command's label in the middle. The
 * pressed flag is set from outside and only changes the fill colour. The listener is stored for
 * the bar to use.
 */
package com.nokia.phone.sdk.concept.ui.widgets;

import s80.com.nokia.phone.sdk.concept.ui.gdi.GDIFont;
import s80.com.nokia.phone.sdk.concept.ui.gdi.GDIGraphics;
import s80.javax.microedition.lcdui.Command;

/**
 * A button of the {@link SoftKeyBar}, labelled with its command. The bar presses it on a
 * soft key press and hands it to its listener on the release.
 */
public class SoftKeyButton extends WidgetRow {

    GDIFont font = GDIFont.getDefaultFont();
    String label = "";
    private Command command;
    private WidgetListener listener;
    private boolean pressed;

    /**
     * @param bar the bar that holds the button
     */
    public SoftKeyButton(SoftKeyBar bar) {
        setParent(bar);
    }

    public void setCommand(Command command) {
        this.command = command;
        // The command must not be null; a command without a label shows the empty string.
        label = command.getLabel() == null ? "" : command.getLabel();
    }

    public Command getCommand() {
        return command;
    }

    public void setListener(WidgetListener listener) {
        this.listener = listener;
    }

    public void setPressed(boolean pressed) {
        this.pressed = pressed;
    }

    public boolean isPressed() {
        return pressed;
    }

    public void paint(GDIGraphics g) {
        g.setColor(pressed ? 0xffc2c2cc : 0xffffffff);
        g.fillRect(getAbsoluteX(), getAbsoluteY(), width, height);
        g.setColor(0xff000000);
        g.drawRect(getAbsoluteX(), getAbsoluteY(), width - 1, height - 1);
        g.setFont(font);
        // x is the button's horizontal middle and y leaves equal space above and below one
        // font-height line: a 20-pixel button with a 14-pixel font starts the label 3 pixels down.
        g.drawString(label, getAbsoluteX() + width / 2, getAbsoluteY() + (height - font.getHeight()) / 2, 0x10 | 0x01);
    }
}
