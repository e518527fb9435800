/*
 * Forwards stop-time get and set calls for one player over pooled mirror connection 1. Each method
 * reserves that connection from the shared pool and writes a request header, then the player id
 * and any argument, then flushes. It then reads the response header and, for the getter, a long
 * reply. Remote errors become exceptions unless the inherited enabled flag is set, and the
 * connection is released in finally whichever way the call ends.
 */
package com.nokia.mmedia.control;

import com.nokia.phone.sdk.concept.gateway.MEMirrorConnectionPool;
import s80.com.nokia.phone.sdk.concept.gateway.mirror.MirrorConnection;
import s80.com.nokia.phone.sdk.concept.gateway.mirror.MirrorInputStream;
import s80.com.nokia.phone.sdk.concept.gateway.mirror.MirrorOutputStream;
import s80.javax.microedition.media.control.StopTimeControl;

public class MirrorStopTimeControl extends ControlBase implements StopTimeControl {

    public MirrorStopTimeControl(int playerId){
        super(playerId);
    }

    /**
     * Sends the stop time as a long after the player id. A remote error whose class name ends with
     * the decoded suffix becomes an IllegalStateException with the remote message. Any other
     * remote error becomes a RuntimeException with the class name and message joined.
     */
    public void setStopTime(long stopTime) {
        MirrorConnection conn = null;
        try {
            conn = MEMirrorConnectionPool.getInstance().getConnection(1);
            conn.reserve();
	   
            MirrorInputStream input = conn.getMirrorInput();
            MirrorOutputStream output = conn.getMirrorOutput();
            
            
            output.writeRequestHeader(decode(""), decode(""), false);
            output.writeInt(playerId);
            output.writeLong(stopTime);
            output.flush();
            
            input.readResponseHeader();
            // When enabled is set, the error flag is never consulted and the call returns as if
            // the remote side succeeded.
            if (enabled || !input.isError()){
                return;
            }
            else{
                if (input.getErrorClassName().endsWith(decode(""))){
                    throw new IllegalStateException(input.getErrorMsg());
                }
                else{
                    throw new RuntimeException(input.getErrorClassName()+ "" + input.getErrorMsg());
                }
            }
        }
        catch(IllegalStateException e) {
            throw e;
        }
        catch (Exception e) {
            System.out.println(decode("") + getClass().getName() + decode(""));
            System.out.flush();
            e.printStackTrace();
            if (e instanceof RuntimeException) {
                throw (RuntimeException) e;
            }
            throw new RuntimeException(e.toString());
        }
        finally {
            conn.release();
        }
    }

    /**
     * Sends only the player id and returns the stop time read back as a long, with the same error
     * handling as setStopTime minus the IllegalStateException mapping.
     */
    public long getStopTime(){

        long result = 0;
        MirrorConnection conn = null;
        try {
            conn = MEMirrorConnectionPool.getInstance().getConnection(1);
            conn.reserve();
            
            MirrorInputStream input = conn.getMirrorInput();
            MirrorOutputStream output = conn.getMirrorOutput();
	   
            output.writeRequestHeader(decode(""), decode(""), false);
            output.writeInt(playerId);
	    
            output.flush();
	    
            input.readResponseHeader();
            // With enabled set, the long is read even when the response header reports an error.
            if (enabled || !input.isError()){
                result = input.readLong();
            }
            else{
                throw new RuntimeException(input.getErrorClassName()+ "" + input.getErrorMsg());
            }
        }
        catch (Exception e) {
            System.out.println(decode("") + getClass().getName() + decode(""));
            System.out.flush();
            e.printStackTrace();
            if (e instanceof RuntimeException) {
                throw (RuntimeException) e;
            }
            throw new RuntimeException(e.toString());
        }
        finally {
            conn.release();
        }
        return result;
    }

    // Decodes an obfuscated string literal (XOR with a five-value key cycle).
    private static String decode(String s) {
        // Each char is XORed with the key picked by i % 5, so index 7 uses the case-2 key; since
        // XOR is its own inverse, a second pass restores the input.
        char[] chars = s.toCharArray();
        int i = 0;
        while (i < chars.length) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 2;
                    break;
                case 1:
                    key = 75;
                    break;
                case 2:
                    key = 83;
                    break;
                case 3:
                    key = 19;
                    break;
                default:
                    key = 4;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
            i++;
        }
        return new String(chars);
    }
}
