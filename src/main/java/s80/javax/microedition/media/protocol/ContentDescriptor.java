/*
 * Wraps a content type string given at construction; getContentType returns it exactly as passed.
 */
package s80.javax.microedition.media.protocol;

/**
 * Names the content type of a stream.
 */
public class ContentDescriptor {

    private String encoding;

    public ContentDescriptor(String contentType) {
        encoding = contentType;
    }

    public String getContentType() {
        return encoding;
    }
}
