/*
 * Holds a palette as raw bytes, three per entry, and turns entry numbers into packed RGB with
 * getColor. readData refuses lengths not divisible by three before reading any byte, then stores
 * the bytes through Chunk.readData.
 */
package com.nokia.phone.sdk.concept.util.image.png.data;

import java.io.DataInputStream;

public class PLTChunk
extends Chunk {
    public PLTChunk() {
    }

    public PLTChunk(Chunk chunk) {
        super(chunk);
    }

    /**
     * Entry i starts at byte 3i: for i = 2 with bytes 0x12, 0x34, 0x56 at offsets 6..8 the result
     * is 0x123456, with no alpha bits. An entry past the palette end throws
     * ArrayIndexOutOfBoundsException.
     */
    public int getColor(int i) {
        int index = i * 3;
        int red = this.data[index] & 255;
        int green = this.data[++index] & 255;
        int blue = this.data[++index] & 255;
        return red << 16 | green << 8 | blue;
    }

    /**
     * Copies the low byte of gray into red, green and blue and sets alpha to 255; gray 0x80 gives
     * 0xFF808080.
     */
    public static int grayToArgb(int gray, int maskRGB, int transparency) {
        int j = gray & 255;
        return 0xFF000000 | j << 16 | j << 8 | j;
    }

    public void readData(DataInputStream datainputstream) throws Exception {
        // palette entries are three bytes each
        if (Chunk.traceFlag == 0 && this.length % 3 > 0) {
            throw new Exception(PLTChunk.decryptString3(""));
        }
        // Reached only with a whole number of entries, for example length 9 for three colours;
        // length 10 leaves 10 % 3 = 1 and throws above.
        super.readData(datainputstream);
    }

    /**
     * Dumps the bytes in unpadded hex, so 0x0A prints as "a", and breaks the line after every 32
     * bytes; with traceFlag non-zero on entry it returns after the first full row.
     */
    public String toString() {
        int bl = Chunk.traceFlag;
        String s = super.toString();
        s = new StringBuffer().append(s).append(PLTChunk.decryptString3("")).append(this.data.length).append("\n").toString();
        s = new StringBuffer().append(s).append(PLTChunk.decryptString3("")).toString();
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
        s = new StringBuffer().append(s).append(PLTChunk.decryptString3("")).toString();
        return s;
    }

    // Decodes an obfuscated literal by XOR-ing each char with a five-entry key.
    private static String decryptString3(String string) {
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
                    key = 107;
                    break;
                }
                case 1: {
                    key = 93;
                    break;
                }
                case 2: {
                    key = 4;
                    break;
                }
                case 3: {
                    key = 62;
                    break;
                }
                default: {
                    key = 54;
                }
            }
            chars[i] = (char)(chars[i] ^ key);
            ++i;
            checkEnd = true;
        }
    }
}
