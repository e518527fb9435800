/*
 * Reads one PNG chunk from a CRCDataInputStream in the fixed order length, type, data, CRC,
 * keeping the raw fields in public members. read runs readHeader, readData and readCrc in turn and
 * compares the running checksum with the stored one. Subclasses override readData to parse their
 * own payload, while PNGData calls the three steps itself. The static traceFlag is shared by every
 * chunk class and, when non-zero, cuts loops short and changes which checks run.
 */
package com.nokia.phone.sdk.concept.util.image.png.data;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.UnsupportedEncodingException;
import s80.com.nokia.phone.sdk.prototype.ui.appearance.AppearanceControl;

public class Chunk {
    /**
     * Each type constant is the four ASCII type bytes packed big-endian, the same value getType
     * builds.
     */
    public static final int TYPE_IHDR = 1229472850;
    public static final int TYPE_IDAT = 1229209940;
    public static final int TYPE_IEND = 1229278788;
    public static final int TYPE_PLTE = 1347179589;
    public static final int TYPE_TRNS = 1951551059;
    public int length;
    public int[] typeBytes;
    public int expectedCrc;
    public byte[] data;
    /**
     * Starts at zero; toString may raise it, and every chunk class reads it at run time.
     */
    public static int traceFlag;

    public Chunk() {
        this.length = 0;
        this.typeBytes = new int[4];
        this.expectedCrc = 0;
        this.data = new byte[0];
    }

    /**
     * Copies length, type and stored CRC but not data, which stays null until readData fills it.
     */
    public Chunk(Chunk chunk) {
        this.length = chunk.length;
        this.typeBytes = new int[]{chunk.typeBytes[0], chunk.typeBytes[1], chunk.typeBytes[2], chunk.typeBytes[3]};
        this.expectedCrc = chunk.expectedCrc;
    }

    /**
     * Packs the four type bytes big-endian: for 'I','H','D','R' (73, 72, 68, 82) the result is
     * 0x49484452 = 1229472850, equal to TYPE_IHDR.
     */
    public int getType() {
        int type = this.typeBytes[0];
        type<<=8;
        type+=this.typeBytes[1];
        type<<=8;
        type+=this.typeBytes[2];
        type<<=8;
        return type+=this.typeBytes[3];
    }

    public String getTypeName() {
        StringBuffer stringbuffer = new StringBuffer();
        int i = 0;
        while (i < this.typeBytes.length) {
            stringbuffer.append((char)this.typeBytes[i]);
            if (Chunk.traceFlag != 0) {
                break;
            }
            ++i;
        }
        return stringbuffer.toString();
    }

    public void read(CRCDataInputStream stream) throws Exception {
        this.readHeader(stream);
        this.readData(stream);
        // Taken before readCrc, because the four CRC bytes also pass through the checksum and
        // would change it.
        int calculatedCrc = (int)stream.getCrcValue();
        this.readCrc(stream);
        if (Chunk.traceFlag == 0) {
            // getValue lies in 0..2^32-1, so the int cast gives the same bit pattern that readInt
            // produced for the stored CRC.
            if (calculatedCrc == this.expectedCrc) {
                return;
            }
            System.out.println("");
        }
        throw new UnsupportedEncodingException(new StringBuffer().append(Chunk.decryptString("")).append(calculatedCrc).append(Chunk.decryptString("")).append(this.expectedCrc).toString());
    }

    public void readHeader(CRCDataInputStream stream) throws Exception {
        this.length = stream.readInt();
        // the CRC covers the type and data, not the length
        stream.resetCrc();
        int i = 0;
        while (i < 4) {
            // Unsigned reads keep each type byte in 0..255, so getType and getTypeName see the raw
            // codes.
            this.typeBytes[i] = stream.readUnsignedByte();
            ++i;
            if (Chunk.traceFlag != 0) {
                break;
            }
        }
    }

    public void readData(DataInputStream datainputstream) throws Exception {
        // readInt is signed, so a declared length of 2^31 or more arrives negative and is refused
        // here before any data byte is read.
        if (this.length < 0) {
            throw new Exception("Invalid chunk length: " + this.length);
        }
        // grow the buffer with the bytes actually present in the stream
        ByteArrayOutputStream buffer = new ByteArrayOutputStream(Math.min(this.length, 8192));
        int i = 0;
        while (i < this.length) {
            // Single-byte reads keep every data byte passing through the checksum wrapper; running
            // out before length bytes throws EOFException.
            int b = datainputstream.read();
            if (b < 0) {
                throw new EOFException();
            }
            buffer.write(b);
            ++i;
            if (Chunk.traceFlag != 0) {
                break;
            }
        }
        this.data = buffer.toByteArray();
    }

    public void readCrc(DataInputStream datainputstream) throws Exception {
        // Reads the stored CRC as a signed int; its bytes also update the running checksum, which
        // the next readHeader clears.
        this.expectedCrc = datainputstream.readInt();
    }

    public String toString() {
        int bl = Chunk.traceFlag;
        StringBuffer stringbuffer = new StringBuffer(this.getClass().getName());
        stringbuffer.append("\n");
        stringbuffer.append(Chunk.decryptString(""));
        stringbuffer.append(this.length);
        stringbuffer.append("\n");
        stringbuffer.append(Chunk.decryptString(""));
        stringbuffer.append(this.getTypeName());
        stringbuffer.append("\n");
        stringbuffer.append(Chunk.decryptString(""));
        stringbuffer.append(this.getType());
        stringbuffer.append("\n");
        stringbuffer.append(Chunk.decryptString(""));
        stringbuffer.append(this.expectedCrc);
        stringbuffer.append("\n");
        String string = stringbuffer.toString();
        // Side effect: when AppearanceControl.traceCount is non-zero, traceFlag becomes one more
        // than its value on entry.
        if (AppearanceControl.traceCount != 0) {
            traceFlag = bl+1;
        }
        return string;
    }

    // Decodes an obfuscated literal by XOR-ing each char with a five-entry key.
    private static String decryptString(String string) {
        // The key choice cycles with i % 5, so index 7 uses the entry for remainder 2, here 67.
        // checkEnd starts false only for a one-character input, which lets that single character
        // be transformed before the bounds test ends the loop.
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
                    key = 17;
                    break;
                }
                case 1: {
                    key = 20;
                    break;
                }
                case 2: {
                    key = 67;
                    break;
                }
                case 3: {
                    key = 114;
                    break;
                }
                default: {
                    key = 78;
                }
            }
            chars[i] = (char)(chars[i] ^ key);
            ++i;
            checkEnd = true;
        }
    }
}
