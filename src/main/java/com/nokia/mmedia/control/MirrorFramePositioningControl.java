/*
 * Forwards frame-positioning requests for one player to a peer over pooled mirror connection 1 and
 * returns the peer's reply. Each of the four public methods follows the same round trip: reserve
 * the connection, write a request header, the inherited playerId and one argument, flush, read a
 * response header and, when ControlBase.enabled is false, check the error flag and read a typed
 * result. The connection is released in a finally block, and failures are printed and turned into
 * a zero return rather than reaching the caller. The private decodeString helper builds the header
 * and log strings at run time.
 */
package com.nokia.mmedia.control;

import com.nokia.phone.sdk.concept.gateway.MEMirrorConnectionPool;
import s80.com.nokia.phone.sdk.concept.gateway.mirror.MirrorConnection;
import s80.com.nokia.phone.sdk.concept.gateway.mirror.MirrorInputStream;
import s80.com.nokia.phone.sdk.concept.gateway.mirror.MirrorOutputStream;
import s80.javax.microedition.media.control.FramePositioningControl;

public class MirrorFramePositioningControl extends ControlBase
        implements FramePositioningControl
{
    public MirrorFramePositioningControl(int playerId)
    {
        super(playerId);
    }

    public int seek(int frameNumber)
    {
        // The connection is fetched before the try, so an exception from the pool lookup reaches
        // the caller directly and the finally block never runs for it.
        MirrorConnection mirrorconnection = MEMirrorConnectionPool.getInstance().getConnection(1);
        int result;
        try
        {
            // reserve here and release in finally bracket the whole exchange, so any new early
            // exit must stay inside the try for the connection to be released.
            mirrorconnection.reserve();
            MirrorInputStream mirrorinputstream = mirrorconnection.getMirrorInput();
            MirrorOutputStream mirroroutputstream = mirrorconnection.getMirrorOutput();
            mirroroutputstream.writeRequestHeader(decodeString(""), decodeString(""), false);
            mirroroutputstream.writeInt(playerId);
            mirroroutputstream.writeInt(frameNumber);
            // The buffered header and both ints have to be flushed out before readResponseHeader
            // waits for the answer.
            mirroroutputstream.flush();
            mirrorinputstream.readResponseHeader();
            // At first result holds only the error flag: 1 when the peer reported an error, 0
            // otherwise. With ControlBase.enabled true the method stops here and returns that flag
            // without reading a frame number.
            result = mirrorinputstream.isError() ? 1 : 0;
            if(!ControlBase.enabled)
            {
                if(result != 0)
                    throw new RuntimeException((new StringBuffer()).append(mirrorinputstream.getErrorClassName()).append("").append(mirrorinputstream.getErrorMsg()).toString());
                // The peer's int is read only on success with enabled false.
                result = mirrorinputstream.readInt();
            }
        }
        catch(Exception exception)
        {
            // Any exception, including an I/O failure or the peer error thrown above, is logged
            // and mapped to 0. The finally block still releases the connection before that 0 is
            // returned.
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
     * Same exchange as seek, with framesToSkip as the second int. With enabled false, the caller
     * cannot tell a failure from a reply of 0.
     */
    public int skip(int framesToSkip)
    {
        MirrorConnection mirrorconnection = MEMirrorConnectionPool.getInstance().getConnection(1);
        int result;
        try
        {
            mirrorconnection.reserve();
            MirrorInputStream mirrorinputstream = mirrorconnection.getMirrorInput();
            MirrorOutputStream mirroroutputstream = mirrorconnection.getMirrorOutput();
            mirroroutputstream.writeRequestHeader(decodeString(""), decodeString(""), false);
            mirroroutputstream.writeInt(playerId);
            mirroroutputstream.writeInt(framesToSkip);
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
     * Unlike the int methods, this one has no separate flag. With enabled true the error state is
     * not consulted, and a long is read from the reply either way.
     */
    public long mapFrameToTime(int frameNumber)
    {
        MirrorConnection mirrorconnection = MEMirrorConnectionPool.getInstance().getConnection(1);
        try
        {
            mirrorconnection.reserve();
            MirrorInputStream mirrorinputstream = mirrorconnection.getMirrorInput();
            MirrorOutputStream mirroroutputstream = mirrorconnection.getMirrorOutput();
            mirroroutputstream.writeRequestHeader(decodeString(""), decodeString(""), false);
            mirroroutputstream.writeInt(playerId);
            mirroroutputstream.writeInt(frameNumber);
            mirroroutputstream.flush();
            mirrorinputstream.readResponseHeader();
            if(!ControlBase.enabled && mirrorinputstream.isError())
                throw new RuntimeException((new StringBuffer()).append(mirrorinputstream.getErrorClassName()).append("").append(mirrorinputstream.getErrorMsg()).toString());
            // Returning from inside the try still runs finally, so the connection is released
            // before the value reaches the caller.
            return mirrorinputstream.readLong();
        }
        catch(Exception exception)
        {
            System.out.println(decodeString(""));
            System.out.flush();
            exception.printStackTrace();
        }
        finally
        {
            mirrorconnection.release();
        }
        // Reached only after the catch has handled an exception, so a failed lookup yields 0.
        return 0L;
    }

    public int mapTimeToFrame(long mediaTime)
    {
        MirrorConnection mirrorconnection = MEMirrorConnectionPool.getInstance().getConnection(1);
        int result;
        try
        {
            mirrorconnection.reserve();
            MirrorInputStream mirrorinputstream = mirrorconnection.getMirrorInput();
            MirrorOutputStream mirroroutputstream = mirrorconnection.getMirrorOutput();
            mirroroutputstream.writeRequestHeader(decodeString(""), decodeString(""), false);
            mirroroutputstream.writeInt(playerId);
            // mediaTime goes out as a long, unlike the int second argument of the other three
            // requests.
            mirroroutputstream.writeLong(mediaTime);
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

    // XORs each character with a five-value repeating key.
    private static String decodeString(String s)
    {
        // Works on the copy made by toCharArray. The outer loop alternates, through checkEnd,
        // between a bounds check and one XOR step. For a three-character input the order is:
        // check, XOR 0, check, XOR 1, check, XOR 2, then a check that returns the result.
        char chars[] = s.toCharArray();
        int length = chars.length;
        int index = 0;
        // A one-character input skips the first bounds check and goes straight to the XOR, which
        // stays in range because index 0 < 1.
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
                // The key repeats with period five. For example, index 7 takes case 2 because 7 %
                // 5 = 2, the same key as index 2.
                switch(index % 5)
                {
                case 0:
                    key = 122;
                    break;
                case 1:
                    key = 60;
                    break;
                case 2:
                    key = 14;
                    break;
                case 3:
                    key = 17;
                    break;
                default:
                    key = 20;
                    break;
                }
                // XORing again with the same key restores the character, so one routine both
                // encodes and decodes.
                target[position] = (char)(current ^ key);
                // index advances after every XOR, and setting checkEnd forces a bounds check
                // before the next character.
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
