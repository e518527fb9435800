package com.nokia.phone.sdk.concept;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listener for third action event.
 */
class ConfigThirdListener implements ActionListener {
  private final SimulatorBase simulator;
  ConfigThirdListener(SimulatorBase simulator) {
    this.simulator = simulator;
  }
  public void actionPerformed(ActionEvent event) {
   simulator.runExternalCommand(SimulatorBase.getConfigurationBase().getThirdTarget());
  }
}
