/*
 * Base window that coordinates simulator start and stop through two static locks and runs the
 * shutdown sequence. Other threads use waitForStart and signalStart around startup. The shutdown
 * method saves record stores, tells the device gateway the VM is stopping, then blocks on the stop
 * signal until signalStop or a ShutdownThread timer releases it; after that it hides the frame,
 * stops services, clears the caches and wakes threads waiting on lock. The static configuration
 * must be set through setConfiguration before startServices, initializeFrame or startupSimulator
 * run, and the shared stubMode flag switches many methods to a shortened path.
 */
package com.nokia.phone.sdk.concept;

import java.awt.BorderLayout;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Enumeration;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;

import s80.com.nokia.phone.sdk.concept.util.config.ConfigurationBase;
import s80.com.nokia.phone.sdk.concept.util.config.Skin;
import s80.com.nokia.phone.sdk.concept.util.xml.XMLElement;
import s80.com.nokia.phone.sdk.prototype.ui.appearance.AppearanceControl;

public class SimulatorBase extends JFrame {

	// For external threads to wait until VM is really started up
	private Object lock = new Object();

	/**
	 * Built with 2 and used only by waitForStart (acquire) and signalStart (release), so a caller
	 * of waitForStart depends on a matching signalStart.
	 */
	private static DualPermitLock startSignal = new DualPermitLock(2);

	/**
	 * Built with 1, released by signalStop and by ShutdownThread, and acquired once in shutdown.
	 */
	private static SinglePermitLock stopSignal = new SinglePermitLock(1);

    /**
     * startServices reads this field directly rather than through the synchronized getter, so
     * setConfiguration must have run before it.
     */
    private static ConfigurationBase configuration;

	protected s80.com.nokia.phone.sdk.concept.util.ServiceManager serviceManager = new s80.com.nokia.phone.sdk.concept.util.ServiceManager();

	protected JMenuBar mbrMenuBar = new JMenuBar();

	private JDialog dialog;

	/**
	 * When true, signalStop, saveRecordStorageFiles, startServices, initializeMenubar,
	 * runExternalCommand and startupSimulator skip their checks, menus or services.
	 */
	public static boolean stubMode;

	public SimulatorBase() {
	}

    public static synchronized void setConfiguration(ConfigurationBase configuration) {
        SimulatorBase.configuration = configuration;
    }

    public static synchronized ConfigurationBase getConfigurationBase() {
        return SimulatorBase.configuration;
    }

	public static void waitForStart() {
		startSignal.acquire();
	}

	public static void signalStart() {
		startSignal.release();
	}

	public static void signalStop() {
		// Outside stub mode, a missing property simply releases the stop signal. Otherwise the
		// property is read again, and if it equals a fixed value the ConceptSimulator instance is
		// shut down before the release; every path that returns normally releases exactly once.
		String property = java.lang.System.getProperties().getProperty(decodeString(""));
		if (!stubMode) {
			if (property == null) {
				stopSignal.release();
				return;
			}
			property = java.lang.System.getProperties().getProperty(decodeString(""));
		}
		if (property.equals(decodeString("")))
			com.nokia.phone.sdk.concept.ConceptSimulator.getInstance()
					.shutdown();
		stopSignal.release();
	}

	/**
	 * @return The lock that is notified once the simulator has stopped.
	 */
	public synchronized Object getLock() {
		return lock;
	}

	public void shutdown() {
		// Record stores are written out first, before the gateway is told that the VM is stopping.
		this.saveRecordStorageFiles();

		s80.com.nokia.phone.sdk.concept.util.Log.info(decodeString("")
				+ this);

		// Tell device that the VM is going down.
		final com.nokia.phone.sdk.concept.gateway.DeviceGateway gateway = com.nokia.phone.sdk.concept.gateway.DeviceGateway
				.getInstance();
		gateway.sendVMStop();

		// Start a thread that releases the stop signal after a timeout.
		final ShutdownThread shutdownThread = new ShutdownThread(
				this);
		// Started before the acquire below, so a release still arrives after 15 000 ms if
		// signalStop is never called.
		shutdownThread.start();

		// Wait until signalStop() or the shutdown thread releases the stop signal.
		stopSignal.acquire();

		// These steps run only after the stop signal has been obtained.
		this.setVisible(false);
		this.stopServices();

		s80.com.nokia.phone.sdk.concept.mirrors.lcdui.ImageCache.cleanAll();
		s80.com.nokia.phone.sdk.concept.mirrors.lcdui.Font.cleanAll();

		// Notify any external threads that are waiting that the VM is now
		// stopped.
		synchronized (lock) {
			// Wakes every thread waiting on the object returned by getLock.
			lock.notifyAll();
		}
	}

