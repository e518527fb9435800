/*
 * Tests SimulatorPlayer and its mirror controls against a scripted device end on gateway channel
 * 1. A daemon thread reads each request and answers with a fixed state or with a failure. Static
 * fields are shared between that thread and the test, which sets the state the device reports and,
 * through failAfter, the point at which replies start to fail. After each test the failure point
 * is reset and the channel is served again for the tests that follow.
 */
package s80.com.nokia.mmedia;

import static org.junit.Assert.*;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Vector;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

import com.nokia.mmedia.control.MirrorFramePositioningControl;
import com.nokia.mmedia.control.MirrorPitchControl;
import com.nokia.mmedia.control.MirrorRateControl;
import com.nokia.mmedia.control.MirrorRecordControl;
import com.nokia.mmedia.control.MirrorStopTimeControl;
import com.nokia.mmedia.control.MirrorTempoControl;
import com.nokia.mmedia.control.MirrorToneControl;
import com.nokia.mmedia.control.MirrorVolumeControl;
import com.nokia.mmedia.control.RateControl2;
import com.nokia.mmedia.control.SVideoControl;
import com.nokia.phone.sdk.concept.gateway.GatewayBase;
import com.nokia.phone.sdk.concept.gateway.ReflectiveDispatcher;

import s80.com.nokia.mmedia.config.ControlConfig;
import s80.com.nokia.phone.sdk.concept.gateway.mirror.MirrorConnection;
import s80.com.nokia.phone.sdk.concept.gateway.mirror.MirrorOutputStream;
import s80.com.nokia.phone.sdk.concept.ui.UIInterceptor;
import s80.javax.microedition.lcdui.Form;
import s80.javax.microedition.lcdui.Item;
import s80.javax.microedition.media.Control;
import s80.javax.microedition.media.Manager;
import s80.javax.microedition.media.MediaException;
import s80.javax.microedition.media.Player;
import s80.javax.microedition.media.TimeBase;
import s80.javax.microedition.media.control.VideoControl;

public class SimulatorPlayerTest {

    /** The state that the scripted device end answers every request with. */
    private static volatile int deviceState;
    /**
     * Counts the requests the device end has read. Only the device thread increments it; the test
     * reads it to see how many requests a call sent.
     */
    private static volatile int requests;
    /** Requests past this count are refused by the scripted device end, or answered cut short. */
    private static volatile int failAfter = Integer.MAX_VALUE;
    /**
     * When true, failing requests get a reply cut short after its error flag instead of a full
     * refusal.
     */
    private static volatile boolean cutShort;
    private Thread device;

    @BeforeClass
    public static void configureControls() {
        Vector controls = new Vector();
        String[][] types = { { "PitchControl", "1" }, { "TempoControl", "4" }, { "VolumeControl", "8" },
                { "RateControl", "16" }, { "StopTimeControl", "32" }, { "ToneControl", "128" },
                { "FramePositioningControl", "512" }, { "RecordControl", "1024" }, { "VideoControl", "64" } };
        for (int i = 0; i < types.length; i++) {
            controls.addElement(new ControlConfig(types[i][0], types[i][1]));
        }
        MMAConfigAccess.getCurrentConfig().setControls(controls);
    }

    /** Opens channel 1 and serves it as the simulator's start does; it stays served for the tests after these. */
    private static void serveChannel() {
        GatewayBase.openChannel(1);
        ReflectiveDispatcher dispatcher = new ReflectiveDispatcher();
        dispatcher.configure(0, 1);
        dispatcher.start();
        // the first answer shows that the dispatcher holds this channel, before a later test opens another
        new SimulatorPlayer(0).getState();
    }

    @After
    public void stopDeviceEnd() {
        // The failure point is reset even after tests that start no device end.
        failAfter = Integer.MAX_VALUE;
        if (device != null) {
            device.interrupt();
            // Serving channel 1 again after a device end has taken it gives the channel back to a
            // dispatcher for the tests after this one.
            serveChannel();
        }
    }

    /** The next {@code more} requests are answered, the ones after them fail. */
    private static void failAfter(int more, boolean cut) {
        cutShort = cut;
        // A request is numbered after the increment. So with requests at 10, failAfter(1, cut)
        // answers request 11 and fails request 12 onwards; more of 0 fails the very next request.
        failAfter = requests + more;
    }

