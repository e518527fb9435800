/*
 * Runs the simulator's external command for the second configuration target whenever this listener
 * receives an action event.
 */
package com.nokia.phone.sdk.concept;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listener for second action event.
 */
class ConfigSecondListener implements ActionListener {
  private final SimulatorBase simulator;
  ConfigSecondListener(SimulatorBase simulator) {
    this.simulator = simulator;
  }
  public void actionPerformed(ActionEvent event) {
    // The target is looked up when the event arrives, not stored at construction.
    simulator.runExternalCommand(SimulatorBase.getConfigurationBase().getSecondTarget());
  }
}
