/*
 * Exercises CommonDataSource fed from a caller-supplied InputStream. It reads this test's own
 * class file back in 1000-byte chunks and compares the bytes with a direct read. It checks forward
 * and backward seeks on a six-byte array stream, and that a backward seek fails on a stream with
 * no reset support. It also checks that a read failure partway through is reported rather than
 * taken as a short array. Each test builds its own source, so no state passes between tests.
 */
package s80.com.nokia.mmedia.protocol;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.junit.Test;

import s80.javax.microedition.media.protocol.SourceStream;

public class CommonDataSourceTest {

    private static final String RESOURCE = "CommonDataSourceTest.class";

    /**
     * Gives the expected content without going through CommonDataSource, reading one byte at a
     * time until -1. It assumes the resource exists; a null stream would throw
     * NullPointerException at the first read.
     */
    private static byte[] resourceBytes() throws IOException {
        InputStream in = CommonDataSourceTest.class.getResourceAsStream(RESOURCE);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int b = in.read(); b != -1; b = in.read()) {
            out.write(b);
        }
        in.close();
        return out.toByteArray();
    }

    @Test
    public void readsAClassResourceThroughItsStream() throws IOException {
        byte[] expected = resourceBytes();
        CommonDataSource source = new CommonDataSource();
        source.setInputStream(getClass().getResourceAsStream(RESOURCE));
        source.connect(); // already connected: nothing is opened
        SourceStream stream = source.getStreams()[0];
        // The source serves as its single stream, so the source and the stream share one read
        // position.
        assertSame(source, stream);
        // A plain InputStream gives no length, so the content length is reported as unknown, -1.
        assertEquals(-1L, stream.getContentLength());

        ByteArrayOutputStream read = new ByteArrayOutputStream();
        byte[] buffer = new byte[1000];
        int n;
        while ((n = stream.read(buffer, 0, buffer.length)) != -1) {
            read.write(buffer, 0, n);
            // Every read fills the whole buffer except the final one; a 2345-byte file, for
            // example, gives reads of 1000, 1000 and then 345, and only the 345 matches the
            // total-size condition.
            assertTrue("only the last read is short", n == buffer.length || read.size() == expected.length);
        }
        assertArrayEquals(expected, read.toByteArray());
        // After reading to the end, tell equals the number of bytes consumed, which is the whole
        // file length.
        assertEquals(expected.length, stream.tell());
        source.disconnect();
    }

    @Test
    public void seeksForwardByReadingAndBackByResettingTheStream() throws IOException {
        CommonDataSource source = new CommonDataSource();
        source.setInputStream(new ByteArrayInputStream(new byte[] { 10, 11, 12, 13, 14, 15 }));
        assertEquals(SourceStream.RANDOM_ACCESSIBLE, source.getSeekType());
        byte[] two = new byte[2];
        // Seeking forward to 4 passes over 10 to 13, so the next two bytes read are 14 and 15.
        assertEquals(4, source.seek(4));
        source.read(two, 0, 2);
        assertArrayEquals(new byte[] { 14, 15 }, two);
        // Position 1 lies behind the current position 6, so the stream must be rewound;
        // ByteArrayInputStream supports reset, and the next two bytes are 11 and 12.
        assertEquals(1, source.seek(1));
        source.read(two, 0, 2);
        assertArrayEquals(new byte[] { 11, 12 }, two);
        // A negative target ends at 0, and 100 ends at the length 6, after which a read returns
        // -1.
        assertEquals(0, source.seek(-5));
        assertEquals(6, source.seek(100)); // no more than there is
        assertEquals(-1, source.read(two, 0, 2));
    }

    @Test
    public void aStreamThatCannotResetHasNoLocatorToReopen() throws IOException {
        CommonDataSource source = new CommonDataSource();
        source.setInputStream(new InputStream() {
            int next;

            public int read() {
                // Yields 0, 1, 2 and then end of stream; reset is not overridden, so the inherited
                // InputStream.reset throws IOException.
                return next < 3 ? next++ : -1;
            }
        });
        source.seek(2);
        try {
            // Reaching 2 only needed reading forward, but going back to 0 needs the reset this
            // stream cannot do, so an IOException is expected.
            source.seek(0);
            fail();
        } catch (IOException expected) {
        }
    }

    @Test
    public void aReadErrorMidwayIsNotTakenForTheWholeData() {
        CommonDataSource source = new CommonDataSource();
        source.setInputStream(new InputStream() {
            int next;

            public int read() throws IOException {
                // Three bytes (0, 1, 2) are returned before the fourth read throws, and
                // toByteArray must pass the failure on instead of returning those three.
                if (next == 3) {
                    throw new IOException("connection lost");
                }
                return next++;
            }
        });
        try {
            source.toByteArray();
            fail("three bytes taken for the whole data");
        } catch (IOException expected) {
        }
    }
}
