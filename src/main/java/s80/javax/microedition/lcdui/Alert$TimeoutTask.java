package s80.javax.microedition.lcdui;

import java.util.TimerTask;

/**
 * Timer task that dismisses the alert when its timeout expires.
 */
class Alert$TimeoutTask
  extends TimerTask
{
  private final Alert alert;
  
  /**
   * The dialog to hide on timeout
   */
  Alert$AlertDialog dialog;
  
  /**
   * Public constructor
   * 
   * @param alert The alert instance
   * @param dialog Dialog instance
   */
  public Alert$TimeoutTask(Alert alert, Alert$AlertDialog dialog)
  {
    this.alert=alert;
    this.dialog=dialog;
  }
  
  /**
   * Hides the dialog and invokes the first command of the alert,
   * or DISMISS_COMMAND if there is none.
   */
  public void run()
  {
    synchronized (Display.LCDUILock)
    {
   
      Command c=null;
      Command[] cmds=alert.getCommands();
      if (cmds!=null && cmds.length!=0)
        c=cmds[0];
      else
        c=Alert.DISMISS_COMMAND;
      try
      {
        synchronized(Display.calloutLock)
        {
          dialog.setVisible(false);
         
          this.alert.callOnAlertCommand(c);
        }
      }
      catch (Throwable th)
      {
        Display.handleThrowable(th);
      }
    }
  }
}
