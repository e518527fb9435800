/*
 * Runnable that makes the alert repaint on whichever thread runs it.
 */
package s80.javax.microedition.lcdui;

class Alert$Repainter
  implements Runnable
{
  private final Alert alert;
  
  Alert$Repainter(Alert alert)
  {
    this.alert = alert;
  }
  
  public void run()
  {
    this.alert.callRepaint();
  }
}
