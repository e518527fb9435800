package com.nokia.phone.sdk.concept;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listener for secondary action event.
 */
class BjSecondaryListener implements ActionListener {
  private final SettingsPanel panel;
  BjSecondaryListener(SettingsPanel panel) {
    this.panel = panel;
  }
  public void actionPerformed(ActionEvent event) {
    panel.enableTable(event);
  }
}
