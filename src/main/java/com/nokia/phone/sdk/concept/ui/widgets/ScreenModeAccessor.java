package com.nokia.phone.sdk.concept.ui.widgets;

public class ScreenModeAccessor {
    public static int MODE_NORMAL = 0;
    public static int MODE_HALF = 1;
    public static int MODE_FULLSCREEN = 2;
    private static int screenMode;

    /**
     *
     * Set the current Screen Mode (NORMAL, HALF or FULLSCREEN)
     *
     * @param s_mode
     *            the mode
     */
    public static void setScreenMode(int s_mode) {
        screenMode = s_mode;
        if (screenMode == MODE_FULLSCREEN) {
            CommandSet.setCommandMode(1);
            ContentAreaStub.setMode(2);
            StatusZone.setVisible(true);
            WidgetMirrorCommands.sendVisible(true);
        } else if (screenMode == MODE_HALF) {
            CommandSet.setCommandMode(0);
            ContentAreaStub.setMode(1);
            StatusZone.setVisible(false);
            WidgetMirrorCommands.sendVisible(false);
        } else if (screenMode == MODE_NORMAL) {
            CommandSet.setCommandMode(0);
            ContentAreaStub.setMode(0);
            StatusZone.setVisible(false);
            WidgetMirrorCommands.sendVisible(screenMode != MODE_NORMAL);
        }
    }

    /**
     * Get the current displayed screen mode (FULLSCREEN, HALF SCREEN, NORMAL)
     *
     * @return the mode the screen is displayed in
     */
    public static int getScreenMode() {
        return screenMode;
    }
}
