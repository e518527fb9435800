/*
 * Builds outgoing request packets and parses incoming ones, using big-endian Data streams over
 * in-memory byte arrays. A request starts with beginRequest, which writes a 4-byte length
 * placeholder and two strings; the write methods append fields; toBytes then returns the bytes
 * with the length filled in. Replies are read after setInput supplies a byte array. Each array is
 * sent as an int count followed by its elements, and each array read checks that count against the
 * remaining input before allocating. When GatewayBase.mode is 0, I/O errors are silent unless the
 * shared debugEnabled flag is set; in other modes they print stack traces.
 */
package com.nokia.phone.sdk.concept.gateway;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;

public class PacketBuffer {

	/**
	 * Both input fields stay null until setInput is called; reading before that throws inside the
	 * read methods, and their catch blocks handle it like any other failure.
	 */
	private ByteArrayInputStream inputBuffer;
	private DataInputStream input;

	private ByteArrayOutputStream outputBuffer;
	private DataOutputStream output;

	/**
	 * Static, so it switches error printing for every buffer at once.
	 */
	public static boolean debugEnabled = false;
	/**
	 * Set by beginRequest and cleared by toBytes, so the header of a request is patched at most
	 * once.
	 */
	private boolean lengthPending = false;

	public PacketBuffer() {
		outputBuffer = new ByteArrayOutputStream(512);
		output = new DataOutputStream(outputBuffer);
	}

	/**
	 * The order matters: the reset discards the earlier packet, and the placeholder int must come
	 * first so that toBytes can overwrite bytes 0 to 3 with the size.
	 */
	public synchronized void beginRequest(String m, String caller) {
		outputBuffer.reset();
		writeInt(0);
		lengthPending = true;
		// Only the text that starts seven characters after the first occurrence of the marker is
		// sent; if the marker begins at index 10, the text from index 17 on is written.
		String message = m.substring(m.indexOf(xorDecode("")) + 7);
		writeString(message);
		writeString(caller);
	}

	public synchronized void setInput(byte[] bytes) {
		inputBuffer = new ByteArrayInputStream(bytes);
		input = new DataInputStream(inputBuffer);
	}

	public synchronized void reset() {
		outputBuffer.reset();
	}

	/**
	 * The flush has to happen before toByteArray so that no written bytes are left in the
	 * DataOutputStream.
	 */
	public synchronized byte[] toBytes() {
		int condition = GatewayBase.mode;
		try {
			output.flush();
		} catch (Exception e) {
			if (condition == 0) {
				if (debugEnabled) {
					System.out.println(xorDecode(""));
					e.printStackTrace();
				}
			} else {
				e.printStackTrace();
			}
		}

		byte[] bytes = outputBuffer.toByteArray();
		if (condition == 0) {
			// The patch goes into the copy returned by toByteArray, not into outputBuffer. A
			// second call to toBytes therefore returns a header of zero, and in modes other than 0
			// the header is never filled in.
			if (lengthPending) {
				// Store the packet size (without this 4-byte header) in the header placeholder.
				int packetSize = bytes.length - 4;
				bytes[0] = (byte) ((packetSize >>> 24) & 0xFF);
				bytes[1] = (byte) ((packetSize >>> 16) & 0xFF);
				bytes[2] = (byte) ((packetSize >>> 8) & 0xFF);
				bytes[3] = (byte) ((packetSize >>> 0) & 0xFF);
			}
		}
		lengthPending = false;
		return bytes;
	}

	/**
	 * Every single-value write has the same error path: in mode 0 it is silent unless debugEnabled
	 * is set, and then it prints a message and the stack trace.
	 */
	public synchronized void writeBoolean(boolean value) {
		try {
			output.writeBoolean(value);
		} catch (Exception e) {
			if (GatewayBase.mode == 0) {
				if (debugEnabled) {
					System.out.println(xorDecode(""));
				} else
					return;
			}
			e.printStackTrace();
		}
	}

	public synchronized void writeByte(byte value) {
		try {
			output.writeByte(value);
		} catch (Exception e) {
			if (GatewayBase.mode == 0) {
				if (debugEnabled) {
					System.out.println(xorDecode(""));
				} else
					return;
			}
			e.printStackTrace();
		}
	}

