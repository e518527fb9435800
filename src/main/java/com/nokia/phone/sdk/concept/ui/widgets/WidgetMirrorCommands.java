/*
 * Sends widget state to a mirror target as one-way messages over pooled connection 1. Each of the
 * four senders reserves the connection, writes the target header and a fixed payload, flushes, and
 * releases the connection in finally. The focusable and selected flags are fixed at construction
 * and included in every paintWidget message. No sender waits for a reply.
 */
package com.nokia.phone.sdk.concept.ui.widgets;

import com.nokia.phone.sdk.concept.gateway.MEMirrorConnectionPool;
import s80.com.nokia.phone.sdk.concept.gateway.mirror.MirrorConnection;
import s80.com.nokia.phone.sdk.concept.gateway.mirror.MirrorOutputStream;
import s80.com.nokia.phone.sdk.concept.ui.gdi.GDIGraphics;

public class WidgetMirrorCommands {
	/**
	 * Set only by the constructor.
	 */
	private boolean focusable = false;
	private boolean selected = false;

	public WidgetMirrorCommands(boolean isFocusable, boolean isSelected) {
		focusable = isFocusable;
		selected = isSelected;
	}

	public void sendBounds(int x, int y, int width, int height) {
		MirrorConnection mirrorConnection = MEMirrorConnectionPool
				.getInstance().getConnection(1);
		mirrorConnection.reserve();
		try {
			MirrorOutputStream out = mirrorConnection.getMirrorOutput();
			out.write(MirrorOutputStream.mirrorTargetToBytes(mirrorTarget,
					decodeString(""), true));
			// The payload order x, y, width, height must match what the receiving side reads.
			out.writeInt(x);
			out.writeInt(y);
			out.writeInt(width);
			out.writeInt(height);
			out.flush();

		} catch (Exception e) {
			// Exceptions are printed, not rethrown, so callers cannot tell that a send failed.
			e.printStackTrace();

		} finally {
			mirrorConnection.release();
		}
	}

	/**
	 * Static, and uses no instance state.
	 */
	public static void sendVisible(boolean visible) {
		MirrorConnection mirrorConnection = MEMirrorConnectionPool
				.getInstance().getConnection(1);
		mirrorConnection.reserve();
		try {
			MirrorOutputStream out = mirrorConnection.getMirrorOutput();
			out.write(MirrorOutputStream.mirrorTargetToBytes(mirrorTarget,
					decodeString(""), true));
			out.writeBoolean(visible);
			out.flush();

		} catch (Exception e) {
			e.printStackTrace();

		} finally {
			mirrorConnection.release();
		}
	}

	public void paintWidget(GDIGraphics g, int width, int height, int translateX,
			int translateY) {
		MirrorConnection mirrorConnection = MEMirrorConnectionPool
				.getInstance().getConnection(1);
		mirrorConnection.reserve();
		try {
			MirrorOutputStream out = mirrorConnection.getMirrorOutput();
			out.write(MirrorOutputStream.mirrorTargetToBytes(mirrorTarget,
					decodeString(""), true));
			// Payload is the two constructor flags, then width, height, translateX and translateY,
			// in that order.
			out.writeBoolean(focusable);
			out.writeBoolean(selected);
			out.writeInt(width);
			out.writeInt(height);
			out.writeInt(translateX);
			out.writeInt(translateY);
			out.flush();

		} catch (Exception e) {
			e.printStackTrace();

		} finally {
			mirrorConnection.release();
		}
	}

	public void sendRefresh() {
		MirrorConnection mirrorConnection = MEMirrorConnectionPool
				.getInstance().getConnection(1);
		mirrorConnection.reserve();
		try {
			MirrorOutputStream out = mirrorConnection.getMirrorOutput();
			out.write(MirrorOutputStream.mirrorTargetToBytes(mirrorTarget,
					decodeString(""), true));
			// Header only, with no payload.
			out.flush();

		} catch (Exception e) {
			e.printStackTrace();

		} finally {
			mirrorConnection.release();
		}
	}

	public void hideStatusZone() {
		// Delegates entirely to StatusZone with level 0.
		StatusZone.setLevel(0);
	}

	private static String mirrorTarget = decodeString("");

	// XORs each character with a five-step key
	private static String decodeString(String value) {
		char tempString[] = value.toCharArray();
		int l = tempString.length;
		int i = 0;
		while (i < l) {
			char orChar;
			// The key index is i modulo 5; XOR applied twice restores the input, and the length
			// never changes.
			switch (i % 5) {
				case 0:
					orChar = '\110';
					break;
				case 1:
					orChar = 'k';
					break;
				case 2:
					orChar = 'X';
					break;
				case 3:
					orChar = '\021';
					break;
				default:
					orChar = '\021';
			}
			tempString[i] = (char) (tempString[i] ^ orChar);
			i++;
		}
		return new String(tempString);
	}

}
