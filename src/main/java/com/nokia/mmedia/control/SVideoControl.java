/*
 * Implements VideoControl for a simulated player by pairing local display state with requests sent
 * over a mirror connection. A factory installed once through setMMCreator builds the frame image
 * and the UI interceptor at construction. initDisplayMode must then succeed before the checked
 * methods run; it gives the interceptor its target and registers it as a player listener. Each
 * remote call reserves pooled connection 1, writes a request header and the player id first,
 * flushes, checks the reply header for an error and releases the connection in a finally block.
 * Most instance methods are synchronized on the control.
 */
package com.nokia.mmedia.control;

import s80.com.nokia.mmedia.MMAConfigAccess;
import s80.com.nokia.mmedia.PlayerTable;
import s80.com.nokia.mmedia.SimulatorPlayer;
import com.nokia.phone.sdk.concept.gateway.MEMirrorConnectionPool;
import s80.com.nokia.phone.sdk.concept.gateway.mirror.MirrorConnection;
import s80.com.nokia.phone.sdk.concept.gateway.mirror.MirrorInputStream;
import s80.com.nokia.phone.sdk.concept.gateway.mirror.MirrorOutputStream;
import s80.com.nokia.phone.sdk.concept.ui.UIInterceptor;
import s80.javax.microedition.lcdui.Canvas;
import s80.javax.microedition.lcdui.Image;
import s80.javax.microedition.lcdui.Item;
import s80.javax.microedition.media.MediaException;
import s80.javax.microedition.media.PlayerListener;
import s80.javax.microedition.media.control.VideoControl;

/*
 * Implements VideoControl, which is used to control how a video is displayed.
 */

public class SVideoControl implements VideoControl {

	/* display mode */
	protected int displayMode;
	/**
	 * Built by the creator in the constructor. It receives the frame target, visibility changes
	 * and player events, and it supplies the full-screen coordinates.
	 */
	protected UIInterceptor interceptor;
	protected static final String EMPTY = "";
	protected int playerId;
	/**
	 * Kept only locally and never sent to the mirror; they change through setDisplayLocation in
	 * direct-video mode and through the full-screen toggle.
	 */
	protected int displayX, displayY;
	/* the following is for full screen */
	private int savedX, savedY;
	protected boolean fullScreen;
	protected SimulatorPlayer player;
	protected Image frameImage;
	private String defaultEncoding;

	/**
	 * Shared by every instance and read directly by the constructor and by initDisplayMode.
	 */
	static MMCreator creator;
	/**
	 * Only the first non-null creator is kept and later calls are ignored. It must be installed
	 * before any control is constructed, because the constructor calls it without a null check.
	 */
	public static final void setMMCreator(MMCreator creator) {
	    if (SVideoControl.creator == null) {
	        SVideoControl.creator = creator;
	    }
	}
	public SVideoControl(int playerId) {
	    this.playerId = playerId;
		// -1 means no display mode yet; checkInitialized and initDisplayMode both test for it.
		displayMode = -1;
		player = PlayerTable.getInstance().getPlayer(playerId);
		// Each factory call here gets its own new MirrorControls object as its locker argument.
		this.frameImage = creator.createVideoFrameImage(playerId, new MirrorControls());
		// The interceptor gets the frame image and this control, so it exists from construction,
		// before any display mode is chosen.
		interceptor = creator.createLCDUIInterceptor(frameImage, this, new MirrorControls());
	}
    
	public UIInterceptor getInterceptor() {
		return this.interceptor;
	}
	/**
	 * Guard for the methods that need initDisplayMode to have succeeded first.
	 */
	private void checkInitialized() {
		if (displayMode == -1) {
			throw new IllegalStateException(decodeString(""));
		}
	}

