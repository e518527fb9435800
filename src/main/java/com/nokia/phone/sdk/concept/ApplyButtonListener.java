/*
 * Forwards each action event of the security panel's apply button, unchanged, to the panel's
 * onReset, where the reload is done.
 */
package com.nokia.phone.sdk.concept;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listener for the security panel's apply button: reloads the configuration.
 */
class ApplyButtonListener implements ActionListener {
  private final SecurityPanel panel;
  ApplyButtonListener(SecurityPanel panel) {
    this.panel = panel;
  }
  public void actionPerformed(ActionEvent event) {
    panel.onReset(event);
  }
}
