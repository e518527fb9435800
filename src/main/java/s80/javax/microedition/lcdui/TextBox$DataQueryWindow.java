/*
 * A dialog window that edits the text box's shared TextModel through its own TextEditorWidget,
 * used when the text box is not drawn inline. TextBox.callPaint calls resetDialog to copy in the
 * title, ticker, text, size limit and commands and to size the window, then shows it. layout
 * places the editor between the ticker and the command bar. Arrow game actions move the caret on
 * the model directly, while other keys go to the command bar first and then to the editor. With
 * more than one command, handleCommandEvent opens a CommandPopup listing their labels; dialog
 * commands reach the text box's listener.
 */
package s80.javax.microedition.lcdui;

import java.util.Vector;

import s80.com.nokia.phone.sdk.concept.ui.gdi.GDIFont;
import com.nokia.phone.sdk.concept.ui.widgets.CommandSet;
import com.nokia.phone.sdk.concept.ui.widgets.DialogWindow;
import com.nokia.phone.sdk.concept.ui.widgets.TextEditorWidget;
import com.nokia.phone.sdk.concept.ui.widgets.TextModel;

class TextBox$DataQueryWindow extends DialogWindow {
    /**
     * Editor height used when constraints are non-zero.
     */
    private static final short ROW_HEIGHT = 27;
    private static final int INITIAL_COMMAND_CAPACITY = 10;
    private static final int PADDING_TOP = 3;
    private static final int PADDING_BOTTOM = 3;
    private static final int PADDING_LEFT = 6;
    private static final int PADDING_RIGHT = 6;
    private static final int UNUSED_SPACING = 4;
    private static final int UNUSED_FLAG = 1;
    /**
     * Fixed dialog width passed to setBounds in resetDialog.
     */
    private static final int DIALOG_WIDTH = 300;
    private static final int UNUSED_HEIGHT = 200;
    private static final int MAX_WIDTH = 640;
    private static final int MIN_WIDTH = 200;
    private TextEditorWidget textEditor;
    private String dialogTitle;
    private int constraints;
    private GDIFont font;
    private int maxSize;
    private String tickerText;
    private TextBox textBox;
    /**
     * Created lazily by handleCommandEvent; it stays null until then, which TextBox's command
     * methods test for.
     */
    private TextBox$DataQueryWindow$CommandPopup commandPopup;

    /**
     * Binds the editor to textBox.editBox, so the text box must have built its model before
     * creating this window.
     */
    TextBox$DataQueryWindow(TextBox textBox) {
        super.setTickerText(null);
        super.setTitle("");
        this.textBox = textBox;
        this.textEditor = new TextEditorWidget();
        this.textEditor.setCursorVisible(false);
        super.contentPane.add(this.textEditor);
        this.textEditor.setModel(this.textBox.editBox);
    }

    /**
     * Returns a fresh array with null entries dropped and order kept; e.g. [a, null, b] becomes
     * [a, b], and a null argument becomes an empty array.
     */
    private Command[] checkCommands(Command[] commands) {
        if (commands == null) {
            commands = new Command[0];
        }

        Vector nonNull = new Vector(10);

        for(int index = 0; index < commands.length; ++index) {
            if (commands[index] != null) {
                nonNull.addElement(commands[index]);
            }
        }

        Command[] result = new Command[nonNull.size()];
        nonNull.copyInto(result);
        return result;
    }

    public void setTitleText(String title) {
    }

    /**
     * Puts the caret after the last character of the new text and then refreshes.
     */
    public void setContentText(String text) {
        this.textEditor.setText(text);
        if (text != null) {
            this.textBox.editBox.setCaretPosition(text.length());
        }

        this.refresh(this);
    }

    /**
     * Copies the text box's state in and sets the window height. Because the model is shared,
     * setting the text here also sets the text box's contents.
     */
    public void resetDialog(String title, String text, int constraints, GDIFont font, int maxSize, String tickerText) {
        super.setTitle(title == null ? "" : title);
        this.tickerText = tickerText;
        this.dialogTitle = title;
        this.constraints = constraints;
        this.font = font;
        this.maxSize = maxSize;
        super.setTickerText(tickerText);
        TextModel model = this.textBox.editBox;
        // The model's mark holds the size limit; TextBox.getMaxSize reads it back from here.
        model.setMark(maxSize);
        this.textEditor.setModel(model);
        // getInternalCommands returns null with one command or none, which checkCommands turns
        // into an empty array.
        super.setCommands(this.checkCommands(this.textBox.getInternalCommands()));
        this.textBox.updateCommandSet();
        this.textBox.queryWindow.refresh(this.textBox.queryWindow);
        this.textEditor.setText(text);
        if (text != null) {
            this.textBox.editBox.setCaretPosition(text.length());
        }

        // Non-zero constraints get a single 27-pixel row; constraints of 0 get 108, four times
        // that row.
        int editorHeight = constraints != 0 ? ROW_HEIGHT : 108;
        this.commandBar.getPreferredHeight();
        int tickerHeight = tickerText == null ? 0 : this.tickerBar.getPreferredHeight();
        // Height adds the top and bottom margins, the command bar, the editor, 3+3 padding and the
        // ticker when there is one.
        this.setBounds(0, 0, DIALOG_WIDTH, this.margins[0] + this.margins[2] + this.commandBar.getPreferredHeight() + editorHeight + PADDING_TOP + PADDING_BOTTOM + tickerHeight);
    }

