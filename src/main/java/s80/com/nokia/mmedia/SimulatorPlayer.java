/*
 * Implements the media Player interface by forwarding each lifecycle call and query to a remote
 * service over pooled mirror connections, with the int handle naming this player on the service
 * side. Each forwarded method takes the same path: take a connection from the pool, reserve it,
 * write a request header followed by the handle and any arguments, flush, read the response
 * header, turn a reported error into an exception, read any result, and release the connection in
 * a finally block. Most public methods first call checkState, which itself asks the service for
 * the state, so a single call can make several round trips. The configured name-to-type map and
 * the time base are static and shared by every instance, while listeners, cached controls and the
 * started flag belong to each player. setSupportedControls must run before getControls or
 * getControl(String), because both read that array.
 */
package s80.com.nokia.mmedia;

import java.util.Hashtable;
import java.util.Vector;

import s80.com.nokia.mmedia.config.ControlConfig;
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
import com.nokia.phone.sdk.concept.gateway.MEMirrorConnectionPool;
import s80.com.nokia.phone.sdk.concept.gateway.mirror.MirrorConnection;
import s80.com.nokia.phone.sdk.concept.gateway.mirror.MirrorInputStream;
import s80.com.nokia.phone.sdk.concept.gateway.mirror.MirrorOutputStream;
import s80.javax.microedition.media.Control;
import s80.javax.microedition.media.Manager;
import s80.javax.microedition.media.MediaException;
import s80.javax.microedition.media.Player;
import s80.javax.microedition.media.PlayerListener;
import s80.javax.microedition.media.TimeBase;
import s80.javax.microedition.lcdui.VideoFrameCreator;

/**
 * Player implementation for the MMAPI Mirror.
 */

public class SimulatorPlayer implements Player {

    /**
     * Placed between the service's error class name and its message when building the text of a
     * RuntimeException.
     */
    private static final String EMPTY = "";

    /** The TimeBase used by this Player. */
    private static TimeBase systemTimeBase;
    private static TimeBase fallbackTimeBase;

    /** The Control types supported by this Player. */
    private static Hashtable controlTypes;

    /** The Controls supported by this Player. */
    private String[] supportedControls;

    /** The handle used by the service. */
    private int handle;

    /** The listeners registered with this Player. */
    protected Vector listeners;
    
    /** The controls that have been returned by this Player. */
    protected Hashtable controlCache;
    
    /** Whether the player has been started */
    private boolean started;

    /**** Constructor ****/

    public SimulatorPlayer(int handle) {
        // addPlayerListener keeps this vector free of null and of duplicate entries.
        listeners = new Vector(5);
        // Keyed by the boxed control type, so getControl(int) hands back the same Control object
        // each time a type is requested.
        controlCache = new Hashtable(5);
        // Set to true only after start succeeds, and cleared by stop or when checkState rejects a
        // closed or unrealized player; setTimeBase refuses while it is true.
        started = false;
        // Written as the first int after the header in every request, so the service can tell
        // which player a request is for.
        this.handle = handle;
        
        // The map is static, so only the first player constructed reads the configuration, and
        // later players reuse it without rereading it.
        if (controlTypes == null) {
        	// Each ControlConfig supplies a name and an int type; the type is the key that the
        	// switch in getControl(int) expects.
        	ControlConfig[] configuredControls = MMAConfigAccess.getCurrentConfig().getControlArray();
        	controlTypes = new Hashtable(configuredControls.length);
			// If two configured controls share a name, Hashtable.put keeps the type of the later
			// one.
			for(int i = 0; i < configuredControls.length; i++)
				controlTypes.put(configuredControls[i].getName(), new Integer(configuredControls[i].getType()));        
        }
    }
    
    /** 
     * Set the Controls supported by this Player.
     */
    public void setSupportedControls(String[] controls) {
        // The array is kept as passed, and getControls and getControl(String) read its length, so
        // calling either before this setter throws NullPointerException.
        supportedControls = controls;
    }

    /**** Player implementation ****/
    
