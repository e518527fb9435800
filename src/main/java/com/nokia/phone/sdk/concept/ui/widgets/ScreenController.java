/*
 * Records the requested scroll indicator state in one static flag shared by all callers; setting
 * it paints nothing itself.
 */
package com.nokia.phone.sdk.concept.ui.widgets;

/**
 * The scroll indicator of the screen. Showing it is the device's work, through a mirror
 * request whose target is not known on this side; the controller keeps whether it is shown.
 */
public class ScreenController {

    private static boolean scrollVisible;

    public static void setScrollVisible(boolean visible) {
        scrollVisible = visible;
    }
}
