/*
 * Starts the simulator. start reads and registers the configuration, builds the window and the
 * device display, then opens the mirror channel and runs a reflective dispatcher on it. main calls
 * start, may launch a MIDlet suite, then blocks on the base class's lock until that lock is
 * notified, and then exits the VM. The static instance is set before the window is built, so code
 * reached during startup can already find the simulator through getInstance.
 */
package com.nokia.phone.sdk.concept;

import java.io.File;

import com.nokia.phone.sdk.concept.deviceview.DeviceDisplay;
import com.nokia.phone.sdk.concept.deviceview.DeviceView;
import com.nokia.phone.sdk.concept.gateway.GatewayBase;
import com.nokia.phone.sdk.concept.gateway.ReflectiveDispatcher;
import s80.com.nokia.phone.sdk.concept.cmp.CommandHandlerImpl;
import s80.com.nokia.phone.sdk.concept.main.MIDPMain;
import s80.com.nokia.phone.sdk.concept.util.ResourceLoader;
import s80.com.nokia.phone.sdk.concept.util.config.Configuration;

/**
 * The simulator: its window with the menu bar and the device display, and
 * the dispatcher that serves the MIDlet side's requests on the mirror
 * connection.
 */
public class ConceptSimulator extends SimulatorBase {

	/** The id of the mirror connection that the MIDlet side asks on. */
	private static final int MIRROR_CONNECTION = 1;

	/**
	 * Set once by start; getInstance returns null until then.
	 */
	private static ConceptSimulator instance;

	private DeviceState deviceState = new DeviceState();

	private DeviceDisplay deviceDisplay;

	/**
	 * @return the simulator, or null before it is created.
	 */
	public static ConceptSimulator getInstance() {
		return instance;
	}

	public Configuration getConfiguration() {
		// start registers a Configuration, so this cast succeeds for the configuration it set.
		return (Configuration) getConfigurationBase();
	}

	public DeviceState getDeviceState() {
		return deviceState;
	}

	public DeviceDisplay getDeviceDisplay() {
		return deviceDisplay;
	}

	/**
	 * Starts the simulator and exits once it has stopped.
	 * @param args the configuration file, then the MIDlet suite to run
	 */
	public static void main(String[] args) throws Exception {
		// args[0] must be present; with no arguments this throws ArrayIndexOutOfBoundsException
		// before any window is shown.
		Object lock = start(args[0]).getLock();
		if (args.length > 1) {
			try {
				MIDPMain.start(args[1]);
			} catch (Exception e) {
				// a suite that cannot be started: the window still closes as usual
				e.printStackTrace();
			}
		}
		// Blocks until something notifies the lock taken from the base class; only then does
		// System.exit end the VM and every thread still running.
		synchronized (lock) {
			lock.wait();
		}
		System.exit(0);
	}

	/**
	 * Reads the configuration, shows the window and serves the mirror
	 * connection.
	 * @param configurationFile the path of the configuration file
	 */
	static ConceptSimulator start(String configurationFile) {
		// Making the path absolute gives even a bare file name a parent directory (the working
		// directory), which becomes the execution home directory.
		File file = new File(configurationFile).getAbsoluteFile();
		Configuration configuration = new Configuration(ResourceLoader.loadResourceFromFile(file));
		configuration.setExecHomeDir(file.getParent());
		configuration.setConfigurationFile(file.getPath());
		// Alpha mode is forced whatever the file says; KeyRepeater checks for it before typing
		// characters into a shown text box.
		configuration.setInputMode(Configuration.MODE_ALPHA);
		setConfiguration(configuration);

		ConceptSimulator simulator = new ConceptSimulator();
		// Published before startup, so getInstance already works during the calls below.
		instance = simulator;
		simulator.startupSimulator();
		simulator.initializeFrame();
		simulator.initializeMenubar();
		simulator.startServices();
		// The display must exist before DeviceView is built, because the view sizes and places it
		// from the skin's display area.
		simulator.deviceDisplay = new DeviceDisplay();
		// The soft keys and the options menu take the display's input first.
		simulator.deviceDisplay.setEventDispatcher(new CommandHandlerImpl());
		simulator.getContentPane().add(new DeviceView(simulator.deviceDisplay,
				configuration.getCurrentSkin(), configuration.getInputMode()));
		simulator.pack();
		simulator.setVisible(true);

		// The channel must be open before the dispatcher is configured for it and before the
		// MIDlet side looks up its end in MEMirrorConnectionPool.
		GatewayBase.openChannel(MIRROR_CONNECTION);
		ReflectiveDispatcher dispatcher = new ReflectiveDispatcher();
		dispatcher.configure(0, MIRROR_CONNECTION);
		dispatcher.start();
		return simulator;
	}
}
