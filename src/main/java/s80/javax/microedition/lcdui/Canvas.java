/*
 * Base for screens the application paints itself. repaint and getGameAction hand off to
 * Displayable and Display, and the protected key and pointer methods are empty hooks for
 * subclasses. The package-private call methods are how the implementation reaches those hooks:
 * each holds Display.calloutLock, so no two of these hooks run at once, and each hands any
 * Throwable to Display.handleThrowable, so an application failure never escapes into the caller.
 */
package s80.javax.microedition.lcdui;

/**
 * A displayable that the application paints itself and whose key and pointer
 * events go to the application.
 */
public abstract class Canvas extends Displayable {

    protected Canvas() {
        super(null);
    }

    protected abstract void paint(Graphics g);

    /**
     * Final, so a subclass cannot change how a repaint is requested.
     */
    public final void repaint() {
        callRepaint();
    }

    public int getGameAction(int keyCode) {
        return Display.getGameAction(keyCode);
    }

    protected void keyPressed(int keyCode) {
    }

    protected void keyReleased(int keyCode) {
    }

    protected void keyRepeated(int keyCode) {
    }

    protected void pointerPressed(int x, int y) {
    }

    protected void pointerReleased(int x, int y) {
    }

    protected void pointerDragged(int x, int y) {
    }

    void callPaint(Graphics g, Object target) {
        try {
            // The lock is taken inside the try, so it is already released by the time
            // handleThrowable runs after a failure.
            synchronized (Display.calloutLock) {
                paint(g);
            }
        } catch (Throwable t) {
            Display.handleThrowable(t);
        }
    }

    void callKeyPressed(int keyCode) {
        try {
            synchronized (Display.calloutLock) {
                keyPressed(keyCode);
            }
        } catch (Throwable t) {
            Display.handleThrowable(t);
        }
    }

    void callKeyReleased(int keyCode) {
        try {
            synchronized (Display.calloutLock) {
                keyReleased(keyCode);
            }
        } catch (Throwable t) {
            Display.handleThrowable(t);
        }
    }

    void callKeyRepeated(int keyCode) {
        try {
            synchronized (Display.calloutLock) {
                keyRepeated(keyCode);
            }
        } catch (Throwable t) {
            Display.handleThrowable(t);
        }
    }

    /**
     * Pointer callouts follow the same lock-and-catch pattern and pass coordinates to the hook
     * unchanged.
     */
    void callPointerPressed(int x, int y) {
        try {
            synchronized (Display.calloutLock) {
                pointerPressed(x, y);
            }
        } catch (Throwable t) {
            Display.handleThrowable(t);
        }
    }

    void callPointerReleased(int x, int y) {
        try {
            synchronized (Display.calloutLock) {
                pointerReleased(x, y);
            }
        } catch (Throwable t) {
            Display.handleThrowable(t);
        }
    }

    void callPointerDragged(int x, int y) {
        try {
            synchronized (Display.calloutLock) {
                pointerDragged(x, y);
            }
        } catch (Throwable t) {
            Display.handleThrowable(t);
        }
    }
}
