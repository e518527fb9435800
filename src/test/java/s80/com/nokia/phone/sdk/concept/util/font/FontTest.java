/*
 * Tests how glyph bitmaps are loaded from a binary stream of per-character records, and checks
 * that the text converter's output loads back. The first test builds records by hand with
 * DataOutputStream and reads them through FDSLoader. Each record holds the character code, width,
 * height, ascent and byte count as big-endian ints, followed by packed 1-bit pixels. The second
 * test writes a text description, runs FdsFontConverter.main on it, and loads the file it writes
 * next to the input, named without the extension.
 */
package s80.com.nokia.phone.sdk.concept.util.font;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import s80.com.nokia.phone.sdk.concept.util.font.fds.FDSLoader;
import s80.com.nokia.phone.sdk.concept.util.font.fds.FdsFontConverter;

public class FontTest {

    /**
     * X is opaque black and o is white with alpha zero; these are the only two values a decoded
     * 1-bit pixel takes.
     */
    private static final int X = 0xFF000000, o = 0x00FFFFFF;

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void loadsGlyphPixelsFromFontData() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        // 'A': 3x3 pixels, 9 bits over two bytes, most significant bit first
        out.writeInt('A');
        out.writeInt(3);
        out.writeInt(3);
        // Ascent 2, followed by the number of bitmap bytes: 9 pixels need ceil(9 / 8) = 2 bytes.
        out.writeInt(2);
        // 0x55 = 01010101 and 0x80 = 10000000 read as bits 0,1,0,1,0,1,0,1,1 in row order, which
        // gives o X o / X o X / o X X; the last seven bits of the second byte are padding.
        out.write(new byte[] { (byte) 0x55, (byte) 0x80 });
        // a character below 32 has no place in the font
        out.writeInt(10);
        out.writeInt(1);
        out.writeInt(1);
        out.writeInt(1);
        out.write(0x80);
        // loadFont returns a more general type, so the cast to Font is needed to reach getGlyph.
        Font font = (Font) new FDSLoader().loadFont(bytes.toByteArray());
        Glyph a = font.getGlyph('A');
        assertEquals(3, a.width);
        assertEquals(3, a.height);
        assertEquals(2, a.ascent);
        assertArrayEquals(new int[] { o, X, o, X, o, X, o, X, X }, a.rgb);
        // 'B' was never written, so its slot is empty; character 10 was written but dropped, so it
        // also gives null.
        assertNull(font.getGlyph('B'));
        assertNull(font.getGlyph(10));
    }

    @Test
    public void converterOutputLoadsBack() throws Exception {
        // with its line prefixes hidden every line passes the header and row tests: one glyph, rows to the end
        File text = folder.newFile("glyph.txt");
        FileOutputStream out = new FileOutputStream(text);
        // '#' is a set pixel and '-' a clear one, so rows "#-#" and "-##" give X o X / o X X for
        // character 66, which is 'B'.
        out.write("char : 66\nwidth : 3\nheight : 2\nascent : 2\nrow : |#-#\nrow : |-##\n".getBytes("ISO-8859-1"));
        out.close();
        FdsFontConverter.main(new String[] { text.getPath() });
        // The converter writes its output in the input's folder; the whole file is read into
        // memory so it can go to loadFont.
        RandomAccessFile converted = new RandomAccessFile(new File(folder.getRoot(), "glyph"), "r");
        byte[] data = new byte[(int) converted.length()];
        converted.readFully(data);
        converted.close();
        Glyph b = ((Font) new FDSLoader().loadFont(data)).getGlyph('B');
        assertEquals(3, b.width);
        assertEquals(2, b.height);
        assertArrayEquals(new int[] { X, o, X, o, X, X }, b.rgb);
    }

    @Test(expected = RuntimeException.class)
    public void converterReportsAMissingFile() {
        // The constructor converts at once and reports a missing input file as an unchecked
        // RuntimeException, so this method needs no throws clause.
        new FdsFontConverter(new File(folder.getRoot(), "none.txt").getPath(), new File(folder.getRoot(), "none").getPath());
    }
}
