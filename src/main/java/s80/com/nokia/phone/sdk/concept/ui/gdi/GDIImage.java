/*
 * Represents an image whose pixels are held by a remote peer reached through pooled mirror
 * connections. Each constructor except the two that take a ready handle follows the same exchange:
 * take a connection from the shared pool, reserve it, write a command header and arguments, flush,
 * read the response header and then an int array holding the new handle (and, for some, the width
 * and height), and release the connection in a finally block. The handle is what later render and
 * pixel-read requests send back to the peer. The static GDIGraphics.flowFlag, when set, makes most
 * constructors skip their error and null checks.
 */
package s80.com.nokia.phone.sdk.concept.ui.gdi;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import com.nokia.phone.sdk.concept.gateway.MEMirrorConnectionPool;
import s80.com.nokia.phone.sdk.concept.gateway.mirror.MirrorConnection;
import s80.com.nokia.phone.sdk.concept.gateway.mirror.MirrorInputStream;
import s80.com.nokia.phone.sdk.concept.gateway.mirror.MirrorOutputStream;

/**
 * This class represents an image
 */
public class GDIImage {
    
    /**
     * Default color sent when creating a new blank image
     */
    public static int defaultColor = 0xffffffff;
    
    /**
     * Whether the image can be drawn on
     */
    protected boolean	mutable ;
    /**
     * Set from constructor arguments, from the peer's response, or copied from a source image,
     * depending on the constructor; render and getGraphics read them, so they must match the
     * peer's image.
     */
    protected int width , height ;
    /**
     * Identifier the peer returns for its image and that every later request sends back; error
     * paths set it to -1, and a swallowed exception leaves it at its default of 0.
     */
    private int handle ;
    /**
     * Local bytes whose content depends on the constructor: the caller's pixels, the read file or
     * stream bytes, a buffer filled with -1, a zero-filled four-bytes-per-pixel buffer, a copy of
     * a source image, or null for the filename constructors that only send the name.
     */
    protected byte[] data;
    
    /**
     * Shared lock object for image operations
     */
    public static Object GDI_IMAGE_LOCK = new Object();
    
    private static final String empty = "";
    /**
     * One pool serves every instance; each request below asks it for connection 1 and holds that
     * connection only for the length of one exchange.
     */
    private static MEMirrorConnectionPool connectionPool =
    MEMirrorConnectionPool.getInstance();
    
    
    /**
     * Command headers are built once when the class loads, so each request only writes the cached
     * bytes before its arguments.
     */
    private static final byte [] createCommand =
    MirrorOutputStream.mirrorTargetToBytes(de(""),de(""),false);
    private static final byte [] createWithFormatCommand =
    MirrorOutputStream.mirrorTargetToBytes(de(""),de(""),false);
    private static final byte [] createFromBytesCommand =
    MirrorOutputStream.mirrorTargetToBytes(de(""),de(""),false);
    private static final byte [] createFromIntArrayCommand =
    MirrorOutputStream.mirrorTargetToBytes(de(""),de(""),false);
    private static final byte [] createFromImageCommand =
    MirrorOutputStream.mirrorTargetToBytes(de(""),de(""),false);
    /**
     * The only cached header built with true; renderRegion, its sole user, flushes its request
     * without reading any response.
     */
    private static final byte [] drawCommand =
    MirrorOutputStream.mirrorTargetToBytes(de(""),de(""),true);
    private static final byte [] getRgbCommand =
    MirrorOutputStream.mirrorTargetToBytes(de(""),de(""),false);
    /**
     * Constructor
     *
     * @param handle int, Image handle
     */
    public GDIImage(int handle) {
        // Wraps a handle the peer already owns without sending any request; the size defaults to 1
        // by 1 until something else sets it.
        this.width = 1 ;
        this.height = 1 ;
        this.handle = handle;
        this.mutable = true;
        initInstance();
    }
    
    /**
     * Constructor
     *
     * @param handle int - Image handle
     * @param width int - Image Width
     * @param height int - Image Height
     */
    public GDIImage(int handle,int width ,int height) {
        // Also sends nothing; the caller's width and height are trusted to match the peer's image
        // for that handle.
        this.width = width;
        this.height = height;
        this.handle = handle;
        this.mutable = true;
        initInstance();
    }
    
