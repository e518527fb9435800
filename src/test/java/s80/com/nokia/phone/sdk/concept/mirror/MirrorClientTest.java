/*
 * Checks MirrorClient.refresh against replies queued on gateway channel 1. A four-value reply
 * makes the client active with a primary range of 10 to 20 and a secondary range of 30 to 40. A
 * two-value or empty reply makes it inactive and clears the ranges. The same singleton serves
 * every refresh, so each step starts from the state the previous reply left.
 */
package s80.com.nokia.phone.sdk.concept.mirror;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.IOException;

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

    /** Opens the channel and queues the device side's reply with the given values. */
    private static void answer(int[] values) throws IOException {
        GatewayBase.openChannel(1);
        MirrorOutputStream out = new GatewayBase().getConnection(1).getMirrorOutput();
        // A null exception marks the reply as successful; the values follow as one int array.
        out.writeException(null);
        out.writeIntArray(values);
        out.flush();
    }

    @Test(timeout = 5000)
    public void refreshKeepsTheRangesOfAFourValueReplyAndDropsThemOnAShorterOne() throws IOException {
        MirrorClient client = MirrorClient.getInstance();
        answer(new int[] { 10, 20, 30, 40 });
        // Each refresh takes the one reply queued before it.
        client.refresh();
        assertTrue(client.isActive());
        assertEquals(10, client.getPrimaryRange().first);
        assertEquals(20, client.getPrimaryRange().last);
        assertEquals(30, client.getSecondaryRange().first);
        assertEquals(40, client.getSecondaryRange().last);

        answer(new int[] { 1, 2 });
        client.refresh();
        assertFalse(client.isActive());
        assertNull(client.getPrimaryRange());

        // The ranges are filled again first, so the check after the empty reply shows that it
        // clears both ranges.
        answer(new int[] { 10, 20, 30, 40 });
        client.refresh();
        answer(new int[0]);
        client.refresh();
        assertFalse(client.isActive());
        assertNull(client.getPrimaryRange());
        assertNull(client.getSecondaryRange());
    }
}
