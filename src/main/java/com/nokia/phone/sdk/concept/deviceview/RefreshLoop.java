package com.nokia.phone.sdk.concept.deviceview;

import com.nokia.phone.sdk.concept.ConceptSimulator;

class RefreshLoop implements Runnable {
    private final DeviceView view;
    private Thread thread;
    private volatile boolean running;
    private int intervalMs;

    public RefreshLoop(DeviceView view, int intervalMs) {
        this.view = view;
        this.running = false;
        this.intervalMs = intervalMs;

        thread = new Thread(this);
        thread.setDaemon(true);
        this.running = true;
        thread.start();
    }

    public void stop() {
        running = false;
    }

    public void run() {
        boolean bql = DeviceDisplay.bypassed;
        
        while (running) {
        	
       
        	try {
        		
            if (bql || running) {
            	if (!bql && (intervalMs == -7 || intervalMs == -8)) {
            		Thread.sleep(100);
            	} else {
            		Thread.sleep(view.keyRepeatDelay);
            	}
            }
            } catch (Exception e) {
               
            }
        	
            if(running == false){
            	continue;
            }
       
            if (!bql
					&& DeviceView.getInputMode(view) == 1
					&& ConceptSimulator.getInstance().getDeviceDisplay()
							.isShowingTextBox()
					&& view.textEditor != null
					&& !view.textEditor.isReadOnly()) {
                view.typeChar((char) intervalMs);
                continue;
            }
            // do keys instead
            view.pressKey(intervalMs);
            
            if(bql)break;
        }
    }
  
}
