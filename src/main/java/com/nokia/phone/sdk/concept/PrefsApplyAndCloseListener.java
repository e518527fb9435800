/*
 * Forwards the action event, unchanged, to EmulationPreferences.applyAndClose, which saves the
 * preferences and closes their window in one step.
 */
package com.nokia.phone.sdk.concept;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listener that saves the emulation preferences and closes their window.
 */
class PrefsApplyAndCloseListener implements ActionListener {
  private final EmulationPreferences preferences;
  PrefsApplyAndCloseListener(EmulationPreferences preferences) {
    this.preferences = preferences;
  }
  public void actionPerformed(ActionEvent event) {
    preferences.applyAndClose(event);
  }
}
