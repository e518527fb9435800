package com.nokia.phone.sdk.concept;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listener for tertiary action event.
 */
class BkTertiaryListener implements ActionListener {
  private final SecurityPanel panel;
  BkTertiaryListener(SecurityPanel panel) {
    this.panel = panel;
  }
  public void actionPerformed(ActionEvent event) {
    panel.onReset(event);
  }
}
