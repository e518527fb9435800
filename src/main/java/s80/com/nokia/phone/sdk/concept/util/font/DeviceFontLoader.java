/*
 * Contract for getting a device font either from raw bytes or from a file name.
 */
package s80.com.nokia.phone.sdk.concept.util.font;

/**
 * Reads a device font from its data or from a resource.
 */
public interface DeviceFontLoader {

    public DeviceFont loadFont(byte[] data);

    public DeviceFont loadFont(String fileName);
}
