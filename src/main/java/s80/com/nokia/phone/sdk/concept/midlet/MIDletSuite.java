package s80.com.nokia.phone.sdk.concept.midlet;

/**
 * A MIDlet suite as the runtime sees it: its properties and its trust.
 */
public interface MIDletSuite {

    /**
     * @return the value of a suite property, or null
     */
    public String getProperty(String key);

    /**
     * @return the class of the MIDlet that the suite starts with
     */
    public String getMainClassName();

    /**
     * Checks that the suite holds the given permission; throws
     * SecurityException when it does not.
     */
    public void checkPermission(int permission);
}
