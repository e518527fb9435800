/*
 * Hands a window-closing request straight to its SimulatorBase owner's shutdown method.
 */
package com.nokia.phone.sdk.concept;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class WindowCloser extends WindowAdapter {
  private final SimulatorBase owner;

  WindowCloser(SimulatorBase owner) {
    this.owner = owner;
  }
  public void windowClosing(WindowEvent e) {
    owner.shutdown();
  }
}
