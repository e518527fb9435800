/*
 * Hands out one shared media configuration, created empty on the first request.
 */
package s80.com.nokia.mmedia;

import s80.com.nokia.mmedia.config.MMAConfig;

/**
 * Holds the media configuration that the players, controls and data sources
 * of the MIDlet side read.
 */
public class MMAConfigAccess {

    private static MMAConfig currentConfig;

    private MMAConfigAccess() {
    }

    /**
     * @return the current configuration; an empty one until it is filled
     */
    public static synchronized MMAConfig getCurrentConfig() {
        // Creation happens under the class lock, so concurrent first calls get the same object.
        if (currentConfig == null) {
            currentConfig = new MMAConfig();
        }
        return currentConfig;
    }
}
