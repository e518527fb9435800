/*
 * Before each Connector.open, the test queues the device side's replies on the mirror channel. It
 * then checks which protocol class was loaded and with what name, mode and timeout flag. Proto
 * stores its openPrim arguments in static fields because Connector creates the instance itself.
 * Channel 1 is opened afresh before each test, and device is its other end: the test writes
 * replies to it and reads requests from it.
 */
package s80.javax.microedition.connection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;

import com.nokia.phone.sdk.concept.gateway.GatewayBase;
import com.nokia.phone.sdk.concept.gateway.ReflectiveDispatcher;
import s80.com.nokia.phone.sdk.concept.gateway.mirror.MirrorConnection;
import s80.com.nokia.phone.sdk.concept.gateway.mirror.MirrorInputStream;
import s80.com.nokia.phone.sdk.concept.gateway.mirror.MirrorOutputStream;
import s80.com.sun.cldc.io.ConnectionBaseInterface;

/**
 * The test plays the device side of the mirror channel: it queues the replies to the two requests that
 * Connector.open sends (the protocol names, then the mirror client's ranges). With the hidden prefix, stage and
 * suffix the protocol class is the protocol name itself, so the protocol here is this test's Proto class.
 */
public class ConnectorTest {

    /**
     * Each openPrim call overwrites the recorded arguments and clears closed, so a test reads only
     * its own open.
     */
    public static class Proto implements ConnectionBaseInterface, ReadableConnection {
        static String name;
        static int mode;
        static boolean timeouts;
        static boolean closed;

        public Disposable openPrim(String name, int mode, boolean timeouts) {
            Proto.name = name;
            Proto.mode = mode;
            Proto.timeouts = timeouts;
            closed = false;
            return this;
        }

        public InputStream openInputStream() {
            return openDataInputStream();
        }

        public DataInputStream openDataInputStream() {
            // The stream yields the bytes of the name given to openPrim, so for PROTO + ":data"
            // the first byte is 'd'.
            return new DataInputStream(new ByteArrayInputStream(name.getBytes()));
        }

        public void close() {
            closed = true;
        }
    }

    /**
     * The fully qualified class name is also the URL scheme, as in PROTO + ":one".
     */
    private static final String PROTO = Proto.class.getName();

    private MirrorConnection device;

    @Before
    public void openChannel() {
        GatewayBase.openChannel(1);
        device = new GatewayBase().getConnection(1);
    }

    /**
     * Leaves a channel that the dispatcher serves, as the simulator's start does, for the tests that follow; waits
     * for the dispatcher's (error) reply to one request, so that it serves this channel before another is opened.
     */
    @AfterClass
    public static void serveChannel() {
        GatewayBase.openChannel(1);
        ReflectiveDispatcher dispatcher = new ReflectiveDispatcher();
        // configure runs before start, so the dispatcher already knows its channel when it begins
        // serving.
        dispatcher.configure(0, 1);
        dispatcher.start();
        Connector.refreshMirrorNames();
    }

    /** Queues the device side's answers to one open: the protocol names, then no ranges. */
    private void answer(String[] protocols) throws IOException {
        MirrorOutputStream out = device.getMirrorOutput();
        // A reply is a null exception followed by its value. The first reply answers the names
        // request and the second the ranges request, so they must be queued in the order open
        // sends them.
        out.writeException(null);
        out.writeStringArray(protocols);
        out.flush();
        out.writeException(null);
        out.writeIntArray(new int[0]);
        out.flush();
    }

    @Test(timeout = 5000)
    public void openLoadsTheProtocolThatTheDeviceSideNames() throws IOException {
        answer(new String[] { "socket", PROTO });
        // The text after the scheme's colon becomes the name. With no mode given, open uses
        // MODE_READ_WRITE and no timeouts.
        Disposable c = Connector.open(PROTO + ":one");
        assertTrue(c instanceof Proto);
        assertEquals("one", Proto.name);
        assertEquals(Connector.MODE_READ_WRITE, Proto.mode);
        assertFalse(Proto.timeouts);

        answer(new String[] { PROTO });
        Connector.open(PROTO + ":two", Connector.MODE_WRITE);
        assertEquals("two", Proto.name);
        assertEquals(Connector.MODE_WRITE, Proto.mode);
        assertFalse(Proto.timeouts);

        answer(new String[] { PROTO });
        Connector.open(PROTO + "://three:80", Connector.MODE_READ, true);
        // Only the scheme and its colon are removed, so the slashes and the port stay in the name.
        assertEquals("//three:80", Proto.name);
        assertEquals(Connector.MODE_READ, Proto.mode);
        assertTrue(Proto.timeouts);

        // the names request: a two-way call by class and method name
        MirrorInputStream requests = device.getMirrorInput();
        // The device side reads the first request that open wrote, to check its flags.
        requests.startRequest();
        assertFalse(requests.readOneWayFlag());
        assertFalse(requests.readIndexedFlag());
    }

    @Test(timeout = 5000)
    public void openInputStreamReadsAndClosesTheConnection() throws IOException {
        answer(new String[] { PROTO });
        InputStream in = Connector.openInputStream(PROTO + ":data");
        assertEquals(Connector.MODE_READ, Proto.mode);
        // openInputStream opens in MODE_READ and closes the connection before returning. The
        // stream still reads, because it is over a byte array taken before the close.
        assertTrue(Proto.closed);
        assertEquals('d', in.read());
    }

    @Test(timeout = 5000)
    public void protocolNotSupportedIsAConnectionException() throws IOException {
        // the device side's error reply, as the dispatcher writes for a target it cannot find
        MirrorOutputStream out = device.getMirrorOutput();
        // An error reply carries an exception instead of a result. One is queued for each of the
        // two requests.
        for (int i = 0; i < 2; i++) {
            out.writeException(new ClassNotFoundException());
            out.flush();
        }
        try {
            Connector.open(PROTO + ":x");
            fail();
        } catch (ConnectionException e) {
            // The message ends with the full name that was opened.
            assertTrue(e.getMessage().endsWith(PROTO + ":x"));
        }

        // java.lang.Object is named as a protocol but does not implement ConnectionBaseInterface,
        // so open fails with an IOException that is not a ConnectionException.
        answer(new String[] { "java.lang.Object" });
        try {
            Connector.open("java.lang.Object:x");
            fail();
        } catch (ConnectionException e) {
            fail();
        } catch (IOException e) {
            // named by the device side but not a protocol class
        }
    }

    @Test(timeout = 5000)
    public void malformedNameIsRefusedBeforeTheDeviceSideIsAsked() throws IOException {
        // Covers null, a name without a colon and a name with an empty scheme. No replies are
        // queued, because open has to refuse these before it sends any request.
        String[] names = { null, "nocolon", ":x" };
        for (int i = 0; i < names.length; i++) {
            try {
                Connector.open(names[i]);
                fail(names[i]);
            } catch (IllegalArgumentException e) {
                // expected
            }
        }
    }
}
