/*
 * Forwards each action event of the security panel's mode buttons, unchanged, to the panel's
 * onModeChanged.
 */
package com.nokia.phone.sdk.concept;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listener for the security panel's mode buttons.
 */
class ModeButtonListener implements ActionListener {
  private final SecurityPanel panel;
  ModeButtonListener(SecurityPanel panel) {
    this.panel = panel;
  }
  public void actionPerformed(ActionEvent event) {
    panel.onModeChanged(event);
  }
}
