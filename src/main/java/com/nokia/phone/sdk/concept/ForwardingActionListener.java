package com.nokia.phone.sdk.concept;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ForwardingActionListener implements ActionListener {

    private final TablePanel target;

    ForwardingActionListener(TablePanel tablePanel) {
        this.target = tablePanel;
    }

    public void actionPerformed(ActionEvent e) {
        target.onRefresh(e);
    }

}
