/*
 * Reads requests and replies from a shared queue of byte-array frames. startRequest and
 * readResponseHeader block until a frame arrives and then switch the stream over to it. The other
 * read methods decode fields in the order MirrorOutputStream writes them, and the array readers
 * expect an int count before the elements.
 */
package s80.com.nokia.phone.sdk.concept.gateway.mirror;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.util.Vector;

/**
 * Reads one mirror request or reply. Each starts by taking the next whole
 * frame, so what a reader leaves unread of a frame is dropped with it.
 */
public class MirrorInputStream extends DataInputStream {

	/**
	 * Queue shared with the writing end's MirrorOutputStream; it is also the monitor that flush
	 * notifies.
	 */
	private Vector frames;

	private boolean error;
	private String errorClassName;
	private String errorMsg;

	public MirrorInputStream(Vector frames) {
		// Starts over an empty array, so a read before the first frame fails at end of stream
		// instead of blocking.
		super(new ByteArrayInputStream(new byte[0]));
		this.frames = frames;
	}

	private void nextFrame() throws IOException {
		byte[] frame;
		synchronized (frames) {
			while (frames.isEmpty()) {
				try {
					frames.wait();
				} catch (InterruptedException e) {
					// An interrupt while waiting becomes an InterruptedIOException, and no frame
					// is taken.
					throw new InterruptedIOException(e.toString());
				}
			}
			// Frames are taken first in, first out, and the stream is then pointed at the new
			// frame, dropping any unread bytes of the previous one.
			frame = (byte[]) frames.remove(0);
		}
		in = new ByteArrayInputStream(frame);
	}

	/**
	 * Waits for the next request.
	 */
	public void startRequest() throws IOException {
		nextFrame();
	}

	public boolean readOneWayFlag() throws IOException {
		return readBoolean();
	}

	public boolean readIndexedFlag() throws IOException {
		return readBoolean();
	}

	public String readClassName() throws IOException {
		return readUTF();
	}

	public String readMethodName() throws IOException {
		return readUTF();
	}

	public int readClassIndex() throws IOException {
		// The index is one signed byte, so indices above 127 come back negative.
		return readByte();
	}

	public int readMethodIndex() throws IOException {
		return readByte();
	}

	/**
	 * Waits for the next reply and reads its header.
	 */
	public void readResponseHeader() throws IOException {
		nextFrame();
		// Matches writeException's layout: an error flag, then a class name and message only for
		// an error. The old error fields are cleared first, so a successful reply reports none.
		error = readBoolean();
		errorClassName = null;
		errorMsg = null;
		if (error) {
			errorClassName = readUTF();
			errorMsg = readUTF();
		}
	}

	public boolean isError() {
		return error;
	}

	public String getErrorClassName() {
		return errorClassName;
	}

	public String getErrorMsg() {
		return errorMsg;
	}

	public int[] readIntArray() throws IOException {
		// The count comes first; a negative count throws NegativeArraySizeException, and a count
		// larger than the frame holds ends in an EOFException partway through.
		int[] values = new int[readInt()];
		for (int i = 0; i < values.length; i++) {
			values[i] = readInt();
		}
		return values;
	}

	public char[] readCharArray() throws IOException {
		char[] values = new char[readInt()];
		for (int i = 0; i < values.length; i++) {
			values[i] = readChar();
		}
		return values;
	}

	public short[] readShortArray() throws IOException {
		short[] values = new short[readInt()];
		for (int i = 0; i < values.length; i++) {
			values[i] = readShort();
		}
		return values;
	}

	public long[] readLongArray() throws IOException {
		long[] values = new long[readInt()];
		for (int i = 0; i < values.length; i++) {
			values[i] = readLong();
		}
		return values;
	}

	public byte[] readByteArray() throws IOException {
		byte[] values = new byte[readInt()];
		// Unlike the other arrays, the bytes are read as one block.
		readFully(values);
		return values;
	}

	public String[] readStringArray() throws IOException {
		String[] values = new String[readInt()];
		for (int i = 0; i < values.length; i++) {
			values[i] = readUTF();
		}
		return values;
	}
}
