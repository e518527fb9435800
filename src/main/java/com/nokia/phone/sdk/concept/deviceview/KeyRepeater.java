/*
 * Sends repeats of one held key on a daemon thread that the constructor starts, sleeping between
 * repeats until stop clears running. When not bypassed, in alpha input mode with a writable text
 * box shown, it types the key code as a character instead of sending a repeat. When bypassed, it
 * sends a single repeat and ends.
 */
package com.nokia.phone.sdk.concept.deviceview;

import com.nokia.phone.sdk.concept.ConceptSimulator;
import s80.com.nokia.phone.sdk.concept.util.config.Configuration;

class KeyRepeater implements Runnable {
    private final DeviceView view;
    private Thread thread;
    private volatile boolean running;
    private int keyCode;

    public KeyRepeater(DeviceView view, int keyCode) {
        this.view = view;
        this.running = false;
        this.keyCode = keyCode;

        thread = new Thread(this);
        thread.setDaemon(true);
        this.running = true;
        thread.start();
    }

    public void stop() {
        running = false;
    }

    public void run() {
        // Read once, so a change to DeviceDisplay.bypassed while the key is held does not affect
        // this repeater.
        boolean bypassed = DeviceDisplay.bypassed;
        
        while (running) {
        	
       
        	try {
        		
            if (bypassed || running) {
            	// When not bypassed, key codes -7 and -8 repeat every 100 ms instead of every
            	// keyRepeatDelay.
            	if (!bypassed && (keyCode == -7 || keyCode == -8)) {
            		Thread.sleep(100);
            	} else {
            		Thread.sleep(view.keyRepeatDelay);
            	}
            }
            } catch (Exception e) {
               
            }
        	
            // Checked again after the sleep, so a key released during the wait sends nothing more.
            if(!running){
            	continue;
            }
       
            if (!bypassed
					&& DeviceView.getInputMode(view) == Configuration.MODE_ALPHA
					&& ConceptSimulator.getInstance().getDeviceDisplay()
							.isShowingTextBox()
					&& view.textEditor != null
					&& !view.textEditor.isReadOnly()) {
                view.typeChar((char) keyCode);
                continue;
            }
            // do keys instead
            view.pressKey(keyCode);
            
            if(bypassed)break;
        }
    }
  
}
