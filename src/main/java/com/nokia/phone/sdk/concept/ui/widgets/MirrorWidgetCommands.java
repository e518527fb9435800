/*
 * Sends small command messages over pooled mirror connection 1 and, in requestIntArray, reads back
 * an int array. Each method reserves the connection, writes a target header built from the static
 * mirrorTarget, appends any int or UTF fields, flushes, and releases the connection in finally, so
 * a failed exchange still frees it. Exceptions are printed and swallowed: the send methods return
 * nothing either way and requestIntArray falls back to an empty array.
 */
package com.nokia.phone.sdk.concept.ui.widgets;

import com.nokia.phone.sdk.concept.gateway.MEMirrorConnectionPool;
import s80.com.nokia.phone.sdk.concept.gateway.mirror.MirrorConnection;
import s80.com.nokia.phone.sdk.concept.gateway.mirror.MirrorInputStream;
import s80.com.nokia.phone.sdk.concept.gateway.mirror.MirrorOutputStream;

public class MirrorWidgetCommands {

    /**
     * Decoded once at class load and used as the target of every message.
     */
    private static String mirrorTarget = decodeString("");

    public static void sendTripleCommand(final int hash, final int id, final int data) {
        MirrorConnection conn = MEMirrorConnectionPool.getInstance().getConnection(1);
        try {
            conn.reserve();
            MirrorOutputStream out = conn.getMirrorOutput();
            // The header precedes the payload; every send that expects no reply passes true here,
            // while requestIntArray passes false.
            byte[] targetBytes = MirrorOutputStream.mirrorTargetToBytes(mirrorTarget, decodeString(""), true);
            out.write(targetBytes);
            // Payload layout is hash, id, data in that order.
            out.writeInt(hash);
            out.writeInt(id);
            out.writeInt(data);
            out.flush();
        } catch (Exception e) {
            // Only printed, so the caller cannot tell the command was not sent.
            e.printStackTrace();
        } finally {
            conn.release();
        }
    }

    /**
     * Same exchange as sendTripleCommand without the hash field.
     */
    public static void sendPairCommand(final int id, final int data) {
        MirrorConnection conn = MEMirrorConnectionPool.getInstance().getConnection(1);
        try {
            conn.reserve();
            MirrorOutputStream out = conn.getMirrorOutput();

            byte[] targetBytes = MirrorOutputStream.mirrorTargetToBytes(mirrorTarget, decodeString(""), true);
            out.write(targetBytes);
            out.writeInt(id);
            out.writeInt(data);
            out.flush();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            conn.release();
        }
    }

    /**
     * Writes exactly what sendPairCommand writes, passing the header bytes straight to write.
     */
    public static void sendPairCommandAlt(final int id, final int data) {
        MirrorConnection conn = MEMirrorConnectionPool.getInstance().getConnection(1);
        try {
            conn.reserve();
            MirrorOutputStream out = conn.getMirrorOutput();

            out.write(MirrorOutputStream.mirrorTargetToBytes(mirrorTarget, decodeString(""), true));
            out.writeInt(id);
            out.writeInt(data);
            out.flush();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            conn.release();
        }
    }

    /**
     * Sends only the target header, with no payload fields.
     */
    public static void sendResetCommand() {
        MirrorConnection conn = MEMirrorConnectionPool.getInstance().getConnection(1);
        try {
            conn.reserve();
            MirrorOutputStream out = conn.getMirrorOutput();
            byte[] targetBytes = MirrorOutputStream.mirrorTargetToBytes(mirrorTarget, decodeString(""), true);
            out.write(targetBytes);
            out.flush();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            conn.release();
        }
    }

    /**
     * Also a header-only message.
     */
    public static void sendRefreshCommand() {
        MirrorConnection conn = MEMirrorConnectionPool.getInstance().getConnection(1);
        try {
            conn.reserve();
            MirrorOutputStream out = conn.getMirrorOutput();
            byte[] targetBytes = MirrorOutputStream.mirrorTargetToBytes(mirrorTarget, decodeString(""), true);
            out.write(targetBytes);
            out.flush();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            conn.release();
        }
    }

    /**
     * Header-only, like the reset and refresh commands.
     */
    public static void sendClearCommand() {
        MirrorConnection conn = MEMirrorConnectionPool.getInstance().getConnection(1);
        try {
            conn.reserve();
            MirrorOutputStream out = conn.getMirrorOutput();
            byte[] targetBytes = MirrorOutputStream.mirrorTargetToBytes(mirrorTarget, decodeString(""), true);
            out.write(targetBytes);
            out.flush();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            conn.release();
        }
    }

    /**
     * The only round trip: writes port, cmd, cls and i after the header, reads the response
     * header, then the int array. Any exception, including the one thrown for an error reply,
     * becomes an empty array, so an empty result may mean failure.
     */
    public static int[] requestIntArray(final int port, final String cmd, final String cls, final int i) {
        MirrorConnection conn = MEMirrorConnectionPool.getInstance().getConnection(1);
        try {
            conn.reserve();
            MirrorOutputStream out = conn.getMirrorOutput();
            MirrorInputStream in = conn.getMirrorInput();

            byte[] targetBytes = MirrorOutputStream.mirrorTargetToBytes(mirrorTarget, decodeString(""), false);
            out.write(targetBytes);
            out.writeInt(port);
            out.writeUTF(cmd);
            out.writeUTF(cls);
            out.writeInt(i);
            out.flush();
            in.readResponseHeader();
            // The error-reply check runs only while ControlFlags.flag is 0; otherwise the array is
            // read whatever the reply state.
            if(ControlFlags.flag == 0) {
                if (in.isError()) {
                    throw new RuntimeException(decodeString(""));
                }
            }
            // The finally block releases the connection after reading, before the array reaches
            // the caller.
            return in.readIntArray();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            conn.release();
        }
        // Reached only when an exception was caught.
        return new int[0];
    }

    // XORs every character with a five-value rolling key
    private static String decodeString(String string) {
        // XOR with the same key undoes itself, so decoding twice gives back the input; the key
        // repeats every five characters counted from index 0, so the same character decodes
        // differently at different positions.
        char[] chars = string.toCharArray();
        int slength = chars.length;

        int i = 0;
        while (i < slength) {
            char ch = chars[i];
            switch(i % 5) {
                case 0: ch = (char)(ch ^ 52); break;
                case 1: ch = (char)(ch ^ 97); break;
                case 2: ch = (char)(ch ^ 51); break;
                case 3: ch = (char)(ch ^ 35); break;
                default: ch = (char)(ch ^ 49);
            }
            chars[i] = ch;
            i++;
        }
        return new String(chars);
    }

}
