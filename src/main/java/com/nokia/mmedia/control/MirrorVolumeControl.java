/*
 * Implements mute and volume level for one player through round trips on pooled mirror connection
 * 1. Each call reserves the connection and writes a request header, the player id and any
 * argument, then flushes. It then reads the response header and a boolean or int reply. Remote
 * errors are raised as a RuntimeException carrying the error class name and message. Caught
 * exceptions are logged and then swallowed when the inherited enabled flag is set, or rethrown if
 * they are runtime exceptions; checked exceptions are swallowed either way.
 */
package com.nokia.mmedia.control;

import com.nokia.phone.sdk.concept.gateway.MEMirrorConnectionPool;
import s80.com.nokia.phone.sdk.concept.gateway.mirror.MirrorConnection;
import s80.com.nokia.phone.sdk.concept.gateway.mirror.MirrorInputStream;
import s80.com.nokia.phone.sdk.concept.gateway.mirror.MirrorOutputStream;
import s80.javax.microedition.media.control.VolumeControl;

public class MirrorVolumeControl extends ControlBase implements VolumeControl {

   
    public MirrorVolumeControl(int playerId){
        super(playerId);
    }

    /**
     * Sends the mute flag as a boolean; a successful reply carries no value, so nothing is read
     * after the header.
     */
    public void setMute(boolean mute){

        MirrorConnection conn = null;
        try {
            conn = MEMirrorConnectionPool.getInstance().getConnection(1);
            conn.reserve();
	   
            MirrorInputStream input = conn.getMirrorInput();
            MirrorOutputStream output = conn.getMirrorOutput();
	   
            output.writeRequestHeader(decode(""), decode(""), false);
            output.writeInt(playerId);
            output.writeBoolean(mute);
	    
            output.flush();
	    
            input.readResponseHeader();
            // With enabled set, an error response is treated as success.
            if (enabled || !input.isError()){
                return;
            }
            else{
                throw new RuntimeException(input.getErrorClassName()+ "" + input.getErrorMsg());
            }
        }
        catch(Exception e) {
            System.out.println(decode("") + getClass().getName() + decode(""));
            System.out.flush();
            e.printStackTrace();
            if(enabled){
                return;
            }
            if (e instanceof RuntimeException){
                throw (RuntimeException)e;
            }
        }
        finally {
            // Finally runs even after the return inside catch, so the connection is always
            // released.
            conn.release();
        }
		
    }

    /**
     * Sends only the player id and reads back a boolean mute state.
     */
    public boolean isMuted(){

        boolean ret = false;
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
            // With enabled set, the boolean is read even from an error response.
            if (enabled || !input.isError()){
                ret = input.readBoolean();
            }
            else{
                throw new RuntimeException(input.getErrorClassName()+ "" + input.getErrorMsg());
            }
        }
        catch(Exception e) {
            System.out.println(decode("") + getClass().getName() + decode(""));
            System.out.flush();
            e.printStackTrace();
            // Returns false here, since every step that can throw comes before ret is assigned.
            if(enabled){
                return ret;
            }
            if (e instanceof RuntimeException){
                throw (RuntimeException)e;
            }
        }
        finally {
            conn.release();
        }
        return ret;
    }

    /**
     * Sends the requested level and returns the int sent back in reply rather than the argument;
     * the result is 0 when a failure is swallowed.
     */
    public int setLevel(int level){
        int ret = 0;
        MirrorConnection conn = null;
        try {
            conn = MEMirrorConnectionPool.getInstance().getConnection(1);
            conn.reserve();
	   
            MirrorInputStream input = conn.getMirrorInput();
            MirrorOutputStream output = conn.getMirrorOutput();
            
            output.writeRequestHeader(decode(""), decode(""), false);
            output.writeInt(playerId);
            output.writeInt(level);
	    
            output.flush();
	    
            input.readResponseHeader();
            if (enabled || !input.isError()){
                ret = input.readInt();
            }
            else{
                throw new RuntimeException(input.getErrorClassName()+ "" + input.getErrorMsg());
            }
        }
        catch(Exception e) {
            System.out.println(decode("") + getClass().getName() + decode(""));
            System.out.flush();
            e.printStackTrace();
            // ret is still 0 here, because the assignment is the last step that could have thrown.
            if(enabled){
                return ret;
            }
            if (e instanceof RuntimeException){
                throw (RuntimeException)e;
            }
        }
        finally {
            conn.release();
        }
        return ret;
    }
	

    /**
     * Sends only the player id and returns the int reply. Failures follow the same enabled and
     * runtime rules as setLevel, giving 0 when swallowed.
     */
    public int getLevel(){
        int ret = 0;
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
            if (enabled || !input.isError()){
                ret = input.readInt();
            }
            else{
                throw new RuntimeException(input.getErrorClassName()+ "" + input.getErrorMsg());
            }
        }
        catch(Exception e) {
            System.out.println(decode("") + getClass().getName() + decode(""));
            System.out.flush();
            e.printStackTrace();
            if(enabled){
                return ret;
            }
            if (e instanceof RuntimeException){
                throw (RuntimeException)e;
            }
        }
        finally {
            // Released after every path, including the early returns from the catch block.
            conn.release();
        }
        return ret;
    }

    // Decodes an obfuscated string literal (XOR with a five-value key cycle).
    private static String decode(String s) {
        // Each char is XORed with the key picked by i % 5, so index 6 uses the case-1 key; a
        // second pass with the same keys restores the original chars.
        char[] chars = s.toCharArray();
        int i = 0;
        while (i < chars.length) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 38;
                    break;
                case 1:
                    key = 108;
                    break;
                case 2:
                    key = 26;
                    break;
                case 3:
                    key = 119;
                    break;
                default:
                    key = 53;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
            i++;
        }
        return new String(chars);
    }
}