	/**
	 * Accepts one successful call per control. A second call finds displayMode already set and
	 * throws IllegalStateException. Direct-video mode needs a Canvas, and GUI mode ignores the
	 * second argument.
	 */
	public synchronized Object initDisplayMode(int displayMode, Object frameOrCanvas) {
		if (this.displayMode != -1)
			throw new IllegalStateException(decodeString(""));

		if (displayMode != USE_GUI_PRIMITIVE && displayMode != USE_DIRECT_VIDEO)
			throw new IllegalArgumentException(decodeString(""));

		if (displayMode == USE_DIRECT_VIDEO && !(frameOrCanvas instanceof Canvas))
			throw new IllegalArgumentException(decodeString(""));

		MirrorConnection connection = null;
		try {
			connection = MEMirrorConnectionPool.getInstance()
			                    .getConnection(1);
			connection.reserve();
			MirrorInputStream mirrorInput  = connection.getMirrorInput();
			MirrorOutputStream mirrorOutput = connection.getMirrorOutput();
			mirrorOutput.writeRequestHeader(decodeString(""),
					decodeString(""), false);
			// The payload is the player id, the mode, then four zero ints.
			mirrorOutput.writeInt(this.playerId);
			mirrorOutput.writeInt(displayMode);
            mirrorOutput.writeInt(0);
            mirrorOutput.writeInt(0);
            mirrorOutput.writeInt(0);
            mirrorOutput.writeInt(0);

			mirrorOutput.flush();
			mirrorInput.readResponseHeader();
			// A reply error becomes a RuntimeException, which the catch below rethrows.
			if (mirrorInput.isError()) {
				throw new RuntimeException(mirrorInput.getErrorClassName()
						+ EMPTY + mirrorInput.getErrorMsg());
			}
		} catch (Exception e) {
			// Only runtime exceptions propagate. A checked exception is printed and dropped, and
			// execution goes on to store the mode below.
			System.out.println(decodeString(""));
			System.out.flush();
			e.printStackTrace();
			if (e instanceof RuntimeException) {
				throw (RuntimeException) e;
			}
		} finally {
		    connection.release();
		}
		// Stored only after the remote call. A RuntimeException above leaves the mode at -1, so
		// the call can be made again.
		this.displayMode = displayMode;
		// The cast needs the creator's interceptor to also implement PlayerListener; otherwise it
		// throws ClassCastException.
		this.player.addPlayerListener((PlayerListener)this.interceptor);
		Item frameItem = null;
		// GUI mode makes a new Item the interceptor's target and shows it. setVisible must run
		// after displayMode is stored because it calls checkInitialized.
		if (displayMode == USE_GUI_PRIMITIVE) {
			frameItem = creator.createVideoFrameItem(frameImage, new MirrorControls());
			interceptor.notifyTargetChange(frameItem);
			this.setVisible(true);
		} else if (displayMode == USE_DIRECT_VIDEO) {
			if (frameOrCanvas == null) {
				throw new IllegalArgumentException(decodeString(""));
			} else if (!(frameOrCanvas instanceof Canvas)) {
				throw new IllegalArgumentException(decodeString(""));
			}
			if (frameOrCanvas == null) {
				System.out.println(decodeString(""));
				System.out.println(decodeString(""));
				throw new IllegalArgumentException(decodeString(""));
			}
			// In direct-video mode the caller's Canvas becomes the target, and the method returns
			// null instead of an Item.
			this.interceptor.notifyTargetChange(frameOrCanvas);
		}
		return frameItem;
	}

	/**
	 * Has no effect in GUI-primitive mode. Nothing is sent to the mirror; only the local
	 * coordinates change.
	 */
	public synchronized void setDisplayLocation(int x, int y) {
		checkInitialized();
		if (this.displayMode == USE_DIRECT_VIDEO) {
			this.displayX = x;
			this.displayY = y;
		}
	}

	/**
	 * Not guarded by checkInitialized; it returns 0 until a location or a full-screen restore sets
	 * it.
	 */
	public synchronized int getDisplayX() {
		return this.displayX;
	}

