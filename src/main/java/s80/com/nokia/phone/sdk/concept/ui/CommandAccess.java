/*
 * Every method takes the Command it acts on, so a single implementation can answer for any
 * command, reading or assigning its device id and reporting its placement.
 */
package s80.com.nokia.phone.sdk.concept.ui;

import s80.javax.microedition.lcdui.Command;

/**
 * Gives the command set the parts of a command that the lcdui API does not
 * publish: the id under which the device knows it, and the side it is locked to.
 */
public interface CommandAccess {

    public int getID(Command command);

    public void setID(Command command, int id);

    public boolean isForcedRight(Command command);

    public boolean isForcedMiddle(Command command);
}
