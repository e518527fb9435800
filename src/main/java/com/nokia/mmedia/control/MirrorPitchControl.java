/*
 * Relays pitch queries and pitch changes for one player to a peer over pooled mirror connection 1
 * and returns the peer's int reply. Every method writes a request header and the inherited
 * playerId; setPitch also writes the requested millisemitones. Each then flushes and reads a
 * response header, and when ControlBase.enabled is false it checks the error flag and reads the
 * reply int. The connection is obtained inside the try, so a pool failure passes through the same
 * catch as a stream failure. getPitch reports failures by throwing, while the other three print
 * them and return 0.
 */
package com.nokia.mmedia.control;

import com.nokia.phone.sdk.concept.gateway.MEMirrorConnectionPool;
import s80.com.nokia.phone.sdk.concept.gateway.mirror.MirrorConnection;
import s80.com.nokia.phone.sdk.concept.gateway.mirror.MirrorInputStream;
import s80.com.nokia.phone.sdk.concept.gateway.mirror.MirrorOutputStream;
import s80.javax.microedition.media.control.PitchControl;

public class MirrorPitchControl extends ControlBase
        implements PitchControl
{
    public MirrorPitchControl(int playerId)
    {
        super(playerId);
    }

    public int setPitch(int millisemitones)
    {
        // Declared null before the try so the finally block can refer to it even though the lookup
        // happens inside the try.
        MirrorConnection mirrorconnection = null;
        int result;
        try
        {
            mirrorconnection = MEMirrorConnectionPool.getInstance().getConnection(1);
            // reserve and the release in finally bracket the whole request/reply exchange on the
            // pooled connection.
            mirrorconnection.reserve();
            MirrorInputStream mirrorinputstream = mirrorconnection.getMirrorInput();
            MirrorOutputStream mirroroutputstream = mirrorconnection.getMirrorOutput();
            mirroroutputstream.writeRequestHeader(decodeString(""), decodeString(""), false);
            mirroroutputstream.writeInt(playerId);
            mirroroutputstream.writeInt(millisemitones);
            // The request must be flushed before readResponseHeader waits for the peer's answer.
            mirroroutputstream.flush();
            mirrorinputstream.readResponseHeader();
            // result starts as the error flag (1 on error, 0 otherwise). With ControlBase.enabled
            // true that flag is what setPitch returns.
            result = mirrorinputstream.isError() ? 1 : 0;
            if(!ControlBase.enabled)
            {
                if(result != 0)
                    throw new RuntimeException((new StringBuffer()).append(mirrorinputstream.getErrorClassName()).append("").append(mirrorinputstream.getErrorMsg()).toString());
                // With enabled false and no error, the peer's int replaces the flag as the result.
                result = mirrorinputstream.readInt();
            }
        }
        catch(Exception exception)
        {
            // The log line puts the runtime class name between two decoded strings, so a subclass
            // is reported under its own name.
            System.out.println((new StringBuffer()).append(decodeString("")).append(getClass().getName()).append(decodeString("")).toString());
            System.out.flush();
            exception.printStackTrace();
            // Any failure returns 0, which the caller cannot tell apart from a reply of 0.
            return 0;
        }
        finally
        {
            // Runs on both the normal and the catch return paths, so the connection is given back
            // in either case.
            mirrorconnection.release();
        }
        return result;
    }

    /**
     * Only playerId follows the header; no argument is sent.
     */
    public int getPitch()
    {
        MirrorConnection mirrorconnection = null;
        int result;
        try
        {
            mirrorconnection = MEMirrorConnectionPool.getInstance().getConnection(1);
            mirrorconnection.reserve();
            MirrorInputStream mirrorinputstream = mirrorconnection.getMirrorInput();
            MirrorOutputStream mirroroutputstream = mirrorconnection.getMirrorOutput();
            mirroroutputstream.writeRequestHeader(decodeString(""), decodeString(""), false);
            mirroroutputstream.writeInt(playerId);
            mirroroutputstream.flush();
            mirrorinputstream.readResponseHeader();
            result = mirrorinputstream.isError() ? 1 : 0;
            if(!ControlBase.enabled)
            {
                if(result != 0)
                    throw new RuntimeException((new StringBuffer()).append(mirrorinputstream.getErrorClassName()).append("").append(mirrorinputstream.getErrorMsg()).toString());
                result = mirrorinputstream.readInt();
            }
        }
        catch(Exception exception)
        {
            System.out.println((new StringBuffer()).append(decodeString("")).append(getClass().getName()).append(decodeString("")).toString());
            System.out.flush();
            exception.printStackTrace();
            // A RuntimeException, including the peer-error one thrown above, is rethrown
            // unchanged. A checked exception is wrapped with its toString text, so every failure
            // reaches the caller unchecked.
            if(exception instanceof RuntimeException)
                throw (RuntimeException)exception;
            throw new RuntimeException(exception.toString());
        }
        finally
        {
            mirrorconnection.release();
        }
        // Reached only on success. With enabled true this is the 0/1 error flag; otherwise it is
        // the peer's pitch.
        return result;
    }

    /**
     * Sends the same bare request as getPitch, but a failure yields 0 instead of an exception.
     */
    public int getMaxPitch()
    {
        MirrorConnection mirrorconnection = null;
        int result;
        try
        {
            mirrorconnection = MEMirrorConnectionPool.getInstance().getConnection(1);
            mirrorconnection.reserve();
            MirrorInputStream mirrorinputstream = mirrorconnection.getMirrorInput();
            MirrorOutputStream mirroroutputstream = mirrorconnection.getMirrorOutput();
            mirroroutputstream.writeRequestHeader(decodeString(""), decodeString(""), false);
            mirroroutputstream.writeInt(playerId);
            mirroroutputstream.flush();
            mirrorinputstream.readResponseHeader();
            result = mirrorinputstream.isError() ? 1 : 0;
            if(!ControlBase.enabled)
            {
                if(result != 0)
                    throw new RuntimeException((new StringBuffer()).append(mirrorinputstream.getErrorClassName()).append("").append(mirrorinputstream.getErrorMsg()).toString());
                result = mirrorinputstream.readInt();
            }
        }
        catch(Exception exception)
        {
            System.out.println((new StringBuffer()).append(decodeString("")).append(getClass().getName()).append(decodeString("")).toString());
            System.out.flush();
            exception.printStackTrace();
            return 0;
        }
        finally
        {
            mirrorconnection.release();
        }
        return result;
    }

    /**
     * Same shape as getMaxPitch, so a failed lookup and a real minimum of 0 both come back as 0.
     */
    public int getMinPitch()
    {
        MirrorConnection mirrorconnection = null;
        int result;
        try
        {
            mirrorconnection = MEMirrorConnectionPool.getInstance().getConnection(1);
            mirrorconnection.reserve();
            MirrorInputStream mirrorinputstream = mirrorconnection.getMirrorInput();
            MirrorOutputStream mirroroutputstream = mirrorconnection.getMirrorOutput();
            mirroroutputstream.writeRequestHeader(decodeString(""), decodeString(""), false);
            mirroroutputstream.writeInt(playerId);
            mirroroutputstream.flush();
            mirrorinputstream.readResponseHeader();
            result = mirrorinputstream.isError() ? 1 : 0;
            if(!ControlBase.enabled)
            {
                if(result != 0)
                    throw new RuntimeException((new StringBuffer()).append(mirrorinputstream.getErrorClassName()).append("").append(mirrorinputstream.getErrorMsg()).toString());
                result = mirrorinputstream.readInt();
            }
        }
        catch(Exception exception)
        {
            System.out.println((new StringBuffer()).append(decodeString("")).append(getClass().getName()).append(decodeString("")).toString());
            System.out.flush();
            exception.printStackTrace();
            return 0;
        }
        finally
        {
            mirrorconnection.release();
        }
        return result;
    }

    // XORs each character with a five-value repeating key.
    private static String decodeString(String s)
    {
        // Works on the copy made by toCharArray, so the argument string is left untouched. Each
        // pass of the outer loop either checks index against length or transforms one character.
        char chars[] = s.toCharArray();
        int length = chars.length;
        int index = 0;
        // For a one-character input the first bounds check is skipped, and index 0 is XORed at
        // once.
        boolean checkEnd = length != 1;
        while(true)
        {
            if(checkEnd)
            {
                if(index >= length)
                    return new String(chars);
                checkEnd = false;
                continue;
            }
            char target[] = chars;
            int position = index;
            while(true)
            {
                char current = target[position];
                int key;
                // This class has its own key table, separate from the other Mirror*Control
                // classes. Index 5 wraps back to case 0 because 5 % 5 = 0.
                switch(index % 5)
                {
                case 0:
                    key = 19;
                    break;
                case 1:
                    key = 15;
                    break;
                case 2:
                    key = 3;
                    break;
                case 3:
                    key = 116;
                    break;
                default:
                    key = 27;
                    break;
                }
                target[position] = (char)(current ^ key);
                // After each XOR, index moves on and checkEnd forces a bounds check. For a length
                // of 2, that check returns once index reaches 2.
                index++;
                if(length != 0)
                {
                    checkEnd = true;
                    break;
                }
                target = chars;
                position = length;
            }
        }
    }
}
