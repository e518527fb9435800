/*
 * Builds PNG byte streams in memory and parses them with PNGData through a CRCDataInputStream. It
 * checks the header, palette, transparency and joined image data, and that malformed streams
 * throw. The helpers all write into one shared buffer, so a case that builds several streams
 * resets it in between.
 */
package com.nokia.phone.sdk.concept.util.image.png.data;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.zip.CRC32;

import org.junit.Test;

public class PNGDataTest {

    private static final byte[] SIGNATURE = { (byte) 137, 80, 78, 71, 13, 10, 26, 10 };

    private ByteArrayOutputStream bytes = new ByteArrayOutputStream();

    private DataOutputStream out = new DataOutputStream(bytes);

    /**
     * Writes one chunk as length, type, data and a CRC32 over type and data. A nonzero crcDelta
     * shifts the stored CRC so that the chunk fails its check.
     */
    private void chunk(String type, byte[] data, int crcDelta) throws IOException {
        CRC32 crc = new CRC32();
        crc.update(type.getBytes("ISO-8859-1"));
        crc.update(data);
        out.writeInt(data.length);
        out.writeBytes(type);
        out.write(data);
        out.writeInt((int) crc.getValue() + crcDelta);
    }

    private void header(int colorType) throws IOException {
        out.write(SIGNATURE);
        // The IHDR data holds width 3 and height 2 as big-endian ints, then bit depth 8 and the
        // given colour type, followed by three zero bytes.
        chunk("IHDR", new byte[] { 0, 0, 0, 3, 0, 0, 0, 2, 8, (byte) colorType, 0, 0, 0 }, 0);
    }

    private PNGData parse() throws Exception {
        PNGData png = new PNGData();
        png.read(new CRCDataInputStream(new ByteArrayInputStream(bytes.toByteArray())));
        return png;
    }

    @Test
    public void readsHeaderPaletteTransparencyAndImageData() throws Exception {
        header(3);
        chunk("PLTE", new byte[] { 1, 2, 3, (byte) 255, 0, (byte) 128 }, 0);
        chunk("tRNS", new byte[] { 64 }, 0);
        chunk("IDAT", new byte[] { 10, 11 }, 0);
        chunk("tEXt", new byte[] { 65, 0, 66 }, 0);
        chunk("IDAT", new byte[] { 12 }, 0);
        chunk("IEND", new byte[0], 0);
        PNGData png = parse();
        assertEquals(3, png.chnIHDR.width);
        assertEquals(2, png.chnIHDR.height);
        assertEquals(8, png.chnIHDR.bitDepth);
        assertEquals(IHDRChunk.COLOR_INDEXED, png.chnIHDR.colorType);
        // Each three-byte palette entry becomes one 0xRRGGBB int, so 1, 2, 3 gives 0x010203 and
        // 255, 0, 128 gives 0xFF0080.
        assertEquals(0x010203, png.palette.getColor(0));
        assertEquals(0xFF0080, png.palette.getColor(1));
        // one alpha entry per palette index; indexes past the table are opaque
        assertEquals(64, png.transparency.getAlpha(0));
        assertEquals(255, png.transparency.getAlpha(1));
        // Image data from both IDAT chunks is joined in order, and the tEXt chunk between them
        // does not break the run.
        assertArrayEquals(new byte[] { 10, 11, 12 }, png.idatData);
    }

    @Test
    public void transparentColourFollowsTheColourType() throws Exception {
        // RGB: three 16-bit samples
        header(2);
        chunk("tRNS", new byte[] { 0, 0x10, 0, 0x20, 0, 0x30 }, 0);
        chunk("IEND", new byte[0], 0);
        TransparencyChunk rgb = parse().transparency;
        // The samples 0x0010, 0x0020 and 0x0030 form the colour 0x102030. The top byte of the
        // queried colour is ignored, so 0xFF102030 matches and reads alpha 0, while a colour one
        // off reads as opaque.
        assertEquals(0, rgb.getAlpha(0xFF102030));
        assertEquals(255, rgb.getAlpha(0x102031));
        // greyscale: one 16-bit sample
        bytes.reset();
        header(0);
        chunk("tRNS", new byte[] { 0, 0x11 }, 0);
        chunk("IEND", new byte[0], 0);
        TransparencyChunk grey = parse().transparency;
        assertEquals(0, grey.getAlpha(0x11));
        assertEquals(255, grey.getAlpha(0x12));
    }

    /**
     * Passes when parsing the current buffer throws any exception.
     */
    private void parseFails() throws Exception {
        try {
            parse();
            fail();
        } catch (Exception expected) {
        }
    }

    @Test
    public void malformedStreamsFail() throws Exception {
        // a palette after the image data
        header(3);
        chunk("IDAT", new byte[] { 1 }, 0);
        chunk("PLTE", new byte[] { 1, 2, 3 }, 0);
        chunk("IEND", new byte[0], 0);
        parseFails();
        // a wrong signature
        bytes.reset();
        out.write(new byte[] { (byte) 137, 80, 78, 71, 13, 10, 26, 0 });
        parseFails();
        // a stream that ends before its end chunk
        bytes.reset();
        header(3);
        chunk("IDAT", new byte[] { 1 }, 0);
        parseFails();
    }

    @Test
    public void headerChunkCrcIsChecked() throws Exception {
        // Here the header is read on its own, with no signature. A CRC off by one must throw
        // UnsupportedEncodingException, and the same chunk with its true CRC must read without
        // error.
        chunk("IHDR", new byte[13], 1);
        try {
            new IHDRChunk().read(new CRCDataInputStream(new ByteArrayInputStream(bytes.toByteArray())));
            fail();
        } catch (UnsupportedEncodingException expected) {
        }
        bytes.reset();
        chunk("IHDR", new byte[13], 0);
        new IHDRChunk().read(new CRCDataInputStream(new ByteArrayInputStream(bytes.toByteArray())));
    }
}
