/*
 * Runs the simulator's external command for the fourth configuration target whenever this listener
 * receives an action event.
 */
package com.nokia.phone.sdk.concept;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listener for fourth action event.
 */
class ConfigFourthListener implements ActionListener {
  private final SimulatorBase simulator;
  ConfigFourthListener(SimulatorBase simulator) {
    this.simulator = simulator;
  }
  public void actionPerformed(ActionEvent event) {
    // The target is looked up when the event arrives, not stored at construction.
    simulator.runExternalCommand(SimulatorBase.getConfigurationBase().getFourthTarget());
  }
}