    /**
     * Realize the player.
     */
    public void realize() throws MediaException {
        // Rejects a closed player with IllegalStateException, at the cost of one getState round
        // trip before the realize request is sent.
        checkState(false);

        MirrorConnection con = null;

        try {
            // reserve is paired with the release in the finally block, so the connection goes back
            // to the pool whether the exchange succeeds or throws.
            con = MEMirrorConnectionPool.getInstance().
                    getConnection(1);
            con.reserve();

            MirrorInputStream in = con.getMirrorInput();
            MirrorOutputStream out = con.getMirrorOutput();

            // Write request
            out.writeRequestHeader(decrypt(""), decrypt(""), false);
            out.writeInt(handle);
            // The request must be flushed before readResponseHeader blocks, or the service would
            // never see it.
            out.flush();

            // Read response
            in.readResponseHeader();
            // A service-side error shows up in the response header; the RuntimeException thrown
            // for it is caught by the catch below and rethrown as a MediaException.
            if (!in.isError()) {
            } else {
                throw new RuntimeException(in.getErrorClassName() + EMPTY +
                                           in.getErrorMsg());
            }
        } catch (Exception e) {
            System.out.println(decrypt(""));
            System.out.flush();
            e.printStackTrace();
            // Every failure, whether an I/O problem or a reported service error, reaches the
            // caller as a MediaException that carries only the message, so the original exception
            // type is lost.
            throw new MediaException(e.getMessage());
        } finally {
            con.release();
        }
    }

    /**
     * Prefetch the player.
     */
    public void prefetch() throws MediaException {
        // Uses the same exchange as realize: only the handle is sent, and no result is read beyond
        // the header.
        checkState(false);

        MirrorConnection con = null;

        try {
            con = MEMirrorConnectionPool.getInstance().
                    getConnection(1);
            con.reserve();

            MirrorInputStream in = con.getMirrorInput();
            MirrorOutputStream out = con.getMirrorOutput();

            // Write request
            out.writeRequestHeader(decrypt(""), decrypt(""), false);
            out.writeInt(handle);
            out.flush();

            // Read response
            in.readResponseHeader();
            if (!in.isError()) {
            } else {
                throw new RuntimeException(in.getErrorClassName() + EMPTY +
                                           in.getErrorMsg());
            }
        } catch (Exception e) {
            System.out.println(decrypt(""));
            System.out.flush();
            e.printStackTrace();
            throw new MediaException(e.getMessage());
        } finally {
            con.release();
        }
    }

    /**
     * Start the player.
     */
    public void start() throws MediaException {
        // Even a successful start needs a state check first, so starting a closed player fails
        // before any start request is written.
        checkState(false);

        MirrorConnection con = null;

        try {
            con = MEMirrorConnectionPool.getInstance().
                    getConnection(1);
            con.reserve();

            MirrorInputStream in = con.getMirrorInput();
            MirrorOutputStream out = con.getMirrorOutput();

            // Write request
            out.writeRequestHeader(decrypt(""), decrypt(""), false);
            out.writeInt(handle);
            out.flush();

            // Read response
            in.readResponseHeader();
            if (!in.isError()) {
            } else {
                throw new RuntimeException(in.getErrorClassName() + EMPTY +
                                           in.getErrorMsg());
            }
        } catch (Exception e) {
            System.out.println(decrypt(""));
            System.out.flush();
            e.printStackTrace();
            throw new MediaException(e.getMessage());
        } finally {
            con.release();
        }
        
        // Reached only when the exchange succeeded, because every failure above leaves by throwing
        // MediaException.
        started = true;
    }

    /**
     * Stop the player.
     */
    public void stop() throws MediaException {
        checkState(false);

        MirrorConnection con = null;

        try {
            con = MEMirrorConnectionPool.getInstance().
                    getConnection(1);
            con.reserve();

            MirrorInputStream in = con.getMirrorInput();
            MirrorOutputStream out = con.getMirrorOutput();

            // Write request
            out.writeRequestHeader(decrypt(""), decrypt(""), false);
            out.writeInt(handle);
            out.flush();

            // Read response
            in.readResponseHeader();
            if (!in.isError()) {
            } else {
                throw new RuntimeException(in.getErrorClassName() + EMPTY +
                                           in.getErrorMsg());
            }
        } catch (Exception e) {
            System.out.println(decrypt(""));
            System.out.flush();
            e.printStackTrace();
            throw new MediaException(e.getMessage());
        } finally {
            con.release();
        }
        
        // Cleared only after the service accepts the stop; a failed stop leaves the flag as it
        // was.
        started = false;
    }

