package s80.javax.microedition.lcdui;

import java.util.TimerTask;

class Alert$4
  extends TimerTask
{
  private final Alert$AlertDialog dialog;
  private final Alert$AlertDialog target;
  
  Alert$4(Alert$AlertDialog dialog, Alert$AlertDialog target)
  {
    this.target=dialog;
    this.dialog=target;
  }
  
  public void run()
  {
    this.target.refresh((Object) this.dialog);
  }
}
