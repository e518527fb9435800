/*
 * When an application listener is set, commands go on to it, with the OK command swapped for
 * DISMISS_COMMAND by reference. Otherwise, the alert's display clears it with its return screen
 * while Display.LCDUILock is held.
 */
package s80.javax.microedition.lcdui;

class Alert$InternalListener
  implements CommandListener
{
  private final Alert alert;
  
  Alert$InternalListener(Alert alert)
  {
    this.alert = alert;
  }
  
  public void commandAction(Command c, Displayable d)
  {
    if (Alert.listenerOf(this.alert)!=null)
    {
      if (c==Alert.getOkCommand()) c=Alert.DISMISS_COMMAND;
      Alert.listenerOf(this.alert).commandAction(c,d);
    }
    else
    {
      synchronized(Display.LCDUILock)
      {
        this.alert.currentDisplay.clearAlert(Alert.returnScreenOf(this.alert));
      }
    }
  }
}
