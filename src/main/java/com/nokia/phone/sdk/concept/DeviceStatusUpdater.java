package com.nokia.phone.sdk.concept;

/**
 * Toggles the device status every 200 ms until the deadline has passed,
 * then restores the original status value.
 */
class DeviceStatusUpdater implements Runnable {
  private final DeviceState device;
  long deadline;

  /**
   * Initialize.
   * @param device the device where the update is performed
   */
  DeviceStatusUpdater(DeviceState device) {
    this.device = device;
    this.deadline = 0;
  }

  /**
   * Sets the deadline, where updating is stopped.
   * @param deadline the value to set to deadline
   */
  public void setDeadline(long deadline) {
    this.deadline = deadline;
  }

  /**
   * Runs the updating in a thread.
   * @see java.lang.Runnable#run
   */
  public void run() {
    boolean stubMode = SimulatorBase.stubMode;
    int originalValue = device.getStatusValue();
    Object lock = new Object();
    device.updating = true;

    while (true) {
      if (System.currentTimeMillis() >= this.deadline) {
        device.setStatusValue(0, originalValue);
        break;
      }

      if (stubMode) {
        break;
      }

      if (!stubMode) {
        if (device.isStatusShown()) {
          device.setStatusValue(0, 0);
          if (stubMode) {
            device.setStatusValue(0, 100);
          }
        } else {
          device.setStatusValue(0, 100);
        }
      } else {
        device.setStatusValue(0, 100);
      }

      synchronized(lock) {
        try {
          lock.wait(200L);
        } catch (Exception e) {
          ;
        }
      }
    }

    device.updating = false;
  }
}
