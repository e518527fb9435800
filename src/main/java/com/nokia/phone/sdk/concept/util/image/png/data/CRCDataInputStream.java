/*
 * Routes every byte read through a CRC32 that callers query with getCrcValue and clear with
 * resetCrc between chunks.
 */
package com.nokia.phone.sdk.concept.util.image.png.data;

import java.io.DataInputStream;
import java.io.InputStream;
import java.util.zip.CRC32;

public class CRCDataInputStream
extends DataInputStream {
    private CRC32 crc;

    public CRCDataInputStream(InputStream i) {
        // The wrapper needs a reference to this object, which super cannot receive, so in is
        // assigned afterwards.
        super(null);
        this.in = new CrcInputStream(this, i);
        this.crc = new CRC32();
    }

    public long getCrcValue() {
        return this.crc.getValue();
    }

    public void resetCrc() {
        this.crc.reset();
    }

    static CRC32 getCrc(CRCDataInputStream crcdatainputstream) {
        return crcdatainputstream.crc;
    }
}