    /**
     * Deallocate the player.
     */
    public void deallocate() {
        // deallocate declares no checked exception, so failures are split: runtime exceptions
        // propagate, while checked ones are printed and swallowed.
        checkState(false);
    
        MirrorConnection con = null;

        try {
            con = MEMirrorConnectionPool.getInstance().
                    getConnection(1);
            con.reserve();

            MirrorInputStream in = con.getMirrorInput();
            MirrorOutputStream out = con.getMirrorOutput();

            // Write request
            out.writeRequestHeader(decrypt(""), decrypt(""), false);
            out.writeInt(handle);
            out.flush();

            // Read response
            in.readResponseHeader();
            if (!in.isError()) {
            } else {
                throw new RuntimeException(in.getErrorClassName() + EMPTY +
                                           in.getErrorMsg());
            }
        } catch (Exception e) {
            System.out.println(decrypt(""));
            System.out.flush();
            e.printStackTrace();
            // A service error, thrown above as a RuntimeException, propagates unchanged, but an
            // I/O failure ends the method quietly.
            if (e instanceof RuntimeException) {
                throw (RuntimeException)e;
            }
        } finally {
            con.release();
        }
    }

    /**
     * Close the player.
     */
    public void close() {
        // Skips checkState and returns early on an already closed player, so a second close sends
        // only the state query and no close request.
        if (getState() == Player.CLOSED) {
            return;
        }

        MirrorConnection con = null;

        try {
            con = MEMirrorConnectionPool.getInstance().
                    getConnection(1);
            con.reserve();

            MirrorInputStream in = con.getMirrorInput();
            MirrorOutputStream out = con.getMirrorOutput();

            // Write request
            out.writeRequestHeader(decrypt(""), decrypt(""), false);
            out.writeInt(handle);
            out.flush();

            // Read response
            in.readResponseHeader();
            if (!in.isError()) {
            } else {
                throw new RuntimeException(in.getErrorClassName() + EMPTY +
                                           in.getErrorMsg());
            }
        } catch (Exception e) {
            System.out.println(decrypt(""));
            System.out.flush();
            e.printStackTrace();
            // As in deallocate, only runtime exceptions reach the caller.
            if (e instanceof RuntimeException) {
                throw (RuntimeException)e;
            }
        } finally {
            con.release();
        }
    }

    /**
     * Set the TimeBase used by this player
     */
    public void setTimeBase(TimeBase master) throws MediaException {
        // Requires a realized player: a closed or unrealized one gets IllegalStateException.
        checkState(true);
        // Checks both the state the service reports and the local flag, so a player whose start
        // succeeded is refused even if the service reports another state.
        if (getState() == Player.STARTED 
        || started) {
            throw new IllegalStateException(decrypt(""));
        }

        // A null master resets the shared time base to the Manager's system time base.
        if (master == null) {
            // systemTimeBase is static, so setting it through one player changes what getTimeBase
            // returns for every player.
            systemTimeBase = Manager.getSystemTimeBase();
            return;
        } else {
            // Only SystemTimeBase instances are accepted; any other master gets a MediaException
            // with no message.
            if (master instanceof SystemTimeBase) {
                systemTimeBase = master;
                return;
            } else {
                throw new MediaException();
            }
        }
    }

    /**
     * Get the TimeBase used by this player
     */
    public TimeBase getTimeBase() {
        checkState(true);
        // Filled lazily on the first call if setTimeBase has not set it.
        if (systemTimeBase == null) {
            systemTimeBase = Manager.getSystemTimeBase();
        }
        return systemTimeBase;
    }
    
    /**
     * Set the media position of the player
     */
    public long setMediaTime(long now) throws MediaException {
        checkState(true);
        // Clamps the request into range before sending it: -5 becomes 0, and with a duration of
        // 10000000 a request of 12000000 becomes 10000000; TIME_UNKNOWN skips the upper clamp.
        if (now < 0) {
            now = 0;
        }
        // getDuration is a separate round trip and may return 0 if its exchange failed, which
        // would clamp every request to 0.
        long duration = getDuration();
        if (duration != Player.TIME_UNKNOWN) {
            if (now > duration) {
                now = duration;
            }
        }
        
        MirrorConnection con = null;
        long ret = 0;

        try {
            con = MEMirrorConnectionPool.getInstance().
                    getConnection(1);
            con.reserve();

            MirrorInputStream in = con.getMirrorInput();
            MirrorOutputStream out = con.getMirrorOutput();

            // Write request
            out.writeRequestHeader(decrypt(""), decrypt(""), false);
            out.writeInt(handle);
            // The clamped position follows the handle as a long.
            out.writeLong(now);
            out.flush();

            // Read response
            in.readResponseHeader();
            if (!in.isError()) {
            } else {
                // Service errors whose class name ends with a given suffix become MediaException;
                // others become RuntimeException, which the generic catch below prints and
                // swallows, so the method then returns 0.
                if (in.getErrorClassName().endsWith(decrypt(""))) {
                    throw new MediaException(in.getErrorMsg());
                } else {
                    throw new RuntimeException(in.getErrorClassName() + EMPTY +
                                               in.getErrorMsg());
                }
            }
            // The value returned is the position the service reports, which can differ from the
            // one requested.
            ret = in.readLong();
        } catch (MediaException e) {
            // Lets MediaException through unchanged, since the generic catch below would otherwise
            // swallow it.
            throw e;
        } catch (Exception e) {
            System.out.println(decrypt(""));
            System.out.flush();
            e.printStackTrace();
        } finally {
            con.release();
        }
        return ret;
    }

