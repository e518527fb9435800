/*
 * Resolves connection strings of the form protocol:rest to implementation classes and opens them.
 * open makes up to two attempts, each through openWith, which checks the name and matches the
 * protocol against a fixed name or a list fetched over a pooled mirror connection. It then
 * instantiates packagePrefix+stage+protocol+suffix by reflection and calls its openPrim. The
 * default target, mirror switch and class prefix come from system properties at class load, while
 * mirroredNames is replaced on each refresh. The stream helpers open a connection, take a data
 * stream from it and close it, and they also update ConnectionException.enabled and
 * SharedState.counter.
 */
package s80.javax.microedition.connection;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import s80.com.nokia.phone.sdk.concept.mirror.MirrorClient;
import com.nokia.phone.sdk.concept.gateway.MEMirrorConnectionPool;
import s80.com.nokia.phone.sdk.concept.gateway.mirror.MirrorConnection;
import s80.com.nokia.phone.sdk.concept.gateway.mirror.MirrorInputStream;
import s80.com.nokia.phone.sdk.concept.gateway.mirror.MirrorOutputStream;
import s80.com.nokia.phone.sdk.prototype.core.state.SharedState;
import s80.com.sun.cldc.io.ConnectionBaseInterface;

public class Connector
{

    /**
     * Mode bit flags: read and write combine by OR into MODE_READ_WRITE (1|2 = 3).
     */
    public static final int MODE_READ = 1;
    public static final int MODE_WRITE = 2;
    public static final int MODE_READ_WRITE = 3;
    /**
     * Stage string read from a system property in the static initializer; when it is non-null,
     * open tries it first.
     */
    private static String defaultTarget;
    /**
     * Set by the static initializer when a particular system property exists; picks which of two
     * stage strings open passes on its fallback attempt.
     */
    private static boolean mirrorEnabled=false;
    /**
     * First part of the class name built in openWith; it comes from a system property, or from a
     * built-in default when that property is absent.
     */
    private static String packagePrefix;
    /**
     * Target written into the request that refreshMirrorNames sends.
     */
    private static String mirrorTarget=decryptString("");
    /**
     * Protocol names learned over the mirror connection; null until refreshMirrorNames first runs,
     * and an empty array after a failed refresh.
     */
    private static String mirroredNames[];

    private Connector()
    {
    }

    public static Disposable open(String name)
        throws IOException
    {
        // Defaults to read-write access without timeouts.
        return open(name, MODE_READ_WRITE);
    }

    public static Disposable open(String name, int mode)
        throws IOException
    {
        return open(name, mode, false);
    }

    /**
     * Only ClassNotFoundException from the first attempt is swallowed, so the second attempt runs;
     * any other IOException from openPrim propagates at once.
     */
    public static Disposable open(String name, int mode, boolean timeouts)
        throws IOException
    {
    	String target = defaultTarget;
    	// The configured target is tried first; on failure the stage chosen by the mirror setting is used.
    	if (!ConnectionException.enabled)
    	{
    		if (target != null)
    		{
                try
                {
                    return openWith(name, mode, timeouts, defaultTarget);
                }
                catch(ClassNotFoundException _ex) { }
    		}
    		// When the shared flag is set this block is skipped, and the second attempt receives
    		// defaultTarget as its name instead of the caller's string.
    		target = name;
    	}
        try
        {
        	// mirrorEnabled only chooses which of the two stage strings is used here.
        	String mirror=mirrorEnabled?decryptString(""):decryptString("");
            return openWith(target, mode, timeouts, mirror);
        }
        catch(ClassNotFoundException e)
        {
            // A failed class lookup on the final attempt becomes a ConnectionException carrying
            // the requested name.
            throw new ConnectionException(decryptString("")+name);
        }
    }

    /**
     * Splits name into protocol and the rest, decides whether the protocol is known, then loads
     * and instantiates the implementation class reflectively and delegates opening to its
     * openPrim.
     */
    private static Disposable openWith(String name, int mode, boolean timeouts, String stage)
        throws IOException, ClassNotFoundException
    {
    	boolean inMirror=ConnectionException.enabled;
    	if (!inMirror){
	        if(name == null)
	        {
	            throw new IllegalArgumentException(decryptString(""));
	        }
    	}
        int colon = name.indexOf(':');
        if(colon < 1)
        {
            throw new IllegalArgumentException(decryptString(""));
        }
        try
        {
        	String protocol = name.substring(0, colon);
            String connName = name.substring(colon + 1);
            // found starts true only for one fixed protocol name, which is then replaced by a
            // different protocol string before class lookup.
            boolean found=(protocol.equals(decryptString("")));
            if (inMirror==false){
	            if(found)
	            {
	                protocol=decryptString("");
	            }else{
	                // Any other protocol refreshes the mirrored name list and the MirrorClient
	                // first, so each such open makes a round trip over the mirror connection.
	                refreshMirrorNames();
	                MirrorClient mirrorclient = MirrorClient.getInstance();
	                mirrorclient.refresh();
	            	if (inMirror){
	            		protocol=decryptString("");
	            		found=true;
	            	}
	            }
            }
            String names[] = null;
            if (inMirror){
            	names=mirroredNames;
            }else{
            	if(mirroredNames == null){
      	            names=new String[0];
      	        }else{
      	        	names=mirroredNames;
      	        }
            }
            // Linear search that stops at the first match; an empty list leaves found false.
            for(int i = 0; i < names.length && inMirror==false && found==false; i++)
            {
            	found=protocol.equals(names[i]);
            }

            if(found)
            {
                // The loaded class needs an accessible no-argument constructor and must implement
                // ConnectionBaseInterface; otherwise the catches below rewrap the failure as
                // IOException.
                Class cls = Class.forName(packagePrefix + "" + stage + "" + protocol + decryptString(""));
                ConnectionBaseInterface gcaconnection = (ConnectionBaseInterface)cls.newInstance();
                return gcaconnection.openPrim(connName, mode, timeouts);
            }
            // Signals to open that this stage has no class for the protocol, so it can try its
            // next stage or report failure.
            throw new ClassNotFoundException(protocol + decryptString(""));
        }
        catch(InstantiationException e)
        {
            throw new IOException(e.toString());
        }
        catch(IllegalAccessException e)
        {
            throw new IOException(e.toString());
        }
        catch(ClassCastException e)
        {
            throw new IOException(e.toString());
        }
    }

