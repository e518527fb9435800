/*
 * Calls static methods of this class through InvokeGateway. A request packet is written with
 * PacketBuffer as a class name, a method name, then the arguments in order. The reply is read back
 * with another PacketBuffer. Also checks the empty replies for a missing or throwing method, and
 * the header left after a failed beginRequest.
 */
package com.nokia.phone.sdk.concept.gateway;

import static org.junit.Assert.*;

import org.junit.Assert;
import org.junit.Test;

public class InvokeGatewayTest {

    /**
     * Adds by to each value and appends the tag's length, so the reply proves every argument
     * arrived.
     */
    public static long[] shift(long[] values, int by, String tag) {
        long[] result = new long[values.length + 1];
        for (int i = 0; i < values.length; i++) {
            result[i] = values[i] + by;
        }
        result[values.length] = tag.length();
        return result;
    }

    public static String fail() {
        throw new IllegalStateException("x");
    }

    /**
     * A request with no arguments, enough for the cases that expect an empty reply.
     */
    private static byte[] request(String method) {
        PacketBuffer in = new PacketBuffer();
        in.writeString(InvokeGatewayTest.class.getName());
        in.writeString(method);
        return in.toBytes();
    }

    @Test
    public void invokesTheNamedStaticMethodWithPacketArguments() {
        PacketBuffer in = new PacketBuffer();
        in.writeString(InvokeGatewayTest.class.getName());
        in.writeString("shift");
        // 1L << 40 checks that a long keeps its high bits across the packet.
        in.writeLongs(new long[] { 1L, 1L << 40 });
        in.writeInt(2);
        in.writeString("abc");

        PacketBuffer out = new PacketBuffer();
        out.setInput(new InvokeGateway().invoke(in.toBytes()));
        // 1 + 2 = 3, then 2^40 + 2, then 3 for the length of abc.
        assertArrayEquals(new long[] { 3L, (1L << 40) + 2, 3L }, out.readLongs());
    }

    @Test
    public void unknownMethodAndThrowingMethodGiveEmptyResults() {
        InvokeGateway gateway = new InvokeGateway();
        assertEquals(0, gateway.invoke(request("none")).length);
        // A missing method and a method that throws both give an empty byte array rather than an
        // exception.
        assertEquals(0, gateway.invoke(request("fail")).length);
    }

    @Test
    public void aRequestThatCouldNotBeBegunStillGivesItsLengthHeader() {
        PacketBuffer buffer = new PacketBuffer();
        try {
            buffer.beginRequest("short", "caller");
            Assert.fail("a method name shorter than its prefix was taken");
        } catch (StringIndexOutOfBoundsException expected) {
        }
        // After the failed beginRequest, the buffer still holds a four-byte header of zeros.
        assertArrayEquals(new byte[4], buffer.toBytes());
    }
}
