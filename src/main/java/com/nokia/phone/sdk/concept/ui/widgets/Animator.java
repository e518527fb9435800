/*
 * Works as a loop with sleeps, so it needs a thread of its own; on every step the panel's x is set
 * back to originX.
 */
package com.nokia.phone.sdk.concept.ui.widgets;

/**
 * Slides a panel that has just been shown from where it is to its place, one step a
 * frame, then activates it and runs the given follow-up, if any. The slide stops early
 * when the panel is hidden again.
 */
public class Animator implements Runnable {

    private static final int STEP = 10;
    private static final long FRAME_TIME = 20;

    private final BorderedPanel panel;
    private final Runnable whenDone;

    public Animator(BorderedPanel panel, Runnable whenDone) {
        this.panel = panel;
        this.whenDone = whenDone;
    }

    public void run() {
        while (panel.isVisible() && panel.y != panel.originY) {
            int distance = panel.originY - panel.y;
            // The step is clamped to plus or minus 10, so the last step lands exactly on originY;
            // for example y=35 with originY=0 moves through 25, 15, 5 and 0.
            int step = Math.max(-STEP, Math.min(STEP, distance));
            panel.setPosition(panel.originX, panel.y + step);
            panel.refresh(panel);
            try {
                Thread.sleep(FRAME_TIME);
            } catch (InterruptedException e) {
                // An interrupt ends the slide without activating the panel or running the
                // follow-up.
                return;
            }
        }
        // A panel hidden during the slide is not activated.
        if (!panel.isVisible()) {
            return;
        }
        panel.activate();
        if (whenDone != null) {
            whenDone.run();
        }
    }
}
