package com.nokia.phone.sdk.concept;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listener for primary action event.
 */
class PrefsPrimaryListener implements ActionListener {
  private final EmulationPreferences preferences;
  PrefsPrimaryListener(EmulationPreferences preferences) {
    this.preferences = preferences;
  }
  public void actionPerformed(ActionEvent event) {
    preferences.applyAndClose(event);
  }
}
