package s80.javax.microedition.lcdui;

import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import s80.com.nokia.phone.sdk.concept.ui.gdi.GDIGraphics;
import s80.com.nokia.phone.sdk.concept.ui.gdi.GDIImage;
import com.nokia.phone.sdk.concept.ui.widgets.CommandSet;
import com.nokia.phone.sdk.concept.ui.widgets.TextStyle;
import com.nokia.phone.sdk.concept.ui.widgets.DialogWindow;
import com.nokia.phone.sdk.concept.ui.widgets.BaseWidget;
import com.nokia.phone.sdk.concept.ui.widgets.ImageWidget;
import com.nokia.phone.sdk.concept.ui.widgets.EditableWidget;
import com.nokia.phone.sdk.concept.ui.widgets.ScreenModeAccessor;

/**
 * This class represents the dialog used during the rendering of the alert dialog.
 */
class Alert$AlertDialog
    extends DialogWindow
{

    /**
     * The height of a row in dialog box.
     */
    private static final int ROW_HEIGHT = 51;

    /**
     * The height of a row in dialog box for the Icon.
     */
    private static final int ICON_ROW_HEIGHT = 26;

    /**
     * The height of the bottom button
     */
    private static final int BUTTON_HEIGHT = 65;

    /**
     * The height of the title
     */
    private static final int TITLE_HEIGHT = 29;

    /**
     * The height of a row in dialog box for the Gauge
     */
    private static final int GAUGE_HEIGHT = 35;

    /**
     * The width of the dialog
     */
    private static final int DIALOG_WIDTH = 300;

    /**
     * The fixed text size of the alert
     */
    private static final int TEXT_SIZE = 27;

    /**
     * The maximum width allowed for the dialog.
     */
    private final static int DIALOG_MAX_WIDTH = 352;

    /**
     * The forever timer period
     */
    private static final int FOREVER_PERIOD = 400;

    private static final int DEFAULT_HEIGHT = 100;

    private static final int IMAGE_TEXT_GAP = 5;

    private final int[] insets;

    /**
     * The desired width of the image widget.
     */
    private int imageWidth;

    /**
     * The desired hight of the image widget.
     */
    private int imageHeight;

    /**
     * The alert whose commands are shown in this dialog.
     */
    protected Alert inst;

    /**
     * The view widget used to display the text and handle scrolling.
     */
    protected EditableWidget viewWidget;

    /**
     * The widget used to display the image, if present.
     */
    protected ImageWidget imageWidget;

    /**
     * The widget used to display the Gauge
     */
    protected BaseWidget gaugeWidget;

    /**
     * The Gauge indicator
     */
    protected Gauge gaugeIndicator;

    /**
     * The timeout for the Alert.
     */
    protected int alertTimeOut;

    /**
     * The text of the Alert that has to be shown.
     */
    protected String alertText;

    /**
     * The timer for the gauge indicator.
     */
    private Timer foreverTimer;

    /**
     * The timer for the timeout
     */
    private Timer timeoutTimer;

    /**
     * Flag to specify whether the dialog is dismiss only.
     */
    private boolean dismissOnly;

    /**
     * Flag to indicate that the Alert is in transition
     * to become visible.
     */
    private boolean pendingShow;

    /**
     * The alert for which this dialog is used.
     */
    private final Alert owner;

    /**
     * Constructs the alert dialog.
     */
    public Alert$AlertDialog(Alert theOwner, Alert inst)
    {
        // Set the alert and insets
        owner = theOwner;

        // Set the desired with and height.
        imageWidth = 64;
        imageHeight = 64;

        // left and top margins, then the room of the image
        insets = new int[] { IMAGE_TEXT_GAP, IMAGE_TEXT_GAP, imageWidth, imageHeight };

        // Set the alert text
        alertText = "";

        pendingShow = false;

        // set the title
        super.setTitle(owner.getTitle());

        // set user data
        this.inst = inst;

        dismissOnly = false;

        // Create an editable widget to display the text.
        TextStyle style = new TextStyle();
        style.setBackgroundColor(0xff000000);
        style.setTextSize(TEXT_SIZE);

        viewWidget = new EditableWidget();
        viewWidget.setStyle(style);
        viewWidget.setEditable(false);
        contentPane.add(viewWidget);

        // Create the image display widget.
        imageWidget = new ImageWidget(Alert.getDefaultImage(1));
        imageWidget.setInsets(new int[] { imageWidth, imageHeight });
        contentPane.add(imageWidget);

        // Create the gauge widget with a custom painter and add it to the container
        gaugeWidget = new Alert$GaugeWidget(this);
        contentPane.add(gaugeWidget);

        // Make the dialog centered
        setCentered(true);
        // Get the alert instance
        this.inst = inst;
        foreverTimer = new Timer();
    }

    /**
     * Refreshes the dialog unless it is about to be shown.
     */
    public void gaugeUpdate()
    {
        if (pendingShow)
        {
            return;
        }
        refresh(this);
    }

    /**
     * Create the forever timer task.
     * 
     * @return the forever timer task
     */
    public TimerTask createForeverTask()
    {
        return new Alert$GaugeRefreshTask(this,this);
    }

    /**
     * Overrides default BaseWidget paint code
     */
    public synchronized void paint(GDIGraphics g)
    {
        // check if there are any pending requests
        if (pendingShow)
        {
            pendingShow = false;
            if (gaugeIndicator != null)
            {
                gaugeIndicator.callShowNotify();
            }
        }

        super.paint(g);
    }

    /**
     * Builds the commands shown on the dialog, adding a default OK command for
     * FOREVER alerts without commands and a dismiss command for scrollable text.
     */
    private Command[] checkCommands(Command[] commands)
    {
        Command[] given;
        if (commands == null)
            given = new Command[0];
        else
            given = commands;

        Vector shown = new Vector(10);
        TextStyle style = viewWidget.getStyle();

        int length = given.length;

        for (int i = 0; i < length; i++)
        {
            if (given[i] != null) shown.addElement(given[i]);
        }
        // if timeout is FOREVER and no command is set, a default OK command is shown
        if ((shown.size() == 0) && (alertTimeOut == Alert.FOREVER))
        {
            shown.addElement(Alert.getOkCommand());
        }
        // create the dismiss command if required.
        if (style.getContentHeight() > style.getViewHeight()
                && shown.size() == 0)
        {
            dismissOnly = true;
            shown.addElement(Alert.DISMISS_COMMAND);
        }
        else
        {
            dismissOnly = false;
        }

        Command[] result = new Command[shown.size()];
        shown.copyInto(result);

        return result;
    }

    /**
     * Resets the contents of the dialog and recomputes its size.
     */
    public void resetDialog(String title, String text, GDIImage image, Gauge indicator, Command[] commands,
            AlertType alertType, // AlertType
            int timeout, // Timeout
            String ticker)
    {
        // Save the value of timeout
        alertTimeOut = timeout;

        // Set the title
        setTitle(title == null ? "" : title);

        // Set the initial dialog size
        setBounds(0, 0, DIALOG_WIDTH, 200);

        gaugeIndicator = indicator;
        if (gaugeIndicator == null)
        {
            gaugeWidget.setFocusable(false);
        }
        else
        {
            gaugeWidget.setFocusable(true);
        }

        // Set the text in the view widget
        String shownText = ((text == null) ? Alert.getDefaultLabel(alertType.getType()) : text);

        // set the text attributes
        TextStyle style = viewWidget.getStyle();
        style.setTextSize(TEXT_SIZE);
        style.setFont(Alert.fontOf(inst).getImpl());
        style.setBackgroundColor(0xFF000000);
        style.setForegroundColor(0xFFFFFFFF);
        style.setAlignment(0);

        // centralise text if indicator exist
        if (gaugeWidget.isFocusable())
        {
            viewWidget.setAlignment(4);
        }
        else
        {
            viewWidget.setAlignment(5);
        }

        style.setBounds((short) 0, (short) 0,
                (short) (DIALOG_WIDTH - insets[0] - insets[2] - IMAGE_TEXT_GAP),
                (short) 50);

        style.setText(shownText);
        alertText = shownText;
        // set the commands
        Command[] shownCommands = checkCommands(commands);

        if (shownCommands != null)
        {
            for (int i = 0; i < shownCommands.length; i++)
            {
                inst.addCommand(shownCommands[i]);
            }
        }
        inst.updateCommandSet();
        if (owner.currentDisplay != null)
        {
            inst.currentDisplay.updateCommandSet();
        }
        inst.dialog.refresh(inst.dialog);

        // Set the image to standard if it isn't given
        GDIImage icon = (image == null) ? Alert.getDefaultImage(alertType.getType()) : image;

        // Set the image in the image widget
        if (icon != null)
        {
            imageWidget.setImage(icon);
        }

        // Set the ticker text
        if (ticker != null)
        {
            setTickerText(ticker);
        }

        // ticker
        int tickerHeight = (ticker == null) ? 0 : tickerBar.getPreferredHeight();

        // image
        int iconHeight = Math.min(icon.getHeight(), insets[3]);

        // commands
        int buttonHeight = commandBar.getPreferredHeight() + (commandBar.getPreferredHeight() / 2);

        // gauge
        int gaugeHeight = (gaugeWidget.isFocusable()) ? gaugeWidget.getPreferredHeight() + 4 : 0;

        // text, at least as high as the image
        int textHeight = viewWidget.getPreferredHeight();
        if (textHeight < iconHeight)
        {
            textHeight = iconHeight;
        }

        // add spacing when there is no gauge
        if (gaugeHeight == 0)
        {
            textHeight += 4;
        }

        int dialogHeight = margins[0] + tickerHeight + textHeight + gaugeHeight + buttonHeight
                + margins[2];

        setBounds(x, y, DIALOG_WIDTH, dialogHeight);
    }

    /**
     * This virtual method is overridden from the base class to support the gauge
     * widget.
     */
    public void layout()
    {
        // layout the parent.
        super.layout();

        int tickerHeight = tickerBar.isFocusable() ? tickerBar.getPreferredHeight() : 0;

        commandBar.getPreferredHeight();
        gaugeWidget.getPreferredHeight();
        viewWidget.getPreferredHeight();

        int imageH = Math.min(imageWidget.getImage().getHeight(), insets[3]);

        // Place the image and the text beside it
        imageWidget.setBounds(insets[0], insets[1] + tickerHeight, insets[2], imageH);
        viewWidget.setBounds(insets[0] + insets[2] + IMAGE_TEXT_GAP, insets[1] + tickerHeight,
                contentPane.getWidth() - insets[0] - insets[2] - IMAGE_TEXT_GAP - 40,
                viewWidget.getPreferredHeight());

        // Place the gauge widget below the lower of text and image
        if (gaugeWidget.isFocusable())
        {
            int containerY = contentPane.getAbsoluteY();
            int lowestY = Math.max(viewWidget.getAbsoluteY() + viewWidget.getHeight() - containerY,
                    imageWidget.getAbsoluteY() + imageWidget.getHeight() - containerY);
            gaugeWidget.setBounds(contentPane.getWidth() / 2 - 116, lowestY, 232,
                    gaugeWidget.getPreferredHeight());
        }
        // Zero sized gauge widget
        else
        {
            gaugeWidget.setBounds(0, 0, 0, 0);
        }
    }

    /**
     * Handles key press.
     * 
     * @param keycode - the key code for the pressed key.
     */
    public boolean handleKeyPress(int keycode)
    {
        // Pass keypress to control. Ignore the response (Alert shouldn't disappear
        // from key press).
        viewWidget.onKeyPressed(keycode);

        // Pass the key press to the button bar
        if (commandBar.onKeyPressed(keycode))
        {
            return true;
        }

        return true;
    }

    /**
     * Handles key release.
     * 
     * @param keycode - the key code for the released key.
     */
    public boolean handleKeyRelease(int keycode)
    {
        // Pass the key release to the button bar
        if (commandBar.onKeyReleased(keycode))
        {
            return true;
        }

        return true;
    }

    /**
     * Shows or hides the dialog and starts or stops its timers.
     */
    public synchronized void setVisible(boolean isVisible)
    {
        if (isVisible)
        {
            // set the flag to true
            pendingShow = true;

            CommandSet.setCommandMode(CommandSet.MODE_MENU);
            this.layout();

            // continue with super behavior
            super.setVisible(isVisible);

            // Periodically refresh the gauge indicator
            if (gaugeIndicator != null)
            {
                foreverTimer = new Timer();
                TimerTask forever = this.createForeverTask();
                foreverTimer.schedule(forever, FOREVER_PERIOD, FOREVER_PERIOD);
            }

            // start a timer which dismisses the dialog
            // when the timeout expires
            if (alertTimeOut > 0
                    && (ScreenModeAccessor.getScreenMode() == ScreenModeAccessor.MODE_NORMAL || ScreenModeAccessor
                            .getScreenMode() == ScreenModeAccessor.MODE_HALF))
            {
                timeoutTimer = new Timer();
                timeoutTimer.schedule(new Alert$TimeoutTask(owner, this), alertTimeOut);
            }
        }
        else
        {
            if (foreverTimer != null)
            {
                try
                {
                    foreverTimer.cancel();
                }
                catch (Exception err)
                {
                    // ignored
                }
            }
            if (timeoutTimer != null)
            {
                try
                {
                    timeoutTimer.cancel();
                }
                catch (Exception err)
                {
                    // ignored
                }
            }
            CommandSet.setCommandMode(CommandSet.MODE_MENU);
            if (Alert.indicatorOf(owner) != null)
            {
                Alert.indicatorOf(owner).callHideNotify();
            }
            super.setVisible(isVisible);
        }
    }

    /**
     * Passes a dialog command to the command listener of the alert.
     */
    public void onDialogCommand(Command command)
    {
        // call the commandAction on listner
        if (inst != null && inst.getCommandListener() != null)
            inst.getCommandListener().commandAction(command, inst);
    }

    /**
     * Return if the text has content
     * 
     * @return true if the content height is positive
     */
    boolean hasTextContent()
    {
        return viewWidget.getStyle().getContentHeight() > 0;
    }
}
