/*
 * Adds each byte read from the source to the owner's CRC32 before returning it; array reads use
 * InputStream's default loop over read, so they are counted too.
 */
package com.nokia.phone.sdk.concept.util.image.png.data;

import java.io.IOException;
import java.io.InputStream;

class CrcInputStream
extends InputStream {
    private InputStream source;
    private final CRCDataInputStream owner;

    CrcInputStream(CRCDataInputStream owner, InputStream source) {
        this.owner = owner;
        this.source = source;
    }

    public int read() throws IOException {
        int b = this.source.read();
        CRCDataInputStream.getCrc(this.owner).update((byte)(b & 0xFF));
        return b;
    }
}
