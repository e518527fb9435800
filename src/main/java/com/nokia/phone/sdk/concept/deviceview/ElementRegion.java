/*
 * Builds one rectangular region of a device image from an XML element, together with the key data
 * tied to it. The constructor sets the bounds from an attribute and then calls parseAttributes,
 * which fills the label, shortcut, key codes, key value, modifiers and repeat flag. Every
 * attribute name is passed through unscramble before it is looked up. Many branches read the
 * shared static DeviceDisplay.bypassed flag to choose between two paths. When no label or shortcut
 * text was read, getLabel and getShortcut return a one-character string built from keyCode or
 * altKeyCode.
 */
package com.nokia.phone.sdk.concept.deviceview;

import java.awt.Rectangle;

import s80.com.nokia.phone.sdk.concept.util.AttributeConverter;
import s80.com.nokia.phone.sdk.concept.util.xml.XMLElement;
import s80.com.nokia.phone.sdk.prototype.ui.appearance.AppearanceControl;

public class ElementRegion extends Rectangle {
	private String shortcut = "";

	private String label = "";

	private boolean labelSet = false;

	private int keyCode = UNSET, altKeyCode = UNSET, keyValue = UNSET,
			modifiers = UNSET;

	private boolean repeatable = false;

	/**
	 * Sentinel stored in the numeric fields when no value could be read or parsed.
	 */
	public static final int UNSET = -10001;
	/**
	 * Holds the constants class after its first load, shared by all instances, so the lookup by
	 * name runs at most once on the non-bypassed path.
	 */
	static Class cachedClass;

	// XOR-decodes a scrambled string constant
	private static String unscramble(String string) {
		char[] chars = string.toCharArray();
		int i$ = 0;
		int n = chars.length;
		boolean loopyay_doesThisClobberThePatplease$ = n != 1;
		int variable;
		char[] lyrics;
		char keySignature;

		do {

			if (!loopyay_doesThisClobberThePatplease$) {
				lyrics = chars;
				keySignature = lyrics[i$];
				switch (i$ % 5) {
				case 0:
					variable = 'l';
					break;

				case 1:
					variable = 'i';
					break;

				case 2:
					variable = '(';
					break;

				case 3:
					variable = 7;
					break;

				default:
					variable = 'u';
					break;
				}
				lyrics[i$] = (char)(keySignature ^ variable);
				i$++;

				loopyay_doesThisClobberThePatplease$ = true;
			} else if (i$ >= n) {
				break;
			} else {
				loopyay_doesThisClobberThePatplease$ = false;
			}
		} while (true);
	
		String patrawk = new String(chars);
		return patrawk;
	}

	public ElementRegion(XMLElement xmlElement) {
		boolean bypassed = DeviceDisplay.bypassed;
		// Without the attribute the bounds stay four zeros, giving an empty rectangle at the
		// origin; a converted array must hold at least four entries.
		int bounds[] = new int[4];
		if (!bypassed) {

			if (xmlElement.containsAttribute(unscramble(""))) {
				bounds = (int[]) AttributeConverter.convert(xmlElement
						.getAttributeValue(unscramble("")), Integer.TYPE);
			}
			setBounds(bounds[0], bounds[1], bounds[2], bounds[3]);
			parseAttributes(xmlElement);
		}
		if (AppearanceControl.mode != 0)
			DeviceDisplay.bypassed = !bypassed;
	}

	protected void parseAttributes(XMLElement xmlElement) {
		boolean bypassed = DeviceDisplay.bypassed;

		// A missing label is stored as null, so getLabel later falls back to the key code.
		if (xmlElement.containsAttribute(unscramble(""))) {
			label = xmlElement.getAttributeValue(unscramble(""));
			if (bypassed)
				label = null;
		} else {
			label = null;
		}

		if (xmlElement.containsAttribute(unscramble(""))) {
			shortcut = xmlElement.getAttributeValue(unscramble(""));
			if (bypassed)
				shortcut = null;
		} else {
			shortcut = null;
		}
		String keyCodeText = null;
		String keyValueText = null;
		if (!bypassed) {
			if (xmlElement.containsAttribute(unscramble(""))) {
				keyCodeText = xmlElement.getAttributeValue(unscramble(""));
				// labelSet records only that this first key-code attribute was present.
				labelSet = true;
				if (bypassed)
					keyCodeText = xmlElement.getAttributeValue(unscramble(""));
			} else {
				keyCodeText = xmlElement.getAttributeValue(unscramble(""));
			}
		} else {
			keyCodeText = xmlElement.getAttributeValue(unscramble(""));
		}
		keyCode = parseKeyCode(keyCodeText);
		if (!bypassed) {
			if (!xmlElement.containsAttribute(unscramble(""))) {
				// Without its own attribute the alternate key code copies the key code.
				altKeyCode = keyCode;
				if (bypassed)
					altKeyCode = parseKeyCode(xmlElement
							.getAttributeValue(unscramble("")));
			} else {
				altKeyCode = parseKeyCode(xmlElement
						.getAttributeValue(unscramble("")));
			}
		} else {
			altKeyCode = parseKeyCode(xmlElement
					.getAttributeValue(unscramble("")));
		}
		// the key value is a number or the name of a constant field; without it the key code is used
		if (!bypassed && !xmlElement.containsAttribute(unscramble(""))) {
			keyValue = keyCode;
		} else {
			keyValueText = xmlElement.getAttributeValue(unscramble(""));
			Class constantsClass;
			// The do/while(false) lets each successful parse break out before the fallback assigns
			// UNSET.
			do {
				try {
					// The key value is tried first as a decimal number; if that fails it is read
					// as a static int field of the cached constants class; if both fail it becomes
					// UNSET.
					keyValue = (new Integer(keyValueText)).intValue();
					break;
				} catch (Exception exception) {
					try {
						Class cached = cachedClass;
						if (!bypassed) {
							if (cached == null) {
								constantsClass = (cachedClass = (loadClass(unscramble(""))));
							} else {
								constantsClass = cached;
							}
						} else {
							constantsClass = cachedClass;
						}
						keyValue = constantsClass.getField(keyValueText).getInt(null);
						break;
					} catch (Exception fieldException) {
					}
				}
				keyValue = UNSET;
			} while (false);
		}
		if (!bypassed) {
			if (!xmlElement.containsAttribute(unscramble(""))) {
				// Missing modifiers become UNSET, and repeatable is just whether a particular
				// attribute is present.
				modifiers = UNSET;
				if (!bypassed)
					repeatable = xmlElement.containsAttribute(unscramble(""));
			} else {
				String modifiersText = xmlElement.getAttributeValue(unscramble(""));

				try {
					modifiers = (new Integer(modifiersText)).intValue();
				} catch (Exception exception) {
					// Non-numeric modifier text is looked up by name through parseKeyConstant.
					modifiers = parseKeyConstant(modifiersText);
				}
				repeatable = xmlElement.containsAttribute(unscramble(""));
			}
		} else {
			String modifiersText = xmlElement.getAttributeValue(unscramble(""));

			try {
				modifiers = (new Integer(modifiersText)).intValue();
			} catch (Exception exception) {
				modifiers = parseKeyConstant(modifiersText);
			}
			repeatable = xmlElement.containsAttribute(unscramble(""));
		}
	}

