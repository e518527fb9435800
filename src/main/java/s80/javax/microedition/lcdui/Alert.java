package s80.javax.microedition.lcdui;

import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import s80.com.nokia.phone.sdk.concept.ui.DisplayManager;
import s80.com.nokia.phone.sdk.concept.ui.gdi.GDIImage;
import com.nokia.phone.sdk.concept.ui.widgets.WindowManager;

/**
 * Creates a modal alert to the screen. Modal implies that the alert comes up and stays up for a specified
 * period of time before automatically dismissing itself or waiting for the user to dismiss it depending on
 * the timeout specified.
 *
 * Application can indicate the time it should be displayed for either as a default value(DEFAULT_TIMEOUT) or as
 * a specific value. In case {@link Alert#FOREVER} is specified, it would wait for the user to dismiss
 * the Alert.
 */
public class Alert extends Screen {

    /**
     * Timeout value for modal alerts indicating that they
     * should be dismissed by a user action.
     */
    public static final int FOREVER = -2;

    /**
     * The predefined command {@code DISMISS_COMMAND} defined for use in Screens
     * containing an {@code Alert} or a subclass of {@code Screen}. This command
     * can be added by the application to the current {@link #javax.microedition.lcdui.Screen} for use when no other
     * command is appropriate.
     */
    public static final Command DISMISS_COMMAND = new Command(decodeLabel(""), Command.OK, 0);

    /**
     * Command used when only system timeout is specified
     */
    private static final Command okCommand = new Command(decodeLabel(""), Command.OK, 0);

    private static final Command backCommand = new Command(decodeLabel(""), Command.OK, 0);

    /**
     * The maximum number of lines visible in Alert dialog.
     */
    private static final int MAX_VISIBLE_LINES = 6;

    /**
     * The default width available to draw the scroll indicator.
     */
    private static final int SCROLL_WIDTH = 40;
    /**
     * Default timeout period
     */
    private static final int DEFAULT_TIMEOUT = 5000;

    /**
     * Confirmation image
     */
    private static final GDIImage confirmationIcon;
    /**
     * Information image
     */
    private static final GDIImage infoIcon;
    /**
     * Alarm image
     */
    private static final GDIImage alarmIcon;

    /**
     * The content text of the Alert.
     */
    private String text;

    /**
     * The Alert image.
     */
    private Image image;

    /**
     * The mutable Alert image; {@code null} if the original image
     * is immutable.
     */
    private Image mutableImage;

    /**
     * Type of the alert (WARNING, ERROR, etc.)
     */
    private AlertType type;

    /**
     * Type to use (shouldn't be null).
     * If type==null, type==WARNING.
     */
    private AlertType effectiveType;

    /**
     * Ticker associated with this Alert
     */
    private Ticker ticker;

    /**
     * Indicator associated with this Alert
     */
    private Gauge indicator;

    /**
     * The timeout value in milliseconds
     */
    private int timeout;

    private int reserved;

    /**
     * The title of the Alert
     */
    private String title;

    /**
     * Vector of the commands associated with the dialog
     */
    private Vector commands;

    /**
     * The list of alert labels.
     */
    static final String[] labels = {
            decodeLabel(""),
            decodeLabel(""),
            decodeLabel(""),
            decodeLabel(""),
            decodeLabel(""),
            decodeLabel("")
    };

    /**
     * The current alert being shown
     */
    Alert$AlertDialog dialog;

    /**
     * The command listener set by the application
     */
    private CommandListener commandListener;

    /**
     * The internal command listener installed while the dialog is shown
     */
    CommandListener internalListener = new Alert$InternalListener(this);

    private int pendingIndex = -1;

    /**
     * Screen to return to after alert is displayed.
     */
    private Displayable returnScreen;

    private DisplayManager displayManager;

    /**
     * Font used by alerts
     */
    private Font font;

    /**
     * Flag indicating long text is needed
     */
    private boolean longText;

    /**
     * Used by the timer
     */
    private static Timer timer;

    /**
     * Used by the alert
     */
    private TimerTask timerTask;

