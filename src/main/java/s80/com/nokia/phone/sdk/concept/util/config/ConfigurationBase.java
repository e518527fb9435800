/*
 * Loads an XML configuration tree once, from a file, a stream or a byte array, into configRoot,
 * and answers typed queries by walking fixed element and attribute names below that root. Most
 * getters follow one pattern: fetch a top-level child, then a nested child, then read an
 * attribute, returning a fallback such as an empty array, 0, -1, 0xFFFFFF, null or "" when a level
 * is missing. The static mode flag gates almost every step; with it at 0 the null checks and
 * lookups run, otherwise much of the logic is skipped. save() writes the possibly modified tree
 * back to the path recorded by the file-based constructors, and every element and attribute name
 * passes through decodeString before use.
 */
package s80.com.nokia.phone.sdk.concept.util.config;

import java.awt.Rectangle;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Vector;

import s80.com.nokia.phone.sdk.concept.util.AttributeConverter;
import s80.com.nokia.phone.sdk.concept.util.Log;
import s80.com.nokia.phone.sdk.concept.util.xml.XMLElement;
import s80.com.nokia.phone.sdk.concept.util.xml.XMLParser;
import s80.com.nokia.phone.sdk.concept.util.xml.XMLWriter;

public class ConfigurationBase {

	/**
	 * Root of the parsed tree; every query below starts here, so it must be non-null before any
	 * getter is called.
	 */
	protected XMLElement configRoot;

	/**
	 * Base directory used to build file paths; setExecHomeDir appends the separator while mode is
	 * 0.
	 */
	private String execHomeDir;

	/**
	 * Absolute path that save() overwrites; only the two file-based constructors set it, so it
	 * stays null for stream or byte-array configurations.
	 */
	protected String configurationFile;

	/**
	 * The ports live in memory only: defaults 3400 and 3401, changed through the setters and never
	 * read from or written to the XML tree here.
	 */
	private int commandPort = 3400;

	private int mirrorPort = 3401;

	/**
	 * Stays -1 until setCurrentSkinIndex is called; selectSkin does not touch it.
	 */
	private int currentSkinIndex = -1;

	/**
	 * Set by selectSkin to a Skin built from the first matching skin element; null until then.
	 */
	private Skin currentSkin;

	/**
	 * Control flag; the regular code paths run while it is 0.
	 */
	public static int mode;

	/**
	 * Resolves the file under a directory taken from a system property, tries a second location
	 * while mode is 0, and throws NullPointerException when neither exists.
	 */
	public ConfigurationBase(String config) {
		FileInputStream stream = null;

		setExecHomeDir(System.getProperty(decodeString("")));

		File file = new File(getExecHomeDir() + decodeString("")
				+ File.separator + config);
		boolean hit = file.exists();

		// The fallback lookup only happens while mode is 0; otherwise only the first candidate
		// counts.
		if (mode == 0) {
			if (!hit) {
				file = new File(getExecHomeDir() + decodeString("")
						+ File.separator + config);
			}
			hit = file.exists();
		}
		if (!hit) {
			// The message joins fixed text, the requested name and the home directory, so the
			// failing lookup can be identified.
			throw new NullPointerException(decodeString("")
					+ config + decodeString("")
					+ getExecHomeDir() + decodeString(""));
		}

		// Parse failures of any kind are rethrown as IllegalArgumentException carrying only the
		// original exception's text.
		try {
			stream = new FileInputStream(file);
			configRoot = new XMLParser().parseXMLData(stream);
		} catch (Exception xe) {
			throw new IllegalArgumentException(xe.toString());
		} finally { // Close the file
			try {
				// If the FileInputStream constructor threw, stream is still null and close()
				// throws; the empty catch absorbs that so the exception already in flight
				// propagates.
				stream.close();
			} catch (Exception e) {
			}
		}
		// The absolute path is recorded so save() later writes back to the same file that was
		// read.
		Log.info(decodeString("") + file.getAbsolutePath());
		setConfigurationFile(file.getAbsolutePath());
	}

