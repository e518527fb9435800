package s80.com.nokia.phone.sdk.concept.launcher;

import java.io.IOException;

import s80.com.nokia.phone.sdk.concept.midlet.MIDletState;
import s80.com.nokia.phone.sdk.concept.midlet.MidletEntry;
import s80.com.nokia.phone.sdk.concept.midlet.Scheduler;
import s80.com.nokia.phone.sdk.concept.ui.ImageBank;
import s80.com.nokia.phone.sdk.concept.ui.TextBank;
import s80.com.nokia.phone.sdk.concept.ui.gdi.GDIImage;
import com.nokia.phone.sdk.concept.ui.widgets.StatusZone;
import s80.javax.microedition.lcdui.Alert;
import s80.javax.microedition.lcdui.Command;
import s80.javax.microedition.lcdui.CommandListener;
import s80.javax.microedition.lcdui.Display;
import s80.javax.microedition.lcdui.Displayable;
import s80.javax.microedition.lcdui.Image;
import s80.javax.microedition.lcdui.List;
import s80.javax.microedition.midlet.MIDlet;

/**
 * Simple MIDlet launcher. It lists the MIDlet entries given in the
 * MIDlet properties and starts the one selected from the list.
 *
 * <pre>
 *  public class DefaultLauncher extends LauncherMidlet
 *  {
 *      public DefaultLauncher()
 *      {
 *          super(true);
 *      }
 *  }
 * </pre>
 */
public class LauncherMidlet extends MIDlet implements CommandListener, Runnable
{
    /** Should the launcher exit after starting a MIDlet? If false,
        the launcher is only hidden. */
    private boolean exitOnFinish = true;
    
    /** The menu items. */
    private MenuList menu;

    /** Cached lcdui display. */
    private Display display;

    /** The entries in the menu. */
    private MidletEntry[] entries;

    /** How many entries are in the menu. */
    private int entryCount;

    /** The exit command. */
    private Command exitCommand
        = new Command(s80.com.sun.midp.lcdui.LocalizedText.getText(decodeString("")),
                      Command.BACK,
                      2);

    /** Which one is being started. */
    private int selectedIndex = -1;

    boolean running = true;
    
    public static int guard;

    /**
     * Constructor that defaults to exit after a MIDlet has been
     * started.
     */
    public LauncherMidlet()
    {
        this(true);
    }

    /**
     * Constructor that takes into consideration whether or not the
     * launcher should exit after a MIDlet has been started.
     */
    public LauncherMidlet(boolean exitOnFinish)
    {
        super();

        this.exitOnFinish = exitOnFinish;
    
        // Grab the display.
        display = Display.getDisplay(this);

        // Load the midlet entries.
        entryCount = 0;
        entries = new MidletEntry[20];
        loadEntries();

        // Build the menu.
        buildList();

        // Show the intro screen if available.
        showIntro();

        // Show the menu.
        menu.addCommand(exitCommand);
        menu.setCommandListener(this);
        display.setCurrent(menu);      
    }

    /**
     * Start of the midlet cycle.
     */
    public void startApp()
    {
        try {
            // Reset the small image.
            ImageBank.setImage(null, ImageBank.SPLASH_IMAGE);
        }
        catch (Exception e) {
            // Ignored.
        }

        // Refresh the status zone.
        StatusZone.showIcon();
        StatusZone.showTitle();
        StatusZone.hide();

    }

    /**
     * Called when the midlet is paused.
     */
    public void pauseApp()
    {
        // The menu requires no special handling.      
    }

    /**
     * Called when the midlet is destroyed.
     * @param unconditional Is the exit unconditional or not.
     */
    public void destroyApp(boolean unconditional)
    {
   
    }

    /**
     * Launcher menu specific cancel commands and selections.
     * @param command The key pressed.
     * @param displayable What is currently being displayed.
     */
    public void commandAction(Command command, Displayable displayable)
    {
        if ((displayable == menu) && (command == List.SELECT_COMMAND)) {
            synchronized(this) {
                // Prevent double starting the MIDlet.
                if (selectedIndex != -1) {
                    return;
                }
                selectedIndex = menu.getSelectedIndex();
            }

            // Start the MIDlet in another thread.
            new Thread(this).start();
            return;
        }

        if (command == exitCommand) {
            // Destroy the launcher and exit.
            destroyApp(false);
            notifyDestroyed();
            return;
        }
    }

