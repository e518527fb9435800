/*
 * An editable text screen whose contents live in a TextModel shared with a query dialog. An
 * untitled box with constraints 0 is edited inline through textInteraction. Otherwise callPaint
 * opens a DataQueryWindow that edits the same model. With more than one application command, the
 * box exposes only defaultCommand, which opens a popup of command labels. While that popup is up,
 * selectCommand and backCommand replace the command set, and launchInternalCommand maps them back
 * to the application's commands.
 */
package s80.javax.microedition.lcdui;

import s80.com.nokia.phone.sdk.concept.ui.PaneManager;
import com.nokia.phone.sdk.concept.ui.widgets.StatusZone;
import com.nokia.phone.sdk.concept.ui.widgets.WindowManager;
import com.nokia.phone.sdk.concept.ui.widgets.TextEditorWidget;
import com.nokia.phone.sdk.concept.ui.widgets.TextModel;
import com.nokia.phone.sdk.concept.ui.widgets.WidgetInsets;

public class TextBox extends Screen {

    TextBox$EditBoxAdapterImpl editBoxAdapter;
    TextEditorWidget textInteraction;
    boolean noTitle;
    String title;
    Ticker ticker;
    TextModel editBox;
    Command defaultCommand;
    TextBox$DataQueryWindow queryWindow;
    private Command selectCommand;
    private Command backCommand;

    public TextBox(String title, String text, int maxSize, int constraints) {
        super(title);
        // defaultCommand opens the command popup; selectCommand and backCommand act on the popup
        // while it is visible.
        this.defaultCommand = new Command(decryptString(""), Command.OK, 0);
        this.selectCommand = new Command(decryptString(""), Command.OK, 0);
        this.backCommand = new Command(decryptString(""), Command.CANCEL, 0);
        this.textInteraction = new TextEditorWidget();
        this.title = title;
        this.noTitle = title == null;
        // Rejects a non-positive limit before the adapter or model is built.
        if (maxSize <= 0) {
            throw new IllegalArgumentException(decryptString(""));
        } else {
            this.editBoxAdapter = new TextBox$EditBoxAdapterImpl(this);
            this.editBox = new TextModel(this.editBoxAdapter, text, maxSize, constraints);
            this.editBox.setLayoutFlags(21);
            WidgetInsets insets = new WidgetInsets();
            int[] padding = insets.computeInsets(this);
            // Padding for the model comes from insets computed for this screen.
            this.editBox.setPadding((short)padding[0], (short)padding[1], (short)padding[2], (short)padding[3]);
            Font font = Font.getFont(0, 0, 8);
            this.editBox.setFont(font.getImpl());
            this.editBox.setTextColor(-16777216);
            this.editBox.setBackgroundColor(-1);
            // Created last because the dialog's constructor binds its editor to editBox.
            this.queryWindow = new TextBox$DataQueryWindow(this);
        }
    }

    public String getString() {
        return this.editBox.toString();
    }

    public void setString(String text) {
        this.editBox.setString(text);
    }

    public int getChars(char[] data) {
        return this.editBox.copyInto(data);
    }

    public void setChars(char[] data, int offset, int length) {
        this.editBox.setChars(data, offset, length);
        this.callRepaint();
    }

    public void insert(String src, int position) {
        this.editBox.insertStringAt(src, position);
        this.callRepaint();
    }

    public void insert(char[] data, int offset, int length, int position) {
        this.editBox.insertCharsAt(data, offset, length, position);
        this.callRepaint();
    }

    public void delete(int offset, int length) {
        this.editBox.deleteRange(offset, length);
        this.callRepaint();
    }

    public int getMaxSize() {
        return this.editBox.getMark();
    }

    /**
     * Returns the limit read back from the model's mark after setMark, so the caller sees whatever
     * the model stored.
     */
    public int setMaxSize(int maxSize) {
        if (maxSize <= 0) {
            throw new IllegalArgumentException(decryptString(""));
        } else {
            this.editBox.setMark(maxSize);
            int newMaxSize = this.getMaxSize();
            this.callRepaint();
            return newMaxSize;
        }
    }

    public int size() {
        return this.editBox.size();
    }

    public int getCaretPosition() {
        return this.editBox.getCaretPosition();
    }

    public void setConstraints(int constraints) {
        this.editBox.setConstraints(constraints);
        this.callRepaint();
    }

    public int getConstraints() {
        return this.editBox.getConstraints();
    }

    public void setInitialInputMode(String characterSubset) {
        this.editBox.setInitialInputMode(characterSubset);
    }

    public void setTitle(String title) {
        super.setTitle(title);
        this.title = title;
        this.queryWindow.setTitleText(title);
        // noTitle decides between inline editing and the dialog at the next show or paint.
        this.noTitle = title == null;
    }

