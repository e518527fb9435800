/*
 * Command-line tool that turns a text glyph listing into the binary records FDSLoader reads. The
 * constructor does all the work: for each glyph header it reads width, height and ascent from the
 * following lines, writes them with the code as four ints, then packs the bitmap rows through
 * writeBits and flushByte. pendingByte and bitIndex carry a partly filled byte between rows of one
 * glyph. Output is built in memory and written only after parsing ends; any failure is rethrown as
 * RuntimeException.
 */
package s80.com.nokia.phone.sdk.concept.util.font.fds;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.StringTokenizer;

public class FdsFontConverter {

	/**
	 * Inclusive code range kept, matching the 224 slots FDSLoader fills.
	 */
	private int minChar = 32;
	private int maxChar = 255;

	private ByteArrayOutputStream bytesOut;
	private DataOutputStream dataOut;
	private byte pendingByte = 0;
	private int bitIndex = 7;

	public static void main(String[] args) {
		if (args == null || args.length < 1) {
			System.out.println(decodeString(""));
			System.out.println(decodeString(""));
			return;
		}
		String inputLib = args[0];
		// output file name: input name with its extension replaced
		String outputLib = args[0].substring(0, args[0].lastIndexOf('.')) + decodeString("");
		System.out.println(decodeString("") + inputLib);
		System.out.println(decodeString("") + outputLib);
		new FdsFontConverter(inputLib, outputLib);
	}

	public FdsFontConverter(String inputLib, String outputLib) {
		super();
		
		try {
			File      inputFile = new File(inputLib);
			FileInputStream inputStream = new FileInputStream(inputFile);
	    	byte[] fontBytes = new byte[(int)inputFile.length()];
	    	inputStream.read(fontBytes);
	    	inputStream.close();

	    	this.bytesOut = new ByteArrayOutputStream();
	    	this.dataOut = new DataOutputStream(this.bytesOut);
	    	
	    	ByteArrayInputStream in = new ByteArrayInputStream(fontBytes);
	    	InputStreamReader reader = new InputStreamReader(in);
	    	BufferedReader bufferedReader = new BufferedReader(reader);
	    	String line = null;
	    	lines:
	    		while((line = bufferedReader.readLine()) != null) {
	    			if (line.trim().startsWith(decodeString(""))) {
	    				int charIndex = this.parseIntField(line);
	    				// characters outside the supported range are skipped
	    				if (charIndex < this.minChar || charIndex > this.maxChar) {
	    					// Only the header line is skipped; its field and row lines are then
	    					// ignored by the outer loop unless one starts with the header marker.
	    					continue;
	    				}
	    				line = bufferedReader.readLine();
	    				int width = this.parseIntField(line);
	    				line = bufferedReader.readLine();
	    				int height = this.parseIntField(line);
	    				line = bufferedReader.readLine();
	    				int ascent = this.parseIntField(line);
	    				
	    				dataOut.writeInt(charIndex);
	    				dataOut.writeInt(width);
	    				dataOut.writeInt(height);
	    				dataOut.writeInt(ascent);
	    				
	    				// Each glyph starts on a fresh byte, as FDSLoader expects.
	    				this.pendingByte = 0;
	    				this.bitIndex = 7;
	    				
	    				while(true) {
	    					line = bufferedReader.readLine();
	    					// the last glyph's rows may run to the end of the input
	    					if (line == null) {
	    						this.flushByte();
	    						break lines;
	    					}
	    					line = line.trim();
		    				if (line.startsWith(decodeString(""))) {
		    					// one bitmap row
		    					int[] bitMap = this.parseBitRow(line, width);
		    					this.writeBits(bitMap);
		    				}
		    				else {
		    					// This line ends the glyph and is consumed here, so it is not
		    					// itself checked as a header.
		    					this.flushByte();
		    					continue lines;
		    				}
	    				}
	    			}
				}
	    	
			FileOutputStream fileOutputStream = new FileOutputStream(outputLib);
	    	fileOutputStream.write(this.bytesOut.toByteArray());
	    	fileOutputStream.flush();
	    	fileOutputStream.close();
		}
		catch(Exception e) {
			throw new RuntimeException(e);
		}
	}
	
	/**
	 * Parses the third whitespace-separated token; too few tokens or a non-number throws, and the
	 * constructor wraps that.
	 */
	private int parseIntField(String line) {
		StringTokenizer tokenizer = new StringTokenizer(line);
		tokenizer.nextToken();
		tokenizer.nextToken();
		line = tokenizer.nextToken();
		return Integer.parseInt(line.trim());
	}
	
	/**
	 * Maps the third token's characters from index 1 on, '-' to 0 and anything else to 1: token
	 * x-#- with length 3 gives 0, 1, 0. The token needs at least length+1 characters.
	 */
	private int[] parseBitRow(String line, int length) {
		int[] ret = null;
		StringTokenizer tokenizer = new StringTokenizer(line);
		tokenizer.nextToken();
		tokenizer.nextToken();
		line = tokenizer.nextToken();
		
		ret = new int[length];
		for (int i=0; i<ret.length; i++) {
			char on = line.charAt(i+1);
			if (on == '-') {
				ret[i] = 0;
			}
			else {
				ret[i] = 1;
			}
		}
		return ret;
	}
	
	/**
	 * Fills bits from 7 down and writes a byte only when the next bit needs room, leaving the last
	 * byte for flushByte. Width 5 and height 2 use bits 7 to 3, then 2 to 0, then a new byte's 7
	 * and 6: two bytes in all.
	 */
	private void writeBits(int[] bits) throws IOException {
		int i=1;
		for (int c=0; c<bits.length; c++) {
			if (this.bitIndex < 0) {
				byte ret[] =
					{
						this.pendingByte
					};
				// DataOutputStream has no buffer of its own, so these writes and the header ints
				// reach bytesOut in call order.
				bytesOut.write(ret);
				this.bitIndex = 7;
				this.pendingByte = 0;
				i=1;
			}
			if (bits[c] == 1) {
				this.pendingByte = (byte)(this.pendingByte|=i<<this.bitIndex);
			}
			else {
				this.pendingByte = (byte)(this.pendingByte&=~(i<<this.bitIndex));
			}
			this.bitIndex--;
		}
	}
	
	private void flushByte() throws IOException {
		byte ret[] =
		{
			this.pendingByte
		};
		this.bytesOut.write(ret);
	}
	
	// Decodes an obfuscated string constant: each character is XORed with a repeating five-value key.
	private static String decodeString(String cipheredString) {
		char[] decodedChars = cipheredString.toCharArray();
		for (int i = 0; i < decodedChars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 95;
				break;
			case 1:
				key = 13;
				break;
			case 2:
				key = 76;
				break;
			case 3:
				key = 101;
				break;
			default:
				key = 102;
				break;
			}
			decodedChars[i] = (char) (decodedChars[i] ^ key);
		}
		return new String(decodedChars);
	}
}