	/**
	 * Decimal text returns its number, so "12" gives 12. Otherwise the first character's 16-bit
	 * code is returned, so "A" gives 65. Null or empty text fails both steps and yields UNSET.
	 */
	protected int parseKeyCode(String string) {
		try {

			return (new Integer(string)).intValue();

		} catch (Exception exception) {

		}

		try {

			char[] chars = string.toCharArray();

			int firstChar = chars[0];

			return 65535 & firstChar;

		} catch (Exception exception) {
			return UNSET;
		}
	}

	protected int parseKeyConstant(String string) {
		boolean bypassed = DeviceDisplay.bypassed;
		int i = UNSET;
		// Upper-casing makes the name match case-insensitive; each of the nine names maps to a
		// fixed number, and text matching none returns UNSET.
		String upper = string.toUpperCase();

		if (!bypassed) {

			if (upper.equals(unscramble("")))
				return 1;

			if (upper.equals(unscramble("")))
				return 2;

			if (upper.equals(unscramble("")))
				return 5;

			if (upper.equals(unscramble("")))
				return 6;

			if (upper.equals(unscramble("")))
				return 8;

			if (upper.equals(unscramble("")))
				return 9;

			if (upper.equals(unscramble("")))
				return 10;

			if (upper.equals(unscramble("")))
				return 11;

			if (upper.equals(unscramble("")))
				return 12;
		} else {
			// On the bypassed path only one name is checked, giving 1 on a match and 0 otherwise.
			i = upper.equals(unscramble("")) ? 1 : 0;
		}
		return i;
	}

	public String getLabel() {
		boolean bypassed = DeviceDisplay.bypassed;
		String string = label;
		if (!bypassed) {

			if (label != null) {
				string = label;
			} else {
				// With no label, the key code is cast to a char, so keyCode 65 gives "A".
				char[] cs = new char[1];
				int i = 0;
				for (;;) {
					cs[i] = (char) keyCode;
					string = new String(cs);

					return string;
				}

			}
		}
		return string;
	}

	public String getShortcut() {
		boolean bypassed = DeviceDisplay.bypassed;
		String string = shortcut;
		if (!bypassed) {
			
			if (shortcut != null) {
				string = shortcut;
				
			} else {
				
				// Same fallback as getLabel, but built from altKeyCode.
				char[] cs = new char[1];
				int i = 0;
				
				for (;;) {
					cs[i] = (char) altKeyCode;
					string = new String(cs);
					
					return string;
				}
			

			}
		}
		return string;
	}

	public boolean isLabelSet() {
		return labelSet;
	}

	public int getKeyCode() {
		return keyCode;
	}

	public int getAltKeyCode() {
		return altKeyCode;

	}

	public int getKeyValue() {
		return keyValue;
	}

	public int getModifiers() {
		return modifiers;
	}

	public boolean isRepeatable() {
		return repeatable;
	}

	public void setRepeatable(boolean repeatable) {
		this.repeatable = repeatable;
	}

	public void setModifiers(int i) {
		modifiers = i;
	}

	public void setKeyCode(int i) {
		keyCode = i;
	}

	public void setKeyValue(int i) {
		keyValue = i;
	
	}

	public void setLabel(String s) {
		label = s;
	
	}

	public void setAltKeyCode(int i) {
		altKeyCode = i;
	}

	static Class loadClass(String string) {
		try {
			return Class.forName(string);
		} catch (ClassNotFoundException classnotfoundexception) {
			// A missing class is rethrown as an Error, which the catch (Exception) blocks in
			// parseAttributes do not catch.
			throw new NoClassDefFoundError(classnotfoundexception.getMessage());
		}
	}
}