    /** A device end that answers each request with no error and the int deviceState, until failAfter. */
    private void answerWithState(int state) {
        deviceState = state;
        // The channel is opened again and this side takes its connection, and the thread below
        // reads the requests sent on it.
        GatewayBase.openChannel(1);
        final MirrorConnection end = new GatewayBase().getConnection(1);
        device = new Thread() {
            public void run() {
                try {
                    while (true) {
                        end.getMirrorInput().startRequest();
                        requests++;
                        MirrorOutputStream out = end.getMirrorOutput();
                        // Requests up to failAfter get a success reply: no exception, then the
                        // state.
                        if (requests <= failAfter) {
                            out.writeException(null);
                            out.writeInt(deviceState);
                        } else if (cutShort) {
                            out.writeBoolean(true); // an error flag, and the reply breaks off
                        } else {
                            out.writeException(new IllegalStateException("refused"));
                        }
                        out.flush();
                    }
                } catch (IOException stopped) {
                }
            }
        };
        // As a daemon, the thread does not keep the JVM alive while it is still blocked reading
        // when the tests end.
        device.setDaemon(true);
        device.start();
    }

    /** A player made as Manager makes one. */
    private static SimulatorPlayer player(String[] controls) {
        SimulatorPlayer player = new SimulatorPlayer(0);
        // Registering the player in PlayerTable lets it be found by its handle, as the first test
        // checks.
        player.setSupportedControls(controls);
        PlayerTable.getInstance().addPlayer(player);
        return player;
    }

    @Test
    public void underTheHiddenTargetsThePlayerReadsClosed() throws Exception {
        serveChannel();
        try {
            Manager.createPlayer("resource:/tone.wav");
            fail("the locator's connection is not given");
        } catch (IOException expected) {
        }
        // Under the dispatcher, with no scripted device end, the player reports CLOSED, so realize
        // and getControl by name both throw IllegalStateException.
        SimulatorPlayer player = player(new String[] { "VolumeControl" });
        assertSame(player, PlayerTable.getInstance().getPlayer(player.getHandle()));
        assertEquals(Player.CLOSED, player.getState());
        try {
            player.realize();
            fail();
        } catch (IllegalStateException expected) {
        }
        try {
            player.getControl("VolumeControl");
            fail();
        } catch (IllegalStateException expected) {
        }
        player.close();
        // After close, getControl by type number still returns a MirrorVolumeControl, and the
        // state is still CLOSED after that control's failed call.
        assertTrue(player.getControl(8) instanceof MirrorVolumeControl);
        try {
            ((MirrorVolumeControl) player.getControl(8)).getLevel();
            fail("the device side's error reply comes back as a RuntimeException");
        } catch (RuntimeException expected) {
        }
        assertEquals(Player.CLOSED, player.getState());
    }

    @Test
    public void stateRules() throws Exception {
        answerWithState(Player.UNREALIZED);
        SimulatorPlayer player = player(new String[0]);
        // realize returns while the device reports UNREALIZED, but getTimeBase then still finds
        // the player unrealized.
        player.realize();
        try {
            player.getTimeBase();
            fail("needs a realized player");
        } catch (IllegalStateException expected) {
        }
        // A loop count of 0 is refused before any request is sent, so the request count does not
        // move.
        int sent = requests;
        try {
            player.setLoopCount(0);
            fail();
        } catch (IllegalArgumentException expected) {
        }
        assertEquals(sent, requests);

        deviceState = Player.PREFETCHED;
        player.setLoopCount(-1);
        // The device keeps reporting PREFETCHED after start, yet setTimeBase is refused until stop
        // is called.
        player.start();
        try {
            player.setTimeBase(Manager.getSystemTimeBase());
            fail("started");
        } catch (IllegalStateException expected) {
        }
        player.stop();
        // A null time base restores the system one, and a time base of any other kind is refused
        // with MediaException.
        player.setTimeBase(null);
        assertSame(Manager.getSystemTimeBase(), player.getTimeBase());
        try {
            player.setTimeBase(new TimeBase() {
                public long getTime() {
                    return 0;
                }
            });
            fail();
        } catch (MediaException expected) {
        }

        deviceState = Player.STARTED;
        try {
            player.setLoopCount(2);
            fail();
        } catch (IllegalStateException expected) {
        }

        deviceState = Player.CLOSED;
        sent = requests;
        player.close();
        assertEquals("a closed player only asks its state", sent + 1, requests);
    }

