package com.nokia.phone.sdk.concept;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listener for primary action event.
 */
class BiPrimaryListener implements ActionListener {
  private final InfoPanel panel;
  BiPrimaryListener(InfoPanel panel) {
    this.panel = panel;
  }
  public void actionPerformed(ActionEvent event) {
    panel.closeParentWindow(event);
  }
}
