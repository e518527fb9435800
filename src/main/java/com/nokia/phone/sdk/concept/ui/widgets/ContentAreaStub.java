package com.nokia.phone.sdk.concept.ui.widgets;

import com.nokia.phone.sdk.concept.gateway.MEMirrorConnectionPool;
import s80.com.nokia.phone.sdk.concept.gateway.mirror.MirrorConnection;
import s80.com.nokia.phone.sdk.concept.gateway.mirror.MirrorOutputStream;

/**
 *
 * Allows the MIDlet to control the native content area.
 *
 */
public class ContentAreaStub {
    public final static int MODE_NORMAL = 0;
    public final static int MODE_HALF = 1;
    public final static int MODE_FULLSCREEN = 2;

    /* Fields */
    private static String mirrorTarget = decodeString("");

    /* Cached bytes for the mirror streams */
    private static byte[] bordersBytes = 
    	MirrorOutputStream.mirrorTargetToBytes(mirrorTarget, decodeString(""), true);
    private static byte[] screenModeBytes =
    	MirrorOutputStream.mirrorTargetToBytes(mirrorTarget, decodeString(""), true);
    
    /**
     * Paints the borders on the native content area.
     * @param flag true, the borders should be painted, false otherwise
     */
    public static void paintBorders(boolean flag) {

	MirrorConnection connection = MEMirrorConnectionPool.getInstance().
	    getConnection(1);

	try {
	    connection.reserve();
	    MirrorOutputStream mirrorOut = connection.getMirrorOutput();
	    mirrorOut.write(bordersBytes);
	    mirrorOut.writeBoolean(flag);
	    mirrorOut.flush();
	}
	catch (Exception e) {
	    e.printStackTrace();
	}
	finally {
	    connection.release();
	}
    }
    
    /**
     * Selects a new screen mode for the native canvas
     * @param mode new screen mode
     */
    public static void setMode(int mode) {
	MirrorConnection connection = MEMirrorConnectionPool.getInstance().
	    getConnection(1);

	try {
	    connection.reserve();
	    MirrorOutputStream mirrorOut = connection.getMirrorOutput();
	    mirrorOut.write(screenModeBytes);
	    mirrorOut.writeInt(mode);
	    mirrorOut.flush();
	}
	catch (Exception e) {
	    e.printStackTrace();
	}
	finally {
	    connection.release();
	}
    }
    
    /* Helper method to decode obfuscated strings; each character is XORed with a key cycling over five values */   
    private static String decodeString (String scrambledString) {
    	char[] chars = scrambledString.toCharArray ();
        int length = chars.length;
        int i = 0;

        while (i < length) {
            int key;
            switch (i % 5) {
            case 0:
                key = 87;
                break;
            case 1:
                key = 117;
                break;
            case 2:
                key = 73;
                break;
            case 3:
                key = 12;
                break;
            default:
                key = 121;
                break;
            }
            chars[i] = (char) (chars[i] ^ key);
            i++;
        }
     
        return new String (chars);
    }
} // end ContentAreaStub class