	public synchronized int getDisplayY() {
		return this.displayY;
	}

	/**
	 * Visibility is handled entirely by the interceptor, with no mirror request.
	 */
	public synchronized void setVisible(boolean visible) {
		checkInitialized();
		if (this.interceptor == null)
			return;
		this.interceptor.setVisible(visible);
		return;
	}

	/**
	 * Width and height must each be at least 1, so 0x240 is rejected before any request is sent.
	 */
	public synchronized void setDisplaySize(int width, int height)
			throws MediaException {
		checkInitialized();
		if (width < 1 || height < 1)
			throw new IllegalArgumentException(decodeString(""));

		MirrorConnection connection = null;
		try {
			connection = MEMirrorConnectionPool.getInstance()
			                    .getConnection(1);
			connection.reserve();
			MirrorInputStream mirrorInput  = connection.getMirrorInput();
			MirrorOutputStream mirrorOutput = connection.getMirrorOutput();
			mirrorOutput.writeRequestHeader(decodeString(""),
					decodeString(""), false);
			// The payload is the player id, width and height.
			mirrorOutput.writeInt(this.playerId);
			mirrorOutput.writeInt(width);
			mirrorOutput.writeInt(height);
			mirrorOutput.flush();
			mirrorInput.readResponseHeader();
			if (mirrorInput.isError()) {
				throw new RuntimeException(mirrorInput.getErrorClassName()
						+ EMPTY + mirrorInput.getErrorMsg());
			}
		} catch (Exception e) {
			// Any failure, including a reply error, is only logged, so the caller gets a normal
			// return.
			System.out.println(decodeString(""));
			System.out.flush();
			e.printStackTrace();
		} finally {
		    connection.release();
		}
	}

	/**
	 * Example: at (10,20), true saves (10,20) and moves to (0,0), and false then restores (10,20).
	 * Two true calls in a row save (0,0).
	 */
	public synchronized void setDisplayFullScreen(boolean fullScreen)
			throws MediaException {
		checkInitialized();
		if (fullScreen) {
			this.savedX = displayX;
			this.savedY = displayY;
			displayX = 0;
			displayY = 0;
		} else {
			displayX = savedX;
			displayY = savedY;
		}
		// With no interceptor, only the local coordinates change and nothing is sent.
		if (this.interceptor == null)
			return;
		MirrorConnection connection = null;
		try {
			connection = MEMirrorConnectionPool.getInstance()
			                    .getConnection(1);
			connection.reserve();
			MirrorInputStream mirrorInput  = connection.getMirrorInput();
			MirrorOutputStream mirrorOutput = connection.getMirrorOutput();
			mirrorOutput.writeRequestHeader(decodeString(""),
					decodeString(""), false);
			mirrorOutput.writeInt(this.playerId);
			mirrorOutput.writeBoolean(fullScreen);
			// After the flag, each int of the interceptor's coordinate array is sent, in order;
			// the array length sets how many follow.
			int[] coords = interceptor.getFullScreenCoords();
			for (int i = 0; i < coords.length; i++) {
				mirrorOutput.writeInt(coords[i]);
			}
			mirrorOutput.flush();
			mirrorInput.readResponseHeader();
			if (mirrorInput.isError()) {
				throw new RuntimeException(mirrorInput.getErrorClassName()
						+ EMPTY + mirrorInput.getErrorMsg());
			}

		} catch (Exception e) {
			System.out.println(decodeString(""));
			System.out.flush();
			e.printStackTrace();
		} finally {
		    connection.release();
		}
	}

