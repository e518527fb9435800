/*
 * Keeps one shared level number and reports it as the status text of a single lazily created
 * GatewayState, a GatewayBase subclass that also supplies prefix and suffix strings through
 * xorDecode. setLevel and getInstance share the class lock. getInstance creates the instance only
 * while GatewayBase.mode is 0; in any other mode it returns whatever already exists, which may be
 * null. Until setLevel is called, getStatus yields "-1".
 */
package com.nokia.phone.sdk.concept.gateway;

public class GatewayState extends GatewayBase {

	private static int level = -1;
	private static GatewayState instance;
	
	private GatewayState() {
	}
	public static synchronized void setLevel(int l) { level = l; }
	public static synchronized GatewayState getInstance() {
		GatewayState result = instance;
		if (GatewayBase.mode == 0) {
			if (result == null) instance = new GatewayState();
			result = instance;
		}
		return result;
	}
	
	
	protected String getPrefix() {
		StringBuffer b = new StringBuffer(512);
		b.append(xorDecode(""));
		return b.toString();
	}
	protected String getSuffix() {
		StringBuffer b = new StringBuffer(64);
		b.append(xorDecode(""));
		return b.toString();
	}
	
	protected String getStatus() {
		StringBuffer b = new StringBuffer(64);
		b.append(level);
		return b.toString();
	}

	// Undoes the XOR masking of the string constants.
	private static String xorDecode(String message) {
		char[] data = message.toCharArray();
		int datalen = data.length;
		int i = 0;
		while (i < datalen) {
			int key;
			// The key repeats every five positions, so index 7 uses the same key as index 2.
			// XORing again with the same key gives back the original character.
			switch (i % 5) {
			case 0:
				key = 75;
				break;
			case 1:
				key = 70;
				break;
			case 2:
				key = 27;
				break;
			case 3:
				key = 1;
				break;
			default:
				key = 18;
				break;
			}
			data[i] = (char) (data[i] ^ key);
			i++;
		}
		return new String(data);
	}
}
