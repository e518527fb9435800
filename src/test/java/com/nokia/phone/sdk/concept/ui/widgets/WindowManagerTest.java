/*
 * Checks the shared WindowManager singleton with a RecordingWindow that logs foreground,
 * background and key notifications as letters. Each test removes its windows again, so the manager
 * ends with no active window for the next test.
 */
package com.nokia.phone.sdk.concept.ui.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class WindowManagerTest {

    /** Records what the window manager tells it. */
    static class RecordingWindow extends Window {
        String log = "";

        public void windowForegroundNotify() {
            log += "F";
        }

        public void windowBackgroundNotify() {
            log += "B";
        }

        public boolean handleKeyPress(int keyCode) {
            log += "P" + keyCode;
            return true;
        }

        public boolean handleKeyTyped(char ch) {
            log += "T" + ch;
            return true;
        }
    }

    @Test
    public void frontWindowIsToldWhenItComesForwardAndGoesBehind() {
        WindowManager manager = WindowManager.getInstance();
        RecordingWindow back = new RecordingWindow();
        RecordingWindow front = new RecordingWindow();
        manager.addWindow(back);
        manager.addWindow(front);
        assertSame(front, manager.getActiveWindow());
        manager.removeWindow(front);
        manager.removeWindow(back);
        // Adding front sends back to the background, and removing front brings back forward again,
        // so back logs F, B, F, B and front only F, B.
        assertEquals("FBFB", back.log);
        assertEquals("FB", front.log);
        assertEquals(null, manager.getActiveWindow());
    }

    @Test
    public void keysGoToTheFrontWindowWhileItShows() {
        WindowManager manager = WindowManager.getInstance();
        RecordingWindow window = new RecordingWindow();
        manager.addWindow(window);
        // The final log shows that only the press while the window was visible reached
        // handleKeyPress. The hidden call, the call with second argument 2 and the call after
        // removal did not.
        assertFalse("a hidden window takes no keys", manager.handleKey(-5, 1));
        window.setVisible(true);
        assertTrue(manager.handleKey(-5, 1));
        assertFalse("the release is not used", manager.handleKey(-5, 2));
        assertTrue(manager.handleKeyTyped('a'));
        manager.removeWindow(window);
        assertFalse(manager.handleKey(-5, 1));
        assertEquals("FP-5TaB", window.log);
    }
}
