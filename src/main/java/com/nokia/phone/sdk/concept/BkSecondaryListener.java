package com.nokia.phone.sdk.concept;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listener for secondary action event.
 */
class BkSecondaryListener implements ActionListener {
  private final SecurityPanel panel;
  BkSecondaryListener(SecurityPanel panel) {
    this.panel = panel;
  }
  public void actionPerformed(ActionEvent event) {
    panel.onLevelChanged(event);
  }
}