    /**
     * Takes pooled connection 1 and reserves it, sends a request built from mirrorTarget, then
     * reads the response header and a string array into mirroredNames.
     */
    static void refreshMirrorNames()
    {
        MirrorConnection mirrorConnection = MEMirrorConnectionPool.getInstance().getConnection(1);
        mirrorConnection.reserve();
        try
        {
            MirrorOutputStream output = mirrorConnection.getMirrorOutput();
            MirrorInputStream input = mirrorConnection.getMirrorInput();
            byte reqData[] = MirrorOutputStream.mirrorTargetToBytes(mirrorTarget, decryptString(""), false);
            output.write(reqData);
            output.flush();
            input.readResponseHeader();
            mirroredNames = input.readStringArray();
        }
        catch(Exception e)
        {
            // Any Exception leaves an empty list rather than null, so openWith can still loop over
            // it.
            mirroredNames = new String[0];
            e.printStackTrace();
        }
        // Reached after both the success path and the catch path, and pairs with the reserve call
        // above.
        mirrorConnection.release();
    }

    /**
     * Opens the name read-only and casts the result to ReadableConnection, so a non-readable
     * connection surfaces as ClassCastException.
     */
    public static DataInputStream openDataInput(String name)
        throws IOException
    {
    	boolean notReady=ConnectionException.enabled;
        ReadableConnection connection = null;
        DataInputStream input;
        connection = (ReadableConnection)open(name, MODE_READ);
        try
        {
            input = connection.openDataInputStream();
        }
        finally
        {
            // The connection is closed before return, whether or not openDataInputStream
            // succeeded.
            connection.close();
        }
        // While SharedState.counter is non-zero, the shared flag is set to the inverse of its
        // value on entry.
        if (SharedState.counter != 0){
        	ConnectionException.enabled=!notReady;
        }
        return input;
    }

    public static DataOutputStream openDataOutput(String name)
        throws IOException
    {
    	boolean enabled=ConnectionException.enabled;
        WritableConnection connection = null;
        DataOutputStream output;
        // Opens the name write-only and casts the result to WritableConnection.
        connection = (WritableConnection)open(name, MODE_WRITE);
        try
        {
            output = connection.openDataOutputStream();
        }
        finally
        {
            connection.close();
        }
        // Increments SharedState.counter only when the shared flag was set on entry.
        if (enabled){
            SharedState.counter++;
        }
        return output;
    }

    public static InputStream openInputStream(String name)
        throws IOException
    {
        // Returns the DataInputStream from openDataInput, typed as an InputStream.
        return openDataInput(name);
    }

    public static OutputStream openOutputStream(String name)
        throws IOException
    {
        // Returns the DataOutputStream from openDataOutput, typed as an OutputStream.
        return openDataOutput(name);
    }
    
    static {
        // Runs once at class load. The presence of one property turns on mirrorEnabled, and two
        // other properties supply defaultTarget and packagePrefix, with a fallback only for the
        // prefix.
        if(System.getProperties().getProperty(decryptString("")) != null)
        {
        	mirrorEnabled=true;
        }
    	defaultTarget=System.getProperties().getProperty(decryptString(""));
    	
        packagePrefix = System.getProperties().getProperty(decryptString(""));
        if(packagePrefix == null)
        {
            packagePrefix = decryptString("");
        }
    }
    
    // Restores an XOR-masked string literal.
    private static String decryptString(String input){
    	// Each char is XORed with a key that cycles on i%5 through five constants, so position 6
    	// uses the same key as position 1.
    	char[] charArray = input.toCharArray();
    	int len=charArray.length;
    	// temp alternates between an end check and one XOR step, so each char is masked exactly
    	// once. A one-char input starts with the XOR step, then the check ends the loop.
    	int temp=(len==1)?0:1;
    	for (int i=0;;) { 
    		if (temp!=0) {
    			if (i>=len){
    				return new String(charArray);
    			}
    			temp=0;
    		}else{
    			int key;
    			switch (i%5) {
    				case 0:
    					key=10;
    					break;
    				case 1:
    					key=118;
    					break;
    				case 2:
    					key=71;
    					break;
    				case 3:
    					key=118;
    					break;
    				default:
    					key=80;
    					break;
    			}
    			charArray[i]^=key;
    			i++;
    			temp=1;
    		}
    	}
    }

}
