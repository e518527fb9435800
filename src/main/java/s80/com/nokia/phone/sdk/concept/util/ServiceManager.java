/*
 * Creates services reflectively from class names and keeps them in a name table plus a list of
 * names in registration order. It drives them through the same Service methods it implements, so
 * one manager can be handled like a single service.
 */
package s80.com.nokia.phone.sdk.concept.util;

import java.util.Hashtable;
import java.util.Vector;

/**
 * ServiceManager holds the simulator's services, registered by name and class
 * name, and starts and stops them together.
 */
public class ServiceManager implements Service {

  private Hashtable services = new Hashtable();
  private Vector names = new Vector();

  /**
    * Creates the service of the given class and registers it under the name.
    * A class that cannot be created as a Service is reported and left out.
    *
    * @param name the service name.
    * @param className the name of a class implementing Service.
    */
  public void registerService(String name, String className) {
    try {
      // The class needs a public no-argument constructor. Creation happens before any change, so a
      // failure leaves the registry as it was.
      Service service = (Service) Class.forName(className).newInstance();
      // Registering a name again replaces its service but keeps the name's original position.
      if (!services.containsKey(name)) {
        names.addElement(name);
      }
      services.put(name, service);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
    * Starts the registered services that are not running, in the order of registration.
    */
  public void startService() {
    for (int i = 0; i < names.size(); i++) {
      Service service = (Service) services.get(names.elementAt(i));
      if (!service.isRunning()) {
        // An exception from one service is not caught here, so it stops the services after it from
        // starting.
        service.startService();
      }
    }
  }

  /**
    * Stops the running services, in the reverse order of registration.
    */
  public void stopService() {
    // Reverse order stops later services before the ones registered ahead of them.
    for (int i = names.size() - 1; i >= 0; i--) {
      Service service = (Service) services.get(names.elementAt(i));
      if (service.isRunning()) {
        service.stopService();
      }
    }
  }

  /**
    * Informs if any registered service is running.
    *
    * @return true if a service is running.
    */
  public boolean isRunning() {
    for (int i = 0; i < names.size(); i++) {
      if (((Service) services.get(names.elementAt(i))).isRunning()) {
        return true;
      }
    }
    return false;
  }
}