    /**
     * Get the current time that has elapsed within
     * the player's media.
     */
    public long getMediaTime() {
        // Only a closed player is rejected; an unrealized one may still be asked for its media
        // time.
        checkState(false);
    
        MirrorConnection con = null;
        long ret = 0;

        try {
            con = MEMirrorConnectionPool.getInstance().
                    getConnection(1);
            con.reserve();

            MirrorInputStream in = con.getMirrorInput();
            MirrorOutputStream out = con.getMirrorOutput();

            // Write request
            out.writeRequestHeader(decrypt(""), decrypt(""), false);
            out.writeInt(handle);
            out.flush();

            // Read response
            in.readResponseHeader();
            if (!in.isError()) {
            } else {
                throw new RuntimeException(in.getErrorClassName() + EMPTY +
                                           in.getErrorMsg());
            }
            // If any step fails, ret keeps its initial 0, so a failure looks like position zero to
            // the caller.
            ret = in.readLong();
        } catch (Exception e) {
            System.out.println(decrypt(""));
            System.out.flush();
            e.printStackTrace();
        } finally {
            con.release();
        }
        return ret;
    }

    /**
     * Get the state of the player.
     */
    public int getState() {

        // getState does not call checkState, because checkState calls getState and the two would
        // recurse without end.
        MirrorConnection con = null;
        int ret = 0;

        try {
            con = MEMirrorConnectionPool.getInstance().
                    getConnection(1);
            con.reserve();

            MirrorInputStream in = con.getMirrorInput();
            MirrorOutputStream out = con.getMirrorOutput();

            // Write request
            out.writeRequestHeader(decrypt(""), decrypt(""), false);
            out.writeInt(handle);
            out.flush();

            // Read response
            in.readResponseHeader();
            if (!in.isError()) {
            } else {
                throw new RuntimeException(in.getErrorClassName() + EMPTY +
                                           in.getErrorMsg());
            }
            // The state code comes straight from the service; if the exchange fails, the initial 0
            // is returned and callers compare that against the Player state constants.
            ret = in.readInt();
        } catch (Exception e) {
            System.out.println(decrypt(""));
            System.out.flush();
            e.printStackTrace();
        } finally {
            con.release();
        }
        return ret;
    }

    /**
     * Get the duration of the player's media.
     */
    public long getDuration() {
        // setMediaTime relies on this result to bound positions, and TIME_UNKNOWN turns that bound
        // off.
        checkState(false);

        MirrorConnection con = null;
        long ret = 0;
        
        try {
            con = MEMirrorConnectionPool.getInstance().
                    getConnection(1);
            con.reserve();

            MirrorInputStream in = con.getMirrorInput();
            MirrorOutputStream out = con.getMirrorOutput();

            // Write request
            out.writeRequestHeader(decrypt(""), decrypt(""), false);
            out.writeInt(handle);
            out.flush();

            // Read response
            in.readResponseHeader();
            if (!in.isError()) {
            } else {
                throw new RuntimeException(in.getErrorClassName() + EMPTY +
                                           in.getErrorMsg());
            }
            ret = in.readLong();
        } catch (Exception e) {
            System.out.println(decrypt(""));
            System.out.flush();
            e.printStackTrace();
            // Runtime exceptions propagate, while checked ones are swallowed and the duration
            // comes back as 0.
            if (e instanceof RuntimeException) {
                throw (RuntimeException)e;
            }
        } finally {
            con.release();
        }
        return ret;
    }

