/*
 * Runs a ReflectiveDispatcher on mirror channel 1 and sends it requests over connection 1 of the
 * pool, calling static methods of this class either by class and method name or by table index.
 * The dispatcher is started once for all tests and stopped after them. Every test reserves the
 * connection and releases it in finally so the next test can take it. The cases cover scalar,
 * string and array arguments and replies, an exception turned into an error reply, a one-way call
 * with no reply, recovery after an unknown class, and an indexed call.
 */
package com.nokia.phone.sdk.concept.gateway;

import static org.junit.Assert.*;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import s80.com.nokia.phone.sdk.concept.gateway.mirror.MirrorConnection;
import s80.com.nokia.phone.sdk.concept.gateway.mirror.MirrorInputStream;
import s80.com.nokia.phone.sdk.concept.gateway.mirror.MirrorOutputStream;

public class ReflectiveDispatcherTest {

    private static ReflectiveDispatcher dispatcher;
    /**
     * volatile because note runs on the dispatcher's thread while the test thread reads the value.
     */
    private static volatile int lastOneWay;

    /**
     * Multiplies each value by by and appends the tag's length; {2, -3}, 5 and four give {10, -15,
     * 4}.
     */
    public static int[] scale(int[] values, int by, String tag) {
        int[] result = new int[values.length + 1];
        for (int i = 0; i < values.length; i++) {
            result[i] = values[i] * by;
        }
        result[values.length] = tag.length();
        return result;
    }

    /**
     * Joins the name with the number of marks; mark with three shorts gives mark3.
     */
    public static String greet(String name, short[] marks) {
        return name + marks.length;
    }

    public static void note(int value) {
        lastOneWay = value;
    }

    public static int fail(int value) {
        throw new IllegalStateException("bad " + value);
    }

    @BeforeClass
    public static void startDispatcher() throws Exception {
        // Channel 1 is opened before the dispatcher that serves it is configured and started.
        GatewayBase.openChannel(1);
        dispatcher = new ReflectiveDispatcher();
        // The method table's classes are hidden names, so the table stays
        // empty; put one method at the index GDIFont asks for.
        Field table = ReflectiveDispatcher.class.getDeclaredField("methodTable");
        table.setAccessible(true);
        Method[] methods = new Method[25];
        methods[24] = ReflectiveDispatcherTest.class.getMethod("scale",
                new Class[] { int[].class, int.class, String.class });
        table.set(dispatcher, methods);
        dispatcher.configure(0, 1);
        dispatcher.start();
    }

    @AfterClass
    public static void stopDispatcher() {
        dispatcher.stop();
    }

    /**
     * Reserves connection 1 for the calling test, which must release it.
     */
    private static MirrorConnection connection() {
        MirrorConnection c = MEMirrorConnectionPool.getInstance().getConnection(1);
        c.reserve();
        return c;
    }

    private static String name() {
        return ReflectiveDispatcherTest.class.getName();
    }

    @Test
    public void callByNameCarriesScalarsStringsAndArrays() throws Exception {
        MirrorConnection c = connection();
        try {
            MirrorOutputStream out = c.getMirrorOutput();
            MirrorInputStream in = c.getMirrorInput();
            // A two-way call by name, followed by the arguments in the order scale declares them.
            out.writeRequestHeader(name(), "scale", false);
            out.writeIntArray(new int[] { 2, -3 });
            out.writeInt(5);
            out.writeUTF("four");
            out.flush();
            in.readResponseHeader();
            assertFalse(in.isError());
            assertArrayEquals(new int[] { 10, -15, 4 }, in.readIntArray());

            // The second request on the same connection writes its target bytes directly instead
            // of calling writeRequestHeader, and it is sent only after the first reply has been
            // read in full.
            out.write(MirrorOutputStream.mirrorTargetToBytes(name(), "greet", false));
            out.writeUTF("mark");
            out.writeShortArray(new short[] { 1, 2, 3 });
            out.flush();
            in.readResponseHeader();
            assertEquals("mark3", in.readUTF());
        } finally {
            c.release();
        }
    }

    @Test
    public void exceptionComesBackAsErrorReply() throws Exception {
        MirrorConnection c = connection();
        try {
            c.getMirrorOutput().writeRequestHeader(name(), "fail", false);
            c.getMirrorOutput().writeInt(7);
            c.getMirrorOutput().flush();
            MirrorInputStream in = c.getMirrorInput();
            in.readResponseHeader();
            assertTrue(in.isError());
            // The error reply carries the thrown exception's class name and its message, bad 7.
            assertEquals(IllegalStateException.class.getName(), in.getErrorClassName());
            assertEquals("bad 7", in.getErrorMsg());
        } finally {
            c.release();
        }
    }

    @Test
    public void oneWayCallGetsNoReply() throws Exception {
        MirrorConnection c = connection();
        try {
            MirrorOutputStream out = c.getMirrorOutput();
            // true marks the note call as one-way, so no reply is sent for it.
            out.writeRequestHeader(name(), "note", true);
            out.writeInt(42);
            out.flush();
            out.writeRequestHeader(name(), "greet", false);
            out.writeUTF("x");
            out.writeShortArray(new short[0]);
            out.flush();
            MirrorInputStream in = c.getMirrorInput();
            // The first reply read is greet's x0, which shows that note sent none; by this point
            // note must have stored 42.
            in.readResponseHeader();
            assertFalse(in.isError());
            assertEquals("x0", in.readUTF());
            assertEquals(42, lastOneWay);
        } finally {
            c.release();
        }
    }

    @Test
    public void unknownClassGetsErrorReplyAndTheNextCallIsAnsweredRight() throws Exception {
        MirrorConnection c = connection();
        try {
            MirrorOutputStream out = c.getMirrorOutput();
            MirrorInputStream in = c.getMirrorInput();
            // An unknown class followed by arguments that are never read. The dispatcher has to
            // skip these bytes, or the next header would be read from them.
            out.writeRequestHeader(name() + "Missing", "greet", false);
            out.writeUTF("left unread");
            out.writeIntArray(new int[] { 1, 2 });
            out.flush();
            in.readResponseHeader();
            assertTrue(in.isError());

            // The same connection then serves a good call, which must come back as y1.
            out.writeRequestHeader(name(), "greet", false);
            out.writeUTF("y");
            out.writeShortArray(new short[] { 9 });
            out.flush();
            in.readResponseHeader();
            assertFalse(in.isError());
            assertEquals("y1", in.readUTF());
        } finally {
            c.release();
        }
    }

    @Test
    public void indexedCallReachesTheMethodTable() throws Exception {
        MirrorConnection c = connection();
        try {
            MirrorOutputStream out = c.getMirrorOutput();
            // Target ids instead of names: the second id, 24, picks the slot filled in
            // startDispatcher, so this calls scale.
            out.write(MirrorOutputStream.mirrorTargetIdsToBytes((byte) 1, (byte) 24, false));
            out.writeIntArray(new int[] { 3 });
            out.writeInt(2);
            out.writeUTF("");
            out.flush();
            MirrorInputStream in = c.getMirrorInput();
            in.readResponseHeader();
            assertFalse(in.isError());
            // {3} times 2 gives 6, and the empty tag appends length 0.
            assertArrayEquals(new int[] { 6, 0 }, in.readIntArray());
        } finally {
            c.release();
        }
    }
}
