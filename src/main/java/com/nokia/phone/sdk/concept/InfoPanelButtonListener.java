/*
 * Forwards each action event of the info panel's button, unchanged, to the panel's
 * closeParentWindow.
 */
package com.nokia.phone.sdk.concept;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listener for the info panel's button: closes the window that holds the panel.
 */
class InfoPanelButtonListener implements ActionListener {
  private final InfoPanel panel;
  InfoPanelButtonListener(InfoPanel panel) {
    this.panel = panel;
  }
  public void actionPerformed(ActionEvent event) {
    panel.closeParentWindow(event);
  }
}
