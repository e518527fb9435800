package s80.com.nokia.phone.sdk.concept.util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Hashtable;

/**
 * Resource manager class.
 * Public static methods for loading resources which can be anything such as images,
 * sound clips, etc that are packaged with the application.
 */
public class ResourceLoader
{
    private static Hashtable RESOURCE_CACHE;

    /**
     * The size of the buffer used to load a resource. This size can be increased if large resources are loaded 
     */
    public static int LOAD_BUFFER_SIZE = 2048;
    
    static {
    	synchronized (ResourceLoader.class) {
	    	RESOURCE_CACHE = new Hashtable(20);
    	}
    }
    
    /**
     * Loads the resource with the given resourcePath and returns as array of bytes with it and
     * stores it in ResourceLoaders cache if useCache is TRUE.
     * 
     * @param resourcePath A '/'-separated path to the resource, as specified in Class.getResourceAsStream
     * @param thisclass An object whose class loader is used to load the resource
     * @param useCache If true, checks resource cache for existence of the resource and if does exists
     * returns the resource from cache. Stores resource in cache if it is loaded for the first time.
     * @return Returns the resource as an array of bytes, or null if the resource could not be found or the
     *         file cannot be read.
     */
    public static byte[] loadResource( String resourcePath, Object thisclass, boolean useCache) 
    {
    	// If Resource is found in cache then return that
        if ( useCache ) {
          if(RESOURCE_CACHE.containsKey(resourcePath)){
            return (byte[])RESOURCE_CACHE.get(resourcePath);
          }
        }
        
        // Else load the resource from given path as array of bytes.
        byte[] data = loadResource(resourcePath, thisclass);
         
        if ( useCache && data != null ){
            // Add the resource to cache
        	RESOURCE_CACHE.put(resourcePath, data);
        }
        
        return data;        
    }

    /**
     * Loads the resource with the given resourcePath as an array of bytes.
     * This method reads the resource from given path each time.
     * 
     * @param resourcePath A '/'-separated path to the resource, as specified in Class.getResourceAsStream
     * @param thisclass An object whose class loader is used to load the resource
     * @return Returns the resource as an array of bytes, or null if the resource could not be found or the
     *         file cannot be read.
     */
    public static byte[] loadResource(String resourcePath, Object thisclass)
    {
    	try {
    		InputStream is = null;
    		
		 	ClassLoader cl 	  = thisclass.getClass().getClassLoader();	
		 	
			if (cl == null){			
				is = ClassLoader.getSystemResourceAsStream(resourcePath);
			} else{			
				is = cl.getResourceAsStream(resourcePath);
			}
			
			return readContent(is);
			
        } catch(Exception e) {            
            Log.warning("ResourceLoader: Could not load resource named as:" + resourcePath);
            
        }    
        
        return null;
    }
            
    /**
     * Loads and returns the resource at given file name.
     * 
     * @param file The name of the file from which to load the resource.
     */
    public static byte[] loadResourceFromFile(File file)
    {
    	try {
			return readContent(new FileInputStream(file));
		} catch(Exception e) {
			Log.warning("ResourceLoader: Could not load file named as:" + file);
		}
		
		return null;
    }
    
    /**
     * Reads all data from given <code>InputStream</code> and returns the read data as an array of bytes
     * 
     * @param is The stream from which all data is read.
     */
    private static synchronized byte[] readContent( InputStream is ) throws Exception 
    {
    	byte[] buffer = new byte[LOAD_BUFFER_SIZE];
	    int read = 0;
	    ByteArrayOutputStream output = new ByteArrayOutputStream();
	        
	    for (;(read = is.read(buffer, 0, buffer.length)) > 0;) {           
	        output.write(buffer,0,read);
	    }
	    is.close();
	        
	    output.flush();
	        
	    return output.toByteArray();        
    }
}
