/*
 * Holds a ticker's text and hands a copy with line breaks replaced by spaces to TickerController.
 * Text changes happen under Display.LCDUILock, and when activity is above zero a change cancels
 * and restarts the ticker so the controller gets the new text.
 */
package s80.javax.microedition.lcdui;

import java.util.Vector;

import s80.com.nokia.phone.sdk.concept.ui.Device;
import com.nokia.phone.sdk.concept.ui.widgets.TickerController;

public class Ticker
{

    public Ticker(String str)
    {
        synchronized(Display.LCDUILock)
        {
            setupText(str);
        }
    }

    public void setString(String str)
    {
        synchronized(Display.LCDUILock)
        {
            setupText(str);
        }
    }

    public String getString()
    {
        return text;
    }

    /**
     * Re-reads the display width from Device.
     */
    void reset()
    {
        displayWidth = Device.getDisplayWidth();
    }

    void addOwner(Displayable owner)
    {
        owners.addElement(owner);
    }

    void removeOwner(Displayable owner)
    {
        // Removes only the last occurrence, so an owner added twice needs two calls to be gone.
        if(owners.contains(owner))
            owners.removeElementAt(owners.lastIndexOf(owner));
    }

    void start()
    {
        TickerController.setTicker(this, scrollText);
    }

    void cancel()
    {
        TickerController.clearTicker(this);
    }

    /**
     * For "a\nb", text stays "a\nb" while scrollText becomes "a b". A null argument throws before
     * any field changes.
     */
    private final void setupText(String str)
    {
        if(str == null)
            throw new NullPointerException();
        StringBuffer textStr = new StringBuffer(str);
        boolean hasLineBreaks = false;
        // Line breaks are shown as spaces in the scrolling text
        for(int index = 0; (index = str.indexOf('\n', index)) != -1;)
        {
            textStr.setCharAt(index, ' ');
            hasLineBreaks = true;
            // Steps past the break just found so indexOf does not return it again.
            index++;
        }

        text = str;
        scrollText = hasLineBreaks ? textStr.toString() : str;
        if(activity > 0)
        {
            cancel();
            start();
        }
    }

    private String text;
    private String scrollText;
    private int displayWidth;
    private int padding;
    private Vector owners = new Vector();
    int activity;
    static final int ANIM_NONE = 0;
    static final int ANIM_SCROLL = 2;
}
