/*
 * Tracks the one ticker currently shown and forwards changes to a mirror target over pooled
 * connection 1. setTicker sends the text only when a different ticker arrives. clearTicker sends a
 * header-only message only when it is handed the current ticker. Neither method reads a reply.
 */
package com.nokia.phone.sdk.concept.ui.widgets;

import com.nokia.phone.sdk.concept.gateway.MEMirrorConnectionPool;
import s80.com.nokia.phone.sdk.concept.gateway.mirror.MirrorConnection;
import s80.com.nokia.phone.sdk.concept.gateway.mirror.MirrorOutputStream;
import s80.javax.microedition.lcdui.Ticker;

public class TickerController {
	private static Ticker currentTicker;

	public static void setTicker(Ticker ticker, String text) {
		// Passing the current ticker again is ignored even if the text differs, so new text for
		// the same ticker is never sent.
		if (currentTicker != null && ticker == currentTicker) {
			return;
		}
		// Recorded before sending, so a failed send still leaves this ticker as current.
		currentTicker = ticker;

		MirrorConnection mirrorConnection = MEMirrorConnectionPool
				.getInstance().getConnection(1);

		mirrorConnection.reserve();
		try {
			MirrorOutputStream out = mirrorConnection.getMirrorOutput();
			out.write(MirrorOutputStream.mirrorTargetToBytes(mirrorTarget,
					decodeString(""), true));
			out.writeUTF(text);
			out.flush();

		} catch (Exception e) {
			e.printStackTrace();

		} finally {
			mirrorConnection.release();
		}
	}

	public static void clearTicker(Ticker ticker) {
		// A null argument, or a ticker other than the current one, leaves both the local state and
		// the remote side untouched.
		if (currentTicker == null || currentTicker != ticker) {
			return;
		}
		currentTicker = null;

		MirrorConnection mirrorConnection = MEMirrorConnectionPool
				.getInstance().getConnection(1);
		mirrorConnection.reserve();
		try {
			MirrorOutputStream out = mirrorConnection.getMirrorOutput();
			out.write(MirrorOutputStream.mirrorTargetToBytes(mirrorTarget,
					decodeString(""), true));
			// Only the target header is sent; no payload follows.
			out.flush();

		} catch (Exception e) {
			e.printStackTrace();

		} finally {
			mirrorConnection.release();
		}
	}

	private static String mirrorTarget = decodeString("");

	// XORs each character with a five-step key
	private static String decodeString(String value) {
		char tempString[] = value.toCharArray();
		int l = tempString.length;
		int i = 0;
		while (i < l) {
			char orChar;
			switch (i % 5) {
				case 0:
					orChar = '*';
					break;
				case 1:
					orChar = 'S';
					break;
				case 2:
					orChar = 'H';
					break;
				case 3:
					orChar = 'H';
					break;
				default:
					orChar = 'F';
			}
			tempString[i] = (char) (tempString[i] ^ orChar);
			i++;
		}
		return new String(tempString);
	}

}
