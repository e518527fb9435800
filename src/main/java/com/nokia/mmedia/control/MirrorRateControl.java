/*
 * Passes playback-rate requests for one player to a peer over pooled mirror connection 1 and
 * returns the int the peer sends back. setRate writes playerId and the requested millirate, while
 * the three getters write playerId alone. All four then flush, read a response header and, when
 * ControlBase.enabled is false, check the error flag and read the reply. setRate turns any failure
 * into a thrown RuntimeException and releases the connection only if one was obtained. The getters
 * print the failure and return 0. The private decodeString builds the header and log strings with
 * its own key table.
 */
package com.nokia.mmedia.control;

import com.nokia.phone.sdk.concept.gateway.MEMirrorConnectionPool;
import s80.com.nokia.phone.sdk.concept.gateway.mirror.MirrorConnection;
import s80.com.nokia.phone.sdk.concept.gateway.mirror.MirrorInputStream;
import s80.com.nokia.phone.sdk.concept.gateway.mirror.MirrorOutputStream;
import s80.javax.microedition.media.control.RateControl;

public class MirrorRateControl extends ControlBase
        implements RateControl
{
    public MirrorRateControl(int playerId)
    {
        super(playerId);
    }

    public int setRate(int millirate)
    {
        // Starts as null so the finally block can tell whether a connection was ever obtained.
        MirrorConnection mirrorconnection = null;
        int result;
        try
        {
            // The lookup sits inside the try, so a pool failure is handled by the catch below like
            // any stream failure.
            mirrorconnection = MEMirrorConnectionPool.getInstance().getConnection(1);
            mirrorconnection.reserve();
            MirrorInputStream mirrorinputstream = mirrorconnection.getMirrorInput();
            MirrorOutputStream mirroroutputstream = mirrorconnection.getMirrorOutput();
            mirroroutputstream.writeRequestHeader(decodeString(""), decodeString(""), false);
            mirroroutputstream.writeInt(playerId);
            // The peer receives playerId first and millirate second, after the header.
            mirroroutputstream.writeInt(millirate);
            mirroroutputstream.flush();
            mirrorinputstream.readResponseHeader();
            // result first holds the error flag: 1 on error, 0 otherwise. With ControlBase.enabled
            // true it is returned as is.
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
            // The message includes getClass().getName(), so a subclass is logged under its own
            // name.
            System.out.println((new StringBuffer()).append(decodeString("")).append(getClass().getName()).append(decodeString("")).toString());
            System.out.flush();
            exception.printStackTrace();
            // A RuntimeException passes through as is; a checked exception is wrapped with its
            // toString text.
            if(exception instanceof RuntimeException)
                throw (RuntimeException)exception;
            throw new RuntimeException(exception.toString());
        }
        finally
        {
            // The null check covers a failure in getInstance or getConnection, when no connection
            // was obtained.
            if(mirrorconnection != null)
                mirrorconnection.release();
        }
        // With enabled false this is the peer's reply; with enabled true it is the 0/1 flag.
        return result;
    }

    /**
     * Unlike setRate, failures here are swallowed: the method logs them and returns 0.
     */
    public int getRate()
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
            // This log line has only a decoded string and no class name.
            System.out.println(decodeString(""));
            System.out.flush();
            exception.printStackTrace();
            // finally still releases the connection before this 0 is returned.
            return 0;
        }
        finally
        {
            mirrorconnection.release();
        }
        return result;
    }

    /**
     * Same bare request as getRate, so a failure and a maximum of 0 look identical to the caller.
     */
    public int getMaxRate()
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
            System.out.println(decodeString(""));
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
     * Follows getMaxRate step for step; only the request header differs.
     */
    public int getMinRate()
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
            System.out.println(decodeString(""));
            System.out.flush();
            exception.printStackTrace();
            // Any exception, including a peer error with enabled false, ends here as 0.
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
        // Works on a copy from toCharArray. checkEnd alternates a bounds check with one XOR step
        // until index reaches length.
        char chars[] = s.toCharArray();
        int length = chars.length;
        int index = 0;
        // A one-character input skips the first check, since index 0 is already known to be in
        // range.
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
                // The key cycles with period five; for example, index 6 takes case 1 because 6 % 5
                // = 1.
                switch(index % 5)
                {
                case 0:
                    key = 34;
                    break;
                case 1:
                    key = 99;
                    break;
                case 2:
                    key = 73;
                    break;
                case 3:
                    key = 69;
                    break;
                default:
                    key = 28;
                    break;
                }
                // Applying the same key twice gives back the original character, so the routine
                // works in both directions.
                target[position] = (char)(current ^ key);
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
