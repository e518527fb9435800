package com.nokia.phone.sdk.concept;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listener for primary action event.
 */
class BjPrimaryListener implements ActionListener {
  private final SettingsPanel panel;
  BjPrimaryListener(SettingsPanel panel) {
    this.panel = panel;
  }
  public void actionPerformed(ActionEvent event) {
    panel.disableTable(event);
  }
}
