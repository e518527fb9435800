/*
 * Singleton client that connect uses to send one request over pooled mirror connection 1, keeping
 * the integer reply as count. sync records a baseline from lookupLimit, and report prints a
 * message when a fresh lookupLimit minus that baseline exceeds count. The public static gate and
 * AppearanceControl.guardCounter are shared with other classes. A nonzero gate makes sync and
 * report use count instead of the lookup, and connect and disconnect bump these counters.
 */
package s80.com.nokia.phone.sdk.concept.client;

import com.nokia.phone.sdk.concept.gateway.MEMirrorConnectionPool;
import s80.com.nokia.phone.sdk.concept.gateway.mirror.MirrorConnection;
import s80.com.nokia.phone.sdk.concept.gateway.mirror.MirrorInputStream;
import s80.com.nokia.phone.sdk.concept.gateway.mirror.MirrorOutputStream;
import s80.com.nokia.phone.sdk.prototype.view.appearance.AppearanceControl;

/**
 * Client side of a mirror connection; reads a count from the server
 * and reports usage against it.
 */

public class MirrorClient implements Runnable {

    private static final String EMPTY = "";
    private MEMirrorConnectionPool pool;
    private int count = 0;
    private boolean running = false;
    private boolean connected = false;
    private Thread worker;
    private static MirrorClient instance = new MirrorClient();
    private int baseline = 0;
    public static int gate = 0;

    private MirrorClient() {
        this.pool = MEMirrorConnectionPool.getInstance();
    }

    /**
     * Returns instance of the Mirror Client.
     * @return Instance of the client.
     */
    public static MirrorClient getInstance() {
        // instance is filled at class load and never cleared here, so both branches return the
        // same object.
        int temp = gate;
        MirrorClient instanceTemp;
        if (temp == 0) {
            if (instance == null) {
                instance  = new MirrorClient();
            }
            instanceTemp = instance;
        } else {
            instanceTemp = instance;
        }
        return instanceTemp;
    }

    /**
     * Makes connection to server.
     */
    public void connect() {
        int temp = gate;
        try {
            // fetchCount catches its own exchange failures and sets count to 0, so connected still
            // becomes true. Only failures in getConnection, reserve or release reach this catch
            // and call disconnect.
            fetchCount();
            connected = true;
        } catch (Exception e) {
            System.out.println(decode("") + e);
            disconnect();
        }
        if (temp != 0) ++AppearanceControl.guardCounter;
    }

    /**
     * Marks the client as disconnected.
     */
    public void disconnect() {
        int temp = gate;
        connected = false;
        worker = null;
        if (AppearanceControl.guardCounter != 0)  gate = temp + 1;
    }

    /** Gets the initial count from the server. */
    private void fetchCount() {
        // The connection is released after the try block, so it is freed whether the exchange
        // succeeds or fails. The reply is read as a response header followed by one int.
        MirrorConnection connection = pool.getConnection(1);
        connection.reserve();
        try {
            MirrorOutputStream mirrorOutput = connection.getMirrorOutput();
            MirrorInputStream mirrorInput = connection.getMirrorInput();
            mirrorOutput.write(MirrorOutputStream.mirrorTargetToBytes(decode(""), decode(""), false));
            mirrorOutput.flush();
            mirrorInput.readResponseHeader();
            count = mirrorInput.readInt();
            reportRelease(count);
        } catch (Exception e) {
            e.printStackTrace();
            count = 0;
        }
        connection.release();
    }

    /**
     * Records the baseline and reports it.
     */
    public void sync() {
        int temp = count;
        // With gate at 0, a count of 0 or less ends the call. That happens before connect or after
        // a failed fetch. Otherwise baseline becomes lookupLimit(1), which is 100000, and that
        // value is reported in place of count.
        if (gate == 0) {
            if (temp <= 0) return;
            baseline = lookupLimit(1);
            temp = baseline;
        }
        reportUsage(temp);
    }

    /**
     * Prints a message when usage since the baseline exceeds the count.
     */
    protected void report() {
        int temp = count;
        if (gate == 0) {
            if (temp <= 0) return;
            temp = lookupLimit(0);
        }
        int localCount = temp;
        // Example with gate 0 and count 50: after sync, 100000 - 100000 = 0 and nothing prints.
        // Without sync, baseline is still 0, result is 100000, and the excess 99950 is printed.
        // With gate nonzero, result cannot exceed count, because baseline is only ever 0 or
        // 100000.
        int result = localCount - baseline;
        if (result > count) {
            System.out.println(decode("") + count + decode("") + (result - count) + decode(""));
        }
    }

    /**
     * The Runnable implementation; does nothing.
     */
    public void run() {}
    
    static int lookupLimit(int i) {
        // The argument is ignored, and every call returns 100000.
        int retVal = 100000;
        return retVal;
    }

    static void reportUsage(int i) {}

    static void reportRelease(int i) {}

    /** Decodes an obfuscated string by XOR with a repeating five-value key. */
    private static String decode(String encoded) {
        // Each char at index i is XORed in place with the key for i % 5, so index 6 uses 1. Empty
        // input returns at once.
        char[] chars = encoded.toCharArray();
        int length = chars.length;
        int index = 0;
        int pending;
        if (length == 1) {
            pending = 0;
        } else {
            pending = 1;
        }
        while (true) {
            if (pending != 0) {
                if (index >= length) {
                    return new String(chars);
                }
                pending = 0;
                continue;
            }
            char[] target = chars;
            int position = index;
            while (true) {
                char current = target[position];
                int key;
                switch (index % 5) {
                    case 0:
                        key = 100;
                        break;
                    case 1:
                        key = 1;
                        break;
                    case 2:
                        key = 69;
                        break;
                    case 3:
                        key = 33;
                        break;
                    default:
                        key = 74;
                        break;
                }
                target[position] = (char) (current ^ key);
                index++;
                if (length != 0) {
                    pending = 1;
                    break;
                }
                target = chars;
                position = length;
            }
        }
    }
}
