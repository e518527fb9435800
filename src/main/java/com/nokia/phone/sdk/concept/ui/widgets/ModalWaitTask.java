/*
 * Gives the event pump a condition that stays true while the given alert is still waiting; it
 * reads the alert's state under the alert's own monitor, so a dismissal from another thread is
 * seen.
 */
package com.nokia.phone.sdk.concept.ui.widgets;

import s80.com.nokia.phone.sdk.concept.event.Conditional;

/**
 * The condition under which events are pumped while a {@link ModalAlert} is shown on the
 * event thread: it holds until the alert is dismissed.
 */
public class ModalWaitTask implements Conditional {

    private final ModalAlert alert;

    public ModalWaitTask(ModalAlert alert) {
        this.alert = alert;
    }

    /**
     * @return true while the alert waits to be dismissed
     */
    public boolean evaluate() {
        // dismiss() clears the flag under the alert's lock
        synchronized (alert) {
            return ModalAlert.isWaiting(alert);
        }
    }
}
