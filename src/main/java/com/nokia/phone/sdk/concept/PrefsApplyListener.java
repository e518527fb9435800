/*
 * Forwards the action event, unchanged, to EmulationPreferences.applySettings; the preferences
 * window stays open.
 */
package com.nokia.phone.sdk.concept;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listener that saves the emulation preferences.
 */
class PrefsApplyListener implements ActionListener {
  private final EmulationPreferences preferences;
  PrefsApplyListener(EmulationPreferences preferences) {
    this.preferences = preferences;
  }
  public void actionPerformed(ActionEvent event) {
    preferences.applySettings(event);
  }
}