	/**
	 * Reads filePath/config directly with no fallback; on any error the exception is only printed,
	 * leaving configRoot, execHomeDir and configurationFile null, so later getters would fail on
	 * configRoot.
	 */
	public ConfigurationBase(String filePath, String config) {
		XMLParser xp = new XMLParser();
		try {
			File file = new File(filePath + File.separator + config);

			configRoot = xp.parseXMLData(new FileInputStream(file));
			// Home directory and file path are set only after a successful parse.
			setExecHomeDir(filePath);
			setConfigurationFile(filePath + File.separator + config);
		} catch (Exception xe) {
			xe.printStackTrace();
		} 
	}

	/**
	 * The home directory comes from a system property but no configurationFile is recorded, so
	 * save() on this instance ends in its catch block and logs.
	 */
	public ConfigurationBase(InputStream is) {
		XMLParser xp = new XMLParser();
		configRoot = xp.parseStream(is);
		setExecHomeDir(System.getProperty(decodeString("")));
	}

	/**
	 * Neither execHomeDir nor configurationFile is set, so the prefixed branch of
	 * findAttributeValue and save() work on null values for this instance.
	 */
	public ConfigurationBase(byte[] xmlData) {
		XMLParser xp = new XMLParser();
		configRoot = xp.parseBytes(xmlData);
	}

	/**
	 * Normalises the directory so names can be appended directly, e.g. "/opt/app" becomes
	 * "/opt/app/" where the separator is "/"; a value already ending in the separator is kept, and
	 * a null argument throws.
	 */
	public void setExecHomeDir(String s) {
		String aux = s;
		if (mode == 0) {
			if (!aux.endsWith(File.separator)) {
				aux = s + File.separator;
			}
		}
		this.execHomeDir = aux;
	}

	/**
	 * Generic way to get any directory from configuration file
	 * 
	 * @return the value found, or "" if not found
	 */

	private String findAttributeValue(String dirName, String attr) {
		// Looks up one section element; while mode is 0 a missing section yields "".
		XMLElement system = configRoot
				.getChild(decodeString(""));
		if (mode == 0) {
			if (system == null) {
				return "";
			}
		}
		// Scans children in document order and returns on the first whose name matches, whose key
		// attribute equals dirName ignoring case, and that has attr; later duplicates are never
		// seen.
		XMLElement[] elements = system.getChildren();
		if (elements != null) {
			for (int i = 0; i < elements.length; i++) {
				XMLElement e = elements[i];
				if (mode == 0) {
					String s = e.getName();
					if (mode == 0) {
						if (s.equalsIgnoreCase(decodeString(""))) {
							if (mode == 0) {
								if (e.containsAttribute(decodeString(""))) {
									if (mode == 0) {
										boolean value = e.getAttributeValue(
												decodeString(""))
												.equalsIgnoreCase(dirName);
										if (mode == 0) {
											if (value) {
												if (mode == 0) {
													if (e.containsAttribute(attr)) {
														if (mode == 0) {
															// For one particular attribute name the value is
															// treated as relative and prefixed with execHomeDir
															// plus three fixed path segments; any other
															// attribute is returned verbatim.
															if (attr
																	.equalsIgnoreCase(decodeString(""))) {
																if (mode == 0) {
																	return getExecHomeDir()
																			+ File.separator
																			+ decodeString("")
																			+ File.separator
																			+ decodeString("")
																			+ File.separator
																			+ decodeString("")
																			+ File.separator
																			+ elements[i]
																					.getAttributeValue(attr);
																}
															} else {
																if (mode == 0) {
																	return elements[i]
																			.getAttributeValue(attr);
																}
															}
														}
													}
												}
											}
										}
									}
								}
							}
						}
					}
				}
			}
		}
		// Reached when nothing matches, so callers cannot tell a missing entry from an empty
		// value.
		return "";
	}

	/**
	 * Each directory and target getter is a one-line lookup through findAttributeValue with its
	 * own section key and attribute name, returning "" when not configured.
	 */
	public String getResourceDir() {
		return findAttributeValue(decodeString(""),
				decodeString(""));
	}

	/**
	 * @return path to temp directory or "" if not found
	 */
	public String getTempDir() {
		return findAttributeValue(decodeString(""),
				decodeString(""));
	}

