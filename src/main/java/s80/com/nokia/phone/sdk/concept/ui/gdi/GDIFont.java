/*
 * Wraps a font that lives on the other side of a pooled mirror connection. Each constructor sends
 * a creation request, by face, style and size or by name, and stores the returned handle, baseline
 * and height. Width queries send that handle with the characters and read back one int. Every
 * remote call reserves connection 1, writes a prebuilt static request header, then the arguments,
 * flushes, reads a response header and releases the connection in a finally block. The default
 * font is created lazily once and shared.
 */
package s80.com.nokia.phone.sdk.concept.ui.gdi;

import com.nokia.phone.sdk.concept.gateway.MEMirrorConnectionPool;
import s80.com.nokia.phone.sdk.concept.gateway.mirror.MirrorConnection;
import s80.com.nokia.phone.sdk.concept.gateway.mirror.MirrorInputStream;
import s80.com.nokia.phone.sdk.concept.gateway.mirror.MirrorOutputStream;

public class GDIFont {
    private int face;
    private int style;
    private int size;
    private int height;
    private int baseline;
    private final static String placeholder="";

    private static MEMirrorConnectionPool connectionPool=MEMirrorConnectionPool.getInstance();

    /**
     * Header written before the three ints of the face/style/size request; built once at class
     * initialization and reused by every instance.
     */
    private static byte[]createFontRequest=
            MirrorOutputStream.mirrorTargetToBytes(decodeString(placeholder),
                    decodeString(placeholder),
                    false);

    /**
     * Header for creation by name, followed on the wire by the UTF-encoded name.
     */
    private static byte[]createStringFontRequest=
            MirrorOutputStream.mirrorTargetToBytes(decodeString(placeholder),
                    decodeString(placeholder),
                    false);

    /**
     * Width-request header, addressed by the numeric ids 1 and 24 rather than by decoded strings.
     */
    private static byte[]charsWidthRequest=
            MirrorOutputStream.mirrorTargetIdsToBytes((byte) 1, (byte) 24, false);

    private static GDIFont defaultFont;
    /**
     * Remote font id sent with every width request; stays 0 if creation failed by exception, and
     * is -1 after an error response to a name lookup.
     */
    private int handle;

    public GDIFont(int face,int style,int size){
        this.face=face;
        this.style=style;
        this.size=size;
        // The connection is reserved before its streams are used and released in finally, so other
        // callers can reuse it even when this request fails.
        MirrorConnection mirrorConnection=connectionPool.getConnection(1);
        try{
            mirrorConnection.reserve();
            final MirrorOutputStream mirrorOutputStream=mirrorConnection.getMirrorOutput();
            final MirrorInputStream mirrorInputStream=mirrorConnection.getMirrorInput();
            mirrorOutputStream.write(createFontRequest);
            mirrorOutputStream.writeInt(face);
            mirrorOutputStream.writeInt(style);
            mirrorOutputStream.writeInt(size);
            mirrorOutputStream.flush();

            mirrorInputStream.readResponseHeader();
            // The response array is read in the order handle, baseline, height; face, style and
            // size come from the arguments, not the response.
            final int[] fontMetrics=mirrorInputStream.readIntArray();
            this.handle=fontMetrics[0];
            this.baseline=fontMetrics[1];
            this.height=fontMetrics[2];
        } catch(Exception exception){
            exception.printStackTrace();
        } finally{
            mirrorConnection.release();
        }
    }

    public int getHandle(){
        return this.handle;
    }

