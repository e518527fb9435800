package s80.javax.microedition.lcdui;

class Alert$1
  implements Runnable
{
  private final Alert alert;
  
  Alert$1(Alert alert)
  {
    this.alert = alert;
  }
  
  public void run()
  {
    this.alert.callRepaint();
  }
}
