/*
 * Adds tempo get and set to the rate control it extends, sending each call for one player over
 * pooled mirror connection 1. The order is header, player id, optional tempo int, flush, then a
 * response header and an int reply. Every exception, including remote errors raised here, is
 * caught, printed and dropped. So both methods return 0 when the exchange fails instead of
 * throwing.
 */
package com.nokia.mmedia.control;

import com.nokia.phone.sdk.concept.gateway.MEMirrorConnectionPool;
import s80.com.nokia.phone.sdk.concept.gateway.mirror.MirrorConnection;
import s80.com.nokia.phone.sdk.concept.gateway.mirror.MirrorInputStream;
import s80.com.nokia.phone.sdk.concept.gateway.mirror.MirrorOutputStream;
import s80.javax.microedition.media.control.TempoControl;

public class MirrorTempoControl extends MirrorRateControl implements TempoControl {

   
    public MirrorTempoControl(int playerId){
        super(playerId);
    }

    /**
     * Clamps the tempo before sending and returns the int the remote side replies with, or 0 if
     * anything in the exchange throws.
     */
    public int setTempo(int tempo) {
        int result = 0;
        // Values under 10000 are raised to 10000 only while enabled is clear; with enabled set
        // they pass through unchanged. Values over 300000 are always lowered, so 450000 is sent as
        // 300000.
        if (tempo < 10000 && !ControlBase.enabled) {
            tempo = 10000;
        } else if (tempo > 300000) {
            tempo = 300000;
        }
        
        MirrorConnection conn = null;
        try {
            conn = MEMirrorConnectionPool.getInstance().getConnection(1);
            conn.reserve();
            
            MirrorInputStream input = conn.getMirrorInput();
            MirrorOutputStream output = conn.getMirrorOutput();
            
            output.writeRequestHeader(decode(""), decode(""), false);
            output.writeInt(playerId);
            output.writeInt(tempo);
            output.flush();
            
            input.readResponseHeader();
            // With enabled set, the reply int is read even when the header signals an error.
            if (ControlBase.enabled || !input.isError()){
                result = input.readInt();
            }
            else{
                // Caught by the handler below, so the caller gets 0 rather than this exception.
                throw new RuntimeException(input.getErrorClassName()+ "" + input.getErrorMsg());
            }
        }
        catch(Exception e) {
            System.out.println(decode("") + getClass().getName() + decode(""));
            System.out.flush();
            e.printStackTrace();
        }
        finally {
            conn.release();
        }
        return result;
    }

    /**
     * Sends only the player id and returns the remote int, falling back to 0 on any failure, as
     * setTempo does.
     */
    public int getTempo(){
        int result = 0;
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
            if (ControlBase.enabled || !input.isError()){
                result = input.readInt();
            }
            else{
                throw new RuntimeException(input.getErrorClassName()+ "" + input.getErrorMsg());
            }
        }
        
        catch(Exception e) {
            System.out.println(decode("") + getClass().getName() + decode(""));
            System.out.flush();
            e.printStackTrace();
        }
        finally {
            conn.release();
        }
        return result;
    }

    // Decodes an obfuscated string literal (XOR with a five-value key cycle).
    private static String decode(String s) {
        // Each char is XORed with the key chosen by i % 5, so index 9 uses the default key;
        // applying the method twice gives back the input.
        char[] chars = s.toCharArray();
        int i = 0;
        while (i < chars.length) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 55;
                    break;
                case 1:
                    key = 21;
                    break;
                case 2:
                    key = 115;
                    break;
                case 3:
                    key = 91;
                    break;
                default:
                    key = 122;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
            i++;
        }
        return new String(chars);
    }
}
