/*
 * Timer task that, each time it runs, has the target dialog refresh from the source dialog. The
 * constructor takes the target first.
 */
package s80.javax.microedition.lcdui;

import java.util.TimerTask;

class Alert$GaugeRefreshTask
  extends TimerTask
{
  private final Alert$AlertDialog source;
  private final Alert$AlertDialog target;
  
  Alert$GaugeRefreshTask(Alert$AlertDialog target, Alert$AlertDialog source)
  {
    this.target=target;
    this.source=source;
  }
  
  public void run()
  {
    this.target.refresh(this.source);
  }
}
