/*
 * Font built from a raw font file image held in frame, with its header values kept in the fields.
 * initialize must run after those fields are set: it builds each glyph from its table entry
 * through buildGlyph, which reads little-endian values with readUInt16 and readUInt32, stores the
 * glyphs from first_char upward in a 256-slot table, then puts three fixed bitmaps in slots 127 to
 * 129. getGlyph looks codes up in that table, falling back to default_char, and toString dumps the
 * header values.
 */
package s80.com.nokia.phone.sdk.concept.util.font.fnt;

import s80.com.nokia.phone.sdk.concept.util.font.Font;
import s80.com.nokia.phone.sdk.concept.util.font.Glyph;

public class FNTFont extends Font {

	int version;

	int file_size;

	byte[] copyright;

	int file_type;

	int nominal_point_size;

	int vertical_resolution;

	int horizontal_resolution;

	int ascent;

	int internal_leading;

	int external_leading;

	int italic;

	int underline;

	int strike_out;

	int weight;

	int charset;

	int pixelWidth,pixelHeight;

	int pitch_and_family;

	int avg_width;

	int max_width;

	int first_char;

	int last_char;

	int default_char;

	int break_char;

	int bytes_per_row;

	int device_offset;

	int face_name_offset;

	int bits_pointer;

	int bits_offset;

	int reserved;

	int flags;

	int A_space;

	int B_space;

	int C_space;

	int color_table_offset;

	byte[] reserved2;

	/**
	 * readUInt16 and readUInt32 combine elements by OR and shift, so each element must hold one
	 * byte value from 0 to 255.
	 */
	int frame[];

	/**
	 * Fixed 7×16 bitmap for slot 128: 112 pixel values row by row, 0xFFFFFF (zero alpha) for blank
	 * and 0xFF000000 for opaque black.
	 */
	int glyphBits128[] = {
			0xFFFFFF, 0xFFFFFF, 0xFFFFFF, 0xFFFFFF, 0xFFFFFF, 0xFFFFFF, 0xFFFFFF, 0xFFFFFF, 0xFFFFFF, 0xFFFFFF,
			0xFFFFFF, 0xFFFFFF, 0xFFFFFF, 0xFFFFFF, 0xFFFFFF, 0xFFFFFF, 0xFFFFFF, 0xFFFFFF, 0xFFFFFF, 0xFFFFFF,
			0xFFFFFF, 0xFFFFFF, 0xFFFFFF, 0xFFFFFF, 0xFFFFFF, 0xFFFFFF, 0xFFFFFF, 0xFFFFFF, 0xFFFFFF, 0xFFFFFF,
			0xFFFFFF, 0xFFFFFF, 0xFFFFFF, 0xFFFFFF, 0xFFFFFF, 0xFFFFFF, 0xFFFFFF, 0xFFFFFF, 0xFFFFFF, 0xFFFFFF,
			0xFF000000, 0xFFFFFF, 0xFFFFFF, 0xFFFFFF, 0xFF000000, 0xFFFFFF, 0xFFFFFF, 0xFF000000, 0xFFFFFF, 0xFFFFFF,
			0xFF000000, 0xFF000000, 0xFFFFFF, 0xFFFFFF, 0xFF000000, 0xFFFFFF, 0xFF000000, 0xFF000000, 0xFF000000, 0xFF000000,
			0xFF000000, 0xFF000000, 0xFFFFFF, 0xFFFFFF, 0xFF000000, 0xFF000000, 0xFFFFFF, 0xFFFFFF, 0xFFFFFF, 0xFFFFFF,
			0xFFFFFF, 0xFFFFFF, 0xFF000000, 0xFFFFFF, 0xFFFFFF, 0xFFFFFF, 0xFFFFFF, 0xFFFFFF, 0xFFFFFF, 0xFFFFFF,
			0xFFFFFF, 0xFFFFFF, 0xFFFFFF, 0xFFFFFF, 0xFFFFFF, 0xFFFFFF, 0xFFFFFF, 0xFFFFFF, 0xFFFFFF, 0xFFFFFF,
			0xFFFFFF, 0xFFFFFF, 0xFFFFFF, 0xFFFFFF, 0xFFFFFF, 0xFFFFFF, 0xFFFFFF, 0xFFFFFF, 0xFFFFFF, 0xFFFFFF,
			0xFFFFFF, 0xFFFFFF, 0xFFFFFF, 0xFFFFFF, 0xFFFFFF, 0xFFFFFF, 0xFFFFFF, 0xFFFFFF, 0xFFFFFF, 0xFFFFFF,
			0xFFFFFF, 0xFFFFFF };

