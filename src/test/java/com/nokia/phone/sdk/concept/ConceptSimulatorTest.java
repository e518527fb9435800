/*
 * Starts the whole simulator once from the sample configuration and drives it through its window,
 * its display, the device gateway and the mirror connection. All tests share the one static
 * simulator and run in name order. That order matters: e_ closes the window and shuts the
 * simulator down, so it must sort last, and the letter prefixes keep it there. Display tests write
 * pixels and read them back by painting the display into an image. Event tests put a recording
 * receiver into the gateway singleton and always set it back to null afterwards.
 */
package com.nokia.phone.sdk.concept;

import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import com.nokia.phone.sdk.concept.deviceview.DeviceDisplay;
import com.nokia.phone.sdk.concept.gateway.DeviceGateway;
import com.nokia.phone.sdk.concept.gateway.MEMirrorConnectionPool;
import s80.com.nokia.phone.sdk.concept.cmp.Command;
import s80.com.nokia.phone.sdk.concept.cmp.CommandHandlerImpl;
import s80.com.nokia.phone.sdk.concept.main.MIDPMain;
import s80.com.nokia.phone.sdk.concept.midlet.Scheduler;
import s80.com.nokia.phone.sdk.concept.gateway.mirror.MirrorConnection;
import s80.com.nokia.phone.sdk.concept.gateway.mirror.MirrorInputStream;
import s80.com.nokia.phone.sdk.concept.mirrors.j2me.storage.RandomAccessMemory;
import s80.com.nokia.phone.sdk.concept.mirrors.j2me.storage.StorageFile;
import s80.com.nokia.phone.sdk.concept.ui.UIEventListener;
import s80.javax.microedition.midlet.MIDlet;

