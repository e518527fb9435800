package com.nokia.phone.sdk.concept;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listener for secondary action event.
 */
class PrefsSecondaryListener implements ActionListener {
  private final EmulationPreferences preferences;
  PrefsSecondaryListener(EmulationPreferences preferences) {
    this.preferences = preferences;
  }
  public void actionPerformed(ActionEvent event) {
    preferences.applySettings(event);
  }
}