	/**
	 * Not guarded by checkInitialized. It returns 0 if the request fails or the reply reports an
	 * error.
	 */
	public synchronized int getSourceWidth() {
		MirrorConnection connection = null;
		int width = 0;
		try {
			connection = MEMirrorConnectionPool.getInstance()
			                    .getConnection(1);
			connection.reserve();
			MirrorInputStream mirrorInput  = connection.getMirrorInput();
			MirrorOutputStream mirrorOutput = connection.getMirrorOutput();
			mirrorOutput.writeRequestHeader(decodeString(""),
					decodeString(""), false);
			mirrorOutput.writeInt(this.playerId);
			mirrorOutput.flush();
			mirrorInput.readResponseHeader();
			if (mirrorInput.isError()) {
				throw new RuntimeException(mirrorInput.getErrorClassName()
						+ EMPTY + mirrorInput.getErrorMsg());
			}
			// Read only after an error-free reply header.
			width = mirrorInput.readInt();
		} catch (Exception e) {
			System.out.println(decodeString(""));
			System.out.flush();
			e.printStackTrace();
		} finally {
		    connection.release();
		}

		return width;
	}

	/**
	 * Same exchange as getSourceWidth, reading one int for the height; it returns 0 on any
	 * failure.
	 */
	public synchronized int getSourceHeight() {
		MirrorConnection connection = null;
		int height = 0;
		try {
		    connection = MEMirrorConnectionPool.getInstance()
		                        .getConnection(1);
			connection.reserve();
			MirrorInputStream mirrorInput  = connection.getMirrorInput();
			MirrorOutputStream mirrorOutput = connection.getMirrorOutput();
			mirrorOutput.writeRequestHeader(decodeString(""),
					decodeString(""), false);
			mirrorOutput.writeInt(this.playerId);
			mirrorOutput.flush();
			mirrorInput.readResponseHeader();
			if (mirrorInput.isError()) {
				throw new RuntimeException(mirrorInput.getErrorClassName()
						+ EMPTY + mirrorInput.getErrorMsg());
			}
			height = mirrorInput.readInt();
		} catch (Exception e) {
			System.out.println(decodeString("") + this.getClass().getName()
					+ decodeString(""));
			System.out.flush();
			e.printStackTrace();
		} finally {
		    connection.release();
		}
		return height;
	}

	/**
	 * Requires initialization. It queries the mirror each time instead of using the size last set,
	 * and it returns 0 on failure.
	 */
	public synchronized int getDisplayWidth() {
		checkInitialized();
		int width = 0;
		MirrorConnection connection = null;
		try {
			connection = MEMirrorConnectionPool.getInstance()
			                    .getConnection(1);
			connection.reserve();
			MirrorInputStream mirrorInput  = connection.getMirrorInput();
			MirrorOutputStream mirrorOutput = connection.getMirrorOutput();
			mirrorOutput.writeRequestHeader(decodeString(""),
					decodeString(""), false);
			mirrorOutput.writeInt(this.playerId);
			mirrorOutput.flush();
			mirrorInput.readResponseHeader();
			if (mirrorInput.isError()) {
				throw new RuntimeException(mirrorInput.getErrorClassName()
						+ EMPTY + mirrorInput.getErrorMsg());
			}
			width = mirrorInput.readInt();
		} catch (Exception e) {
			System.out.println(decodeString("") + this.getClass().getName()
					+ decodeString(""));
			System.out.flush();
			e.printStackTrace();
		} finally {
		    connection.release();
		}
		return width;
	}

	/**
	 * Same as getDisplayWidth but reads the height; it returns 0 on failure.
	 */
	public synchronized int getDisplayHeight() {
		checkInitialized();
		int height = 0;
		MirrorConnection connection = null;
		try {
			connection = MEMirrorConnectionPool.getInstance()
			                        .getConnection(1);
			connection.reserve();
			MirrorInputStream mirrorInput  = connection.getMirrorInput();
			MirrorOutputStream mirrorOutput = connection.getMirrorOutput();
			mirrorOutput.writeRequestHeader(decodeString(""),
					decodeString(""), false);
			mirrorOutput.writeInt(this.playerId);
			mirrorOutput.flush();
			mirrorInput.readResponseHeader();
			if (mirrorInput.isError()) {
				throw new RuntimeException(mirrorInput.getErrorClassName()
						+ EMPTY + mirrorInput.getErrorMsg());
			}
			height = mirrorInput.readInt();
		} catch (Exception e) {
			System.out.println(decodeString("") + this.getClass().getName()
					+ decodeString(""));
			System.out.flush();
			e.printStackTrace();
		} finally {
		    connection.release();
		}
		return height;
	}

