/*
 * Collects one request or reply in a growing byte buffer and, at flush, moves it as a single frame
 * onto a shared queue, waking any MirrorInputStream blocked on that queue. Helpers write request
 * headers by name or by index, reply headers that carry an exception, and arrays with a length
 * prefix, each in the order the reader decodes them.
 */
package s80.com.nokia.phone.sdk.concept.gateway.mirror;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

/**
 * Writes one mirror request or reply. The bytes are collected and sent as one
 * frame at {@link #flush()}.
 */
public class MirrorOutputStream extends DataOutputStream {

	private Vector frames;

	public MirrorOutputStream(Vector frames) {
		// 512 is only the starting capacity; the buffer grows as needed.
		super(new ByteArrayOutputStream(512));
		this.frames = frames;
	}

	/**
	 * Request header of a call by class and method name: one-way flag,
	 * indexed flag (false), class name, method name.
	 */
	public static byte[] mirrorTargetToBytes(String className,
			String methodName, boolean oneWay) {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream(64);
		DataOutputStream out = new DataOutputStream(bytes);
		// writeUTF throws for a name longer than 65535 encoded bytes, and that surfaces as an
		// IllegalArgumentException.
		try {
			out.writeBoolean(oneWay);
			out.writeBoolean(false);
			out.writeUTF(className);
			out.writeUTF(methodName);
		} catch (IOException e) {
			throw new IllegalArgumentException(e.toString());
		}
		return bytes.toByteArray();
	}

	/**
	 * Request header of a call by class and method index: one-way flag,
	 * indexed flag (true), class index, method index.
	 */
	public static byte[] mirrorTargetIdsToBytes(byte classIndex,
			byte methodIndex, boolean oneWay) {
		// Four bytes: the one-way flag as 0 or 1, the indexed flag 1, then the two indices, which
		// are the same bytes writeBoolean and writeByte would produce.
		return new byte[] { (byte) (oneWay ? 1 : 0), 1, classIndex,
				methodIndex };
	}

	public void writeRequestHeader(String className, String methodName,
			boolean oneWay) throws IOException {
		write(mirrorTargetToBytes(className, methodName, oneWay));
	}

	/**
	 * Reply header: an error flag, then for an error the class name and the
	 * message of the exception.
	 */
	public void writeException(Throwable exception) throws IOException {
		writeBoolean(exception != null);
		if (exception != null) {
			writeUTF(exception.getClass().getName());
			String message = exception.getMessage();
			// A null message is sent as an empty string because writeUTF cannot take null, so the
			// reader gets "" rather than null.
			writeUTF(message == null ? "" : message);
		}
	}

	public void writeIntArray(int[] values) throws IOException {
		// Count first, then the elements; a null array throws NullPointerException before anything
		// is written.
		writeInt(values.length);
		for (int i = 0; i < values.length; i++) {
			writeInt(values[i]);
		}
	}

	public void writeCharArray(char[] values) throws IOException {
		writeInt(values.length);
		for (int i = 0; i < values.length; i++) {
			writeChar(values[i]);
		}
	}

	public void writeShortArray(short[] values) throws IOException {
		writeInt(values.length);
		for (int i = 0; i < values.length; i++) {
			writeShort(values[i]);
		}
	}

	public void writeLongArray(long[] values) throws IOException {
		writeInt(values.length);
		for (int i = 0; i < values.length; i++) {
			writeLong(values[i]);
		}
	}

	public void writeByteArray(byte[] values) throws IOException {
		writeInt(values.length);
		write(values);
	}

	public void writeStringArray(String[] values) throws IOException {
		writeInt(values.length);
		for (int i = 0; i < values.length; i++) {
			writeUTF(values[i]);
		}
	}

	/**
	 * Sends what was written since the last flush as one frame.
	 */
	public void flush() throws IOException {
		ByteArrayOutputStream buffer = (ByteArrayOutputStream) out;
		// An empty buffer sends nothing, so a flush with nothing written never queues an empty
		// frame for the reader to take as a message.
		if (buffer.size() == 0) {
			return;
		}
		byte[] frame = buffer.toByteArray();
		// Reset before queuing, so the next message starts in an empty buffer.
		buffer.reset();
		synchronized (frames) {
			// notifyAll wakes a reader waiting in nextFrame.
			frames.addElement(frame);
			frames.notifyAll();
		}
	}

	/**
	 * Drops what was written and not sent.
	 */
	void discard() {
		((ByteArrayOutputStream) out).reset();
	}
}
