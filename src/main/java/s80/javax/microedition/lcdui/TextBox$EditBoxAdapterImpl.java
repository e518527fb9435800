/*
 * Connects the text model's callbacks back to the text box. Repaint requests go either to the
 * query dialog, when it is on screen, or to the text box itself. Alerts the model asks to show are
 * copied into a private alert, and dismissing it triggers the same refresh. It also records the
 * latest input mode and supplies the text box's display and the system key mapping.
 */
package s80.javax.microedition.lcdui;

import com.nokia.phone.sdk.concept.ui.widgets.EditBoxAdapter;

class TextBox$EditBoxAdapterImpl extends EditBoxAdapter implements CommandListener {
    private Alert alert;
    private TextBox textBox;
    public int currInpMode;

    TextBox$EditBoxAdapterImpl(TextBox textBox) {
        this.alert = new Alert("", "", null, AlertType.WARNING);
        this.alert.setCommandListener(this);
        this.textBox = textBox;
    }

    /**
     * Listener for the private alert: once it is dismissed, it refreshes whichever view is showing
     * the text.
     */
    public void commandAction(Command command, Displayable displayable) {
        if (this.textBox.queryWindow.isVisible()) {
            this.textBox.queryWindow.refresh(this.textBox.queryWindow);
        } else {
            this.textBox.callRepaint();
        }

    }

    public Display getDisplay() {
        return this.textBox.currentDisplay;
    }

    /**
     * Updates the status zone first. When the dialog is visible, it pauses the calling thread 20
     * ms and then redraws the editor area from the model's bounds.
     */
    public void callRepaint() {
        TextBox.callUpdateStatusZoneFully(this.textBox);
        if (this.textBox.queryWindow.isVisible()) {
            try {
                Thread.sleep(20L);
            } catch (Exception e) {
            }

            this.textBox.queryWindow.updateEditor(this.textBox.editBox.getBounds()[0], this.textBox.editBox.getBounds()[1], this.textBox.editBox.getBounds()[2], this.textBox.editBox.getBounds()[3], this.textBox.editBox);
        } else {
            this.textBox.callRepaint();
        }

    }

    /**
     * Content changes repaint only the inline view; the dialog is left unchanged here.
     */
    public void notifyContentChanged() {
        if (!this.textBox.queryWindow.isVisible()) {
            this.textBox.callRepaint();
        }
    }

    public int getSystemKey(int keyCode) {
        return Display.getSystemKey(keyCode);
    }

    /**
     * Stores the mode and updates the status zone only while the text box is attached to a
     * display.
     */
    public void showInputMode(int inputMode) {
        this.currInpMode = inputMode;
        if (this.textBox.currentDisplay != null) {
            TextBox.callUpdateStatusZone(this.textBox);
        }

    }

    /**
     * Alerts are not made current. Their title, text, type, image and indicator are copied into
     * the private alert, which shows itself as a dialog. Other screens first rebuild the text
     * box's commands and are shown only when both the screen and the display are non-null.
     */
    public void setCurrent(Displayable displayable, Display display) {
        if (displayable instanceof Alert) {
            Alert source = (Alert)displayable;
            this.alert.setTitle(source.getTitle());
            this.alert.setString(source.getString());
            this.alert.setType(source.getType());
            this.alert.setImage(source.getImage());
            this.alert.setIndicator(source.getIndicator());
            this.alert.callShowAlertDialog(null);
        } else {
            if (this.textBox != null) {
                this.textBox.updateCommandSet();
            }

            if (displayable == null) {
                return;
            }

            if (display == null) {
                return;
            }

            display.setCurrent(displayable);
            displayable.repaintContents();
        }

    }

    public boolean hasIndicators() {
        return false;
    }
}