	/**
	 * For each in-memory record store, copies everything from offset 0 into a buffer of the
	 * store's full length and writes that buffer to a file named by the store's name, replacing
	 * its earlier contents. A failure on one store skips it and moves on, except in stub mode,
	 * where the first failure ends the whole save.
	 */
	public void saveRecordStorageFiles() {
		Enumeration enu = s80.com.nokia.phone.sdk.concept.mirrors.j2me.storage.StorageFile
				.getAllFiles().elements();

		while (enu.hasMoreElements()) {
			// Write each record store's contents to its backing file.
			try {
				s80.com.nokia.phone.sdk.concept.mirrors.j2me.storage.RandomAccessMemory rsf = (s80.com.nokia.phone.sdk.concept.mirrors.j2me.storage.RandomAccessMemory) enu
						.nextElement();

				// The buffer matches the store's length (120 bytes for a 120-byte store), so one
				// read from position 0 copies it all.
				byte[] byteStream = new byte[rsf.length()];
				rsf.seek(0);
				rsf.read(byteStream, 0, byteStream.length);

				File rsfFile = new File(rsf.getName());
				FileOutputStream fos = new FileOutputStream(rsfFile);
				fos.write(byteStream);
				fos.flush();
				fos.close();
			} catch (Exception ioe1) {
				if (com.nokia.phone.sdk.concept.SimulatorBase.stubMode)
					return;
			}
		}
	}

	/**
	 * Registers a service for each child of the services element whose name matches, passing two
	 * attribute values as the service name and class name, then starts the manager. A missing
	 * services element gives an empty array, so only startService runs. In stub mode the method
	 * returns at the first child without registering or starting anything.
	 */
	protected void startServices() {
		boolean stubMode = SimulatorBase.stubMode;
		XMLElement services = configuration.getConfigRoot().getChild(decodeString(""));
		XMLElement[] children = services == null ? new XMLElement[0] : services.getChildren();
		for (int i = 0; i < children.length; i++) {
			if (stubMode)
				return;
			if (children[i].getName().equals(decodeString(""))) {
				String serviceName = children[i].getAttributeValue(decodeString(""));
				String serviceClassName = children[i].getAttributeValue(decodeString(""));
				serviceManager.registerService(serviceName, serviceClassName);
			}
		}
		serviceManager.startService();
	}

	protected void initializeFrame() {
		Skin skin = getConfigurationBase().getCurrentSkin();
		// The title joins a system property (with a fallback value), a separator and the skin
		// name. With no skin, the name part is empty and the icon stays unchanged.
		setTitle("" + System.getProperties().getProperty(decodeString(""), decodeString("")) + decodeString("")
				+ (skin == null ? "" : skin.getName()));
		if (skin != null)
			setIconImage(skin.getSecondaryImage());
		setJMenuBar(mbrMenuBar);
	}

	private void createDialog() {
		// Modal dialog, 660 by 380, holding an InfoPanel. Only initializeMenubar creates it, and
		// only outside stub mode, so getDialog returns null before then.
		dialog = new JDialog(this, decodeString(""), true);
		InfoPanel panel = new InfoPanel();
		dialog.getContentPane().setLayout(new BorderLayout());
		dialog.getContentPane().add(panel);
		dialog.setSize(660, 380);
	}

	private void stopServices() {
		serviceManager.stopService();
	}