    public String getTitle() {
        return this.title;
    }

    public Ticker getTicker() {
        return this.ticker;
    }

    public void setTicker(Ticker ticker) {
        this.ticker = ticker;
        super.setTicker(ticker);
    }

    /**
     * Sends the key straight to the model rather than to textInteraction.
     */
    void keyEntered(int key) {
        this.editBox.keyTyped((char)key);
        this.repaintContents();
    }

    void commitPendingInteraction() {
    }

    void callShowNotify(Display display) {
        synchronized(Display.LCDUILock) {
            // The condition comes down to noTitle && getConstraints() == 0; only then is the
            // inline editor set up, and any other case clears the screen's title and ticker
            // because the dialog shows them.
            if (this.noTitle && (!this.noTitle || this.getConstraints() == 0)) {
                super.setTicker(this.ticker);
                super.setTitle(this.title);
                super.callShowNotify(display);
                this.textInteraction.setModel(this.editBox);
                int[] bounds = PaneManager.getPaneManager().getPaneBounds(this);
                this.textInteraction.setCursorVisible(false);
                // The inline editor fills the pane the pane manager gives this screen.
                this.textInteraction.setBounds(bounds[0], bounds[1], bounds[2], bounds[3]);
                this.textInteraction.setFocusable(true);
            } else {
                super.setTicker(null);
                super.setTitle(null);
                super.callShowNotify(display);
            }
        }

        // Commands are rebuilt after the LCDUI lock is released.
        this.updateCommandSet();
    }

    /**
     * Closes and unregisters the dialog if it is showing; otherwise it stops the inline caret and
     * removes focus.
     */
    void callHideNotify(Display display) {
        super.callHideNotify(display);
        if (this.queryWindow.isVisible()) {
            this.queryWindow.setVisible(false);
            WindowManager.getInstance().removeWindow(this.queryWindow);
        } else {
            this.editBox.stopCaret();
            this.textInteraction.setFocusable(false);
        }

    }

    void callInvalidate(Item item) {
    }

    void callItemStateChanged(Item item) {
    }

    /**
     * Key and pointer events here drive only the inline editor; dialog keys reach
     * DataQueryWindow's own handlers.
     */
    void callKeyPressed(int keyCode) {
        this.textInteraction.keyPressed(keyCode);
        this.callRepaint();
    }

    void callKeyReleased(int keyCode) {
        this.textInteraction.keyReleased(keyCode);
        this.callRepaint();
    }

    void callKeyRepeated(int keyCode) {
        this.textInteraction.keyRepeated(keyCode);
        this.callRepaint();
    }

    void callKeyTyped(char character) {
        this.textInteraction.keyTyped(character);
        this.callRepaint();
    }

    /**
     * Clears to white, then paints the inline editor or opens the dialog, using the same test as
     * callShowNotify.
     */
    void callPaint(Graphics graphics, Object target) {
        graphics.setColor(-1);
        graphics.fillRect(0, 0, this.getWidth(), this.getHeight());
        if (this.noTitle && (!this.noTitle || this.getConstraints() == 0)) {
            // A dirty inline editor regains focus and has its caret refreshed before painting.
            if (this.textInteraction.isDirty()) {
                this.textInteraction.setFocusable(true);
                this.editBox.refreshCaret();
            }

            graphics.setColor(-1);
            graphics.fillRect(0, 0, this.getWidth(), this.getHeight());
            this.updateStatusZoneFully();
            this.textInteraction.paint(graphics.getImpl());
        } else if (!this.queryWindow.isVisible()) {
            String tickerText = null;
            if (this.getTicker() != null) {
                tickerText = this.getTicker().getString();
            }

            this.queryWindow.resetDialog(this.getTitle(), this.getString(), this.getConstraints(), this.editBox.getFont(), this.getMaxSize(), tickerText);
            WindowManager.getInstance().addWindow(this.queryWindow);
            this.queryWindow.setVisible(true);
        }

    }

    void callPointerPressed(int x, int y) {
        this.textInteraction.onPointerPressed(x, y);
        this.callRepaint();
    }

    void callPointerReleased(int x, int y) {
        this.textInteraction.onPointerReleased(x, y);
        this.callRepaint();
    }

    private void updateStatusZone() {
    }

    private void updateStatusZoneFully() {
        // Acts only when this box is the display's current screen; the title goes to the status
        // zone only when the dialog is hidden.
        if (this.currentDisplay != null && this.currentDisplay.getCurrent() == this) {
            if (!this.queryWindow.isVisible()) {
                StatusZone.paintTitle(this.getTitle());
            }

            this.updateStatusZone();
        }

    }