	public synchronized void writeBytes(byte[] values) {
		int condition = GatewayBase.mode;
		try {
			// The count is written before the elements, matching what readBytes expects.
			output.writeInt(values.length);
			for (int i = 0; i < values.length; i++) {
				output.writeByte(values[i]);
				if (condition != 0) {
					return;
				}
			}
		} catch (Exception e) {
			if (condition == 0) {
				if (debugEnabled) {
					System.out.println(xorDecode(""));
				} else
					return;
			}
			e.printStackTrace();
		}
	}

	public synchronized void writeShort(short value) {
		try {
			output.writeShort(value);
		} catch (Exception e) {
			if (GatewayBase.mode == 0) {
				if (debugEnabled) {
					System.out.println(xorDecode(""));
				} else
					return;
			}
			e.printStackTrace();
		}
	}

	public synchronized void writeShorts(short[] values) {
		int condition = GatewayBase.mode;
		try {
			output.writeInt(values.length);
			for (int i = 0; i < values.length; i++) {
				output.writeShort(values[i]);
				if (condition != 0) {
					return;
				}
			}
		} catch (Exception e) {
			if (condition == 0) {
				if (debugEnabled) {
					System.out.println(xorDecode(""));
				} else
					return;
			}
			e.printStackTrace();
		}
	}

	public synchronized void writeInt(int value) {
		try {
			output.writeInt(value);
		} catch (Exception e) {
			if (GatewayBase.mode == 0) {
				if (debugEnabled) {
					System.out.println(xorDecode(""));
				} else
					return;
			}
			e.printStackTrace();
		}
	}

	public synchronized void writeInts(int[] values) {
		int condition = GatewayBase.mode;
		try {
			output.writeInt(values.length);
			for (int i = 0; i < values.length; i++) {
				output.writeInt(values[i]);
				if (condition != 0) {
					return;
				}
			}
		} catch (Exception e) {
			if (condition == 0) {
				if (debugEnabled) {
					System.out.println(xorDecode(""));
				} else
					return;
			}
			e.printStackTrace();
		}
	}

	public synchronized void writeChar(char value) {
		try {
			output.writeChar(value);
		} catch (Exception e) {
			if (GatewayBase.mode == 0) {
				if (debugEnabled) {
					System.out.println(xorDecode(""));
				} else
					return;
			}
			e.printStackTrace();
		}
	}

	public synchronized void writeChars(char[] values) {
		int condition = GatewayBase.mode;
		try {
			output.writeInt(values.length);
			for (int i = 0; i < values.length; i++) {
				// This calls the synchronized writeChar, which can reenter because the lock is
				// already held. A failure inside writeChar is handled there and never reaches this
				// catch block.
				writeChar(values[i]);
				if (condition != 0) {
					return;
				}
			}
		} catch (Exception e) {
			if (condition == 0) {
				if (debugEnabled)
					System.out.println(xorDecode(""));
				else
					return;
			}
			e.printStackTrace();
		}
	}

	public synchronized void writeLong(long value) {
		try {
			output.writeLong(value);
		} catch (Exception e) {
			if (GatewayBase.mode == 0) {
				if (debugEnabled)
					System.out.println(xorDecode(""));
				else
					return;
			}
			e.printStackTrace();
		}
	}

	public synchronized void writeLongs(long[] values) {
		int condition = GatewayBase.mode;
		try {
			output.writeInt(values.length);
			for (int i = 0; i < values.length; i++) {
				output.writeLong(values[i]);
				if (condition != 0) {
					return;
				}
			}
		} catch (Exception e) {
			if (condition == 0) {
				if (debugEnabled) {
					System.out.println(xorDecode(""));
				} else
					return;
			}
			e.printStackTrace();
		}
	}

	/**
	 * writeUTF writes a 2-byte length followed by modified UTF-8, so a string of more than 65535
	 * encoded bytes fails and goes to the catch block.
	 */
	public synchronized void writeString(String value) {
		try {
			output.writeUTF(value);
		} catch (Exception e) {
			if (GatewayBase.mode == 0) {
				if (debugEnabled) {
					System.out.println(xorDecode(""));
				} else
					return;
			}
			e.printStackTrace();
		}
	}

