/*
 * Reports a switch that is hard-wired off: isEnabled returns false on every call.
 */
package com.nokia.phone.sdk.concept;

public class FeatureFlags {

    public static boolean isEnabled() {
        return false;
    }

}
