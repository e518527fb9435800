/*
 * Forwards each action event of the security panel's level box, unchanged, to the panel's
 * onLevelChanged.
 */
package com.nokia.phone.sdk.concept;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listener for the security panel's level box.
 */
class LevelComboListener implements ActionListener {
  private final SecurityPanel panel;
  LevelComboListener(SecurityPanel panel) {
    this.panel = panel;
  }
  public void actionPerformed(ActionEvent event) {
    panel.onLevelChanged(event);
  }
}
