/*
 * Forwards the settings panel's default choice event, unchanged, to the panel's disableTable.
 */
package com.nokia.phone.sdk.concept;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listener for the settings panel's default choice: disables the table.
 */
class SettingsDefaultListener implements ActionListener {
  private final SettingsPanel panel;
  SettingsDefaultListener(SettingsPanel panel) {
    this.panel = panel;
  }
  public void actionPerformed(ActionEvent event) {
    panel.disableTable(event);
  }
}