    /**
     * Get the content media type of the player's media.
     */
    public String getContentType() {
        // Requires a realized player, unlike getDuration and getMediaTime.
        checkState(true);

        MirrorConnection con = null;
        String ret = null;
        
        try {
            con = MEMirrorConnectionPool.getInstance().
                    getConnection(1);
            con.reserve();

            MirrorInputStream in = con.getMirrorInput();
            MirrorOutputStream out = con.getMirrorOutput();

            // Write request
            out.writeRequestHeader(decrypt(""), decrypt(""), false);
            out.writeInt(handle);
            out.flush();

            // Read response
            in.readResponseHeader();
            if (!in.isError()) {
            } else {
                throw new RuntimeException(in.getErrorClassName() + EMPTY +
                                           in.getErrorMsg());
            }
            // Read as a UTF string; if a checked exception is swallowed, the method returns null.
            ret = in.readUTF();
        } catch (Exception e) {
            System.out.println(decrypt(""));
            System.out.flush();
            e.printStackTrace();
            if (e instanceof RuntimeException) {
                throw (RuntimeException)e;
            }
        } finally {
            con.release();
        }
        return ret;
    }

    /**
     * Set the loop count of the player's media.
     */
    public void setLoopCount(int count) {
        // Accepts only -1 or counts of 1 and up: 0 and -2 are rejected, while -1 and 3 pass; the
        // argument is checked before the state, so a bad count throws IllegalArgumentException
        // even on a closed player.
        if (count == 0 || count < -1) {
            throw new IllegalArgumentException(decrypt(""));
        }
        checkState(false);
        // Only the state the service reports is checked here; unlike setTimeBase, the local
        // started flag is not consulted.
        if (getState() == Player.STARTED) {
            throw new IllegalStateException(decrypt(""));
        }

        MirrorConnection con = null;
        
        try {
            con = MEMirrorConnectionPool.getInstance().
                    getConnection(1);
            con.reserve();

            MirrorInputStream in = con.getMirrorInput();
            MirrorOutputStream out = con.getMirrorOutput();

            // Write request
            out.writeRequestHeader(decrypt(""), decrypt(""), false);
            out.writeInt(handle);
            // The loop count follows the handle in the request.
            out.writeInt(count);
            out.flush();

            // Read response
            in.readResponseHeader();
            if (!in.isError()) {
            } else {
                throw new RuntimeException(in.getErrorClassName() + EMPTY +
                                           in.getErrorMsg());
            }

        } catch (Exception e) {
            System.out.println(decrypt(""));
            System.out.flush();
            e.printStackTrace();
            if (e instanceof RuntimeException) {
                throw (RuntimeException)e;
            }
        } finally {
            con.release();
        }
    }

    /**
     * Add a PlayerListener to this player
     */
    public void addPlayerListener(PlayerListener playerListener) {
        checkState(false);

        // A null listener is ignored without error.
        if (playerListener == null) {
            return;
        }
        // Duplicates are ignored, so each listener is stored once however often it is added.
        if (listeners.contains(playerListener)) {
            return;
        }
        listeners.addElement(playerListener);
    }

    /**
     * Remove a PlayerListener from this player
     */
    public void removePlayerListener(PlayerListener playerListener) {
        checkState(false);

        if (playerListener == null) {
            return;
        }
        // Removing a listener that is not registered does nothing.
        if (listeners.contains(playerListener)) {
            listeners.removeElement(playerListener);
        }
    }
    
    /**
     * Get the controls supported by this player.
     * @return the controls supported.
     */
    public Control[] getControls() {
        checkState(true);
        
        // The result has one slot per supported name, in the same order as the array passed to
        // setSupportedControls.
        Control[] controls = new Control[supportedControls.length];
        for (int i = 0; i < controls.length; i++) {
            // A supported name that is missing from the configured map makes get return null and
            // intValue throw NullPointerException, and a type that getControl(int) does not know
            // leaves a null slot.
            controls[i] = getControl(((Integer)controlTypes.get(supportedControls[i])).intValue());
        }
        return controls;
    }

