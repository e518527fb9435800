/*
 * Keeps the transparency chunk's bytes and turns them into per-pixel alpha for the image's colour
 * type, which the constructor receives along with the bit depth from the parsed header. readData
 * stores the raw bytes, then derives a transparent grey value or RGB colour. getAlpha compares a
 * sample, pixel or palette index against that data and returns 0 or 255, or the stored per-entry
 * alpha for indexed images.
 */
package com.nokia.phone.sdk.concept.util.image.png.data;

import java.io.DataInputStream;

public class TransparencyChunk
extends Chunk {
    /**
     * The no-argument constructor leaves these at zero, which reads as greyscale.
     */
    private int colorType;
    private int bitDepth;
    private int maxValue;
    private int transparentGray;
    private int transparentRgb;

    public TransparencyChunk() {
    }

    public TransparencyChunk(Chunk chunk, int colorType, int bitDepth) {
        super(chunk);
        this.colorType = colorType;
        this.bitDepth = bitDepth;
        // The largest sample for the depth, 2^bitDepth - 1: 255 for depth 8, 65535 for depth 16.
        this.maxValue = (int)(Math.pow(2.0, bitDepth) - 1.0);
    }

    public void readData(DataInputStream datainputstream) throws Exception {
        int bl = Chunk.traceFlag;
        // Bytes are stored first because the sample reads below index into data.
        super.readData(datainputstream);
        if (bl == 0 && this.colorType == IHDRChunk.COLOR_RGB) {
            // red, green and blue are two bytes each; 8-bit samples are the low bytes
            this.transparentRgb = this.readSample(1) << 16;
            // Example: bytes 00 FF 00 80 00 10 give 0xFF, 0x80 and 0x10, so transparentRgb =
            // 0xFF8010; fewer than six bytes throws ArrayIndexOutOfBoundsException.
            this.transparentRgb = this.transparentRgb | this.readSample(3) << 8;
            this.transparentRgb = this.transparentRgb | this.readSample(5);
            return;
        }
        // Indexed and alpha-carrying types keep only the raw bytes; getAlpha reads indexed entries
        // straight from data.
        if (this.colorType != IHDRChunk.COLOR_GRAYSCALE) {
            return;
        }
        // Two bytes big-endian: 0x01, 0x02 give 0x0102 = 258; for 8-bit samples the high byte is
        // zero and the value is the sample itself.
        this.transparentGray = this.readSample(0) << 8;
        this.transparentGray = this.transparentGray | this.readSample(1);
    }

    private int readSample(int i) {
        // The mask gives 0..255, so with traceFlag zero k is never negative and becomes 0, leaving
        // the plain unsigned byte; a 0xC8 byte returns 200.
        int j = this.data[i] & 255;
        int k = j;
        if (Chunk.traceFlag == 0) {
            k = k < 0 ? 256 : 0;
        }
        return j + k;
    }

    /**
     * The argument depends on colorType: a grey sample, a pixel whose top byte is masked off, or a
     * palette index. For example, RGB pixel 0xFFFF8010 against key 0xFF8010 gives 0; any other
     * colour type gets 255 through j.
     */
    public int getAlpha(int i) {
        int bl = Chunk.traceFlag;
        int j = this.colorType;
        if (bl == 0) {
            switch (j) {
                case IHDRChunk.COLOR_GRAYSCALE: {
                    return i == this.transparentGray ? 0 : 255;
                }
                case IHDRChunk.COLOR_RGB: {
                    return (i & 16777215) == this.transparentRgb ? 0 : 255;
                }
                case IHDRChunk.COLOR_INDEXED: {
                    // indexed images carry one alpha entry per palette index
                    int alpha = 255;
                    // Indices past the stored alpha entries, and negative ones, stay fully opaque
                    // at 255.
                    if (i >= 0 && i < this.data.length) {
                        alpha = this.readSample(i);
                    }
                    return alpha;
                }
                default: {
                    j = 255;
                }
            }
        }
        return j;
    }

    public String toString() {
        int bl = Chunk.traceFlag;
        // Same layout as the palette dump: length, then unpadded hex with a line break every 32
        // bytes.
        String s = super.toString();
        s = new StringBuffer().append(s).append(TransparencyChunk.decryptString4("")).append(this.data.length).append("\n").toString();
        s = new StringBuffer().append(s).append(TransparencyChunk.decryptString4("")).toString();
        int i = 0;
        while (i < this.data.length) {
            s = new StringBuffer().append(s).append(Integer.toHexString(this.data[i] & 255)).append(" ").toString();
            if (++i % 32 != 0) {
                continue;
            }
            s = new StringBuffer().append(s).append("\n").toString();
            if (bl != 0) {
                return s;
            }
        }
        s = new StringBuffer().append(s).append(TransparencyChunk.decryptString4("")).toString();
        return s;
    }

    // Decodes an obfuscated literal by XOR-ing each char with a five-entry key.
    private static String decryptString4(String string) {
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
                    key = 29;
                    break;
                }
                case 1: {
                    key = 39;
                    break;
                }
                case 2: {
                    key = 62;
                    break;
                }
                case 3: {
                    key = 92;
                    break;
                }
                default: {
                    key = 102;
                }
            }
            chars[i] = (char)(chars[i] ^ key);
            ++i;
            checkEnd = true;
        }
    }
}
