/*
 * Parses the image header chunk into typed fields instead of keeping raw bytes, so readData leaves
 * data as the constructor set it. It still runs inside Chunk.read, which supplies the type read
 * and the CRC check. PNGData later hands colorType and bitDepth to TransparencyChunk, which
 * compares colorType with the COLOR_ constants.
 */
package com.nokia.phone.sdk.concept.util.image.png.data;

import java.io.DataInputStream;
import s80.com.nokia.phone.sdk.prototype.ui.appearance.AppearanceControl;

public class IHDRChunk
extends Chunk {
    /**
     * Values that colorType takes from the header byte.
     */
    public static final int COLOR_GRAYSCALE = 0;
    public static final int COLOR_RGB = 2;
    public static final int COLOR_INDEXED = 3;
    public static final int COLOR_GRAY_ALPHA = 4;
    public static final int COLOR_RGBA = 6;
    public int width;
    public int height;
    public int bitDepth;
    public int colorType;
    public int compressionMethod;
    public int filterMethod;
    public int interlaceMethod;

    public IHDRChunk() {
    }

    /**
     * Used when a header has already been read; data stays null here because Chunk's copy
     * constructor leaves it unset.
     */
    public IHDRChunk(Chunk chunk) {
        super(chunk);
    }

    /**
     * Always consumes 13 bytes, two four-byte ints and five single bytes, without looking at
     * length, so the declared length must be 13 for the CRC that follows to line up.
     */
    public void readData(DataInputStream datainputstream) throws Exception {
        // readInt is signed, so dimensions of 2^31 or more appear negative.
        this.width = datainputstream.readInt();
        this.height = datainputstream.readInt();
        // Each one-byte field comes back in 0..255.
        this.bitDepth = datainputstream.readUnsignedByte();
        this.colorType = datainputstream.readUnsignedByte();
        this.compressionMethod = datainputstream.readUnsignedByte();
        this.filterMethod = datainputstream.readUnsignedByte();
        this.interlaceMethod = datainputstream.readUnsignedByte();
    }

    public String toString() {
        int bl = Chunk.traceFlag;
        // Appends labelled lines after the base fields, in the order colour type, interlace,
        // filter, compression, bit depth, width, height.
        String s = super.toString();
        s = new StringBuffer().append(s).append(IHDRChunk.decryptString2("")).append(this.colorType).append("\n").toString();
        s = new StringBuffer().append(s).append(IHDRChunk.decryptString2("")).append(this.interlaceMethod).append("\n").toString();
        s = new StringBuffer().append(s).append(IHDRChunk.decryptString2("")).append(this.filterMethod).append("\n").toString();
        s = new StringBuffer().append(s).append(IHDRChunk.decryptString2("")).append(this.compressionMethod).append("\n").toString();
        s = new StringBuffer().append(s).append(IHDRChunk.decryptString2("")).append(this.bitDepth).append("\n").toString();
        s = new StringBuffer().append(s).append(IHDRChunk.decryptString2("")).append(this.width).append("\n").toString();
        s = new StringBuffer().append(s).append(IHDRChunk.decryptString2("")).append(this.height).append("\n").toString();
        // bl holds traceFlag as it was on entry; when that was non-zero the shared
        // AppearanceControl.traceCount is incremented.
        if (bl != 0) {
            ++AppearanceControl.traceCount;
        }
        return s;
    }

    // Decodes an obfuscated literal by XOR-ing each char with a five-entry key.
    private static String decryptString2(String string) {
        // Same loop as Chunk.decryptString, cycling through this class's own keys.
        char[] chars = string.toCharArray();
        int length = chars.length;
        int i = 0;
        boolean checkEnd = length != 1;
        while (true) {
            if (checkEnd) {
                if (i >= length) {
                    return new String(chars);
                }
                checkEnd = false;
            }
            int key;
            switch (i % 5) {
                case 0: {
                    key = 22;
                    break;
                }
                case 1: {
                    key = 22;
                    break;
                }
                case 2: {
                    key = 101;
                    break;
                }
                case 3: {
                    key = 63;
                    break;
                }
                default: {
                    key = 67;
                }
            }
            chars[i] = (char)(chars[i] ^ key);
            ++i;
            checkEnd = true;
        }
    }
}