    /**
     * highlight color
     */
    private static final int HIGHLIGHT_COLOR = 0xFFFF00FF;

    /**
     * Gets the {@link Ticker} object used for this {@code Alert}.
     * 
     * @return the ticker on the Screen
     * @see #setTicker(Ticker)
     */
    public Ticker getTicker()
    {
        return ticker;
    }

    /**
     * Set the {@link Ticker} object used for this {@code Alert}.
     * If {@code ticker} is null, removes the {@code Ticker} from {@code Alert} if there was any.
     * 
     * @param ticker - (optional) The {@code Ticker} object to be used.
     * @see #getTicker()
     */
    public void setTicker(Ticker ticker)
    {
        Ticker oldTicker = this.ticker;
        this.ticker = ticker;
        if (oldTicker != null)
        {
            oldTicker.removeOwner(this);
        }
    }

    /**
     * Returns the default timeout for the alerts on this phone. The application can choose
     * this timeout value by calling setTimeout(DEFAULT_TIMEOUT).
     * 
     * @return the timeout value in milliseconds
     * @see #setTimeout(int)
     */
    public int getDefaultTimeout()
    {
        synchronized (Display.LCDUILock)
        {
            return DEFAULT_TIMEOUT;
        }
    }

    /**
     * Gets the timeout of the {@code Alert}.
     * 
     * @return the time in milliseconds that this {@code Alert} will be displayed,
     * or if {@link #FOREVER}, this {@code Alert} will remain until the user dismisses it.
     */
    public int getTimeout()
    {
        synchronized (Display.LCDUILock)
        {
            if (longText || (this.getCommandCount() > 1))
            {
                return FOREVER;
            }
            return timeout;
        }
    }

    /**
     * Sets the timeout -- the time that the {@code Alert} will be shown before
     * it dismisses itself (see the class description for information about modal
     * alerts). The timeout will be {@link #FOREVER} or a positive value in milliseconds.
     * 
     * @param time - the time in milliseconds that this Alert will be displayed,
     * or if {@link #FOREVER}, this Alert will remain until the user dismisses it
     * @see #getTimeout()
     * @throws IllegalArgumentException if time is less than or equals to 0 but not equal
     * to {@link #FOREVER}
     */
    public void setTimeout(int time)
    {
        if (time <= 0 && time != FOREVER) throw new IllegalArgumentException();

        synchronized (Display.LCDUILock)
        {
            timeout = time;
        }
    }

    /**
     * Returns the type of this {@code Alert}.
     * 
     * @return the type of this Alert or <code>null</code> if the
     * <code>Alert</code> does not have a type
     * @see #setType(AlertType)
     */
    public AlertType getType()
    {
        return type;
    }

    /**
     * Sets the type of this {@code Alert}.
     * The {@code type} parameter may be {@code null} to cause the {@code Alert}
     * not to have a type.
     * 
     * @param type - the new type of this {@code Alert}
     * @see #getType()
     */
    public void setType(AlertType type)
    {
        synchronized (Display.LCDUILock)
        {
            this.type = type;
            this.effectiveType = (type == null) ? AlertType.WARNING : type;
        }
    }

    /**
     * Gets the content string of the alert
     * 
     * @return the string of the Alert
     * @see #setString(String)
     */
    public String getString()
    {
        return text;
    }

    /**
     * Sets the content string for the Alert
     * 
     * @param str - the string content of the Alert. May be null
     * @see #getString()
     */
    public void setString(String str)
    {
        synchronized (Display.LCDUILock)
        {
            text = str;
            // set longText properly so that when Alert is shown
            // if necessary, the timeout will be forced to forever
            boolean wasLong = longText;
            longText = text != null && text.length() > 50;
            if (this.isShown())
            {
                dialog.alertText = text;
                if (text == null)
                {
                    dialog.viewWidget.getStyle().setText("");
                }
                else
                {
                    dialog.viewWidget.getStyle().setText(text);
                }

                if (wasLong != longText)
                {
                    dialog.setVisible(false);
                    WindowManager.getInstance().removeWindow(dialog);
                    repaintContents();
                }
                else
                {
                    dialog.refresh(this);
                    repaintContents();
                }
            }
        }
    }