    /**
     * Face, style and size are never set here and stay 0.
     */
    public GDIFont(String fontName){
        MirrorConnection mirrorConnection=connectionPool.getConnection(1);
        try{
            mirrorConnection.reserve();
            MirrorOutputStream mirrorOutputStream=mirrorConnection.getMirrorOutput();
            MirrorInputStream mirrorInputStream=mirrorConnection.getMirrorInput();
            mirrorOutputStream.write(createStringFontRequest);
            mirrorOutputStream.writeUTF(fontName);
            mirrorOutputStream.flush();
            mirrorInputStream.readResponseHeader();
            // After an error response the fields are set, then the thrown exception is caught and
            // printed below, so the caller still gets an object with handle -1.
            if(mirrorInputStream.isError()){
                this.handle=-1;
                this.baseline=0;
                this.height=0;
                throw new NullPointerException(decodeString(placeholder));
            }else{
                final int[] fontMetrics=mirrorInputStream.readIntArray();
                this.handle=fontMetrics[0];
                this.baseline=fontMetrics[1];
                this.height=fontMetrics[2];
            }
        } catch(Exception exception){
            exception.printStackTrace();
        } finally{
            mirrorConnection.release();
        }
    }

    /**
     * Synchronized so concurrent first calls build a single default; whatever object the first
     * construction yields is cached and returned on every later call.
     */
    public static synchronized GDIFont getDefaultFont(){
        if(GDIFont.defaultFont==null)
            GDIFont.defaultFont=new GDIFont(decodeString(placeholder));
        return GDIFont.defaultFont;
    }

    public int getStyle(){
        return this.style;
    }

    public int getSize(){
        return this.size;
    }

    public int getFace(){return this.face;}

    public int getHeight(){
        return this.height;
    }

    public int getBaselinePosition(){
        return this.baseline;
    }

    /**
     * One-element array, offset 0 and length 1, so measuring a char costs a full round trip.
     */
    public int charWidth(char charToMeasure){
        return charsWidth(new char[]{charToMeasure},0,1);
    }

    /**
     * The whole array is written, with offset and length sent as separate ints rather than used to
     * slice it locally.
     */
    public int charsWidth(final char[] chsToMeasure,final int offset,final int length)
            throws ArrayIndexOutOfBoundsException, NullPointerException {
        MirrorConnection mirrorConnection=connectionPool.getConnection(1);
        try{
            mirrorConnection.reserve();
            MirrorOutputStream mirrorOutStream=mirrorConnection.getMirrorOutput();
            MirrorInputStream mirrorInStream=mirrorConnection.getMirrorInput();
            mirrorOutStream.write(charsWidthRequest);
            mirrorOutStream.writeInt(this.handle);
            mirrorOutStream.writeCharArray(chsToMeasure);
            mirrorOutStream.writeInt(offset);
            mirrorOutStream.writeInt(length);
            mirrorOutStream.flush();
            mirrorInStream.readResponseHeader();
            // An error response gives width 0 without reading a result.
            if(mirrorInStream.isError()){
                mirrorConnection.release();
                return 0;
            }
            return mirrorInStream.readInt();
        } catch(Exception exception){
            exception.printStackTrace();
        } finally{
            mirrorConnection.release();
        }
        // Reached only after a caught exception, which also reports width 0.
        return 0;
    }

    public int stringWidth(final String string) throws NullPointerException{
        // A null string throws NullPointerException from toCharArray before any connection is
        // taken; for "abc", 3 chars are sent with offset 0 and length 3.
        return charsWidth(string.toCharArray(),0,string.length());
    }

    public int substringWidth(final String stringToMeasure,final int beginIndex,final int length)
            throws NullPointerException, StringIndexOutOfBoundsException {
        // All characters are sent; for ("hello", 1, 3), five chars go out with offset 1 and length
        // 3.
        return charsWidth(stringToMeasure.toCharArray(),beginIndex,length);
    }

    int fontHeight(){
        return this.getHeight();
    }

    public static boolean enabled;

    // XORs each character with a repeating five-value key
    private static String decodeString(String str){
        char[] chars=str.toCharArray();
        final int length=chars.length;
        int i=0;
        while(i<length){
            // The key position is i%5, so index 7 uses the third value and index 5 wraps back to
            // the first.
            chars[i]^=((i%5)==0?0x38:((i%5)==1?40:((i%5)==2?31:((i%5)==3?78:37))));
            i++;
        }
        return new String(chars);
    }
}