	/**
	 * Unlike the other remote calls, failures here reach the caller as a MediaException.
	 */
	public synchronized byte[] getSnapshot(String imageType)
			throws MediaException {
		checkInitialized();
		// Refetched from the current configuration on every call, so a configuration change
		// applies to the next snapshot.
		this.defaultEncoding = MMAConfigAccess.getCurrentConfig().getDefaultSnapshotEncoding();
		String encoding = imageType;
		if (encoding == null) {
			encoding = this.defaultEncoding;
		}
		// The encoding, given or default, must end in one of three accepted suffixes, or
		// MediaException is thrown before any request.
		if (!(encoding.endsWith(decodeString(""))
				|| encoding.endsWith(decodeString(""))
				|| encoding.endsWith(decodeString("")))) {
			throw new MediaException(decodeString(""));
		}
		MirrorConnection connection = null;
		byte[] snapshot = null;
		try {
			connection = MEMirrorConnectionPool.getInstance()
			                    .getConnection(1);
			connection.reserve();
			MirrorInputStream mirrorInput = connection.getMirrorInput();
			MirrorOutputStream mirrorOutput = connection.getMirrorOutput();
			mirrorOutput.writeRequestHeader(decodeString(""),
					decodeString(""), false);
			mirrorOutput.writeInt(this.playerId);
			// The encoding string follows the player id in the request.
			mirrorOutput.writeUTF(encoding);
			mirrorOutput.flush();
			mirrorInput.readResponseHeader();
			if (mirrorInput.isError()) {
				throw new RuntimeException(mirrorInput.getErrorClassName()
						+ EMPTY + mirrorInput.getErrorMsg());
			}
			snapshot = mirrorInput.readByteArray();
		} catch (Exception e) {
			System.out.println(decodeString("") + this.getClass().getName()
					+ decodeString(""));
			System.out.flush();
			e.printStackTrace();
			// The original exception is wrapped, keeping only its message.
			throw new MediaException(e.getMessage());
		} finally {
		    connection.release();
		}
		return snapshot;
	}

	/**
	 * Returns the int after the prefix, or the default if the prefix is absent or the rest does
	 * not parse. For example, "size=320" with prefix "size=" gives 320, and "size=x" gives the
	 * default.
	 */
	private int parseSuffixInt(String text, String prefix, int defaultInt) {
		String suffix;
		int value = defaultInt;
		if (!text.startsWith(prefix)) {
			return value;
		}
		suffix = text.substring(prefix.length(), text.length());
		try {
			value = Integer.parseInt(suffix);
		} catch(Exception e) {
			value = defaultInt;
		}
		return value;
	}
    
    
	/**
	 * Decodes an obfuscated string literal by XOR-ing each character
	 * with a five-character repeating key.
	 */

	private static String decodeString(String s) {
		int i = 0;
		char[] chars = s.toCharArray();
		int length = chars.length;
	    while (i < length) {
			// The position modulo 5 picks the key character; for example, index 7 uses case 2.
			// Applying the routine twice returns the input, since XOR is its own inverse.
			switch(i % 5) {
			case 0 :  chars[i] = (char)(chars[i] ^ ':');break;
			case 1 :  chars[i] = (char)(chars[i] ^ 'y');break;
			case 2 :  chars[i] = (char)(chars[i] ^ '4');break;
			case 3 :  chars[i] = (char)(chars[i] ^ 'X');break;
			default:  chars[i] = (char)(chars[i] ^ 'l');break;
			}
			i++;
	    }
		return new String(chars);
	}
}