	public String getLogDir() {
		return findAttributeValue(decodeString(""),
				decodeString(""));
	}

	public String getCacheDir() {
		return findAttributeValue(decodeString(""),
				decodeString(""));
	}

	public String getDataDir() {
		return findAttributeValue(decodeString(""),
				decodeString(""));
	}

	/**
	 * The files that the menu's first four items open, each found as its
	 * directory entry's file under the execution home directory.
	 * 
	 * @return the path, or "" if not found
	 */
	public String getFirstTarget() {
		return findAttributeValue(decodeString(""), decodeString(""));
	}

	public String getSecondTarget() {
		return findAttributeValue(decodeString(""), decodeString(""));
	}

	public String getThirdTarget() {
		return findAttributeValue(decodeString(""), decodeString(""));
	}

	public String getFourthTarget() {
		return findAttributeValue(decodeString(""), decodeString(""));
	}

	/**
	 * Returns the execution home directory.
	 * 
	 * @return the directory; once set it ends with the file separator
	 */
	public String getExecHomeDir() {
		return execHomeDir;
	}

	public XMLElement getConfigRoot() {
		return configRoot;
	}

	public void setConfigurationFile(String string) {
		configurationFile = string;
	}

	/**
	 * Saves configuration file
	 */
	public void save() {
		// Overwrites configurationFile with the whole current tree; any failure, including a null
		// path, is logged as fatal and not rethrown, so callers get no signal.
		try {
			FileOutputStream fos = new FileOutputStream(configurationFile);
			XMLWriter xmw = new XMLWriter();
			xmw.writeXMLFile(configRoot, fos);
			fos.close();
		} catch (Exception e) {
			Log.fatal(this, decodeString(""),
					decodeString("") + e);
		}
	}

	/**
	 * The result is either empty or four ints: slots 0 and 1 hold the pair computeLimits derives
	 * from the first rate attribute, slots 2 and 3 the pair from the second, and nothing is read
	 * unless an enabling boolean attribute is true.
	 */
	public int[] getNetworkRestriction() {
		XMLElement device = configRoot.getChild(decodeString(""));
		if (mode == 0) {
			if (device == null) {
				return new int[0];
			}
		}
		XMLElement network = device.getChild(decodeString(""));
		if (mode == 0) {
			if (network == null) {
				return new int[0];
			}
		}
		if (mode == 0) {
			if (network
					.getBooleanAttribute(decodeString(""))) {
				int[] n = new int[4];
				n[0] = 0;
				n[1] = 0;
				n[2] = 0;
				n[3] = 0;

				boolean gprs = false;
				if (mode == 0) {
					gprs = network
							.containsAttribute(decodeString(""));
				}
				if (mode == 0) {
					if (gprs) {
						int[] gprsd = computeLimits(network
								.getIntAttribute(decodeString("")));
						n[0] = gprsd[0];
						n[1] = gprsd[1];
						// The first pair is copied into slots 2 and 3 as well, so a configuration
						// with only the first attribute yields the same limits for both.
						n[2] = gprsd[0];
						n[3] = gprsd[1];
					}
				}
				boolean egprs = false;
				if (mode == 0) {
					egprs = network
							.containsAttribute(decodeString(""));
				}
				if (mode == 0) {
					if (egprs) {
						int[] egprsd = computeLimits(network
								.getIntAttribute(decodeString("")));
						n[2] = egprsd[0];
						n[3] = egprsd[1];
						// When only the second attribute exists, its pair also fills slots 0 and
						// 1.
						if (n[0] == 0) {
							n[0] = egprsd[0];
							n[1] = egprsd[1];
						}
					}
				}
				if (mode == 0) {
					// computeLimits always returns at least 100 in its first slot, so n[0] stays 0
					// only when neither attribute was present, and the caller then gets an empty
					// array.
					if (n[0] == 0) {
						n = new int[0];
					}
					return n;
				}
			}
		}
		return new int[0];
	}

