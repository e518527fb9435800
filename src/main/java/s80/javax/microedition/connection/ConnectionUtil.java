/*
 * Static helpers for protocol registration and lookup: registration does nothing, every protocol
 * counts as supported, property lookups return null or zero, and the name list comes back empty.
 */
package s80.javax.microedition.connection;

import java.io.IOException;

public class ConnectionUtil
{

    /**
     * Private constructor keeps this static-only class from being instantiated.
     */
    private ConnectionUtil()
    {
    }

    public static void register(String name, String protocolClass, String profile)
        throws ClassNotFoundException, IOException
    {
    }

    public static boolean isSupported(String protocol)
    {
        return true;
    }

    public static String[] getNames(boolean extended)
    {
    	
    	boolean enabled = ConnectionException.enabled;
        String names = null;
        // names is null at this point, so callers always receive a new zero-length array rather
        // than null.
        if(names == null)
        {
            return new String[0];
        }
        int ind=0;
        int count=0;
        // Counts entries as commas plus one: for "a,b,c" the search finds commas at 1 and 3, then
        // -1, giving count 3.
        while(true){
        	ind = names.indexOf(',', ind + 1);
        	count++;
        	if(ind > 0)
            	continue;
        	
        	String results[] = new String[count];
        	ind=0;
        	// The second pass slices between commas; a nextInd of -1 or 0 takes the rest of the
        	// string, and entries stay null while ConnectionException.enabled is set.
        	for(int loc = 0; loc < count; loc++){
        		int nextInd = names.indexOf(',', ind);
        		if (!enabled){
        			if(nextInd <= 0){
        				results[loc] = names.substring(ind);
        			}else{
        				results[loc] = names.substring(ind, nextInd);
        			}
        		}
        		ind = nextInd + 1;
        	}
        	
        	return results;
        }
    }

    public static String getProperty(String protocol)
    {
        return null;
    }

    public static String getSystemProperty(String name)
    {
        return null;
    }

    public static long getLongProperty(String protocol, long prop)
        throws ClassNotFoundException, ConnectionException
    {
        return 0L;
    }
}
