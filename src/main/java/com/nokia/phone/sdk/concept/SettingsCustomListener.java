/*
 * Forwards the settings panel's custom choice event, unchanged, to the panel's enableTable.
 */
package com.nokia.phone.sdk.concept;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listener for the settings panel's custom choice: enables the table.
 */
class SettingsCustomListener implements ActionListener {
  private final SettingsPanel panel;
  SettingsCustomListener(SettingsPanel panel) {
    this.panel = panel;
  }
  public void actionPerformed(ActionEvent event) {
    panel.enableTable(event);
  }
}
