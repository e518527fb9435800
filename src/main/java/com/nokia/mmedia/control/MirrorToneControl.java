/*
 * Sends a tone sequence for one player as a byte array over pooled mirror connection 1 and maps
 * remote errors onto exceptions. Null is rejected locally before any connection is taken.
 * Otherwise the method writes the header, player id and array, flushes and reads the response
 * header. Remote failures become IllegalStateException, IllegalArgumentException or
 * RuntimeException by class-name suffix; the first two reach the caller, and anything else is
 * logged and dropped.
 */
package com.nokia.mmedia.control;

import com.nokia.phone.sdk.concept.gateway.MEMirrorConnectionPool;
import s80.com.nokia.phone.sdk.concept.gateway.mirror.MirrorConnection;
import s80.com.nokia.phone.sdk.concept.gateway.mirror.MirrorInputStream;
import s80.com.nokia.phone.sdk.concept.gateway.mirror.MirrorOutputStream;
import s80.javax.microedition.media.control.ToneControl;

public class MirrorToneControl extends ControlBase implements ToneControl {

   
    public MirrorToneControl(int playerId){
        super(playerId);
    }

    public void setSequence(byte[] sequence) {
        // Rejected before the pool is touched, so no connection is reserved or released for a null
        // sequence.
        if (sequence == null){
            throw new IllegalArgumentException(decode(""));
        }
        
        MirrorConnection conn = null;
        try {
            conn = MEMirrorConnectionPool.getInstance().getConnection(1);
            conn.reserve();
            
            MirrorInputStream input = conn.getMirrorInput();
            MirrorOutputStream output = conn.getMirrorOutput();
            
            output.writeRequestHeader(decode(""), decode(""), false);
            output.writeInt(playerId);
            output.writeByteArray(sequence);
            
            output.flush();
            
            input.readResponseHeader();
            // With enabled set, any remote error is ignored and the method returns normally.
            if (enabled || !input.isError()){
                return;
            }
            else{
                // The suffix checks run in order, so a class name matching the first one never
                // reaches the second.
                if (input.getErrorClassName().endsWith(decode(""))){
                    throw new IllegalStateException(input.getErrorMsg());
                }
                else if (input.getErrorClassName().endsWith(decode(""))){
                    throw new IllegalArgumentException(input.getErrorMsg());
                }
                else{
                    // Built from the message alone; the general handler below catches it and only
                    // logs it, so setSequence returns normally.
                    throw new RuntimeException(input.getErrorMsg());
                }
            }
        }
        catch(IllegalStateException e) {
            throw e;
        }
        catch(IllegalArgumentException e) {
            throw e;
        }
        catch (Exception e) {
            System.out.println(decode("") + getClass().getName() + decode(""));
            System.out.flush();
            e.printStackTrace();
        }
        finally {
            conn.release();
        }
    }

    // Decodes an obfuscated string literal (XOR with a five-value key cycle).
    private static String decode(String s) {
        // Each char is XORed with the key at position i % 5, so index 3 uses the case-3 key;
        // because XOR undoes itself, decoding twice returns the input.
        char[] chars = s.toCharArray();
        int i = 0;
        while (i < chars.length) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 127;
                    break;
                case 1:
                    key = 65;
                    break;
                case 2:
                    key = 28;
                    break;
                case 3:
                    key = 116;
                    break;
                default:
                    key = 118;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
            i++;
        }
        return new String(chars);
    }
}