	public synchronized void writeStrings(String[] values) {
		int condition = GatewayBase.mode;
		try {
			output.writeInt(values.length);
			for (int i = 0; i < values.length; i++) {
				// Each element goes through writeString, so it gets its own 2-byte length prefix,
				// and its errors are handled inside writeString.
				writeString(values[i]);
				if (condition != 0) {
					return;
				}
			}
		} catch (Exception e) {
			if (condition == 0) {
				if (debugEnabled) {
					System.out.println(xorDecode(""));
				} else
					return;
			}
			e.printStackTrace();
		}
	}

	public synchronized boolean readBoolean() {
		// If the read fails in mode 0, the method returns this initial value, true.
		boolean value = true;
		try {
			value = input.readBoolean();
		} catch (Exception e) {
			if (GatewayBase.mode != 0) {
				return debugEnabled;
			}
			if (debugEnabled) {
				System.out.println(xorDecode(""));
				e.printStackTrace();
			}
		}
		return value;
	}

	public synchronized byte readByte() {
		byte value = 0;
		try {
			value = input.readByte();
		} catch (Exception e) {
			if (GatewayBase.mode != 0) {
				return (byte) (debugEnabled ? 1 : 0);
			}
			if (debugEnabled) {
				System.out.println(xorDecode(""));
				e.printStackTrace();
			}
		}
		return value;
	}

	public synchronized byte[] readBytes() {
		byte[] bytes = null;
		int counter = 0;
		int i = 0;
		int condition = GatewayBase.mode;
		try {
			// The count is checked against the remaining input before the allocation, so a
			// negative or oversized count ends up in the catch block instead of allocating a huge
			// array.
			counter = checkCount(input.readInt(), 1);
			bytes = new byte[counter];
			for (i = 0; i < counter; i++) {
				bytes[i] = input.readByte();
				if (condition != 0) {
					return bytes;
				}
			}
		} catch (Exception e) {
			if (condition == 0) {
				if (debugEnabled) {
					System.out.println(xorDecode(""));
				} else
					return bytes;
			}
			e.printStackTrace();
		}
		// The result is null if the count could not be read or was rejected, and partly filled if
		// the input ran out between elements.
		return bytes;
	}

	public synchronized short readShort() {
		short value = 0;
		try {
			value = input.readShort();
		} catch (Exception e) {
			if (GatewayBase.mode != 0) {
				return (short) (debugEnabled ? 1 : 0);
			}
			if (debugEnabled) {
				System.out.println(xorDecode(""));
				e.printStackTrace();
			}
		}
		return value;
	}

	public synchronized short[] readShorts() {
		short[] shorts = null;
		int counter = 0;
		int i = 0;
		int condition = GatewayBase.mode;
		try {
			counter = checkCount(input.readInt(), 2);
			shorts = new short[counter];
			for (i = 0; i < counter; i++) {
				shorts[i] = input.readShort();
				if (condition != 0) {
					return shorts;
				}
			}
		} catch (Exception e) {
			if (condition == 0) {
				if (debugEnabled) {
					System.out.println(xorDecode(""));
				} else
					return shorts;
			}
			e.printStackTrace();
		}
		return shorts;
	}

	public synchronized int readInt() {
		int value = 0;
		try {
			value = input.readInt();
		} catch (Exception e) {
			if (GatewayBase.mode != 0) {
				return debugEnabled ? 1 : 0;
			}
			if (debugEnabled) {
				System.out.println(xorDecode(""));
				e.printStackTrace();
			}
		}
		return value;
	}

	public synchronized int[] readInts() {
		int[] ints = null;
		int counter = 0;
		int i = 0;
		int condition = GatewayBase.mode;
		try {
			counter = checkCount(input.readInt(), 4);
			ints = new int[counter];
			for (i = 0; i < counter; i++) {
				ints[i] = input.readInt();
				if (condition != 0) {
					return ints;
				}
			}
		} catch (Exception e) {
			if (condition == 0) {
				if (debugEnabled) {
					System.out.println(xorDecode(""));
				} else
					return ints;
			}
			e.printStackTrace();
		}
		return ints;
	}

