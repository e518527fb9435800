/*
 * Reads a complete PNG stream: the signature, the header chunk through Chunk.read with its CRC
 * check, then the remaining chunks one at a time until IEND. Image data from every IDAT chunk is
 * joined in order into idatData, palette and transparency chunks are kept as typed objects, and
 * other chunks are read and dropped. Inside the loop each chunk's CRC bytes are read to move past
 * them but are not compared.
 */
package com.nokia.phone.sdk.concept.util.image.png.data;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;

public class PNGData {
    /**
     * readSignature compares the first eight bytes of the stream with these values one by one.
     */
    public static final int[] PNG_SIGNATURE = new int[]{137, 80, 78, 71, 13, 10, 26, 10};
    /**
     * These stay null, or empty for idatData, until read fills them; palette and transparency stay
     * null when the stream has no such chunk.
     */
    public IHDRChunk chnIHDR = null;
    public PLTChunk palette = null;
    public TransparencyChunk transparency = null;
    public byte[] idatData = new byte[0];

    public void read(CRCDataInputStream stream) throws Exception {
        int bl = Chunk.traceFlag;
        try {
            this.readSignature(stream);
            this.chnIHDR = new IHDRChunk();
            this.chnIHDR.read(stream);
            ByteArrayOutputStream imageData = new ByteArrayOutputStream(512);
            boolean hasIdatStarted = false;
            // One Chunk is reused for every header; readHeader overwrites its length and type on
            // each pass and resets the stream's checksum.
            Chunk current = new Chunk();
            boolean reading = true;
            while (reading) {
                current.readHeader(stream);
                int type = current.getType();
                // With traceFlag non-zero on entry the method returns after the first header,
                // leaving idatData empty.
                if (bl != 0) {
                    return;
                }
                Chunk currentChunk;
                switch (type) {
                    case Chunk.TYPE_IDAT: {
                        hasIdatStarted = true;
                        current.readData(stream);
                        // Appending in stream order lets image data split over several IDAT chunks
                        // form one continuous sequence.
                        imageData.write(current.data);
                        currentChunk = current;
                        break;
                    }
                    case Chunk.TYPE_IEND: {
                        currentChunk = current;
                        // IEND normally carries no data; once its CRC is read the loop ends.
                        currentChunk.readData(stream);
                        reading = false;
                        break;
                    }
                    case Chunk.TYPE_PLTE: {
                        // the palette must precede the image data
                        if (hasIdatStarted) {
                            throw new Exception(PNGData.decryptString(""));
                        }
                        // The copy carries length and type over from current, so PLTChunk.readData
                        // knows how many bytes to take.
                        this.palette = new PLTChunk(current);
                        currentChunk = this.palette;
                        this.palette.readData(stream);
                        break;
                    }
                    case Chunk.TYPE_TRNS: {
                        if (hasIdatStarted) {
                            throw new Exception(PNGData.decryptString(""));
                        }
                        // Needs the header's colour type and bit depth, which is why IHDR is
                        // parsed before the loop starts.
                        this.transparency = new TransparencyChunk(current, this.chnIHDR.colorType, this.chnIHDR.bitDepth);
                        currentChunk = this.transparency;
                        currentChunk.readData(stream);
                        break;
                    }
                    default: {
                        // A fresh copy keeps unknown chunk data out of current; the copy is
                        // dropped once its CRC is read.
                        currentChunk = new Chunk(current);
                        currentChunk.readData(stream);
                    }
                }
                try {
                    // Reads the four CRC bytes only to stay aligned with the next chunk; if that
                    // read fails while traceFlag was zero, the loop still moves on to the next
                    // header.
                    currentChunk.readCrc(stream);
                    continue;
                }
                catch (Exception e) {
                    if (bl == 0) {
                        continue;
                    }
                }
                break;
            }
            // Reached only after IEND, once all IDAT data has been collected.
            this.idatData = imageData.toByteArray();
            return;
        }
        catch (Exception e) {
            throw e;
        }
    }

    /**
     * Any mismatch throws at once, and a stream shorter than eight bytes ends with EOFException
     * from readUnsignedByte; with traceFlag non-zero only one byte is read.
     */
    private void readSignature(DataInputStream datainputstream) throws Exception {
        int bl = Chunk.traceFlag;
        int i = 0;
        while (i < PNG_SIGNATURE.length) {
            int readByte = datainputstream.readUnsignedByte();
            if (bl == 0) {
                if (readByte != PNG_SIGNATURE[i]) {
                    throw new Exception(PNGData.decryptString(""));
                }
                ++i;
            }
            if (bl != 0) {
                break;
            }
        }
    }

    public String toString() {
        // Needs chnIHDR, so call it only after read; the palette section appears only while
        // traceFlag is zero.
        String s = PNGData.decryptString("");
        s = new StringBuffer().append(s).append(this.chnIHDR.toString()).append("\n").toString();
        if (Chunk.traceFlag == 0 && this.palette != null) {
            s = new StringBuffer().append(s).append(this.palette.toString()).append("\n").toString();
        }
        s = this.transparency != null ? new StringBuffer().append(s).append(this.transparency.toString()).append("\n").toString() : s;
        return s+=new StringBuffer().append(PNGData.decryptString("")).append(this.idatData.length).toString();
    }

    // Decodes an obfuscated literal by XOR-ing each char with a five-entry key.
    private static String decryptString(String string) {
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
                    key = 54;
                    break;
                }
                case 1: {
                    key = 88;
                    break;
                }
                case 2: {
                    key = 11;
                    break;
                }
                case 3: {
                    key = 100;
                    break;
                }
                default: {
                    key = 23;
                }
            }
            chars[i] = (char)(chars[i] ^ key);
            ++i;
            checkEnd = true;
        }
    }
}
