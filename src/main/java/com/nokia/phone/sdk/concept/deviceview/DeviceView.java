/*
 * Shows the skin image with the device display placed in the skin's display area, and turns
 * keyboard keys and clicks on skin keys into device key events. A pressed key is first offered to
 * the display's event dispatcher. If the dispatcher takes the key, its release goes there too;
 * otherwise press and release go to DeviceGateway, and a repeatable key gets a KeyRepeater thread.
 * Only one key is held at a time, tracked in heldKey and heldByDispatcher under the view's lock,
 * and a daemon timer repaints the display every 50 ms until stop.
 */
package com.nokia.phone.sdk.concept.deviceview;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Timer;

import javax.swing.JPanel;

import com.nokia.phone.sdk.concept.gateway.DeviceGateway;
import s80.com.nokia.phone.sdk.concept.util.config.Skin;

/**
 * The view of the simulated device: the skin image with the device display
 * in its display area. Keys pressed on the keyboard or clicked on the skin
 * go to the device as key events, held keys repeat, and the display is
 * refreshed at a fixed rate.
 */
public class DeviceView extends JPanel implements KeyListener, MouseListener {

	/** Display area used when no skin gives one. */
	private static final int DEFAULT_WIDTH = 640, DEFAULT_HEIGHT = 480;

	/** Key event kind and types, as the device reads them. */
	private static final int KEY_EVENT = 1, PRESSED = 1, RELEASED = 2, REPEATED = 3;

	/** Milliseconds between the refreshes of the display. */
	private static final int REFRESH_PERIOD = 50;

	/** Milliseconds between two repeats of a held key. */
	int keyRepeatDelay = 250;

	/** The editor of the text box shown, if any. */
	TextEditor textEditor;

	private DeviceDisplay display;

	private Skin skin;

	private int inputMode;

	private ElementRegion heldKey;

	/** True if the event dispatcher took the held key. */
	private boolean heldByDispatcher;

	private KeyRepeater repeater;

	/**
	 * A daemon timer, so it does not keep the VM alive; once stop cancels it, it cannot schedule
	 * again.
	 */
	private Timer timer = new Timer(true);

	/**
	 * @param display The device display.
	 * @param skin The skin, or null.
	 * @param inputMode The input mode of the configuration.
	 */
	public DeviceView(DeviceDisplay display, Skin skin, int inputMode) {
		this.display = display;
		this.skin = skin;
		this.inputMode = inputMode;
		// With no layout manager, the display keeps the bounds set below.
		setLayout(null);
		setBackground(Color.darkGray);
		// A missing skin, or a skin with no display area, falls back to a 640 by 480 area at the
		// origin.
		Rectangle area = skin == null ? null : skin.getDisplayArea();
		if (area == null) {
			area = new Rectangle(0, 0, DEFAULT_WIDTH, DEFAULT_HEIGHT);
		}
		display.resize(area.width, area.height);
		display.setLocation(area.x, area.y);
		add(display);
		Image image = skin == null ? null : skin.getSkinImage();
		if (image != null) {
			setPreferredSize(new Dimension(image.getWidth(null), image.getHeight(null)));
		} else {
			// Without a skin image the preferred size just covers the display area; for example an
			// area at (20,30) of 640 by 480 gives 660 by 510.
			setPreferredSize(new Dimension(area.x + area.width, area.y + area.height));
		}
		// The view must be focusable to receive key events; mousePressed requests focus.
		setFocusable(true);
		addKeyListener(this);
		addMouseListener(this);
		timer.schedule(new RefreshTask(this), REFRESH_PERIOD, REFRESH_PERIOD);
	}

	/**
	 * Static accessor for KeyRepeater, which needs the input mode.
	 */
	static int getInputMode(DeviceView view) {
		return view.inputMode;
	}

	/**
	 * Repaints the device display.
	 */
	void refresh() {
		display.repaint();
	}

	/**
	 * Sends a repeat of a held key.
	 */
	void pressKey(int keyCode) {
		// Called on the KeyRepeater thread, not the event thread, and sends only the repeat type;
		// the press and the release come from pressKey(ElementRegion) and releaseKey.
		DeviceGateway.getInstance().sendEvent(REPEATED, KEY_EVENT, keyCode);
	}