	/**
	 * Fixed 8×16 bitmap for slot 127, 128 values, which getGlyph also returns for the euro sign.
	 */
	int glyphBits127[] = {
			0xFFFFFF, 0xFFFFFF, 0xFFFFFF, 0xFFFFFF, 0xFFFFFF, 0xFFFFFF, 0xFFFFFF, 0xFFFFFF, 0xFFFFFF, 0xFFFFFF,
			0xFFFFFF, 0xFFFFFF, 0xFFFFFF, 0xFFFFFF, 0xFFFFFF, 0xFFFFFF, 0xFFFFFF, 0xFFFFFF, 0xFFFFFF, 0xFF000000,
			0xFF000000, 0xFF000000, 0xFF000000, 0xFFFFFF, 0xFFFFFF, 0xFFFFFF, 0xFF000000, 0xFF000000, 0xFFFFFF, 0xFFFFFF,
			0xFFFFFF, 0xFFFFFF, 0xFFFFFF, 0xFF000000, 0xFF000000, 0xFFFFFF, 0xFFFFFF, 0xFFFFFF, 0xFFFFFF, 0xFFFFFF,
			0xFFFFFF, 0xFF000000, 0xFF000000, 0xFFFFFF, 0xFFFFFF, 0xFFFFFF, 0xFFFFFF, 0xFFFFFF, 0xFF000000, 0xFF000000,
			0xFF000000, 0xFF000000, 0xFF000000, 0xFF000000, 0xFF000000, 0xFFFFFF, 0xFFFFFF, 0xFF000000, 0xFF000000, 0xFFFFFF,
			0xFFFFFF, 0xFFFFFF, 0xFFFFFF, 0xFFFFFF, 0xFF000000, 0xFF000000, 0xFF000000, 0xFF000000, 0xFF000000, 0xFF000000,
			0xFFFFFF, 0xFFFFFF, 0xFFFFFF, 0xFF000000, 0xFF000000, 0xFFFFFF, 0xFFFFFF, 0xFFFFFF, 0xFFFFFF, 0xFFFFFF,
			0xFFFFFF, 0xFF000000, 0xFF000000, 0xFFFFFF, 0xFFFFFF, 0xFFFFFF, 0xFFFFFF, 0xFFFFFF, 0xFFFFFF, 0xFFFFFF,
			0xFF000000, 0xFF000000, 0xFFFFFF, 0xFFFFFF, 0xFFFFFF, 0xFFFFFF, 0xFFFFFF, 0xFFFFFF, 0xFFFFFF, 0xFF000000,
			0xFF000000, 0xFF000000, 0xFF000000, 0xFFFFFF, 0xFFFFFF, 0xFFFFFF, 0xFFFFFF, 0xFFFFFF, 0xFFFFFF, 0xFFFFFF,
			0xFFFFFF, 0xFFFFFF, 0xFFFFFF, 0xFFFFFF, 0xFFFFFF, 0xFFFFFF, 0xFFFFFF, 0xFFFFFF, 0xFFFFFF, 0xFFFFFF,
			0xFFFFFF, 0xFFFFFF, 0xFFFFFF, 0xFFFFFF, 0xFFFFFF, 0xFFFFFF, 0xFFFFFF, 0xFFFFFF };

