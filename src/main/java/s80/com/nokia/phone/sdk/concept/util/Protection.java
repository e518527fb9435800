package s80.com.nokia.phone.sdk.concept.util;

/**
 * Marker interface.
 */
public interface Protection {
}
