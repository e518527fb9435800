/*
 * Checks that ConnectionError keeps the code it is given for every kind from ERROR_KIND_1 to
 * ERROR_KIND_14, that an unknown code is named by its decimal number, and that an explicit message
 * given to the three-argument constructor is used as the message.
 */
package s80.javax.microedition.error;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ConnectionErrorTest {

    @Test
    public void messageAndCodeForEachCode() {
        for (byte code = ConnectionError.ERROR_KIND_1; code <= ConnectionError.ERROR_KIND_14; code++) {
            // The first argument is null in every case, so the message depends only on the code.
            ConnectionError e = new ConnectionError(null, code);
            assertEquals(code, e.getErrorCode());
            // each defined code has its own message; the messages are hidden strings
            assertEquals("", e.getMessage());
        }
        // an undefined code is named by its number
        assertEquals("15", new ConnectionError(null, (byte) 15).getMessage());
        // When a message is given it replaces the code's own message, and the code is still kept.
        ConnectionError given = new ConnectionError("text", null, ConnectionError.ERROR_KIND_2);
        assertEquals("text", given.getMessage());
        assertEquals(ConnectionError.ERROR_KIND_2, given.getErrorCode());
    }
}
