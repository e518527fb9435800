/*
 * Forwards the action event, unchanged, to EmulationPreferences.closeWindow; nothing is saved on
 * this path.
 */
package com.nokia.phone.sdk.concept;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listener that closes the emulation preferences' window.
 */
class PrefsCloseListener implements ActionListener {
  private final EmulationPreferences preferences;
  PrefsCloseListener(EmulationPreferences preferences) {
    this.preferences = preferences;
  }
  public void actionPerformed(ActionEvent event) {
    preferences.closeWindow(event);
  }
}
