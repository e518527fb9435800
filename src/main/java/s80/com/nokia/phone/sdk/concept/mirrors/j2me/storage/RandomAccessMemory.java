/*
 * Keeps a growable byte buffer with a logical length and one shared cursor: seek moves the cursor,
 * read copies up to the length, write extends the buffer and the length, and every call is
 * synchronized on the instance.
 */
package s80.com.nokia.phone.sdk.concept.mirrors.j2me.storage;

/**
 * A record store file held in memory, read and written at a position; its
 * contents are written to the file of its name when the simulator stops.
 */
public class RandomAccessMemory {

	private String name;

	private byte[] data;

	private int length;

	/**
	 * Must be non-negative, because seek does not check it.
	 */
	private int position;

	public RandomAccessMemory(String name, byte[] data) {
		this.name = name;
		this.data = data;
		this.length = data.length;
	}

	public String getName() {
		return name;
	}

	public synchronized int length() {
		return length;
	}

	public synchronized void seek(int position) {
		this.position = position;
	}

	/**
	 * @return the number of bytes read, or -1 at the end.
	 */
	public synchronized int read(byte[] buffer, int offset, int count) {
		if (position >= length) {
			return -1;
		}
		// Clips the count to what is left: with length 10, position 7 and count 5, it copies 3
		// bytes and leaves the position at 10.
		count = Math.min(count, length - position);
		System.arraycopy(data, position, buffer, offset, count);
		position += count;
		return count;
	}

	public synchronized void write(byte[] buffer, int offset, int count) {
		if (position + count > data.length) {
			// Grows to at least double the capacity: with capacity 8, position 6 and count 5, the
			// write needs 11 bytes but gets 16. Bytes past the old length stay zero.
			byte[] grown = new byte[Math.max(position + count, data.length * 2)];
			System.arraycopy(data, 0, grown, 0, length);
			data = grown;
		}
		System.arraycopy(buffer, offset, data, position, count);
		position += count;
		length = Math.max(length, position);
	}
}
