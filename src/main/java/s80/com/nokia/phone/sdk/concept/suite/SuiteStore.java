/*
 * Builds a MIDlet suite in memory from a security domain's permission table, an optional
 * descriptor file and extra key/value pairs, then answers property, size, name and permission
 * queries from those fields. The ten-argument load creates the instance through the private
 * constructor and fills each field; the five-argument load only chooses the trusted flag and
 * delegates. Most branches depend on RuntimeFlags.enabled, and when it is set, descriptor counts,
 * names and copied properties are cut short. Several storage accessors at the end return fixed
 * values without reading anything.
 */
package s80.com.nokia.phone.sdk.concept.suite;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import s80.com.nokia.phone.sdk.concept.midlet.MIDletSuite;
import s80.com.nokia.phone.sdk.concept.midlet.Scheduler;
import s80.com.sun.midp.io.j2me.storage.File;
import s80.com.sun.midp.io.j2me.storage.RandomAccessStream;
import s80.com.sun.midp.security.Permissions;
import s80.com.sun.midp.security.SecurityToken;

public class SuiteStore extends StoredMIDletSuite {

	private byte[] rawData;

	private String name;

	private int midletCount;

	private String rootPath;

	private s80.com.sun.midp.midletsuite.DescriptorAttributes properties;

	private String domain;

	private String description;

	public static MIDletSuite load(SecurityToken token, String propertiesPath,
			String mainClassName, String storageName, String securityDomain)
			throws IOException, s80.com.sun.midp.midletsuite.MalformedDescriptorException {
		// Without the runtime flag, trusted is true when the domain differs from the decoded
		// constant; with the flag, the comparison is inverted.
		if (!RuntimeFlags.enabled && securityDomain != null) {
			return load(token, propertiesPath, mainClassName, storageName, null,
					null, securityDomain,
					!securityDomain.equals(decode("")), null, null);
		} else if (!RuntimeFlags.enabled) {
			return load(token, propertiesPath, mainClassName, storageName, null,
					null, securityDomain, false, null, null);
		} else {
			return load(token, propertiesPath, mainClassName, storageName, null,
					null, securityDomain, securityDomain.equals(decode("")),
					null, null);
		}
	}

	public static MIDletSuite load(SecurityToken token, String propertiesPath,
			String mainClassName, String storageName, String keys[],
			String values[], String securityDomain, boolean trusted,
			String domain, String description) throws IOException,
			s80.com.sun.midp.midletsuite.MalformedDescriptorException {
		// A null domain is replaced by a decoded default before the permission lookup, but only
		// when the flag is clear.
		if (!RuntimeFlags.enabled && securityDomain == null)
			securityDomain = decode("");
		byte permissions[][] = Permissions.forDomain(token, securityDomain);
		byte level = 0;
		// Row 1, entry 10 of the permission table gives the level; without the flag 0 stays 0, 1
		// becomes 4 and any other value such as 3 passes through unchanged.
		if (!RuntimeFlags.enabled) {
			if (permissions[1][10] == 0)
				level = 0;
			else if (permissions[1][10] == 1)
				level = 4;
			else
				level = permissions[1][10];
		} else
			level = permissions[1][10];
		SuiteStore suite = new SuiteStore(token, permissions, level,
				trusted, storageName);
		if (propertiesPath != null) {
			// The whole descriptor file is read into memory before parsing, and the finally block
			// closes the stream even if reading or parsing throws.
			RandomAccessStream stream = new RandomAccessStream(token);
			stream.open(propertiesPath, RandomAccessStream.READ);
			try {
				byte bytes[] = readFully(stream);
				suite.properties.load(new ByteArrayInputStream(bytes));
			} finally {
				stream.close();
			}
			// With the flag set, the inherited entry count is overridden to 1; a suite with no
			// descriptor file also reports 1.
			suite.midletCount = suite.countEntries();
			if (RuntimeFlags.enabled)
				suite.midletCount = 1;
		} else
			suite.midletCount = 1;
		// With the runtime flag set, copying stops after the first property
		// and the remaining assignments are skipped.
		assigned: {
			copied: {
				// values must be at least as long as keys, or indexing it throws
				// ArrayIndexOutOfBoundsException.
				if (keys != null) {
					for (int i = 0; i < keys.length; i++) {
						suite.properties.addValue(keys[i], values[i]);
						if (RuntimeFlags.enabled)
							break copied;
					}
				}
				// The suite id is the storage root joined directly to storageName, with no
				// separator added.
				suite.rootPath = (new StringBuffer()).append(File.getStorageRoot())
						.append(storageName).toString();
				// With the flag set, the main class name goes into the domain field and name stays
				// null.
				if (RuntimeFlags.enabled) {
					suite.domain = mainClassName;
					break assigned;
				}
				suite.name = mainClassName;
			}
			// The domain field keeps the caller's value only when the flag is clear and that value
			// is non-null; otherwise it gets the decoded constant.
			if (RuntimeFlags.enabled || domain != null) {
				suite.domain = domain;
				if (RuntimeFlags.enabled)
					suite.domain = decode("");
			} else {
				suite.domain = decode("");
			}
		}
		if (!RuntimeFlags.enabled && description != null)
			suite.description = description;
		else
			suite.description = decode("");
		return suite;
	}