    /**
     * Constructor
     *
     * @param width int - Image Width
     * @param height int - Image Height
     * @param cm int
     * @param pixels byte[] - Pixels
     */
    public GDIImage(int width, int height, int cm, byte[] pixels) {
        // The caller's pixels are only kept locally; the request carries just width, height and
        // cm.
        this.width = width;
        this.height = height;
        this.data = pixels;
        
        MirrorConnection connection;
        // getConnection, then reserve, then the streams: the same order is kept by every exchange
        // in this class, with release in finally so the connection returns to the pool even when a
        // step throws.
        connection = connectionPool.getConnection(1);
        
        try {
            connection.reserve();
            MirrorOutputStream mos = connection.getMirrorOutput();
            MirrorInputStream mis = connection.getMirrorInput();
            
            mos.write(createWithFormatCommand);
            mos.writeInt(width);
            mos.writeInt(height);
            mos.writeInt(cm);
            mos.flush();
            
            // The response header must be read before isError can be asked or the int array read;
            // on error the early return still runs finally but skips setting mutable, so the image
            // stays immutable and getGraphics throws.
            mis.readResponseHeader();
            
            if(!GDIGraphics.flowFlag){
                if (mis.isError()) {
                    this.handle = -1;
                    return;
                }
            }
            
            // The first int of the response is the peer's handle; this request gets no size back,
            // so the size stays as passed in.
            int[] response = mis.readIntArray();
            handle = response[0];
            
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            connection.release();
        }
        this.mutable = true;
        
        initInstance();
    }
    
    /**
     * Constructor
     * Creates image with the default color
     *
     * @param width int - Image width
     * @param height int - Image Height
     *
     * @see GDIImage#defaultColor
     */
    public GDIImage(int width, int height) {
        this.width = width;
        this.height = height;
        
        // One byte per pixel, each set to -1; a 3 by 2 image gets six 0xFF bytes. The buffer stays
        // local; the peer fills its image from defaultColor instead.
        this.data = new byte[width*height];
        
        for(int i = 0; i < data.length; i++)
            data[i] = -1 ;
        
        MirrorConnection connection;
        connection = connectionPool.getConnection(1);
        
        try {
            connection.reserve();
            MirrorOutputStream mos = connection.getMirrorOutput();
            MirrorInputStream mis = connection.getMirrorInput();
            
            mos.write(createCommand);
            mos.writeInt(width);
            mos.writeInt(height);
            // defaultColor is read at call time, so changing the public static field changes the
            // fill of every image created afterwards.
            mos.writeInt(defaultColor);
            mos.flush();
            
            mis.readResponseHeader();
            if (!GDIGraphics.flowFlag && mis.isError()) {
                handle = -1;
                return;
            }
            
            int[] response = mis.readIntArray();
            handle = response[0];
            
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            connection.release();
        }
        this.mutable = true;
        
        initInstance();
        
    }
    
