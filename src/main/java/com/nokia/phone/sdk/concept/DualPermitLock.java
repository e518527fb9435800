package com.nokia.phone.sdk.concept;

/**
 * Blocks callers of acquire until release has been called twice.
 */
public class DualPermitLock {
  private int remaining = 2;
  DualPermitLock(int count) {}
  synchronized void acquire() {
    while (remaining > 0) {
      try {
        wait();
        continue;
      } catch (Exception e) {
        e.printStackTrace();
        if (!SimulatorBase.stubMode) {
          continue;
        }
      }
      break;
    }
  }
  synchronized void release() {
    --remaining;
    notifyAll();
  }
}