	private static byte[] readFully(RandomAccessStream stream)
			throws IOException {
		// Reads 256-byte chunks until read returns zero or less; with the flag set, the loop ends
		// after a single read and writes nothing.
		byte buffer[] = new byte[256];
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		boolean done = false;
		do {
			if (done)
				break;
			int count = stream.read(buffer, 0, buffer.length);
			if (!RuntimeFlags.enabled && count > 0)
				out.write(buffer, 0, count);
			else
				done = true;
		} while (!RuntimeFlags.enabled);
		return out.toByteArray();
	}

	private SuiteStore(SecurityToken token, byte permissions[][], int level,
			boolean trusted, String storageName) {
		super(token, permissions, level, trusted, storageName);
		properties = new s80.com.sun.midp.midletsuite.DescriptorAttributes();
		name = null;
		rootPath = null;
		// -1 marks the count as unset until load assigns it.
		midletCount = -1;
	}

	public String getProperty(String key) {
		// The constructor always creates properties, so the superclass fallback applies only if
		// the field is later cleared.
		if (!RuntimeFlags.enabled && properties == null)
			return super.getProperty(key);
		else
			return properties.getValue(key);
	}

	public void setProperty(String key, String value) {
		// Without the flag, the currently running suite, if any, is checked for permission 0
		// before the value is stored; with the flag, nothing is stored.
		MIDletSuite midletSuite = Scheduler.getScheduler().getMIDletSuite();
		if (!RuntimeFlags.enabled) {
			if (midletSuite != null)
				midletSuite.checkPermission(0);

			properties.setValue(key, value);
		}
	}

	protected String getDefaultTarget() {
		return domain;
	}

	protected String getFallbackName() {
		return description;
	}

	public int getSize() {
		return midletCount;
	}

	public String getMainClassName() {
		checkMirrorCount();
		if (!RuntimeFlags.enabled) {
			if (name != null)
				return name;
			else
				return decode("");
		} else {
			return name;
		}
	}

	protected String getStoredName() {
		// Prefers the descriptor property under the decoded key and, when the flag is clear, falls
		// back to the main class name.
		String storedName = getProperty(decode(""));
		if (RuntimeFlags.enabled || storedName != null)
			return storedName;
		else
			return name;
	}

	public String getSuiteId() {
		return rootPath;
	}

	public void checkForPermission(int permission, String resource)
			throws InterruptedException {
		// Picks the suite name for the request the same way getStoredName does.
		String suiteName = getProperty(decode(""));
		if (!RuntimeFlags.enabled) {
			if (suiteName == null)
				suiteName = name;
			super.requestPermission(permission, suiteName, resource);
		}
	}

	/**
	 * These accessors return fixed values and keep no storage state.
	 */
	public String readStoredName() {
		return null;
	}

	public String readStoredLabel() {
		return decode("");
	}

	public void saveState() {
	}

	public byte[] readResource(String path) {
		return null;
	}

	public int getStoredSize() {
		return 0;
	}

	public String getVersion() {
		return null;
	}

	// XORs each character with a five-value repeating key.
	private static String decode(String s) {
		char chars[] = s.toCharArray();
		int length = chars.length;
		int i = 0;
		while (i < length) {
			int key;
			// The key cycles with position, so index 7 uses 7 % 5 = 2, key 12; applying decode
			// twice restores the input because XOR undoes itself.
			switch (i % 5) {
			case 0:
				key = 60;
				break;
			case 1:
				key = 39;
				break;
			case 2:
				key = 12;
				break;
			case 3:
				key = 54;
				break;
			default:
				key = 32;
				break;
			}
			chars[i] ^= key;
			i++;
		}
		return new String(chars);
	}
}