    /**
     * Constructor
     *
     * @param filename String
     * @exception IOException if filename is empty or not found
     */
    public GDIImage(String filename) throws IOException{
        // A name that is empty after trimming, such as "   ", fails before any stream is opened.
        if (filename.trim().length() == 0) {
            throw new IOException();
        }
        
        InputStream is  = null;
        // With flowFlag set the name is always opened as a plain file.
        if(!GDIGraphics.flowFlag){
            if (filename.startsWith("")) {
                is = getClass().getResourceAsStream(filename);
            } else {
                // Backslashes become the platform separator; on a system using '/', "img\a.png"
                // becomes "img/a.png".
                filename = filename.replace('\\',File.separatorChar);
                is = new FileInputStream(new File(filename));
            }
        } else{
            is = new FileInputStream(new File(filename));
        }
        // getResourceAsStream returns null for a missing resource, which is turned into
        // IOException here; a missing file opened with FileInputStream throws
        // FileNotFoundException itself.
        if(!GDIGraphics.flowFlag){
            if (is == null) {
                throw new IOException();
            }
        }
        // One byte more than available() lets a read of exactly the announced bytes leave room, so
        // the next read returns -1 without growing: with 100 available the buffer has 101 bytes,
        // the first read fills 100, the next returns -1.
        byte[] data = new byte[is.available() + 1];
        
        int i = 0;
        int length = 0;
        // Grow the buffer by 4096 bytes whenever it is full
        while ((length = is.read(data, i, data.length - i)) != -1) {
            i += length;
            // When a read fills the buffer exactly, it grows by 4096 keeping the i bytes read; a
            // full 101-byte buffer becomes 4197 bytes and reading continues at index 101.
            if (i == data.length) {
                byte[] newData = new byte[data.length + 4096];
                System.arraycopy(data, 0, newData, 0, i);
                data = newData;
            }
        }
        
        this.data = data;
        
        if( !GDIGraphics.flowFlag && this.data == null || this.data.length == 0){
            throw new IOException();
        }
        
        MirrorConnection connection;
        connection = connectionPool.getConnection(1);
        
        
        try {
            connection.reserve();
            MirrorOutputStream mos = connection.getMirrorOutput();
            MirrorInputStream mis = connection.getMirrorInput();
            
            // The peer decodes the sent bytes and answers with handle, width and height, in that
            // order.
            mos.write(createFromBytesCommand);
            mos.writeByteArray(this.data);
            mos.flush();
            
            mis.readResponseHeader();
            if (!GDIGraphics.flowFlag && mis.isError()) {
                handle = -1;
                width = 0;
                height = 0;
                // On a peer error the input stream is closed before throwing, because the catch
                // clause below closes it again only on the way out.
                connection.release();
                is.close();
                throw new IllegalArgumentException(de(""));
            }
            
            int[] response = mis.readIntArray();
            handle = response[0];
            width = response[1];
            height = response[2];
        } catch (IllegalArgumentException e) {
            is.close();
            throw e;
        } catch (Exception e) {
            is.close();
            throw new IllegalArgumentException(de(""));
        }
        finally {
            connection.release();
        }
        
        // mutable is never set on this path, so images loaded from a file report isMutable false
        // and refuse getGraphics.
        is.close();
        
        initInstance();
        
    }
    
    /**
     * Constructor
     *
     * @param in InputStream
     * @exception IOException
     */
    public GDIImage(InputStream in) throws IOException {
        // A null stream fails at once, before any connection is taken.
        if (in == null) {
            throw new NullPointerException();
        }
        
        // Reads in 256-byte chunks until read returns a negative count, collecting everything in
        // the growing byte stream.
        byte[] temp = new byte[256];
        ByteArrayOutputStream baos = new ByteArrayOutputStream(256);
        int size;
        try {
            size = in.read(temp, 0, temp.length);
            while (size >= 0) {
                baos.write(temp, 0, size);
                size = in.read(temp, 0, temp.length);
            }
        } catch (Exception ex) {
            // A read error ends reading; the bytes read so far are used
        }
        // toByteArray always returns an array, so only an empty stream triggers the IOException
        // below.
        this.data = baos.toByteArray();
        
        if((this.data == null || this.data.length == 0) && !GDIGraphics.flowFlag){
            throw new IOException();
        }
        
        MirrorConnection connection;
        connection = connectionPool.getConnection(1);
        
        try {
            connection.reserve();
            MirrorOutputStream mos = connection.getMirrorOutput();
            MirrorInputStream mis = connection.getMirrorInput();
            
            mos.write(createFromBytesCommand);
            mos.writeByteArray(data);
            mos.flush();
            
            mis.readResponseHeader();
            if (!GDIGraphics.flowFlag &&  mis.isError()) {
                handle = -1;
                width = 0;
                height = 0;
                connection.release();
                in.close();
                throw new IllegalArgumentException(de(""));
            }
            
            int[] response = mis.readIntArray();
            handle = response[0];
            width = response[1];
            height = response[2];
            
            
        } catch (IllegalArgumentException e) {
            in.close();
            throw e;
        } catch (Exception e) {
            in.close();
            e.printStackTrace();
        } finally {
            connection.release();
        }
        
        
        // On success the caller's stream is left open, unlike the filename constructor, which
        // closes its own stream.
        initInstance();
        
    }
    
