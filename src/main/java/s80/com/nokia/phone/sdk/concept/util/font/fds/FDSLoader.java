/*
 * Turns a stream of glyph records into a Font covering codes 32 to 255. loadFont(String) gets the
 * bytes from ResourceLoader and passes them to loadFont(byte[]), which reads records until the
 * data runs out: four big-endian ints for code, width, height and ascent, then width×height pixel
 * bits. Any read failure is printed and yields null.
 */
package s80.com.nokia.phone.sdk.concept.util.font.fds;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import s80.com.nokia.phone.sdk.concept.util.ResourceLoader;
import s80.com.nokia.phone.sdk.concept.util.font.DeviceFont;
import s80.com.nokia.phone.sdk.concept.util.font.DeviceFontLoader;
import s80.com.nokia.phone.sdk.concept.util.font.Font;
import s80.com.nokia.phone.sdk.concept.util.font.Glyph;

public class FDSLoader implements DeviceFontLoader {

    public DeviceFont loadFont(byte[] data) {
        Font font = null;
        try {
            ByteArrayInputStream bytesIn = new ByteArrayInputStream(data);

            DataInputStream dataIn = new DataInputStream(bytesIn);

            // Slot index is code minus 32; records with any other code are read in full but
            // dropped.
            Glyph glyphs[] = new Glyph[224];
            int bytePtr = 0;
            int bitPtr = 0;
            int ySize = 0;
            int ascent = 0;
            // With empty data the loop never runs, so the font has no glyphs and a height and
            // ascent of 0.
            while (dataIn.available() > 0) {
                int charCode = dataIn.readInt();
                int xSize = dataIn.readInt();
                ySize = dataIn.readInt();
                ascent = dataIn.readInt();
                int rgb[] = new int[xSize * ySize];

                // Bits start on a fresh byte, most significant first, and run across row ends
                // without padding; the first byte is read even for a zero-size glyph, matching the
                // one byte FdsFontConverter always flushes per glyph.
                int bitIndex = 7;
                byte currentByte = dataIn.readByte();
                int onOff = 0;
                for (int i = 0; i < ySize; i++) {
                    for (int j = 0; j < xSize; j++) {
                        if (bitIndex < 0) {
                            bitIndex = 7;
                            currentByte = dataIn.readByte();
                        }
                        onOff = (currentByte >> bitIndex) & 0x01;
                        if (onOff == 1) {
                            // opaque black
                            rgb[(i * xSize) + j] = 0xFF000000;
                        } else {
                            // These steps leave the pixel at 0x00FFFFFF, white with zero alpha.
                            rgb[(i * xSize) + j] = 0x00000000 | 0x00FFFFFF;
                            rgb[(i * xSize) + j] = (rgb[(i * xSize) + j] & 0xFF00FFFF) | 0x00FFFFFF;
                            rgb[(i * xSize) + j] = (rgb[(i * xSize) + j] & 0xFFFF00FF) | 0x00FFFFFF;
                            rgb[(i * xSize) + j] = rgb[(i * xSize) + j] | 0x00FFFFFF;
                        }
                        bitIndex--;
                    }
                }
                Glyph glyph = new Glyph(xSize, ySize, ascent, rgb);
                int charIndex = charCode - 32;
                if (charIndex >= 0 && charIndex < glyphs.length) {
                    glyphs[charIndex] = glyph;
                }
            }

            // the font takes the height and ascent of the last glyph read
            font = new Font("", glyphs, ySize, ascent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return font;
    }


    public DeviceFont loadFont(String fileName) {
        return loadFont(ResourceLoader.loadResource(fileName, this));
    }
}
