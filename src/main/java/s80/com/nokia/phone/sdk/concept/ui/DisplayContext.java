package s80.com.nokia.phone.sdk.concept.ui;

import s80.javax.microedition.lcdui.Command;
import s80.javax.microedition.lcdui.CommandListener;

/**
 * The display whose commands an input popup takes over while it shows.
 */
public interface DisplayContext
{
   /**
    * Sets the commands shown on the display and the listener they go to.
    */
   public void setCommands(Command[] commands, CommandListener listener);
}
