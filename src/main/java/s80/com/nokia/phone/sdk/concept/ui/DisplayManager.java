/*
 * Looks up the event receiver from DeviceGateway and, if it is a Display, swaps its current
 * displayable for the given one. It returns a two-element array holding the display and what the
 * display showed before, and donePreempting uses that array to put the earlier displayable back.
 * Nested preemptions must be undone in reverse order.
 */
package s80.com.nokia.phone.sdk.concept.ui;

import com.nokia.phone.sdk.concept.gateway.DeviceGateway;
import s80.com.sun.midp.lcdui.MIDletEventListener;
import s80.com.sun.midp.security.SecurityToken;
import s80.javax.microedition.lcdui.Display;
import s80.javax.microedition.lcdui.Displayable;

/**
 * Brings a displayable to the front of the display in front (the one that receives the
 * device's events) and gives that display back to what it showed before.
 */
public class DisplayManager
{
   /**
    * Makes the displayable current on the display in front.
    *
    * @return the token that {@link #donePreempting(Object)} takes, or null when no
    *         display is in front
    */
   public Object preemptDisplay(SecurityToken token, MIDletEventListener listener,
         Displayable displayable, boolean waitForDisplay)
   {
      UIEventListener receiver = DeviceGateway.getInstance().getReceiver();
      if (!(receiver instanceof Display))
      {
         return null;
      }
      Display display = (Display) receiver;
      // The current displayable is captured before setCurrent replaces it; in the other order the
      // new one would be saved instead.
      Object[] preempted = { display, display.getCurrent() };
      display.setCurrent(displayable);
      return preempted;
   }

   /**
    * Shows again what the display showed before it was preempted.
    */
   public void donePreempting(Object preemptToken)
   {
      if (preemptToken == null)
      {
         // A null token, as returned when no display was in front, is accepted and does nothing.
         return;
      }
      Object[] preempted = (Object[]) preemptToken;
      ((Display) preempted[0]).setCurrent((Displayable) preempted[1]);
   }
}