    /**
     * Start the selected item on the list. Runs in its own thread.
     */
    public void run()
    {
        // Grab the scheduler.
        Scheduler scheduler = Scheduler.getScheduler();

        // Try to launch a MIDlet selected from the menu.
        String classname = entries[selectedIndex].className;
        try {

            // Display the start-up splash screen and the title in
            // the status zone while the MIDlet is starting.
            showSplash(entries[selectedIndex].icon);
            TextBank.setText(entries[selectedIndex].name, TextBank.DEFAULT_INDEX);
            StatusZone.showIcon();
            StatusZone.showTitle();

            // .. and fire up the MIDlet.
            scheduler.schedule(MIDletState.createMIDlet(classname));

            // Either terminate or just hide, based on how the
            // instance was constructed.
            if (exitOnFinish) {
                destroyApp(false);
                notifyDestroyed();
                return;
            }
            
            // Otherwise hide the launcher and allow a new selection.
            display.setCurrent(null);            
            selectedIndex = -1;
        }
        catch (Exception e) {
            // Construct the error message, setup an alert with
            // all of the details and show it to the user.
            StringBuffer message = new StringBuffer().append(entries[selectedIndex].name);
            message.append(decodeString(""));
            message.append(classname);
            message.append("\n");
            message.append(s80.com.sun.midp.lcdui.LocalizedText.getText(decodeString("")));
            message.append(decodeString(""));
            message.append(e.toString());
            Alert alert = new Alert(s80.com.sun.midp.lcdui.LocalizedText.getText
                                 (decodeString("")),
                                 message.toString(),
                                 null,
                                 null);

            // ...in addition print the stack trace.
            System.out.println(decodeString("") + classname);
            e.printStackTrace();

            // Show the alert over the menu.
            display.setCurrent(alert, menu);
            selectedIndex = -1;
        }
    }

    /**
     * Build the menu from the entries. Each entry gets its icon if
     * the image can be loaded.
     */
    private void buildList()
    {
        // The list already existing
        if (menu != null) { return; }

        int count = 0;

        menu = new MenuList(this, decodeString(""),
                            3);
  
        Image icon;
        while (count < entryCount) {
            icon = null;
            try {
                String path = entries[count].icon;
            if (path != null) {
                    icon = Image.createImage(entries[count].icon);
                }
            } catch (IOException e) {
                // The entry is shown without an icon.
            }
            menu.append(" " + entries[count].name, icon);
            count++;
        }
        
    }

    /**
     * Load the list of entries given in the MIDlet properties.
     */
    private void loadEntries()
    {
        int count = 1;
        while (true) {
            if (count < 100) {
       
                // Stop at the first missing or empty entry.
                String item = getAppProperty(decodeString("")
                                           + count);
                if (item == null) {
                    break;
                }
                if (item.length() == 0) {
                    break;
                }
                addEntry(new MidletEntry(item));
                count++;
            }
            else break;
        }
    }

    /**
     * Add a new entry to the list of midlet entries.
     * @param entry The entry to add.
     */
    private void addEntry(MidletEntry entry)
    {
   
        // Make more room if needed.
        if (entryCount >= entries.length) {
            MidletEntry[] temp = new MidletEntry[entryCount + 4];
            System.arraycopy(entries, 0, temp, 0, entryCount);
            entries = temp;

        }
        // Add a new entry.
        entries[entryCount++] = entry;
    }

    /**
     * If an intro image is given in the properties, show it.
     */
    private void showIntro()
    {
        String introSplash = getAppProperty(decodeString(""));
        if (introSplash != null) {
            try {
                // Show the start-up image.
                ImageBank.setImage(new GDIImage(introSplash),
                                   ImageBank.INTRO_IMAGE);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Display a small splash screen to indicate that something is
     * happening.
     */
    private void showSplash(String iconPath)
    {
        if (iconPath != null) {
            try {
                // Show the start-up image.
                ImageBank.setImage(new GDIImage(iconPath),
                                   ImageBank.SPLASH_IMAGE);
            } catch (Exception e) {
            }
        }
    }

   
    private static String decodeString(final String ss)
    {
        final char[] chars = ss.toCharArray();
        final int len = chars.length;
        int i = 0;

        // Each character is XORed with a key that repeats every five
        // characters.
        while (i < len) {
            int key = 0;
            switch (i % 5) {
            case 0:
                key = 12;
                break;
            case 1:
                key = 72;
                break;
            case 2:
                key = 103;
                break;
            case 3:
                key = 100;
                break;
            default:
                key = 17;
                break;
            }
            chars[i] = (char) (chars[i] ^ key);
            i++;
        }
        return new String(chars);
    }
}
