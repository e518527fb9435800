/*
 * Receives a command run on a form item, together with that item.
 */
package s80.javax.microedition.lcdui;

public interface ItemCommandListener {
    public void commandAction(Command command, Item item);
}