	/**
	 * Types a character into the text box shown: one whole key stroke.
	 */
	void typeChar(char c) {
		// The char's numeric value is sent as the key code, once for the press and once for the
		// release.
		DeviceGateway.getInstance().sendEvent(PRESSED, KEY_EVENT, c);
		DeviceGateway.getInstance().sendEvent(RELEASED, KEY_EVENT, c);
	}

	/**
	 * Stops the refreshes and the key repeat.
	 */
	public void stop() {
		// releaseKey stops any repeater and sends the release of a held key, so the device is not
		// left with a key down.
		timer.cancel();
		releaseKey();
	}

	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		Image image = skin == null ? null : skin.getSkinImage();
		if (image != null) {
			g.drawImage(image, 0, 0, null);
		}
	}

	private synchronized void pressKey(ElementRegion key) {
		// Releasing first keeps at most one key held: a new press sends the old key's release
		// before its own press.
		releaseKey();
		heldKey = key;
		heldByDispatcher = dispatch(KeyEvent.KEY_PRESSED, key.getKeyCode());
		if (heldByDispatcher) {
			// A key the dispatcher took gets no gateway event and no repeat.
			return;
		}
		DeviceGateway.getInstance().sendEvent(PRESSED, KEY_EVENT, key.getKeyCode());
		if (key.isRepeatable()) {
			// The repeater starts its thread at once and sends repeats until releaseKey stops it.
			repeater = new KeyRepeater(this, key.getKeyCode());
		}
	}

	private synchronized void releaseKey() {
		if (repeater != null) {
			repeater.stop();
			repeater = null;
		}
		if (heldKey != null) {
			if (heldByDispatcher) {
				dispatch(KeyEvent.KEY_RELEASED, heldKey.getKeyCode());
			} else {
				DeviceGateway.getInstance().sendEvent(RELEASED, KEY_EVENT, heldKey.getKeyCode());
			}
			// Clearing heldKey makes a second release, such as keyReleased arriving after
			// mouseReleased, do nothing.
			heldKey = null;
		}
	}

	/**
	 * Offers a device key to the display's event dispatcher (the soft keys
	 * and the options menu).
	 * @return true if the dispatcher took it.
	 */
	private boolean dispatch(int id, int keyCode) {
		EventDispatcher dispatcher = display.getEventDispatcher();
		// The built event has no modifiers and no character; when there is no dispatcher, the key
		// goes to the device.
		return dispatcher != null && dispatcher.processKeyEvent(new KeyEvent(this, id,
				System.currentTimeMillis(), 0, keyCode, KeyEvent.CHAR_UNDEFINED));
	}

	/**
	 * @return the skin key shown at the point, or bound to the keyboard key; or null.
	 */
	private ElementRegion findKey(int x, int y, int keyValue) {
		ElementRegion[] keys = skin == null ? null : skin.getKeys();
		for (int i = 0; keys != null && i < keys.length; i++) {
			// UNSET means a hit test at the point; any other value matches the bound keyboard key
			// and ignores the point. The first match in the skin's key order wins.
			if (keyValue == ElementRegion.UNSET ? keys[i].contains(x, y) : keys[i].getKeyValue() == keyValue) {
				return keys[i];
			}
		}
		return null;
	}

	public void keyPressed(KeyEvent e) {
		ElementRegion key = findKey(0, 0, e.getKeyCode());
		// Further keyPressed events for the key already held are ignored, so repeats come only
		// from KeyRepeater.
		if (key != null && key != heldKey) {
			pressKey(key);
		}
	}

	public void keyReleased(KeyEvent e) {
		// Releasing any keyboard key releases whatever key is held, even one held by the mouse.
		releaseKey();
	}

	public void keyTyped(KeyEvent e) {
	}

	public void mousePressed(MouseEvent e) {
		// Taking focus on a click lets later keyboard keys reach this view.
		requestFocusInWindow();
		ElementRegion key = findKey(e.getX(), e.getY(), ElementRegion.UNSET);
		if (key != null) {
			pressKey(key);
		}
	}

	public void mouseReleased(MouseEvent e) {
		releaseKey();
	}

	public void mouseClicked(MouseEvent e) {
	}

	public void mouseEntered(MouseEvent e) {
	}

	public void mouseExited(MouseEvent e) {
	}
}