/**
 * The simulator started as the README starts it (window tests: run under Xvfb).
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ConceptSimulatorTest {

    /**
     * Set once on the event thread by start, shared by every test and never reset.
     */
    private static ConceptSimulator simulator;

    @BeforeClass
    public static void start() throws Exception {
        // invokeAndWait builds the window on the event thread and returns only when it is
        // complete, before the first test runs.
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                simulator = ConceptSimulator.start("samples/config.xml");
            }
        });
    }

    @Test
    public void a_windowShowsMenuAndDisplayAndTheDispatcherServes() throws Exception {
        assertSame(simulator, ConceptSimulator.getInstance());
        assertSame(SimulatorBase.getConfigurationBase(), simulator.getConfiguration());
        assertTrue(simulator.isShowing());
        assertEquals(1, simulator.getJMenuBar().getMenuCount());
        DeviceDisplay display = simulator.getDeviceDisplay();
        assertTrue(display.isShowing() && display.isReady());

        // A request on the MIDlet end of the mirror connection gets its reply.
        MirrorConnection connection = MEMirrorConnectionPool.getInstance().getConnection(1);
        // reserve takes connection 1 for this thread; the release in finally hands it back even
        // when an assertion fails, so later tests can still get it.
        connection.reserve();
        try {
            // The false flag makes this a two-way request, unlike the one-way true used for note
            // elsewhere, so a response header must come back.
            connection.getMirrorOutput().writeRequestHeader(
                    "s80.com.nokia.phone.sdk.concept.mirrors.lcdui.StatusZoneMirror", "refresh", false);
            connection.getMirrorOutput().flush();
            MirrorInputStream in = connection.getMirrorInput();
            in.readResponseHeader();
            // The error message is the assertion text, so a failing refresh shows its reason.
            assertFalse(in.getErrorMsg(), in.isError());
        } finally {
            connection.release();
        }
    }

    @Test
    public void b_lastMenuItemOpensTheModalInfoDialogWhoseButtonClosesIt() throws Exception {
        JMenu menu = simulator.getJMenuBar().getMenu(0);
        final JMenuItem last = menu.getItem(menu.getItemCount() - 1);
        // invokeLater rather than invokeAndWait: the item opens a modal dialog, whose showing
        // blocks the event-thread call until the dialog closes, so waiting here would hang the
        // test.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                last.doClick();
            }
        });
        JDialog dialog = SimulatorBase.getDialog(simulator);
        // Polls every 50 ms for at most 100 rounds, about 5 seconds, because the dialog appears
        // asynchronously.
        for (int i = 0; i < 100 && !dialog.isShowing(); i++) {
            Thread.sleep(50);
        }
        assertTrue(dialog.isShowing() && dialog.isModal());
        Component panel = dialog.getContentPane().getComponent(0);
        assertTrue(panel instanceof InfoPanel);
        // The info panel's first child is taken to be its OK button; the cast fails if that layout
        // changes.
        final JButton ok = (JButton) ((Container) panel).getComponent(0);
        // invokeAndWait this time, so the click has been handled and the dialog hidden before the
        // check below runs.
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                ok.doClick();
            }
        });
        assertFalse(dialog.isShowing());
    }

    @Test
    public void c_pixelsWrittenAreReadBackAndPainted() {
        DeviceDisplay display = simulator.getDeviceDisplay();
        int[] red = { 0xffff0000, 0xffff0000, 0xffff0000, 0xffff0000 };
        // Writes a 2 by 2 block at x 3, y 4 from offset 0 with a row stride of 2, covering columns
        // 3..4 and rows 4..5.
        display.writePixels(3, 4, 2, 2, red, 0, 2);
        int[] read = new int[4];
        display.readPixels(3, 4, 2, 2, read, 0, 2);
        assertArrayEquals(red, read);
        // (4, 5) lies inside the block and paints red; (5, 5) is one column past it and paints
        // white.
        assertEquals(0xffff0000, paint(display).getRGB(4, 5));
        assertEquals(0xffffffff, paint(display).getRGB(5, 5));
    }

    @Test
    public void d_deviceStateChangeReachesTheDisplay() {
        DeviceDisplay display = simulator.getDeviceDisplay();
        DeviceState state = simulator.getDeviceState();
        // Writes black at (0, 0) first, so any other colour seen there later comes from the status
        // change.
        display.writePixels(0, 0, 1, 1, new int[] { 0xff000000 }, 0, 1);
        // Status value 0 at 100 must change how (0, 0) is painted; the hex string in the assertion
        // message shows which colour came out.
        state.setStatusValue(0, 100);
        int lit = paint(display).getRGB(0, 0);
        assertTrue(Integer.toHexString(lit), (lit & 0xffffff) != 0);
        // Setting the value back to 0 must show the written black again.
        state.setStatusValue(0, 0);
        assertEquals(0xff000000, paint(display).getRGB(0, 0));
    }

    @Test
    public void da_aPressOnTheDisplayChoosesFromTheOpenOptionsMenu() {
        DeviceDisplay display = simulator.getDeviceDisplay();
        // The display's event dispatcher is expected to be a CommandHandlerImpl. The first command
        // array is empty and the second holds two commands, and paintMenu opens the menu that the
        // press chooses from.
        CommandHandlerImpl handler = (CommandHandlerImpl) display.getEventDispatcher();
        handler.setCommands(new Command[0], new Command[] {
                new Command("a", "", Command.BACK, 1, 7, true, false),
                new Command("b", "", Command.BACK, 1, 8, true, false) });
        handler.paintMenu();
        final StringBuffer received = new StringBuffer();
        DeviceGateway.getInstance().setReceiver(recordingReceiver(received));
        // With a 10 pixel pad and 20 pixel rows, row 0 spans y 10..29 and row 1 spans y 30..49, so
        // y 35 picks the second command, which the receiver records as commandAction 8.
        try {
            // the second row: a pad of 10 pixels, then rows of 20
            display.mousePressed(new MouseEvent(display, MouseEvent.MOUSE_PRESSED, 0, 0, 10, 35, 1, false));
        } finally {
            // The gateway is a singleton, so clearing the receiver keeps later tests from writing
            // into this buffer.
            DeviceGateway.getInstance().setReceiver(null);
        }
        assertEquals("commandAction 8;", received.toString());
    }

    @Test
    public void db_aBypassedDisplayWithoutDispatcherSendsPressAndReleaseAndHasNoGraphics() {
        // A new display, separate from the simulator's, with no event dispatcher set.
        DeviceDisplay display = new DeviceDisplay();
        final StringBuffer received = new StringBuffer();
        DeviceGateway.getInstance().setReceiver(recordingReceiver(received));
        // bypassed is static and shared by every display, so the finally block must reset it
        // before any other test runs.
        DeviceDisplay.bypassed = true;
        try {
            // A 10 by 10 buffer gives the display something to draw into before graphics are asked
            // for.
            display.createBuffers(10, 10);
            display.mousePressed(new MouseEvent(display, MouseEvent.MOUSE_PRESSED, 0, 0, 1, 2, 1, false));
            display.mouseReleased(new MouseEvent(display, MouseEvent.MOUSE_RELEASED, 0, 0, 1, 2, 1, false));
            try {
                display.getDisplayGraphics();
                fail("a bypassed display gave graphics");
            } catch (SecurityException expected) {
            }
        } finally {
            DeviceDisplay.bypassed = false;
            DeviceGateway.getInstance().setReceiver(null);
        }
        // The recorded first argument is the event kind, 1 for the press and 2 for the release;
        // the coordinates are not recorded.
        assertEquals("pointerEvent 1;pointerEvent 2;", received.toString());
    }

    @Test
    public void e_closingRunsShutdown() throws Exception {
        // A temporary store holding three known bytes, which the shutdown must write to disk.
        File file = File.createTempFile("store", ".db");
        file.deleteOnExit();
        RandomAccessMemory store = StorageFile.open(file.getPath());
        store.write(new byte[] { 1, 2, 3 }, 0, 3);
        // A suite that cannot be loaded: the MIDlet side still answers the VM stop,
        // destroying what runs and signalling that it has stopped, well before the
        // shutdown timeout.
        DeviceGateway.getInstance().setStopHandler(null);
        // The start is expected to throw for a suite that does not exist; the test relies on the
        // MIDlet side it leaves behind.
        try {
            MIDPMain.start("no such suite.jad");
            fail("a missing suite starts");
        } catch (Exception expected) {
        }
        final boolean[] destroyed = new boolean[1];
        // This MIDlet only records the destroyApp call, which the shutdown must make.
        Scheduler.getScheduler().schedule(new MIDlet() {
            protected void startApp() {
            }

            protected void pauseApp() {
            }

            protected void destroyApp(boolean unconditional) {
                destroyed[0] = true;
            }
        });
        Object lock = simulator.getLock();
        // Posting the close inside the synchronized block means the notify that ends the wait
        // cannot come before wait releases the lock, because notify needs the same monitor.
        synchronized (lock) {
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    simulator.dispatchEvent(new java.awt.event.WindowEvent(simulator,
                            java.awt.event.WindowEvent.WINDOW_CLOSING));
                }
            });
            // Waits at most 10 seconds. A timeout is not detected here; it shows up in the
            // assertions below.
            lock.wait(10000);
        }
        // Cleared again so later users of the gateway singleton find no handler.
        DeviceGateway.getInstance().setStopHandler(null);
        assertFalse(simulator.isVisible());
        assertTrue("the MIDlet side is told of the VM stop", destroyed[0]);
        FileInputStream in = new FileInputStream(file);
        byte[] saved = new byte[4];
        // The file on disk now holds the three bytes that were written to memory, and saved[2],
        // the third of them, is 3.
        assertEquals(3, in.read(saved));
        in.close();
        assertEquals(3, saved[2]);
    }

    /** A receiver of the device's events that writes each call's name and first argument. */
    public static UIEventListener recordingReceiver(final StringBuffer received) {
        // A dynamic proxy answers every UIEventListener method with the same recording, so no stub
        // is needed for each method.
        return (UIEventListener) Proxy.newProxyInstance(
                UIEventListener.class.getClassLoader(), new Class[] { UIEventListener.class },
                new InvocationHandler() {
                    public Object invoke(Object proxy, Method method, Object[] args) {
                        // Each call appends its name, a space, its first argument and a semicolon,
                        // for example pointerEvent 1;.
                        received.append(method.getName()).append(' ').append(args[0]).append(';');
                        return null;
                    }
                });
    }

    private static BufferedImage paint(DeviceDisplay display) {
        // A new ARGB image at the display's size on every call, so each check sees a fresh
        // painting.
        BufferedImage image = new BufferedImage(display.getWidth(), display.getHeight(),
                BufferedImage.TYPE_INT_ARGB);
        Graphics g = image.getGraphics();
        display.paint(g);
        // The graphics from getGraphics is released once painting is done.
        g.dispose();
        return image;
    }
}