    /**
     * Fills the content pane with the editor after padding; e.g. a 300-pixel-wide pane gives a
     * 288-pixel editor at x = 6.
     */
    public void layout() {
        super.layout();
        if (this.textEditor != null) {
            int tickerHeight = this.tickerText == null ? 0 : this.tickerBar.getPreferredHeight();
            int x = PADDING_LEFT;
            int y = PADDING_TOP + tickerHeight;
            int width = this.contentPane.getWidth() - PADDING_LEFT - PADDING_RIGHT;
            int height = this.contentPane.getHeight() - this.commandBar.getPreferredHeight() - PADDING_TOP - PADDING_BOTTOM - tickerHeight;
            this.textEditor.setBounds(x, y, width, height);
        }
    }

    /**
     * Passes commands to the text box's listener with the text box as source; without a listener
     * they are dropped.
     */
    public void onDialogCommand(Command command) {
        if (this.textBox != null && this.textBox.getCommandListener() != null) {
            this.textBox.getCommandListener().commandAction(command, this.textBox);
        }

    }

    /**
     * Lays out before showing so the editor has its bounds when first drawn.
     */
    public void setVisible(boolean visible) {
        if (visible) {
            CommandSet.setCommandMode(CommandSet.MODE_MENU);
            this.layout();
            super.setVisible(visible);
        } else {
            CommandSet.setCommandMode(CommandSet.MODE_MENU);
            super.setVisible(visible);
        }

    }

    /**
     * Space is handled as a typed character. Game actions 1 and 6 move the caret a line and 2 and
     * 5 a character, each returning true even at a boundary so the key is consumed.
     */
    public boolean handleKeyPress(int keyCode) {
        if (keyCode == 32) {
            this.handleKeyTyped(' ');
            return true;
        } else {
            switch(Display.getGameAction(keyCode)) {
                case 1:
                    if (this.textBox.editBox.getCaretLine() == 0) {
                        return true;
                    }

                    this.textBox.editBox.moveCaretLine(-1);
                    return true;
                case 2:
                    if (this.textBox.editBox.getCaretPosition() == 0) {
                        return true;
                    }

                    this.textBox.editBox.moveCaret(-1);
                    return true;
                case 3:
                case 4:
                default:
                    // Any other action is offered to the command bar first and to the editor only
                    // if the bar does not take it.
                    if (super.commandBar.onKeyPressed(keyCode)) {
                        return true;
                    } else {
                        return this.textEditor.keyPressed(keyCode);
                    }
                case 5:
                    if (this.textBox.editBox.getCaretPosition() == this.textBox.editBox.size()) {
                        return true;
                    }

                    this.textBox.editBox.moveCaret(1);
                    return true;
                case 6:
                    if (this.textBox.editBox.getCaretLine() >= this.textBox.editBox.getLineCount() - 1) {
                        return true;
                    }

                    this.textBox.editBox.moveCaretLine(1);
                    return true;
            }
        }
    }

    /**
     * Always reports the release as handled, whether the command bar or the editor took it.
     */
    public boolean handleKeyRelease(int keyCode) {
        if (super.commandBar.onKeyReleased(keyCode)) {
            return true;
        } else {
            this.textEditor.keyReleased(keyCode);
            return true;
        }
    }

    public boolean handleKeyTyped(char character) {
        this.textEditor.keyTyped(character);
        return true;
    }

    public boolean handleKeyRepeated(int keyCode) {
        this.textEditor.keyRepeated(keyCode);
        return true;
    }

    public void windowForegroundNotify() {
        this.textBox.editBox.refreshCaret();
    }

    /**
     * Rebuilds the text box's commands and stops the caret when another window comes to the front.
     */
    public void windowBackgroundNotify() {
        this.textBox.updateCommandSet();
        this.textBox.editBox.stopCaret();
    }

    /**
     * Returns false with one command or none so the caller handles the event. Otherwise it lists
     * the labels of the non-null commands in the popup and returns true.
     */
    public boolean handleCommandEvent(int command) {
        if (this.commandPopup == null) {
            // The same window is passed as both query window and owner; the popup uses the owner
            // to reach the text box.
            this.commandPopup = new TextBox$DataQueryWindow$CommandPopup(this, this);
        }

        // An open popup consumes the event without being rebuilt.
        if (this.commandPopup.showing) {
            return true;
        } else if (this.textBox.getCommandCountImpl() <= 1) {
            return false;
        } else {
            Command[] commands = this.textBox.getCommandsImpl();
            if (commands == null) {
                return super.handleCommandEvent(command);
            } else {
                Vector labels = new Vector(1);

                int index;
                String label;
                // A null label becomes an empty entry, and an exception while reading a command
                // skips only that command.
                for(index = 0; index < commands.length; ++index) {
                    try {
                        if (commands[index] != null) {
                            label = commands[index].getLabel();
                            if (label == null) {
                                label = "";
                            }

                            labels.addElement(label);
                        }
                    } catch (Exception e) {
                    }
                }

                String[] labelArray = new String[labels.size()];

                for(index = 0; index < labelArray.length; ++index) {
                    labelArray[index] = (String)labels.elementAt(index);
                }

                this.commandPopup.setElements(labelArray);
                this.commandPopup.setVisible(true);
                return true;
            }
        }
    }

    /**
     * Static accessors give TextBox, in the same package, access to these private fields.
     */
    static TextBox getTextBox(TextBox$DataQueryWindow window) {
        return window.textBox;
    }

    static TextBox$DataQueryWindow$CommandPopup getCommandPopup(TextBox$DataQueryWindow window) {
        return window.commandPopup;
    }
}