	/**
	 * Fixed 7×16 bitmap for slot 129, 112 values.
	 */
	int glyphBits129[] = {
			0xFFFFFF, 0xFFFFFF, 0xFFFFFF, 0xFFFFFF, 0xFFFFFF, 0xFFFFFF, 0xFFFFFF, 0xFFFFFF, 0xFFFFFF, 0xFFFFFF,
			0xFFFFFF, 0xFFFFFF, 0xFFFFFF, 0xFFFFFF, 0xFFFFFF, 0xFFFFFF, 0xFFFFFF, 0xFFFFFF, 0xFFFFFF, 0xFFFFFF,
			0xFFFFFF, 0xFFFFFF, 0xFFFFFF, 0xFFFFFF, 0xFFFFFF, 0xFFFFFF, 0xFFFFFF, 0xFFFFFF, 0xFFFFFF, 0xFFFFFF,
			0xFFFFFF, 0xFFFFFF, 0xFFFFFF, 0xFFFFFF, 0xFFFFFF, 0xFFFFFF, 0xFFFFFF, 0xFFFFFF, 0xFFFFFF, 0xFFFFFF,
			0xFFFFFF, 0xFFFFFF, 0xFFFFFF, 0xFFFFFF, 0xFFFFFF, 0xFFFFFF, 0xFFFFFF, 0xFFFFFF, 0xFFFFFF, 0xFFFFFF,
			0xFFFFFF, 0xFFFFFF, 0xFFFFFF, 0xFFFFFF, 0xFFFFFF, 0xFFFFFF, 0xFFFFFF, 0xFFFFFF, 0xFFFFFF, 0xFFFFFF,
			0xFFFFFF, 0xFFFFFF, 0xFFFFFF, 0xFFFFFF, 0xFFFFFF, 0xFFFFFF, 0xFFFFFF, 0xFFFFFF, 0xFFFFFF, 0xFFFFFF,
			0xFFFFFF, 0xFFFFFF, 0xFFFFFF, 0xFFFFFF, 0xFFFFFF, 0xFFFFFF, 0xFFFFFF, 0xFF000000, 0xFFFFFF, 0xFFFFFF,
			0xFFFFFF, 0xFFFFFF, 0xFF000000, 0xFFFFFF, 0xFF000000, 0xFF000000, 0xFF000000, 0xFF000000, 0xFF000000, 0xFF000000,
			0xFFFFFF, 0xFFFFFF, 0xFFFFFF, 0xFFFFFF, 0xFFFFFF, 0xFFFFFF, 0xFFFFFF, 0xFFFFFF, 0xFFFFFF, 0xFFFFFF,
			0xFFFFFF, 0xFFFFFF, 0xFFFFFF, 0xFFFFFF, 0xFFFFFF, 0xFFFFFF, 0xFFFFFF, 0xFFFFFF, 0xFFFFFF, 0xFFFFFF,
			0xFFFFFF, 0xFFFFFF };

	/**
	 * Count of consecutive glyphs to build from frame, starting at first_char.
	 */
	int num_glyphs;

	/**
	 * first_char plus num_glyphs must not exceed 256, or the store below runs past the table;
	 * slots 127 to 129 are overwritten afterwards whatever the file held for them.
	 */
	void initialize() {

		int charCode = first_char;

		glyphs = new Glyph[256];

		for (int i = 0; i < num_glyphs; ++i) {
			glyphs[charCode++] = buildGlyph(i);
		}

		glyphs[127] = new Glyph(8, 16, 12, glyphBits127);
		glyphs[128] = new Glyph(7, 16, 12, glyphBits128);
		glyphs[129] = new Glyph(7, 16, 12, glyphBits129);
	}

	protected Glyph getGlyph(int charCode) {
		// the euro sign is mapped to the built-in glyph 127
		if (charCode == 0x20AC)
			charCode = 127;
		// This check follows the remap, so with first_char above 127 even the euro sign gives
		// null.
		if (charCode < first_char)
			return null;
		if (charCode < 256) {
			Glyph glyph = glyphs[charCode];
			// default_char is used as an absolute code into the same table; if that slot is empty
			// too, null is returned.
			if (glyph == null)
				return glyphs[default_char];
			return glyph;
		}
		return null;
	}

	public String toString() {

		String text = decodeString("") + version +decodeString("")+file_size
				+ "\n";

		text = text + (new String(copyright)).trim() + decodeString("")+file_type
				+ decodeString("")+nominal_point_size + decodeString("")+vertical_resolution
				+decodeString("")+horizontal_resolution + decodeString("")+ascent+decodeString("")
				+internal_leading+decodeString("")+external_leading + decodeString("")+italic+decodeString("")
				+underline+decodeString("")+strike_out + decodeString("")+weight+decodeString("")+charset
				+decodeString("")+pixelWidth + decodeString("")+pixelHeight+decodeString("")
				+pitch_and_family+decodeString("")+avg_width +
				decodeString("")+max_width+decodeString("")+first_char
				+decodeString("")+last_char +decodeString("")+default_char+decodeString("")+break_char
				+decodeString("")+bytes_per_row +decodeString("")+device_offset+decodeString("")+face_name_offset
				+decodeString("")+bits_pointer
				+decodeString("")+bits_offset +decodeString("")+decodeString("")+flags
				+decodeString("")+A_space +decodeString("")+B_space
				+decodeString("")+C_space+decodeString("")+color_table_offset
				+decodeString("")+new String(reserved2);
		return text;
	}

