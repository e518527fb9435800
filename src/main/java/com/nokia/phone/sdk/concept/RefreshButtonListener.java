/*
 * Forwards the refresh button's action event to onRefresh of the table panel given at
 * construction.
 */
package com.nokia.phone.sdk.concept;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RefreshButtonListener implements ActionListener {

    private final TablePanel target;

    RefreshButtonListener(TablePanel tablePanel) {
        this.target = tablePanel;
    }

    public void actionPerformed(ActionEvent e) {
        target.onRefresh(e);
    }

}