	/**
	 * Divides the rate by 8, rounds down to a multiple of 10, and takes a tenth of that as the
	 * second value; if that is under 75 it is clamped to 75 and the first value becomes 1000
	 * divided by how many 75s fit, otherwise it is 100. E.g. 64000 gives 8000, offer 8000, 800,
	 * returning {100, 800}; 4000 gives 500, 50 clamped to 75, 500/75 = 6, 1000/6 = 166, returning
	 * {166, 75}.
	 */
	private int[] computeLimits(int bytesPerSecond) {
		int kBytesPerSecond = bytesPerSecond / 8;
		int offer = kBytesPerSecond - kBytesPerSecond % 10;
		int downlink = offer / 10;

		int uplink = 100;
		if (mode == 0) {
			if (downlink < 75) {
				downlink = 75;
				uplink = offer / downlink;
				// Math.max avoids division by zero for small offers, e.g. 400 gives offer 50,
				// 50/75 = 0, so the first value becomes 1000.
				uplink = 1000 / Math.max(uplink, 1);
			}
		}
		int[] codings = new int[2];
		codings[0] = uplink;
		codings[1] = downlink;

		return codings;
	}

	/**
	 * Returns the configured limit minus maxSize, e.g. limit 1000 and maxSize 400 give 600, and
	 * the result can be negative; 0xFFFFFF is returned when the elements, the enabling flag or the
	 * limit attribute are missing.
	 */
	public int getSizeMargin(int maxSize) {
		XMLElement device = configRoot.getChild(decodeString(""));
		if (mode == 0) {
			if (device == null) {
				return 0xFFFFFF;
			}
		}
		XMLElement restrictions = device.getChild(decodeString(""));
		if (mode == 0) {
			if (restrictions == null) {
				return 0xFFFFFF;
			}
		}
		if (mode == 0) {
			if (restrictions
					.getBooleanAttribute(decodeString(""))) {
				if (mode == 0) {
					if (restrictions
							.containsAttribute(decodeString(""))) {
						if (mode == 0) {
							return restrictions
									.getIntAttribute(decodeString(""))
									- maxSize;
						}
					}
				}
			}
		}
		return 0xFFFFFF;
	}

	/**
	 * Same lookup path and gating as getSizeMargin, but returns the raw limit, with 0 when none is
	 * configured.
	 */
	public int getJARSizeLimit() {
		XMLElement device = configRoot.getChild(decodeString(""));
		if (mode == 0) {
			if (device == null) {
				return 0;
			}
		}
		XMLElement restrictions = device.getChild(decodeString(""));
		if (mode == 0) {
			if (restrictions == null) {
				return 0;
			}
		}
		if (mode == 0) {
			if (restrictions
					.getBooleanAttribute(decodeString(""))) {
				if (mode == 0) {
					if (restrictions
							.containsAttribute(decodeString(""))) {
						if (mode == 0) {
							return restrictions
									.getIntAttribute(decodeString(""));
						}
					}
				}
			}
		}
		return 0;
	}

	/**
	 * Returns the restriction element's attribute value, or a fixed default string when the
	 * elements or the attribute are missing; unlike the size getters it does not check the
	 * enabling flag.
	 */
	public String getRestrictionAttribute() {
		XMLElement device = configRoot.getChild(decodeString(""));
		if (mode == 0) {
			if (device == null) {
				return decodeString("");
			}
		}
		XMLElement restrictions = device.getChild(decodeString(""));
		if (mode == 0) {
			if (restrictions == null) {
				return decodeString("");
			}
		}
		if (mode == 0) {
			if (restrictions
					.containsAttribute(decodeString(""))) {
				if (mode == 0) {
					return restrictions
							.getAttributeValue(decodeString(""));
				}
			}
		}
		return decodeString("");
	}

	/**
	 * Names of the children of a nested element, in document order; null when either element or
	 * the child array is missing, and getIntValues uses this order for its result.
	 */
	public String[] getChildNames() {
		XMLElement device = configRoot.getChild(decodeString(""));
		if (mode == 0) {
			if (device == null) {
				return null;
			}
		}
		XMLElement bines = device.getChild(decodeString(""));
		if (mode == 0) {
			if (bines == null) {
				return null;
			}
		}

		XMLElement[] binaries = bines.getChildren();
		if (mode == 0) {
			if (binaries == null) {
				return null;
			}
		}

		String[] binNames = new String[binaries.length];

		for (int i = 0; i < binaries.length; i++) {
			if (mode == 0) {
				binNames[i] = binaries[i].getName();
			}
		}
		return binNames;
	}

