package com.nokia.phone.sdk.concept;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listener for tertiary action event.
 */
class PrefsTertiaryListener implements ActionListener {
  private final EmulationPreferences preferences;
  PrefsTertiaryListener(EmulationPreferences preferences) {
    this.preferences = preferences;
  }
  public void actionPerformed(ActionEvent event) {
    preferences.closeWindow(event);
  }
}
