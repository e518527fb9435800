package com.nokia.phone.sdk.concept;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listener that shows window.
 */
class ShowWindowListener implements ActionListener {
  private final SimulatorBase simulator;

  /**
   * Initialize.
   * @param simulator the simulator where a window is shown
   */
  ShowWindowListener(SimulatorBase simulator) {
    this.simulator = simulator;
  }

  /**
   * Invoked when an action occurs.
   * @param event the event that has occurred
   * @see java.awt.event.ActionListener#actionPerformed
   */
  public void actionPerformed(ActionEvent event) {
    SimulatorBase.getDialog(simulator).setVisible(true);
  }
}
