/*
 * Drives the MirrorClient singleton over gateway channel 1. setUp opens the channel, takes the
 * device side's mirror output to queue a reply, and swaps System.out for a buffer so the printed
 * output of report can be compared. One test queues a successful reply with a count of 5 and
 * checks report, then checks that report prints nothing after sync. The other queues an error
 * reply and expects no output at all.
 */
package s80.com.nokia.phone.sdk.concept.client;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;

import org.junit.After;
import org.junit.Before;
import org.junit.AfterClass;
import org.junit.Test;

import com.nokia.phone.sdk.concept.gateway.GatewayBase;
import s80.javax.microedition.connection.ConnectorTest;
import s80.com.nokia.phone.sdk.concept.gateway.mirror.MirrorOutputStream;

public class MirrorClientTest {

    @AfterClass
    public static void serveChannel() {
        ConnectorTest.serveChannel();
    }

    private PrintStream stdout;
    private ByteArrayOutputStream printed = new ByteArrayOutputStream();
    private MirrorOutputStream device;

    @Before
    public void setUp() {
        GatewayBase.openChannel(1);
        device = new GatewayBase().getConnection(1).getMirrorOutput();
        stdout = System.out;
        // Autoflush makes each print land in the buffer at once, before the assertion reads it.
        System.setOut(new PrintStream(printed, true));
    }

    @After
    public void tearDown() {
        // Puts the real System.out back even when a test fails, so later output is not swallowed.
        System.setOut(stdout);
    }

    @Test(timeout = 5000)
    public void reportPrintsTheUsageOverTheCountUntilSyncSetsTheBaseline() throws IOException {
        // A null exception marks a successful reply; the count 5 follows it.
        device.writeException(null);
        device.writeInt(5);
        device.flush();
        MirrorClient client = MirrorClient.getInstance();
        client.connect();
        client.report();
        // count, then usage (the limit less the baseline 0) over the count; the words around them are hidden
        assertEquals("599995", printed.toString().trim());

        printed.reset();
        client.sync();
        client.report();
        // Once sync has set the baseline, report prints nothing at all, not even zeros.
        assertEquals("", printed.toString());
    }

    @Test(timeout = 5000)
    public void anErrorReplyLeavesNoCountToReportOn() throws IOException {
        // The reply carries only an exception and no count, so the client has nothing to sync or
        // report on.
        device.writeException(new ClassNotFoundException());
        device.flush();
        MirrorClient client = MirrorClient.getInstance();
        client.connect();
        client.sync();
        client.report();
        assertEquals("", printed.toString());
    }
}