	public synchronized long readLong() {
		try {
			// On failure the method returns 0, both in mode 0 and in other modes.
			return input.readLong();
		} catch (Exception e) {
			if (GatewayBase.mode == 0) {
				if (debugEnabled) {
					System.out.println(xorDecode(""));
				} else
					return 0;
			}
			e.printStackTrace();
			return 0;
		}
	}

	public synchronized long[] readLongs() {
		long[] longs = null;
		int counter = 0;
		int i = 0;
		int condition = GatewayBase.mode;
		try {
			counter = checkCount(input.readInt(), 8);
			longs = new long[counter];
			for (i = 0; i < counter; i++) {
				longs[i] = input.readLong();
				if (condition != 0) {
					return longs;
				}
			}
		} catch (Exception e) {
			if (condition == 0) {
				if (debugEnabled) {
					System.out.println(xorDecode(""));
				} else
					return longs;
			}
			e.printStackTrace();
		}
		return longs;
	}

	public synchronized char readChar() {
		char value = '\0';
		try {
			value = input.readChar();
		} catch (Exception e) {
			if (GatewayBase.mode != 0) {
				return (char) (debugEnabled ? 1 : 0);
			}
			if (debugEnabled) {
				System.out.println(xorDecode(""));
				e.printStackTrace();
			}
		}
		return value;
	}

	public synchronized char[] readChars() {
		char[] chars = null;
		int counter = 0;
		int i = 0;
		int condition = GatewayBase.mode;
		try {
			counter = checkCount(input.readInt(), 2);
			chars = new char[counter];
			for (i = 0; i < counter; i++) {
				chars[i] = input.readChar();
				if (condition != 0) {
					return chars;
				}
			}
		} catch (Exception e) {
			if (condition == 0) {
				if (debugEnabled) {
					System.out.println(xorDecode(""));
				} else
					return chars;
			}
			e.printStackTrace();
		}
		return chars;
	}

	public synchronized String readString() {
		String string = null;
		try {
			// On failure the method returns null.
			string = input.readUTF();
		} catch (Exception e) {
			if (GatewayBase.mode == 0) {
				if (debugEnabled) {
					System.out.println(xorDecode(""));
				} else
					return string;
			}
			e.printStackTrace();
		}
		return string;
	}

	public synchronized String[] readStrings() {
		String[] strings = null;
		int counter = 0;
		int i = 0;
		int condition = GatewayBase.mode;
		try {
			// The minimum used here is 2 bytes per element, because every UTF string carries at
			// least its 2-byte length prefix.
			counter = checkCount(input.readInt(), 2);
			strings = new String[counter];
			for (i = 0; i < counter; i++) {
				strings[i] = input.readUTF();
				if (condition != 0) {
					return strings;
				}
			}
		} catch (Exception e) {
			if (condition == 0) {
				if (debugEnabled) {
					System.out.println(xorDecode(""));
				} else
					return strings;
			}
			e.printStackTrace();
		}
		return strings;
	}

	// Ensures an element count fits in the remaining input data.
	private int checkCount(int counter, int elementSize) throws IOException {
		// Dividing available() instead of multiplying the count keeps large counts from
		// overflowing. With 10 bytes left and an element size of 4, at most 2 elements are
		// allowed, so a count of 3 throws EOFException. For a ByteArrayInputStream, available() is
		// exactly the number of unread bytes.
		if (counter < 0 || counter > input.available() / elementSize) {
			throw new EOFException();
		}
		return counter;
	}

	// Undoes the XOR masking of the string constants.
	private static String xorDecode(String message) {
		char[] data = message.toCharArray();
		int datalen = data.length;
		int i = 0;
		while (i < datalen) {
			int key;
			// These keys differ from the ones in GatewayState.xorDecode, so a string masked for
			// one class does not unmask correctly with the other.
			switch (i % 5) {
			case 0:
				key = 33;
				break;
			case 1:
				key = 126;
				break;
			case 2:
				key = 67;
				break;
			case 3:
				key = 113;
				break;
			default:
				key = 106;
				break;
			}
			data[i] = (char) (data[i] ^ key);
			i++;
		}
		return new String(data);
	}
}