    @Test
    public void controlsByTypeAndByName() {
        answerWithState(Player.PREFETCHED);
        SimulatorPlayer player = player(new String[] { "VolumeControl", "ToneControl" });
        // The same control object comes back by name and by type number, and getControls lists
        // controls in the order given to setSupportedControls.
        Control volume = player.getControl("VolumeControl");
        assertTrue(volume instanceof MirrorVolumeControl);
        assertSame(volume, player.getControl(8));
        // PitchControl is configured but not in this player's list, so the lookup by name gives
        // null.
        assertNull(player.getControl("PitchControl"));
        Control[] controls = player.getControls();
        assertEquals(2, controls.length);
        assertSame(volume, controls[0]);
        assertTrue(controls[1] instanceof MirrorToneControl);
        try {
            player.getControl((String) null);
            fail();
        } catch (IllegalArgumentException expected) {
        }

        // By type number each value maps to one class, even though this player lists only volume
        // and tone. Type 2 gives RateControl2 although the config names no control for it, and 256
        // gives null.
        int[] types = { 1, 2, 4, 16, 32, 64, 512, 1024, 256 };
        Class[] classes = { MirrorPitchControl.class, RateControl2.class, MirrorTempoControl.class,
                MirrorRateControl.class, MirrorStopTimeControl.class, SVideoControl.class,
                MirrorFramePositioningControl.class, MirrorRecordControl.class, null };
        for (int i = 0; i < types.length; i++) {
            Control control = player.getControl(types[i]);
            assertEquals(classes[i], control == null ? null : control.getClass());
        }
    }

    @Test
    public void videoShownByAnItemOfAForm() {
        answerWithState(Player.PREFETCHED);
        SimulatorPlayer player = player(new String[] { "VideoControl" });
        VideoControl video = (VideoControl) player.getControl("VideoControl");
        try {
            video.setVisible(false);
            fail("display mode not set");
        } catch (IllegalStateException expected) {
        }
        Object item = video.initDisplayMode(VideoControl.USE_GUI_PRIMITIVE, null);
        assertTrue(item instanceof Item);
        // Appending the returned Item to a Form makes the control's interceptor visible.
        new Form(null).append((Item) item);
        UIInterceptor interceptor = ((SVideoControl) video).getInterceptor();
        assertTrue(interceptor.isVisible());
        try {
            video.initDisplayMode(VideoControl.USE_DIRECT_VIDEO, null);
            fail("the display mode is set once");
        } catch (IllegalStateException expected) {
        }
    }

    @Test
    public void aFailedStateChangeOrSnapshotRaisesMediaException() throws Exception {
        answerWithState(Player.PREFETCHED);
        SimulatorPlayer player = player(new String[] { "VideoControl" });
        failAfter(1, false); // the state that realize asks first is answered
        try {
            // Because the state query is answered and the next request is refused, realize reports
            // the refusal as MediaException.
            player.realize();
            fail("the device refused");
        } catch (MediaException expected) {
        }
        // A reply that breaks off after its error flag also comes back from start as
        // MediaException.
        failAfter(1, true);
        try {
            player.start();
            fail("the reply broke off");
        } catch (MediaException expected) {
        }
        failAfter = Integer.MAX_VALUE;
        // setTimeBase is refused on a started player, so its success shows that the failed start
        // left the player not started.
        player.setTimeBase(null); // the player did not start
        VideoControl video = (VideoControl) player.getControl("VideoControl");
        video.initDisplayMode(VideoControl.USE_GUI_PRIMITIVE, null);
        // With no request left to answer, the snapshot request is refused.
        failAfter(0, false);
        try {
            video.getSnapshot("png");
            fail("the device refused");
        } catch (MediaException expected) {
        }
    }

    @Test
    public void aFailedControlRequestReachesTheCaller() throws Exception {
        answerWithState(0);
        // The control is built directly with the number 1 and no player, and its requests still
        // reach the scripted device end.
        MirrorStopTimeControl stopTime = new MirrorStopTimeControl(1);
        failAfter(0, true);
        try {
            // A cut-short reply and a full refusal both reach the caller of a control method as a
            // RuntimeException.
            stopTime.setStopTime(1000);
            fail("the reply broke off");
        } catch (RuntimeException expected) {
        }
        failAfter(0, false);
        try {
            stopTime.getStopTime();
            fail("the device refused");
        } catch (RuntimeException expected) {
        }
        failAfter = Integer.MAX_VALUE;
        MirrorRecordControl record = new MirrorRecordControl(1);
        // Both write methods throw, so commit fails and its IOException reaches the caller.
        record.setRecordStream(new OutputStream() {
            public void write(int b) throws IOException {
                throw new IOException("full");
            }

            public void write(byte[] b, int off, int len) throws IOException {
                write(0);
            }
        });
        try {
            record.commit();
            fail("the recording was not written");
        } catch (IOException expected) {
        }
    }
}