    /**
     * Gets the image of the alert.
     * 
     * @return the alert's image or <code>null</code> if the <code>Alert</code> does not have
     * an image
     * @see #setImage(Image)
     */
    public Image getImage()
    {
        synchronized (Display.LCDUILock)
        {
            if (mutableImage != null)
            {
                return mutableImage;
            }
            return this.image;
        }
    }

    /**
     * Set the image to animate/show on the Alert dialog.
     * 
     * @param image - Image object to be animated/shown
     * @see #getImage()
     */
    public void setImage(Image image)
    {
        synchronized (Display.LCDUILock)
        {
            setImageImpl(image);
            if (this.isShown())
            {
                if (image == null)
                    dialog.imageWidget.setImage(getDefaultImage(effectiveType.getType()));
                else
                    dialog.imageWidget.setImage(image.getImpl());
                dialog.refresh(this);
            }
        }
    }

    /**
     * Sets the {@link Gauge} which is displayed as an indicator for this {@code Alert}.
     * The {@link Gauge} must meet the following requirements :
     * <ul>
     * <li>It must be non-interactive.</li>
     * <li>It must have no label.</li>
     * <li>It must not belong to a ChoiceGroup or to a Form.</li>
     * <li>It should not have any Commands associated with it.</li>
     * <li>It should not be associated with an ItemCommandListener.</li>
     * </ul>
     * <p>This indicator is intended to show that something is in progress, or to represent
     * a level of activity.
     * <p>A value of {@code null} will cause the alert to have no indicator.</p>
     * If {@code Alert} is on the foreground it gets replaced instantly.
     * 
     * @param indicator - Gauge to display as indicator. Can be null
     * @see #getIndicator()
     */
    public void setIndicator(Gauge indicator)
    {
        synchronized (Display.LCDUILock)
        {
            if (indicator == null)
            {
                if (this.indicator != null)
                {
                    this.indicator.SetParent((Alert) null);
                }
            }
            else
            {
                if (!isConformantIndicator(indicator))
                {
                    throw new IllegalArgumentException(decodeLabel(""));
                }
                indicator.SetParent(this);
            }
            if (this.indicator != null) this.indicator.SetParent((Alert) null);
            this.indicator = indicator;
            dialog.gaugeIndicator = this.indicator;

            // update dialog
            if (this.isShown()) dialog.refresh(this);
        }
    }

    /**
     * Gets the {@link Gauge} indicator on this {@code Alert}.
     * 
     * @return the Gauge used as an indicator for this Alert, or <code>null</code> if there is none.
     * @see #setIndicator(Gauge)
     */
    public Gauge getIndicator()
    {
        return indicator;
    }

    /**
     * Sets the title to the specified string
     * 
     * @param title - the title string
     */
    public void setTitle(String title)
    {
        this.title = title;
    }

    /**
     * Gets the title of this {@code Alert}.
     * 
     * @return the title of this Alert, or {@code null} if there is none
     * @see #setTitle(String)
     */
    public String getTitle()
    {
        return title;
    }

    /**
     * Adds a command to the set of Commands currently available on
     * this {@link #javax.microedition.lcdui.Screen}.
     * 
     * @param command - the command to be added.
     */
    public void addCommand(Command command)
    {
        if (command == null)
        {
            throw new NullPointerException(decodeLabel(""));
        }

        // DISMISS_COMMAND is never added explicitly
        if (command == DISMISS_COMMAND) return;

        commands.addElement(command);
        super.addCommandImpl(command);
    }

    /**
     * Removes a command from the set of Commands currently available on
     * this {@link #javax.microedition.lcdui.Screen}.
     * 
     * @param command - the command to be removed
     */
    public void removeCommand(Command command)
    {
        if (command == null)
        {
            return;
        }

        // DISMISS_COMMAND is never removed explicitly
        if (command == DISMISS_COMMAND) return;

        commands.removeElement(command);
        super.removeCommandImpl(command);
    }

