/*
 * Forwards a button's action event to the apply method of the TabPanel it was built with.
 */
package com.nokia.phone.sdk.concept;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OkActionListener implements ActionListener {

    private final TabPanel panel;

    OkActionListener(TabPanel panel) {
        this.panel = panel;
    }

    public void actionPerformed(ActionEvent e) {
        panel.apply(e);
    }

}
