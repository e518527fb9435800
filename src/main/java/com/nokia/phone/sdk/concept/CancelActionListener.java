/*
 * Forwards a button's action event to the cancel method of the TabPanel it was built with.
 */
package com.nokia.phone.sdk.concept;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CancelActionListener implements ActionListener {

    private final TabPanel panel;

    CancelActionListener(TabPanel panel) {
        this.panel = panel;
    }

    public void actionPerformed(ActionEvent e) {
        panel.cancel(e);
    }

}
