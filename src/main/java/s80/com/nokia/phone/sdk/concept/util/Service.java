package s80.com.nokia.phone.sdk.concept.util;

/**
  * Service is a standard interface to control an object that has
  * independent operation.
  */
public interface Service extends Protection {
  /**
    * Starts the service.
    */
  public void startService();

  /**
    * Stops the service.
    */
  public void stopService();

  /**
    * Informs if the service is running.
    *
    * @return true if the service is running.
    */
  public boolean isRunning();
}