    /**
     * Get the control identified.
     * 
     * @param control A control's name.
     * @return the <CODE>Control</CODE>, else null if not
     * found.
     */
    public Control getControl(String control) {
        // The null check runs before the state check, so null is rejected even on a closed player.
        if (control == null) {
            throw new IllegalArgumentException(decrypt(""));
        }
        checkState(true);

        // An optional prefix is stripped so that both the prefixed and the short form of a control
        // name match the supported names.
        String prefix = decrypt("");
        
        if (control.startsWith(prefix)) {
            control = control.substring(prefix.length());
        }
        
        Control retControl = null;
        // Only names in supportedControls are looked up, so a name that exists in the configured
        // map but is not supported by this player returns null.
        for (int i = 0; i < supportedControls.length; i++) {
            if (supportedControls[i].equals(control)) {
                Integer controlType = (Integer)controlTypes.get(control); 
                retControl = getControl(controlType.intValue());
                break;
            }
        }
        return retControl;
    }
    
    /**
     * Get the control by MEDIA control type.
     * 
     * @param type - control type
     * @return - control
     */
    public Control getControl(int type) {

        Integer intType = new Integer(type);
        // Types are matched as single bit values; a type with no case, or one that is not cached
        // yet, goes through the switch.
        if (!controlCache.containsKey(intType)) {
            Control ret = null;

            switch (type) {
                case 1: 
                    ret = new MirrorPitchControl(handle);
                    break;
                case 2: 
                    ret = new RateControl2(handle);
                    break;
                case 4: 
                    ret = new MirrorTempoControl(handle);
                    break;
                case 8: 
                    ret = new MirrorVolumeControl(handle);
                    break;
                case 16: 
                    ret = new MirrorRateControl(handle);
                    break;
                case 32: 
                    ret = new MirrorStopTimeControl(handle);
                    break;
                case 64:
                    // A new VideoFrameCreator is installed on SVideoControl through its static
                    // setter each time a player first creates its video control.
                    SVideoControl.setMMCreator(new VideoFrameCreator());
                    ret = new SVideoControl(handle);
                    break;
                case 128: 
                    ret = new MirrorToneControl(handle);
                    break;
                case 512: 
                    ret = new MirrorFramePositioningControl(handle);
                    break;
                case 1024: 
                    ret = new MirrorRecordControl(handle);
                    break;
                default:
                    break;
            }

            // Unknown types are not cached, so each later request for them runs the switch again
            // and returns null.
            if (ret != null) {
                controlCache.put(intType, ret);
            }
            return ret;
        }
        // A cached control is returned as is, so repeated requests for the same type give the same
        // object.
        return (Control)controlCache.get(intType);
    }
    
    /**
     * Controls already in controlCache were built with the old handle and keep it; only requests
     * made after this call use the new value.
     */
    public void setHandle(int h) {
    	handle = h;
    }
	
	public int getHandle() {
		return handle;
	}
    
    /**
     * Throws when the player is closed, or when mustBeRealized is true and the player is
     * unrealized; for example a closed player with mustBeRealized false clears started and throws.
     * Each getState call here is a separate round trip, so up to three are made.
     */
    protected void checkState(boolean mustBeRealized) {
    	if ((getState() == Player.CLOSED)
    	|| (mustBeRealized && (getState() == Player.UNREALIZED))){
    		// The started flag is cleared before the exception is raised, so a rejected player no
    		// longer counts as started.
    		started = false;
    	} else {
    		return;
    	}
    	
    	// The message is built from three parts, and the middle part depends on whether the player
    	// is closed.
    	throw new IllegalStateException(decrypt("") + 
    			(getState() == Player.CLOSED ? decrypt("") : decrypt("")) +
			    decrypt(""));
    }
    
    /****
     * Decode a string obfuscated with a repeating
     * five-value XOR key.
     * @param s
     * @return
     ****/
    private static String decrypt(String s) {
    	// Works on a copy of the characters and XORs each one with a key chosen by its position
    	// modulo 5, cycling through five values; position 7, for example, gives 7 % 5 = 2 and so
    	// uses the third key.
    	char[] chars = s.toCharArray();
    	int pos = 0;
    	while (pos < chars.length) {
    		int key;
    		switch (pos % 5) {
    			case 0:
    				key = 73;
    				break;
    			case 1:
    				key = 55;
    				break;
    			case 2:
    				key = 18;
    				break;
    			case 3:
    				key = 51;
    				break;
    			default:
    				key = 3;
    				break;
    		}
    		// XOR is its own inverse, so running the same routine twice over a string gives back
    		// the input.
    		chars[pos] = (char) (chars[pos] ^ key);
    		pos++;
    	}
    	return new String(chars);
    }
}
