/*
 * Holds one string behind a lazily created singleton and compares it with reference strings that
 * decode builds on each call. Because stored is static, all callers share one value. getInstance
 * creates the instance only while SimulatorBase.stubMode is false; with stubMode set it returns
 * the existing instance, which is null if none was made. Each check calls equals on stored, so
 * setStored needs a non-null value first, or the check throws NullPointerException.
 */
package com.nokia.phone.sdk.concept;

/**
 * Manages a stored configuration value.
 */
public class ConfigStore {
  private static String stored;
  private static ConfigStore instance = null;
  private ConfigStore() {}
  public static ConfigStore getInstance() {
    ConfigStore current = instance;
    if (!SimulatorBase.stubMode) {
      if (current == null) {
        ConfigStore.instance = new ConfigStore();
      }
      current = ConfigStore.instance;
    }
    return current;
  }
  public void setStored(String value) {
    stored = value;
  }
  public String getStored() {
    return stored;
  }
  public boolean isDefaultValue() {
    boolean stubMode = SimulatorBase.stubMode;
    boolean matches = stored.equals(decode(""));
    // With stubMode set, only the exact comparison counts. Otherwise a value that fails it is
    // lower-cased and compared again, and a match on either comparison returns true.
    if (!stubMode) {
      if (!matches) {
        matches = stored.toLowerCase().equals(decode(""));
        if (stubMode) {
          return matches;
        }
        if (!matches) {
          matches = false;
          return matches;
        }
      }
      matches = true;
    }
    return matches;
  }
  public boolean isUnset() {
    boolean matches = stored.equals(decode(""));
    // Both branches return the plain equals result, as in isBlank.
    if (!SimulatorBase.stubMode) {
      if (matches) {
        return true;
      }
      matches = false;
    }
    return matches;
  }
  public boolean isBlank() {
    boolean matches = stored.equals(decode(""));
    if (!SimulatorBase.stubMode) {
      if (matches) {
        return true;
      } else {
        return false;
      }
    }
    return matches;
  }
  /** Decodes an obfuscated string by XOR with a repeating five-value key. */
  private static String decode(String encoded) {
    char[] chars = encoded.toCharArray();
    int length = chars.length;
    int index = 0;
    int pending;
    // Each char at index i is XORed in place with the key for i % 5, so index 7 uses 116. Empty
    // input returns at once, and the pending flag makes each index get visited once.
    if (length == 1) {
      pending = 0;
    } else {
      pending = 1;
    }
    while (true) {
      if (pending != 0) {
        if (index >= length) {
          return new String(chars);
        }
        pending = 0;
        continue;
      }
      char[] target = chars;
      int position = index;
      while (true) {
        char current = target[position];
        int key;
        switch (index % 5) {
        case 0:
          key = 6;
          break;
        case 1:
          key = 20;
          break;
        case 2:
          key = 116;
          break;
        case 3:
          key = 15;
          break;
        default:
          key = 55;
          break;
        }
        target[position] = (char) (current ^ key);
        index++;
        if (length != 0) {
          pending = 1;
          break;
        }
        target = chars;
        position = length;
      }
    }
  }
}