	/**
	 * Collects, from the direct children of one top-level element, the attribute value of each
	 * child with a given name that has the attribute; any exception is printed and turned into
	 * null.
	 */
	public String[] getAttributeValues() {
		try {
			XMLElement device = configRoot.getChild(decodeString(""));
			if (mode == 0) {
				if (device == null) {
					return null;
				}
			}
			XMLElement[] binaries = device.getChildren();
			Vector paths = new Vector();
			for (int i = 0; i < binaries.length; i++) {
				boolean check = binaries[i].getName().equals(
						decodeString(""));
				if (mode == 0) {
					if (check) {
						if (mode == 0) {
							check = binaries[i]
									.containsAttribute(decodeString(""));
						}
					}
					if (mode == 0) {
						if (check) {
							paths.addElement(binaries[i]
									.getAttributeValue(decodeString("")));
						}
					}
				}
			}
			// Vector holds plain Objects, so the values are cast into a String array one by one.
			Object[] pathsObject = paths.toArray();
			String[] pathsString = new String[pathsObject.length];
			for (int i = 0; i < pathsObject.length; i++) {
				if (mode == 0) {
					pathsString[i] = (String) pathsObject[i];
				}
			}
			return pathsString;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Gets the attribute values of the children of the element whose
	 * attribute equals <code>key</code>.
	 * 
	 * @param key
	 * @return the values, or null if no such element is found
	 */
	public String[] getValuesByKey(String key) {
		// Only the first element whose key attribute equals key is used, so a later element with
		// the same key is ignored; a match with no qualifying children yields an empty array
		// rather than null.
		try {
			XMLElement binaries = configRoot.getChild(decodeString(""));
			if (mode == 0) {
				if (binaries == null) {
					return null;
				}
			}
			XMLElement[] bins = binaries.getChildren();
			for (int i = 0; i < bins.length; i++) {
				boolean check = bins[i].getName().equals(decodeString(""));
				if (mode == 0) {
					if (check) {
						if (mode == 0) {
							check = bins[i].containsAttribute(decodeString(""));
						}
					}
					if (mode == 0) {
						if (check) {
							if (mode == 0) {
								if (bins[i].getAttributeValue(decodeString(""))
										.equals(key)) {
									XMLElement[] paths = bins[i].getChildren();
									Vector p = new Vector();
									for (int j = 0; j < paths.length; j++) {
										boolean check2 = paths[j].getName().equals(
												decodeString(""));
										if (mode == 0) {
											if (check2) {
												check2 = paths[j]
														.containsAttribute(decodeString(""));
											}
											if (check2) {
												if (mode == 0) {
													p
															.addElement(paths[j]
																	.getAttributeValue(decodeString("")));
												}
											}
										}
									}
									Object[] pathsObject = p.toArray();
									String[] pathsString = new String[pathsObject.length];
									for (int k = 0; k < pathsObject.length; k++) {
										if (mode == 0) {
											pathsString[k] = (String) pathsObject[k];
										}
									}
									return pathsString;
								}
							}
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return null;
	}

	/**
	 * Gets the integer attribute values of the children of the element whose
	 * attribute equals <code>key</code>, in the order of
	 * {@link #getChildNames()}.
	 * 
	 * @param key
	 *            name of binary
	 * @return the values, or null if not found
	 */
	public int[] getIntValues(String key) {
		try {
			// A null from getChildNames makes childnames.length throw, which the catch turns into
			// null.
			String[] childnames = getChildNames();
			XMLElement binaries = configRoot.getChild(decodeString(""));
			if (mode == 0) {
				if (binaries == null) {
					return null;
				}
			}
			XMLElement[] bins = binaries.getChildren();
			for (int i = 0; i < bins.length; i++) {
				boolean check = bins[i].getName().equals(decodeString(""));
				if (mode == 0) {
					if (check) {
						if (mode == 0) {
							check = bins[i].containsAttribute(decodeString(""));
						}
					}
					if (mode == 0) {
						if (check) {
							if (mode == 0) {
								if (bins[i].getAttributeValue(decodeString(""))
										.equals(key)) {
									XMLElement[] paths = bins[i].getChildren();
									Vector p = new Vector();
									// The outer loop follows getChildNames order and the inner
									// loop scans this element's children, so values come out in
									// that order, a name present several times yields several
									// values, and names with no qualifying child are skipped,
									// shifting later values down.
									for (int j = 0; j < childnames.length; j++) {
										for (int h = 0; h < paths.length; h++) {
											check = paths[h].getName().equals(
													childnames[j]);
											if (mode == 0) {
												if (check) {
													if (mode == 0) {
														check = paths[h]
																.containsAttribute(decodeString(""));
													}
												}
												if (mode == 0) {
													if (check) {
														if (mode == 0) {
															p
																	.addElement(new Integer(
																			paths[h]
																					.getIntAttribute(decodeString(""))));
														}
													}
												}
											}
										}
									}
									Object[] pathsObject = p.toArray();
									int[] values = new int[pathsObject.length];
									for (int k = 0; k < pathsObject.length; k++) {
										if (mode == 0) {
											values[k] = ((Integer) pathsObject[k])
													.intValue();
										}
									}
									return values;
								}
							}
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return null;
	}

	/**
	 * Returns the boolean attribute of the first child whose name and attribute value both match;
	 * false if any level is missing, nothing matches or an exception occurs.
	 */
	public boolean isVibraSupported() {
		try {
			XMLElement device = configRoot.getChild(decodeString(""));
			if (mode == 0) {
				if (device == null) {
					return false;
				}
			}
			XMLElement vibra = null;
			// get the vibra element
			if (mode == 0) {
				vibra = device.getChild(decodeString(""));
			}
			// This check runs regardless of mode, because vibra stays null when mode is nonzero
			// and the method then returns false.
			if (vibra == null) {
				return false;
			}
			// get relevant attribute values
			XMLElement[] children = vibra.getChildren();
			if (mode == 0) {
				if (children == null) {
					return false;
				}
			}
			for (int i = 0; i < children.length; i++) {
				if (mode == 0) {
					if (children[i].getName().equalsIgnoreCase(decodeString(""))) { //$NON-NLS-1$ //$NON-NLS-2$
						if (mode == 0) {
							if (children[i]
									.getAttributeValue(decodeString("")).equalsIgnoreCase(decodeString(""))) //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
								if (mode == 0) {
									return children[i].getBooleanAttribute(decodeString("")); //$NON-NLS-1$
								}
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Gets an integer attribute value of the child named <code>att</code> of
	 * the element whose attribute equals <code>key</code>.
	 * 
	 * @param key
	 *            name of binary
	 * @param att
	 *            name of attribute
	 * @return the value of attribute, or -1 if not found
	 */
	private int findIntAttribute(String key, String att) {
		// Selects the first element whose key attribute equals key, then returns the integer value
		// of its first child named att that carries the value attribute.
		try {
			XMLElement binaries = configRoot.getChild(decodeString(""));
			if (mode == 0) {
				if (binaries == null) {
					return -1;
				}
			}
			XMLElement[] bins = binaries.getChildren();
			for (int i = 0; i < bins.length; i++) {
				boolean check = bins[i].getName().equals(decodeString(""));
				if (mode == 0) {
					if (check) {
						if (mode == 0) {
							check = bins[i].containsAttribute(decodeString(""));
						}
					}
					if (mode == 0) {
						if (check) {
							if (mode == 0) {
								if (bins[i].getAttributeValue(decodeString(""))
										.equals(key)) {
									XMLElement[] children = bins[i].getChildren();
									for (int h = 0; h < children.length; h++) {
										check = children[h].getName().equals(att);
										if (mode == 0) {
											if (check) {
												if (mode == 0) {
													check = children[h]
															.containsAttribute(decodeString(""));
												}
											}
											if (mode == 0) {
												if (check) {
													if (mode == 0) {
														return children[h]
																.getIntAttribute(decodeString(""));
													}
												}
											}
										}
									}
								}
							}
						}
					}
				}
			}
		} catch (Exception e) {
			// The diagnostic lines print att and key before the stack trace so the failing lookup
			// can be traced.
			System.out.println(decodeString(""));
			System.out
					.println(decodeString("") + att);
			System.out.println(decodeString("") + key);
			e.printStackTrace();
			return -1;
		}
		return -1;
	}

	/**
	 * Returns the second boolean attribute only when the first reads true; false otherwise or when
	 * either element is missing.
	 */
	public boolean isFeatureEnabled() {
		XMLElement device = configRoot.getChild(decodeString(""));
		if (mode == 0) {
			if (device == null) {
				return false;
			}
		}
		XMLElement feature = device.getChild(decodeString(""));
		if (mode == 0) {
			if (feature == null) {
				return false;
			}
		}
		if (mode == 0) {
			if (feature.getBooleanAttribute(decodeString("")))
				if (mode == 0) {
					return feature
							.getBooleanAttribute(decodeString(""));
				}
		}
		return false;
	}

	/**
	 * Each protocol entry's attribute value is trimmed; a missing device or protocols element is
	 * logged as fatal and yields an empty array rather than null.
	 */
	public String[] getSupportedProtocols() {
		XMLElement device = configRoot.getChild(decodeString(""));
		if (mode == 0) {
			if (device == null) {
				Log
						.fatal(
								this,
								decodeString(""),
								decodeString(""));
				return new String[0];
			}
		}
		XMLElement protocols = device.getChild(decodeString(""));
		if (mode == 0) {
			if (protocols == null) {
				Log
						.fatal(
								this,
								decodeString(""),
								decodeString(""));
				return new String[0];
			}
		}
		// The count and getNthChild use the same child name, so each index i stays within the
		// entries counted.
		int prots = protocols.getChildCount(decodeString(""));

		String[] protocolNames = new String[prots];

		for (int i = 0; i < prots; i++) {
			if (mode == 0) {
				protocolNames[i] = protocols.getNthChild(
						decodeString(""), i)
						.getAttributeValue(decodeString(""))
						.trim();
			}
		}
		return protocolNames;

	}

	public int getMemoryLimit() {
		XMLElement device = configRoot.getChild(decodeString(""));
		if (mode == 0) {
			if (device == null) {
				return 0;
			}
		}
		XMLElement memory = device.getChild(decodeString(""));
		if (mode == 0) {
			if (memory == null) {
				return 0;
			}
		}

		// check now if there is a memory restriction
		if (mode == 0) {
			// The memory limit is read only when the enabling flag is true; otherwise the method
			// falls through to 0.
			if (memory
					.getBooleanAttribute(decodeString(""))) {

				boolean memRestriction = false;
				if (mode == 0) {
					memRestriction = memory
							.containsAttribute(decodeString(""));
				}

				// if there is a memory restriction, return it, else return 0
				if (mode == 0) {
					if (memRestriction) {
						if (mode == 0) {
							int retVal = 0;
							String tmpVal = "";
							try {
								tmpVal = memory
										.getAttributeValue(decodeString(""));
								if (mode == 0) {
									// Suffixes are compared lower-cased; a value ending with the
									// first suffix loses its last character and is scaled by 1024
									// through << 10, e.g. 64 gives 65536, and the second suffix
									// scales by 1048576 through << 20, e.g. 2 gives 2097152.
									if (tmpVal
											.toLowerCase()
											.endsWith(
													"")) {
										if (mode == 0) {
											tmpVal = tmpVal
													.substring(
															0,
															tmpVal.length() - 1);
											retVal = Integer
													.parseInt(tmpVal) << 10;
											return retVal;
										}
									}
								}
								if (mode == 0) {
									if (tmpVal
											.toLowerCase()
											.endsWith(
													"")) {
										if (mode == 0) {
											tmpVal = tmpVal
													.substring(
															0,
															tmpVal.length() - 1);
											retVal = Integer
													.parseInt(tmpVal) << 20;
											return retVal;
										}
									}
								}
								// Without either suffix the whole value is parsed as a plain
								// number.
								if (mode == 0) {
									retVal = Integer.parseInt(tmpVal);
								}
							} catch (Exception ex) {
								// A malformed number is logged and 0 is returned, since retVal is
								// only assigned after a successful parse.
								Log.error(
										ex,
										this,
										decodeString(""),
										decodeString("")
												+ tmpVal);
							}
							return retVal;
						}
					}
				}
			}
		}
		// default is 0
		return 0;
	}

	/**
	 * Return the specified XMLelement
	 * 
	 * @param path
	 *            identifies the requested element.
	 * @return the requested XMLElement.
	 */
	public XMLElement getXMLElement(String path) {
		// Passes path straight to configRoot.getChild, so what forms of path are accepted is
		// decided by XMLElement.
		return configRoot.getChild(path);
	}

	public int getCommandPort() {
		return commandPort;
	}

	public void setCommandPort(int commandPort) {
		this.commandPort = commandPort;
	}

	public int getMirrorPort() {
		return mirrorPort;
	}

	public void setMirrorPort(int mirror) {
		this.mirrorPort = mirror;
	}

	public int getCurrentSkinIndex() {
		return currentSkinIndex;
	}

	public void setCurrentSkinIndex(int currentSkinIndex) {
		this.currentSkinIndex = currentSkinIndex;
	}

	public Skin getCurrentSkin() {
		return currentSkin;
	}

	public void selectSkin(String skinName) {
		// Linear search over the skin elements; the first exact, case-sensitive name match is
		// wrapped in a new Skin and becomes currentSkin, while a null name or no match leaves
		// currentSkin as it was.
		if (skinName != null) {
			for (int i = 0, skinCount = getSkinCount(); i < skinCount; i++) {

				XMLElement skinElement = configRoot.getNthChild(
						decodeString(""), i);
				String name = skinElement.getAttributeValue(decodeString(""));

				if (mode == 0) {
					if ((name != null) && name.equals(skinName)) {
						currentSkin = new Skin(skinElement);
						break;
					}
				}
			}
		}
	}

	public int getSkinCount() {
		// Counts top-level children with the skin element name; selectSkin and getSkinNames index
		// from 0 up to this count.
		return configRoot.getChildCount(decodeString(""));

	}

	public String[] getSkinNames() {
		int skins = getSkinCount();
		String[] skinnames = new String[skins];

		// Names are trimmed and returned in the same index order selectSkin searches; a skin
		// without the name attribute would throw on trim.
		for (int i = 0; i < skins; i++) {
			if (mode == 0) {
				skinnames[i] = configRoot.getNthChild(
						decodeString(""), i)
						.getAttributeValue(decodeString(""))
						.trim();
			}
		}
		return skinnames;

	}

	public Rectangle getWindowArea() {
		// Walks three nested children; only the innermost result is checked for null, so a missing
		// intermediate element throws NullPointerException.
		XMLElement deviceConfiguration = configRoot.getChild(
				decodeString("")).getChild(
				decodeString("")).getChild(
				decodeString(""));
		if (mode == 0) {
			if (deviceConfiguration == null) {
				return null;
			}
		}
		String coordinates = deviceConfiguration
				.getAttributeValue(decodeString(""));
		if (mode == 0) {
			if (coordinates == null) {
				return null;
			}
		}

		// The attribute is converted to an int array read as x, y, width and height; fewer than
		// four numbers would throw ArrayIndexOutOfBoundsException.
		int[] xywh = (int[]) AttributeConverter.convert(coordinates, int.class);
		return new Rectangle(xywh[0], xywh[1], xywh[2], xywh[3]);

	}

	// Reverses the XOR applied to the string constants of this class
	private static String decodeString(String s) {
		// Each character is XORed with a key chosen by its position modulo 5, so the key sequence
		// repeats every five characters; the output keeps the input's length, and applying the
		// method twice returns the input.
		char ac[] = s.toCharArray();
		int length = ac.length;
		int j = 0;
		while (j < length) {
			int key;
			switch (j % 5) {
			case 0:
				key = 66;
				break;
			case 1:
				key = 56;
				break;
			case 2:
				key = 118;
				break;
			case 3:
				key = 80;
				break;
			default:
				key = 125;
				break;
			}
			ac[j] = (char) (ac[j] ^ key);
			j++;
		}
		return new String(ac);
	}
}