	protected void initializeMenubar() {
		boolean stubMode = SimulatorBase.stubMode;
		JMenu menu = new JMenu(decodeString(""));
		menu.setMnemonic(72);
		JMenuItem firstItem = new JMenuItem(decodeString(""));
		firstItem.setMnemonic(82);
		JMenuItem secondItem = new JMenuItem(decodeString(""));
		secondItem.setMnemonic(85);
		JMenuItem thirdItem = new JMenuItem(decodeString(""));
		thirdItem.setMnemonic(73);
		JMenuItem fourthItem = new JMenuItem(decodeString(""));
		fourthItem.setMnemonic(74);
		JMenuItem lastItem = new JMenuItem(decodeString(""));
		lastItem.setMnemonic(65);
		// Outside stub mode the last item is always added, and all five items get listeners even
		// when the first four are not shown.
		if (!stubMode) {
			// The first four entries are only shown when the system property matches
			String property = System.getProperties().getProperty(decodeString(""));
			if (property != null && property.startsWith(decodeString(""))) {
				menu.add(firstItem);
				menu.add(secondItem);
				menu.add(thirdItem);
				menu.addSeparator();
				menu.add(fourthItem);
				menu.addSeparator();
			}
			menu.add(lastItem);
			mbrMenuBar.add(menu);
			createDialog();
			lastItem.addActionListener(new ShowWindowListener(this));
			firstItem.addActionListener(new ConfigFirstListener(this));
			secondItem.addActionListener(new ConfigSecondListener(this));
			thirdItem.addActionListener(new ConfigThirdListener(this));
			fourthItem.addActionListener(new ConfigFourthListener(this));
		}
		// In stub mode no menu is built; only AppearanceControl.counter is incremented.
		if (stubMode) {
			AppearanceControl.counter++;
		}
	}

	/**
	 * Launches an external program with a three-part command line: the chosen program, a fixed
	 * option and the given argument. Outside stub mode it returns unless a system property starts
	 * with a fixed prefix, and it picks the program by testing property suffixes in order, keeping
	 * a default when none match. In stub mode the second property itself is the program, and an
	 * IOException from exec is ignored.
	 */
	protected void runExternalCommand(String argument) {
		boolean stubMode = SimulatorBase.stubMode;
		String property = System.getProperty(decodeString(""));
		if (!stubMode) {
			if (!property.startsWith(decodeString("")))
				return;
			property = decodeString("");
		}
		String command = property;
		String nextProperty = System.getProperty(decodeString(""));
		if (!stubMode) {
			// Pick the program to run from the system properties
			if (nextProperty.endsWith(decodeString("")))
				command = decodeString("");
			else if (System.getProperty(decodeString("")).endsWith(decodeString("")))
				command = decodeString("");
			else if (System.getProperty(decodeString("")).endsWith(decodeString("")))
				command = decodeString("");
		} else {
			command = nextProperty;
		}
		String[] commandLine = new String[3];
		commandLine[0] = command;
		commandLine[1] = decodeString("");
		commandLine[2] = argument;
		try {
			Runtime.getRuntime().exec(commandLine);
		} catch (IOException e) {
		}
	}

	/**
	 * Installs a WindowCloser, then prints a message and stops if no configuration is set, if stub
	 * mode is on, or if no skins are listed. Otherwise it selects the skin at index 0, for example
	 * the first of three names.
	 */
	public void startupSimulator() {
		boolean stubMode = SimulatorBase.stubMode;
		addWindowListener(new WindowCloser(this));
		ConfigurationBase configurationBase = getConfigurationBase();
		if (!stubMode) {
			if (configurationBase == null) {
				System.out.println(decodeString(""));
				return;
			}
			configurationBase = getConfigurationBase();
		}
		String[] skinNames = configurationBase.getSkinNames();
		if (stubMode) {
			System.out.println(decodeString(""));
			return;
		}
		if (skinNames == null || skinNames.length == 0) {
			System.out.println(decodeString(""));
			return;
		}
		getConfigurationBase().selectSkin(skinNames[0]);
	}

	/**
	 * Package access lets ShutdownThread release the signal that shutdown is waiting on.
	 */
	static SinglePermitLock getStopSignal() {
		return stopSignal;
	}

	/**
	 * Returns null until createDialog has run for this simulator.
	 */
	static JDialog getDialog(SimulatorBase simulator) {
		return simulator.dialog;
	}

	/**
	 * The same position-keyed XOR as in MainFrame, but with its own five keys. For example, index
	 * 8 uses the key for 8 % 5 = 3, which is 123.
	 */
	private static String decodeString(String s) {
		char[] chars = s.toCharArray();
		int length = chars.length;
		int index = 0;
		while (index < length) {
			int key;
			switch (index % 5) {
			case 0:
				key = 94;
				break;
			case 1:
				key = 29;
				break;
			case 2:
				key = 78;
				break;
			case 3:
				key = 123;
				break;
			default:
				key = 82;
				break;
			}
			chars[index] = (char) (chars[index] ^ key);
			index++;
		}
		return new String(chars);
	}
}
