/*
 * Paints the alert's gauge indicator. The device graphics is wrapped in an lcdui Graphics, clipped
 * to the widget's absolute area using its preferred width, and translated so the indicator paints
 * relative to the widget; the preferred height is fixed.
 */
package s80.javax.microedition.lcdui;

import s80.com.nokia.phone.sdk.concept.ui.gdi.GDIGraphics;
import com.nokia.phone.sdk.concept.ui.widgets.BaseWidget;

class Alert$GaugeWidget
  extends BaseWidget
{
  private final Alert$AlertDialog dialog;
  
  Alert$GaugeWidget(Alert$AlertDialog dialog)
  {
    this.dialog = dialog;
  }
  
  public void paint(GDIGraphics g)
  {
    Graphics mg=new Graphics(g);
    mg.setClip(getAbsoluteX(),getAbsoluteY(),getPreferredWidth(),getHeight());
    mg.translate(getAbsoluteX(),getAbsoluteY());
    this.dialog.gaugeIndicator.callPaint(mg,getAbsoluteX(),getAbsoluteY()-10);
    mg.translate(-getAbsoluteX(),-getAbsoluteY());
  }
  
  public int getPreferredHeight()
  {
    return 33;
  }
}
