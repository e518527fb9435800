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
     * @param mode
     *            the mode
     */
    public static void setScreenMode(int mode) {
        screenMode = mode;
        if (screenMode == MODE_FULLSCREEN) {
            CommandSet.setCommandMode(CommandSet.MODE_SOFTKEYS);
            ContentAreaStub.setMode(ContentAreaStub.MODE_FULLSCREEN);
            StatusZone.setVisible(true);
            WidgetMirrorCommands.sendVisible(true);
        } else if (screenMode == MODE_HALF) {
            CommandSet.setCommandMode(CommandSet.MODE_MENU);
            ContentAreaStub.setMode(ContentAreaStub.MODE_HALF);
            StatusZone.setVisible(false);
            WidgetMirrorCommands.sendVisible(false);
        } else if (screenMode == MODE_NORMAL) {
            CommandSet.setCommandMode(CommandSet.MODE_MENU);
            ContentAreaStub.setMode(ContentAreaStub.MODE_NORMAL);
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