    /**
     * Sets a listener for {@code Commands} to this {@link #javax.microedition.lcdui.Screen}.
     * 
     * @param listener - the new listener, or {@code null}.
     */
    public void setCommandListener(CommandListener listener)
    {
        synchronized (Display.LCDUILock)
        {
            this.commandListener = listener;
        }
    }

    /**
     * Creates a new modal {@code Alert} object with a specified title.
     * 
     * @param title - the title of alert
     */
    public Alert(String title)
    {
        this(title, null, null, null);
    }

    /**
     * Creates a new modal {@code Alert} object with specified title, text, image and type
     * 
     * @param title - the title of Alert
     * @param text - the text in the {@code Alert}
     * @param image - the image to be animated on the {@code Alert} dialog
     * @param type - the type of this {@code Alert}, may be {@code null} for default code Alert
     */
    public Alert(String title, String text, Image image, AlertType type)
    {
        super(null);

        // Initialize the commands vector
        commands = new Vector();

        // Set the alert type
        this.type = type;
        // store the title
        AlertType localType = type == null ? AlertType.WARNING : type;
        this.title = title;

        // Monitor lock
        synchronized (Display.LCDUILock)
        {
            // Create the alert font
            font = new Font(0, 0, 8);

            // Set the default timeout
            timeout = DEFAULT_TIMEOUT;
            effectiveType = localType;
            // Set the alert dialog
            dialog = new Alert$AlertDialog(this, this);

            // Set the alert image
            setImageImpl(image);
            // set the alert string
            setString(text);
        }
    }