	private Glyph buildGlyph(int charIndex) {

		// version 0x0300 fonts use 6-byte glyph table entries with 32-bit offsets
		int fontType = version==0x0300 ? 1:0;
		int entrySize = fontType != 0? 6 : 4;
		// Example: version 0x0300 and charIndex 2 put the entry at 0x94 + 12 = 0xA0, width in 0xA0
		// to 0xA1 and offset in 0xA2 to 0xA5; other versions give 0x76 + 8 = 0x7E with a 16-bit
		// offset at 0x80.
		int offsetTableStart = fontType != 0? 0x94 : 0x76;
		int offsetToDataStart = offsetTableStart+(entrySize*charIndex);
		int ySize = pixelHeight;
		int xSize = readUInt16( this.frame, offsetToDataStart );
		offsetToDataStart +=2;
		// Bytes per row, rounded up: width 10 gives (7+10)>>3 = 2.
		int byteWidth = (7+xSize)>>3;
		if(fontType != 0){
			// From here the variable holds the glyph's bitmap start in frame, not the table
			// position.
			offsetToDataStart = readUInt32(frame,offsetToDataStart);
		} else {
			offsetToDataStart = readUInt16( this.frame, offsetToDataStart);
		}
		// bitmap data is stored column by column, one byte per row
		int[][] imageData = new int[ySize][byteWidth];
		// All ySize bytes of the first 8-pixel band come first, then those of the next band;
		// imageData regroups them by row.
		for(int x = 0;x<byteWidth;x++){
			for(int y = 0;y<ySize;y++){
				imageData[y][x] = this.frame[offsetToDataStart++];
			}
		}
		int[] rgb = new int[xSize*ySize];
		int rgbPos = 0;
		int lineLength = xSize;
		for(int y = 0;y<ySize;y++){
			lineLength = xSize;
			for(int x = 0;x<byteWidth;x++){
				// The last byte of a row supplies only the leftover pixels, most significant bit
				// first: width 10 takes 8 pixels from byte 0 and 2 (bits 0x80 and 0x40) from byte
				// 1.
				int actualLength = lineLength < 8 ?lineLength : 8;
				int curValue = imageData[y][x];
				int onOff = 0x80;
				for(int rP = 0;rP < actualLength;rP++ ){
					onOff = curValue&(0x80>>rP);
					int color = onOff > 0 ? 0 : 0xFF;
					
					// Set bits end as 0xFF000000, opaque black, and clear bits as 0x00FFFFFF,
					// white with zero alpha, the same values FDSLoader produces.
					if(onOff > 0){
						rgb[rgbPos++] = 0x000000FF | 0xFF000000;
						rgb[rgbPos-1] = (rgb[rgbPos-1] & 0xFF0000FF)|(color<<16);
						rgb[rgbPos-1] = (rgb[rgbPos-1] & 0xFFFF00FF)|(color<<8);
						rgb[rgbPos-1] = (rgb[rgbPos-1] & 0xFFFFFF00)|(color);
					} else {
						rgb[rgbPos++] = 0x00000000;
						rgb[rgbPos-1] = (rgb[rgbPos-1] & 0xFF0000FF)|(color<<16);
						rgb[rgbPos-1] = (rgb[rgbPos-1] & 0xFFFF00FF)|(color<<8);
						rgb[rgbPos-1] = (rgb[rgbPos-1] & 0xFFFFFF00)|(color);
					}
				}
				lineLength-=8;
			}
		}
		
		// All glyphs share the font's pixelHeight and ascent; only the width varies.
		return new Glyph(xSize, ySize, this.ascent, rgb);
	}

	private int readUInt32(int[] data, int offset) {
		// Little-endian; a top byte of 0x80 or more gives a negative int.
		return data[offset] | data[offset + 1] << 8
				| data[offset + 2] << 16
				| data[offset + 3] << 24;
	}

	private int readUInt16(int[] data, int offset) {
		// Little-endian: elements 0x34 and 0x12 give 0x1234.
		return data[offset] | data[offset + 1] << 8;
	}

	// Decodes an obfuscated string constant: each character is XORed with a repeating five-value key.
	private static String decodeString(String cipheredString) {
		char[] decodedChars = cipheredString.toCharArray();
		for (int i = 0; i < decodedChars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 92;
				break;
			case 1:
				key = 117;
				break;
			case 2:
				key = 62;
				break;
			case 3:
				key = 108;
				break;
			default:
				key = 82;
				break;
			}
			decodedChars[i] = (char) (decodedChars[i] ^ key);
		}
		return new String(decodedChars);
	}
}
