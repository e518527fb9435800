/*
 * Holds a lazily created singleton and a table of string properties that is created on first use.
 * Outside stub mode, getSystemProperty returns null for an unknown key and setSystemProperty
 * ignores a null or whitespace-only key. Stub mode skips both the lazy creation and these checks.
 */
package com.nokia.phone.sdk.concept;

import java.util.Hashtable;

public class MIDPConfigAccess {

	private static MIDPConfigAccess instance;

	private Hashtable properties;

	private MIDPConfigAccess() {
	}

	public static MIDPConfigAccess getInstance() {
		if (!SimulatorBase.stubMode) {
			if (instance == null)
				instance = new MIDPConfigAccess();
		}
		return instance;
	}

	public String getSystemProperty(String key) {
		if (!SimulatorBase.stubMode) {
			if (properties == null)
				properties = new Hashtable();
			if (!properties.containsKey(key))
				return null;
		}
		return (String) properties.get(key);
	}

	public void setSystemProperty(String key, String value) {
		boolean stubMode = SimulatorBase.stubMode;
		String trimmedKey = key;
		if (!stubMode) {
			if (key == null)
				return;
			trimmedKey = key.trim();
		}
		// A key of only spaces trims to empty and is dropped, while a key such as " a " passes and
		// is kept as typed.
		if (trimmedKey.equals(""))
			return;
		if (!stubMode) {
			if (properties == null)
				properties = new Hashtable();
			// The untrimmed key is stored; trimming only guards against blank keys
			properties.put(key, value);
		}
	}

}
