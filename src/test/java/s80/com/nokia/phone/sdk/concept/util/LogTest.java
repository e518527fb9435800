/*
 * Checks that Log.error prints the exception it is given by turning logging on through static
 * flags and capturing System.out.
 */
package s80.com.nokia.phone.sdk.concept.util;

import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class LogTest {

    @Test
    public void errorPrintsTheExceptionItIsGiven() {
        PrintStream out = System.out;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Both flags are static, so they are cleared in finally together with restoring
        // System.out, leaving logging off for other tests.
        Log.configReady = true;
        Log.errorEnabled = true;
        System.setOut(new PrintStream(bytes));
        try {
            Log.error(new IllegalStateException("the cause"), this, "position", "message");
        } finally {
            System.setOut(out);
            Log.configReady = false;
            Log.errorEnabled = false;
        }
        // Throwable.toString gives the class name followed by ": the cause", so the output must
        // contain it.
        assertTrue(bytes.toString().indexOf("IllegalStateException: the cause") >= 0);
    }
}
