package s80.com.nokia.phone.sdk.concept.util.font;

/**
 * A font of the simulated device, as a font loader returns it.
 */
public interface DeviceFont {
}