    /**
     * Constructor
     *
     * @param imageData byte[]
     * @param imageOffset int
     * @param imageLength int
     */
    public GDIImage(byte[] imageData, int imageOffset,int imageLength){
        // Copies imageLength bytes starting at imageOffset; a negative length or a range past the
        // array's end throws here, outside the try, before any connection is taken.
        data=new byte[imageLength];
        
        System.arraycopy(imageData,imageOffset,data,0,imageLength);
        MirrorConnection connection;
        connection = connectionPool.getConnection(1);
        
        try {
            connection.reserve();
            MirrorOutputStream mos = connection.getMirrorOutput();
            MirrorInputStream mis = connection.getMirrorInput();
            
            mos.write(createFromBytesCommand);
            mos.writeByteArray(data);
            mos.flush();
            
            mis.readResponseHeader();
            if (!GDIGraphics.flowFlag && mis.isError()) {
                handle = -1;
                width = 0;
                height = 0;
                throw new IllegalArgumentException(de(""));
            }
            
            int[] response = mis.readIntArray();
            handle = response[0];
            width = response[1];
            height = response[2];
            
        }catch(IllegalArgumentException e){
            throw e;
        } catch(ArrayIndexOutOfBoundsException e){
            throw new IllegalArgumentException(e.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            connection.release();
        }
        initInstance();
    }
    
    /**
     * Constructor
     *
     * @param image GDIImage
     * @param x int
     * @param y int
     * @param width int
     * @param height int
     * @param transform int
     */
    public GDIImage(GDIImage image, int x, int y, int width, int height, int transform){
        // Four bytes per pixel of the requested region, zero-filled and never sent; a 10 by 5
        // region gives 200 bytes.
        data=new byte[4*width*height];
        
        MirrorConnection connection;
        connection = connectionPool.getConnection(1);
        
        try {
            connection.reserve();
            MirrorOutputStream mos = connection.getMirrorOutput();
            MirrorInputStream mis = connection.getMirrorInput();
            
            mos.write(createFromImageCommand);
            // The peer builds the new image from the source's handle, the region and the transform
            // code; the stored size comes from the response, not from the arguments.
            mos.writeInt(image.getHandle());
            mos.writeInt(x);
            mos.writeInt(y);
            mos.writeInt(width);
            mos.writeInt(height);
            mos.writeInt(transform);
            mos.flush();
            
            mis.readResponseHeader();
            if (!GDIGraphics.flowFlag && mis.isError()) {
                handle = -1;
                width = 0;
                height = 0;
                throw new IllegalArgumentException(de(""));
            }
            
            int[] response = mis.readIntArray();
            handle = response[0];
            this.width = response[1];
            this.height = response[2];
            
            
        }catch(IllegalArgumentException e){
            throw e;
        } catch(ArrayIndexOutOfBoundsException e){
            throw new IllegalArgumentException(e.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            connection.release();
        }
        initInstance();
        
    }
    
    /**
     * Constructor.
     * Creates image from an rgb array of colors
     * @param rgb int[] - RGB colors array
     * @param width int - image width
     * @param height int - image height
     * @param processAlpha boolean - Process alpha
     */
    public GDIImage(int[] rgb, int width, int height, boolean processAlpha){
        // Size comes from the arguments; only the handle is read back from the peer.
        data=new byte[4*width*height];
        this.width = width;
        this.height = height;
        MirrorConnection connection;
        connection = connectionPool.getConnection(1);
        
        try {
            connection.reserve();
            MirrorOutputStream mos = connection.getMirrorOutput();
            MirrorInputStream mis = connection.getMirrorInput();
            
            mos.write(createFromIntArrayCommand);
            // The whole rgb array is sent, then width, height and the alpha flag, in the order the
            // peer reads them.
            mos.writeIntArray(rgb);
            mos.writeInt(width);
            mos.writeInt(height);
            mos.writeBoolean(processAlpha);
            
            mos.flush();
            
            mis.readResponseHeader();
            if (!GDIGraphics.flowFlag && mis.isError()) {
                handle = -1;
                this.width = 0;
                this.height = 0;
                throw new IllegalArgumentException(de(""));
            }
            
            int[] response = mis.readIntArray();
            handle = response[0];
            
        }catch(IllegalArgumentException e){
            throw e;
        } catch(ArrayIndexOutOfBoundsException e){
            throw new IllegalArgumentException(e.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            connection.release();
        }
        initInstance();
        
    }
    
    /**
     * Constructor.
     * Creates a copy of the image from an existing image.
     * @param source GDIImage
     */
    public GDIImage(GDIImage source){
        
        // Size is copied from the source, while the handle is a new one the peer returns for a
        // copy of the source's image.
        this.width = source.width;
        this.height = source.height;
        
        // Local bytes are duplicated so the two images do not share one array; with flowFlag set,
        // or without source data, an empty array is used.
        if ( !GDIGraphics.flowFlag && source.data != null){
            data = new byte[source.data.length];
            System.arraycopy( source.data, 0, data, 0, source.data.length);
        }else{
            this.data = new byte[0];
        }
        
        MirrorConnection connection;
        connection = connectionPool.getConnection(1);
        
        try {
            connection.reserve();
            MirrorOutputStream mos = connection.getMirrorOutput();
            MirrorInputStream mis = connection.getMirrorInput();
            
            // This header is built at each call rather than cached like the others.
            mos.write(MirrorOutputStream.mirrorTargetToBytes(de(""), de(""), false));
            mos.writeInt(source.handle);
            
            
            mos.flush();
            
            mis.readResponseHeader();
            if (!GDIGraphics.flowFlag && mis.isError()) {
                handle = -1;
                width = 0;
                height = 0;
                return;
            }
            
            int[] response = mis.readIntArray();
            handle = response[0];
            
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            connection.release();
        }
        
        initInstance();
    }
    
    /**
     * Constructor
     *
     * @param filename String
     * @param async boolean
     */
    public GDIImage(String filename, boolean async) {
        
        // Only the file name is sent; the peer loads the file and returns handle, width and
        // height, and data stays null.
        MirrorConnection connection;
        connection = connectionPool.getConnection(1);
        
        try {
            connection.reserve();
            MirrorOutputStream mos = connection.getMirrorOutput();
            MirrorInputStream mis = connection.getMirrorInput();
            
            mos.write(MirrorOutputStream.mirrorTargetToBytes(de(""), de(""), false));
            mos.writeUTF(filename);
            
            
            mos.flush();
            
            mis.readResponseHeader();
            if (!GDIGraphics.flowFlag && mis.isError()) {
                handle = -1;
                width = 0;
                height = 0;
                // This throw is caught by the catch clause below, so a failed load leaves handle
                // -1 and size 0 without the constructor throwing.
                throw new IllegalArgumentException(de(""));
            }
            
            int[] response = mis.readIntArray();
            handle = response[0];
            width = response[1];
            height = response[2];
            
            
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            connection.release();
        }
        
        initInstance();
        
    }
    
    /**
     * Constructor
     *
     * @param filename String
     * @param asyncMode boolean
     * @param color int - a colour sent along with the file name
     */
    public GDIImage(String filename, boolean asyncMode, int color){
        
        MirrorConnection connection;
        connection = connectionPool.getConnection(1);
        
        try {
            connection.reserve();
            MirrorOutputStream mos = connection.getMirrorOutput();
            MirrorInputStream mis = connection.getMirrorInput();
            
            mos.write(MirrorOutputStream.mirrorTargetToBytes(de(""), de(""), false));
            mos.writeUTF(filename);
            mos.writeInt(color);
            
            mos.flush();
            
            mis.readResponseHeader();
            // Unlike the other constructors, this error check does not depend on flowFlag.
            if (mis.isError()) {
                handle = -1;
                width = 0;
                height = 0;
                throw new IllegalArgumentException(de(""));
            }
            
            int[] response = mis.readIntArray();
            handle = response[0];
            width = response[1];
            height = response[2];
            
            
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            connection.release();
        }
        
        initInstance();
        
    }
    
    /**
     * Initializes Image Instance
     */
    private void initInstance(){
        
    }
    
    /**
     * Renders the whole image
     *
     * @param anchor int
     */
    public void render(int anchor){
        // Draws the full image by passing the region from the origin with the current width and
        // height.
        renderRegion(anchor, 0, 0, width, height);
    }
    
    /**
     * Renders Image in a region
     *
     * @param anchor int
     * @param x1 Position X of the region
     * @param y1 Position Y of the region
     * @param width Region width
     * @param height Region height
     */
    public void renderRegion(int anchor, int x1, int y1, int width, int height){
        
        // No response is read, so a failed draw on the peer is not seen here; only local stream
        // exceptions are printed.
        MirrorConnection connection;
        connection = connectionPool.getConnection(1);
        
        try {
            connection.reserve();
            MirrorOutputStream mos = connection.getMirrorOutput();
            
            mos.write(drawCommand);
            mos.writeInt(handle);
            mos.writeInt(anchor);
            mos.writeInt(x1);
            mos.writeInt(y1);
            mos.writeInt(width);
            mos.writeInt(height);
            
            mos.flush();
            
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            connection.release();
        }
    }
    
    /**
     * Gets the colors of the related image in a region
     *
     * @param rgb int[] - Color Array
     * @param offset int - Offset in the Array
     * @param scanlength int
     * @param x1 Postition X
     * @param y1 Postition Y
     * @param width Region width
     * @param height Region height
     */
    public void getRGB(int[] rgb, int offset, int scanlength,int x1,int y1,int width,int height){
        
        // The peer returns the region's pixels as one int array, read below.
        MirrorConnection connection;
        connection = connectionPool.getConnection(1);
        
        try {
            connection.reserve();
            MirrorOutputStream mos = connection.getMirrorOutput();
            MirrorInputStream mis = connection.getMirrorInput();
            
            mos.write(getRgbCommand);
            mos.writeInt(handle);
            mos.writeInt(scanlength);
            mos.writeInt(x1);
            mos.writeInt(y1);
            mos.writeInt(width);
            mos.writeInt(height);
            mos.flush();
            
            mis.readResponseHeader();
            // Pixels are copied in order into rgb, starting at offset and moving scanlength
            // entries per row; with offset 2, scanlength 10 and a 3 by 2 region, rgb[2..4] and
            // rgb[12..14] get pixels[0..5]. An array too short throws and is printed, leaving rgb
            // partly filled.
            int[] pixels = mis.readIntArray();
            
            int src = 0;
            int index = offset;
            for(int i = y1; i < y1+height; i++, index += scanlength){
                for(int j = x1, k = index; j < x1+width; j++, k++)
                    rgb[k] = pixels[src++];
            }
            
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            connection.release();
        }
    }
    
    /**
     * Gets handle of the Image Object
     * @return int
     */
    public int getHandle() {
        return handle;
    }
    
    /**
     * Gets if image is mutable
     * @return boolean
     */
    public boolean isMutable(){
        return mutable;
    }
    
    /**
     * Gets Image width
     * @return int - Returns width
     */
    public int getWidth(){
        return  width;
    }
    
    /**
     * Gets Image Height
     * @return int - Returns height
     */
    public int getHeight(){
        return height;
    }
    
    /**
     * Gets GDIGraphics related
     * @return GDIGraphics
     * @exception IllegalStateException if image is not mutable
     *
     * @see GDIImage#isMutable()
     */
    public GDIGraphics getGraphics() {
        // Only images whose constructor set mutable can be drawn on; width and height are cast to
        // short, so 40000 becomes -25536.
        if (!isMutable()) {
            throw new IllegalStateException();
        }
        return new GDIGraphics((short)width,(short)height,handle);
    }
    
    /**
     * Static Image initializer
     */
    private static void initialize(){
        
        
    }
    
    /**
     * Decodes String
     *
     * @param str String
     * @return String
     */
    private static final String de(String str) {
        // Each character is XORed with one of five fixed values chosen by its index modulo 5;
        // since XOR undoes itself, applying the method twice returns the input.
        char[] c = str.toCharArray();
        int l = c.length;
        for (int i = 0; i < l; i++) {
            switch(i % 5)      {
                case 0 :
                c[i] = (char)(c[i] ^ 116);
                break;
                case 1 :
                c[i] = (char)(c[i] ^ 66);
                break;
                case 2 :
                c[i] = (char)(c[i] ^ 123);
                break;
                case 3 :
                c[i] = (char)(c[i] ^ 69);
                break;
                default :
                c[i] = (char)(c[i] ^ 40);
            }
        }
        return new String (c);
    }
    
    public static boolean enabled;
    
    static{
        // Runs once when the class loads, after the static fields above have been set.
        initialize();
    }
   
    	
}
