/*
 * Lays out a titled dialog: the content pane fills the window minus the margins, and inside it the
 * ticker bar takes the top and the soft key bar the bottom, each at its preferred height.
 * setBounds first recentres a centred dialog on the display, then calls layout, so the child
 * bounds follow every resize. The dialog listens to its own command bar and turns activated
 * buttons into onDialogCommand calls.
 */
package com.nokia.phone.sdk.concept.ui.widgets;

import s80.com.nokia.phone.sdk.concept.ui.Device;
import s80.com.nokia.phone.sdk.concept.ui.gdi.GDIFont;
import s80.com.nokia.phone.sdk.concept.ui.gdi.GDIGraphics;
import s80.javax.microedition.lcdui.Command;

/**
 * A dialog window: a title, and a content pane holding a ticker bar at its top, the
 * dialog's own widgets, and a bar of soft key buttons for its commands at its bottom. A
 * button released on its soft key is handed to {@link #onDialogCommand(Command)}.
 */
public class DialogWindow extends Window implements WidgetListener {

    /** The height of the title row. */
    private static final int TITLE_HEIGHT = 29;

    /** The margins around the content pane: top, left, bottom, right. */
    protected int[] margins = { TITLE_HEIGHT, 0, 0, 0 };

    protected WidgetContainer contentPane = new WidgetContainer();
    protected TitleBar tickerBar = new TitleBar(null);
    protected SoftKeyBar commandBar = new SoftKeyBar();

    /**
     * Starts empty rather than null, so paint can draw it before setTitle is called.
     */
    private String title = "";
    private boolean centered;

    public DialogWindow() {
        add(contentPane);
        tickerBar.setFocusable(false);
        contentPane.add(tickerBar);
        commandBar.setListener(this);
        contentPane.add(commandBar);
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Shows the text in the ticker bar, or hides the bar when it is null.
     */
    public void setTickerText(String text) {
        tickerBar.setText(text);
        // Focus follows the text: with null text the bar cannot take focus.
        tickerBar.setFocusable(text != null);
    }

    public void setCommands(Command[] commands) {
        commandBar.setCommands(commands);
    }

    /**
     * A centred dialog places itself in the middle of the display whatever position it is given.
     */
    public void setCentered(boolean centered) {
        this.centered = centered;
    }

    public void setBounds(int x, int y, int width, int height) {
        if (centered) {
            // Integer division puts any odd pixel on the right or the bottom; for example a
            // display 241 wide and a dialog 200 wide give x=20. A dialog wider than the display
            // gets a negative x.
            x = (Device.getDisplayWidth() - width) / 2;
            y = (Device.getDisplayHeight() - height) / 2;
        }
        super.setBounds(x, y, width, height);
        // Centring happens only here, so setCentered takes effect at the next setBounds call.
        layout();
    }

    public void layout() {
        // With the default margins {29,0,0,0}, a 200 by 150 dialog gets a pane of 200 by 121 at
        // (0,29).
        contentPane.setBounds(margins[1], margins[0], width - margins[1] - margins[3],
                height - margins[0] - margins[2]);
        tickerBar.setBounds(0, 0, contentPane.getWidth(), tickerBar.getPreferredHeight());
        // The command bar is pinned to the pane's bottom; if the pane is shorter than the bar, the
        // bar's y becomes negative.
        commandBar.setBounds(0, contentPane.getHeight() - commandBar.getPreferredHeight(),
                contentPane.getWidth(), commandBar.getPreferredHeight());
        commandBar.layoutButtons();
    }

    /**
     * Repaints the area of the editor's text.
     */
    public void updateEditor(int x, int y, int width, int height, TextModel editor) {
        forwardBounds(x, y, width, height);
    }

    /**
     * A button of the command bar was activated.
     */
    public void dispatchEvent(WidgetRow event) {
        // The cast expects every event to be a SoftKeyButton; the constructor registers this
        // dialog only on commandBar.
        onDialogCommand(((SoftKeyButton) event).getCommand());
    }

    /**
     * Called with the command of an activated button; dialogs with commands override it.
     */
    public void onDialogCommand(Command command) {
    }

    public void paint(GDIGraphics g) {
        // The background and the title are drawn before super.paint, so the children paint on top
        // of them.
        g.setColor(0xffffffff);
        g.fillRect(x, y, width, height);
        g.setColor(0xff000000);
        // width - 1 and height - 1 keep the outline inside the window's bounds.
        g.drawRect(x, y, width - 1, height - 1);
        g.setFont(GDIFont.getDefaultFont());
        g.drawString(title, x + TitleBar.TEXT_PADDING, y + TitleBar.TEXT_PADDING, 0x10 | 0x04);
        super.paint(g);
    }
}
