package com.nokia.phone.sdk.concept.ui.widgets;

import s80.com.nokia.phone.sdk.concept.event.CoreEventHandler;
import s80.com.nokia.phone.sdk.concept.main.MIDPMain;
import s80.com.nokia.phone.sdk.concept.ui.CommandAccess;
import s80.com.nokia.phone.sdk.concept.ui.DisplayManager;
import s80.com.nokia.phone.sdk.concept.ui.DisplayManagerBin;
import s80.com.sun.midp.lcdui.MIDletEventListener;
import s80.com.sun.midp.security.SecurityToken;
import s80.javax.microedition.lcdui.Alert;
import s80.javax.microedition.lcdui.AlertType;
import s80.javax.microedition.lcdui.Command;
import s80.javax.microedition.lcdui.CommandListener;
import s80.javax.microedition.lcdui.Image;
import s80.javax.microedition.midlet.MIDlet;

/**
 *
 * Special class that displays an Alert (Modal). The Alert needs
 * to be dismissed before any other interaction with the MIDlet
 * is allowed.
 *
 */
public class ModalAlert implements MIDletEventListener {
    /* Internal fields */
    private Alert alert;
    private CommandAccess commandAccess;
    private DisplayManager displayManager;
    private boolean waiting;
    private Object preemptToken;

    /* Only initialised once for all instances */
    private static SecurityToken securityToken;
    
    public static void initSecurityToken(SecurityToken token) {
    	if (securityToken == null) {
    	    securityToken = token;
    	}
    }

    public ModalAlert(String title) {
	this(title, null, null, null);
    }

    public ModalAlert(String title, String str, Image image, AlertType type) {
	alert = new Alert(title, str, image, type);
	alert.setTimeout(Alert.FOREVER);
    }

    /**
     * Add a command to the ModalAlert
     * @param command
     */
    public void addCommand(Command command) {
	alert.addCommand(command);
    }

    /**
     * Remove a command from the ModalAlert
     * @param command
     */
    public void removeCommand(Command command) {
	alert.removeCommand(command);
    }

    /**
     * Sets the CommandListener to trigger onto.
     * @param listener
     */
    public void setCommandListener(CommandListener listener) {
	alert.setCommandListener(listener);
    }

    /**
     * Shows the ModalAlert to the MIDlet.
     */
    public void show() {
	displayManager = DisplayManagerBin.getDisplayManager();

	// Use explicit core event handler
	CoreEventHandler ceh = (CoreEventHandler) MIDPMain.getEventDispatcher().
	    getEventHandler(0);

	// Present the Alert immediately
	waiting = true;
   	try {
	    preemptToken = displayManager.preemptDisplay(
		securityToken, this, alert, true);
   	}
   	catch (Exception e) {
   	    // Ignored, the alert is still waited for below
   	}

	// Wait for the alert to be dismissed
   	if (ceh.isDispatchThread()) {
	    // On the event dispatch thread, keep pumping events
	    // until the alert is dismissed.
    	    ceh.pumpEvents(new ModalWaitTask(this));
	    displayManager.donePreempting(preemptToken);
   	}
   	else {
   	    // Other threads wait until dismiss() is called
   	    synchronized (this) {
   		try {
   		    while (waiting) {
   			wait();
   		    }
   		}
   		catch (Exception e) {
   		    e.printStackTrace();
   		}
   	    }
   	    displayManager.donePreempting(preemptToken);
   	}
    }

    /**
     * Dismiss the ModalAlert.
     */
    public void dismiss() {
   	synchronized (this) {
	    waiting = false;
	    notify();
	}
    }

    /*
     * Needed to implement MIDletEventListener interface
     */
    public void a(MIDlet midlet) {
    }
    public void b(MIDlet midlet) {
    }
    public void c(MIDlet midlet) {
    }


    /* Tells whether the alert is still waiting to be dismissed */
    static boolean isWaiting(ModalAlert alert) {
	return alert.waiting;
    }

} // end class ModalAlert