    /**
     * Popup absent or hidden: null for one command or none, otherwise just defaultCommand. Popup
     * visible: Select and Back.
     */
    Command[] getInternalCommands() {
        if (TextBox$DataQueryWindow.getCommandPopup(this.queryWindow) == null) {
            if (super.getCommandCount() <= 1) {
                return null;
            } else {
                return new Command[]{this.defaultCommand};
            }
        } else if (!TextBox$DataQueryWindow.getCommandPopup(this.queryWindow).isVisible()) {
            if (super.getCommandCount() <= 1) {
                return null;
            } else {
                return new Command[]{this.defaultCommand};
            }
        } else {
            return new Command[]{this.selectCommand, this.backCommand};
        }
    }

    /**
     * True only while the popup exists, is visible and is flagged as showing.
     */
    boolean useOnlyInternalCommands() {
        if (TextBox$DataQueryWindow.getCommandPopup(this.queryWindow) == null) {
            return false;
        } else {
            return TextBox$DataQueryWindow.getCommandPopup(this.queryWindow).isVisible() && TextBox$DataQueryWindow.getCommandPopup(this.queryWindow).showing;
        }
    }

    /**
     * Select runs the command whose label matches the highlighted popup entry and returns; Back
     * hides the popup and returns. Any other case, including defaultCommand after it opens the
     * popup, goes on to the generic handling at the end.
     */
    void launchInternalCommand(Command command) {
        if (command.equals(this.selectCommand)) {
            if (TextBox$DataQueryWindow.getCommandPopup(this.queryWindow).isVisible()) {
                int selected = TextBox$DataQueryWindow.getCommandPopup(this.queryWindow).selectedIndex;
                String label = (String)TextBox$DataQueryWindow.getCommandPopup(this.queryWindow).elements.elementAt(selected);
                // Commands are read before hiding the popup, because hiding rebuilds the command
                // set.
                Command[] commands = super.getCommands();
                TextBox$DataQueryWindow.getCommandPopup(this.queryWindow).setVisible(false);

                for(int index = 0; index < commands.length; ++index) {
                    // The first command with an equal label wins, so commands sharing a label all
                    // resolve to the earliest one.
                    if (commands[index] != null && commands[index].getLabel() != null && commands[index].getLabel().equals(label)) {
                        super.getCommandListener().commandAction(commands[index], this);
                        return;
                    }
                }
            }
        } else if (command.equals(this.backCommand)) {
            if (TextBox$DataQueryWindow.getCommandPopup(this.queryWindow).isVisible()) {
                TextBox$DataQueryWindow.getCommandPopup(this.queryWindow).setVisible(false);
                return;
            }
        } else if (command.equals(this.defaultCommand)) {
            this.queryWindow.handleCommandEvent(0);
        }

        super.launchInternalCommand(command);
        super.getCommandListener().commandAction(command, this);
        super.updateCommandSet();
    }

    /**
     * Outside popup mode, one command or none is reported as is and several as 0. E.g. 3 commands
     * report 0, leaving defaultCommand as the way to reach them.
     */
    int getCommandCount() {
        if (!this.useOnlyInternalCommands()) {
            return super.getCommandCount() <= 1 ? super.getCommandCount() : 0;
        } else {
            return 0;
        }
    }

    int getCommandCountImpl() {
        return super.getCommandCount();
    }

    /**
     * While the popup is showing, the internal Select/Back pair replaces the application's
     * commands.
     */
    Command[] getCommands() {
        return !this.useOnlyInternalCommands() ? super.getCommands() : this.getInternalCommands();
    }

    Command[] getCommandsImpl() {
        return super.getCommands();
    }

    static void callUpdateStatusZoneFully(TextBox box) {
        box.updateStatusZoneFully();
    }

    static void callUpdateStatusZone(TextBox box) {
        box.updateStatusZone();
    }

    // Decodes an obfuscated string by XOR with a five-value key.
    private static String decryptString(String encoded) {
        // The flag alternates between a bounds check and transforming one character, so each index
        // is checked before use. A one-character input skips the first check, since index 0 is
        // then always in range.
        char[] chars = encoded.toCharArray();
        int length = chars.length;
        int index = 0;
        boolean checkBounds = length != 1;

        while (true) {
            if (checkBounds) {
                if (index >= length) {
                    return new String(chars);
                }
                checkBounds = false;
                continue;
            }

            int key;
            // Each character is XORed with one of five fixed values, chosen by its index modulo 5.
            switch (index % 5) {
                case 0:
                    key = 105;
                    break;
                case 1:
                    key = 14;
                    break;
                case 2:
                    key = 34;
                    break;
                case 3:
                    key = 59;
                    break;
                default:
                    key = 19;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
            ++index;
            checkBounds = true;
        }
    }
}
