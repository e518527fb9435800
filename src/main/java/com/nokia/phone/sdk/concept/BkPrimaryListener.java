package com.nokia.phone.sdk.concept;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listener for primary action event.
 */
class BkPrimaryListener implements ActionListener {
  private final SecurityPanel panel;
  BkPrimaryListener(SecurityPanel panel) {
    this.panel = panel;
  }
  public void actionPerformed(ActionEvent event) {
    panel.onModeChanged(event);
  }
}