    /**
     * Called when a command is invoked on the alert dialog; hides the dialog and
     * passes the command to the internal listener.
     * 
     * @param command - the command invoked
     */
    void callOnAlertCommand(Command command)
    {
        dialog.setVisible(false);
        WindowManager.getInstance().removeWindow(dialog);

        // call the command listener
        try
        {
            synchronized (Display.calloutLock)
            {
                internalListener.commandAction(command, this);
            }

        }
        catch (Exception err)
        {
            Display.handleThrowable(err);
        }

        // cancel the pending timer
        if (timer != null)
        {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Method to show the Alert to user.
     */
    void callShowAlertDialog(Display disp)
    {
        if (currentDisplay == null) currentDisplay = disp;
        GDIImage currimage;

        // Play the sound if the alert has a type and there is a display
        // associated with the alert
        if (effectiveType != null && disp != null)
        {
            disp.playAlertSound(effectiveType);
        }

        // set the dialog..
        super.setCommandListener(internalListener);
        if (getImage() == null)
            currimage = getDefaultImage(effectiveType.getType());
        else
            currimage = getImage().getImpl();

        String tickerString = null;
        if (getTicker() != null)
        {
            tickerString = getTicker().getString();
        }

        dialog.resetDialog(getTitle(), getString(), currimage, getIndicator(), getCommands(), effectiveType,
                getTimeout(), tickerString);
        WindowManager.getInstance().addWindow(dialog);
        dialog.setVisible(true);
    }

    /**
     * calls ShowNotify().
     */
    synchronized void callShowNotify(Display disp)
    {
        super.callShowNotify(disp);

        // If the dialog is already shown, hide it and repaint later
        if (dialog.isVisible())
        {
            dialog.setVisible(false);
            WindowManager.getInstance().removeWindow(dialog);
            disp.callSerially(new Alert$Repainter(this));
        }
    }

    /**
     * calls HideNotify().
     */
    synchronized void callHideNotify(Display disp)
    {
        if (dialog.isVisible())
        {
            dialog.setVisible(false);
            WindowManager.getInstance().removeWindow(dialog);
        }

        removeCommandImpl(okCommand);
        removeCommandImpl(DISMISS_COMMAND);

        super.callHideNotify(disp);
        super.setCommandListener(null);
    }

    /**
     * Set the value of gauge.
     * 
     * @param value - the new value.
     */
    void callSetGaugeValue(int value)
    {
        if (dialog != null) dialog.gaugeUpdate();
    }

    /**
     * Set the max value of gauge.
     * 
     * @param value - the new value.
     */
    void callSetGaugeMaxValue(int value)
    {
        if (dialog != null) dialog.gaugeUpdate();
    }

    /**
     * Returns the default label for the AlertType
     * specified.
     * 
     * @param type - the alert type
     * @return The default label for the type
     */
    static String getDefaultLabel(int type)
    {
        switch (type)
        {
            case 1:
                return decodeLabel("");
            case 2:
                return decodeLabel("");
            case 3:
                return decodeLabel("");
            case 4:
                return decodeLabel("");
            case 5:
                return decodeLabel("");
            default:
                return "";
        }
    }

    /**
     * Returns the default image for the AlertType specified.
     * 
     * @param type - the alert type
     * @return The default image for the type
     */
    static GDIImage getDefaultImage(int type)
    {
        GDIImage retImage = null;
        if (type < 1 || type > 5) return retImage;

        switch (type)
        {
            case 1:
            case 2:
            case 3:
                retImage = infoIcon;
                break;
            case 4:
                retImage = alarmIcon;
                break;
            case 5:
                retImage = confirmationIcon;
                break;
        }

        return retImage;
    }

    void setImageImpl(Image newImage)
    {
        if (newImage != null && newImage.isMutable())
        {
            image = Image.createImage(newImage);
            mutableImage = newImage;
        }
        else
        {
            image = newImage;
            mutableImage = null;
        }
    }

    synchronized void callPaint(Graphics g, Object bounds)
    {
        g.setColor(-1);
        g.fillRect(0, 0, getWidth(), getHeight());
        if (!dialog.isVisible()) callShowAlertDialog(currentDisplay);
    }

    /**
     * Set the screen where the alert return to
     */
    void setReturnScreen(Displayable scr)
    {
        // never store null; use an empty form instead
        if (scr != null)
            returnScreen = scr;
        else
            returnScreen = new Form("");
    }

    /**
     * Return the screen where the alert return to
     */
    Displayable getReturnScreen()
    {
        return returnScreen;
    }

    static boolean isConformantIndicator(Gauge gauge)
    {
        return !gauge.isInteractive() && gauge.getOwner() == null && gauge.getCommandCount() == 0 &&
                gauge.getItemCommandListener() == null && gauge.getLabel() == null && gauge.getLayout() == 0 &&
                gauge.IsUnlocked();
    }

    static CommandListener listenerOf(Alert alert)
    {
        return alert.commandListener;
    }

    static Command getOkCommand()
    {
        return okCommand;
    }

    static Displayable returnScreenOf(Alert alert)
    {
        return alert.returnScreen;
    }

    static Font fontOf(Alert alert)
    {
        return alert.font;
    }

    static Gauge indicatorOf(Alert alert)
    {
        return alert.indicator;
    }

    static
    {
        // initialize images
        confirmationIcon = new GDIImage(decodeLabel(""), true, HIGHLIGHT_COLOR);
        infoIcon = new GDIImage(decodeLabel(""), true, HIGHLIGHT_COLOR);
        alarmIcon = new GDIImage(decodeLabel(""), true, HIGHLIGHT_COLOR);
    }

    private static String decodeLabel(String encoded)
    {
        char[] chars = encoded.toCharArray();
        int length = chars.length;
        int index = 0;
        boolean checkEnd = length != 1;
        while (true)
        {
            if (checkEnd)
            {
                if (index >= length)
                {
                    return new String(chars);
                }
                checkEnd = false;
                continue;
            }
            char[] target = chars;
            int position = index;
            while (true)
            {
                char current = target[position];
                int key;
                switch (index % 5)
                {
                    case 0:
                        key = 0x60;
                        break;
                    case 1:
                        key = 0x1F;
                        break;
                    case 2:
                        key = 0x37;
                        break;
                    case 3:
                        key = 0x54;
                        break;
                    default:
                        key = 0x59;
                        break;
                }
                target[position] = (char) (current ^ key);
                index++;
                if (length != 0)
                {
                    checkEnd = true;
                    break;
                }
                target = chars;
                position = length;
            }
        }
    }

}
