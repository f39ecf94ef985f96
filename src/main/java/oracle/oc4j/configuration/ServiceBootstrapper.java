package oracle.oc4j.configuration;

import java.io.IOException;
import java.util.logging.Logger;

import oracle.j2ee.util.TraceLogger;
import oracle.oc4j.security.SecurityServices;
import oracle.oc4j.util.Closeable;
import oracle.oc4j.util.MASUtil;

/**
 * This class is responsible for setting various services during the
 * OC4J bootstrap process.
 */
public class ServiceBootstrapper implements Closeable {

    protected static final Logger s_logger = TraceLogger.getLogger(ServiceBootstrapper.class);

    /**
     * Volatile so an instance replaced by init is seen by other threads.
     */
    protected static volatile ServiceBootstrapper s_instance = new ServiceBootstrapper();

  /**
   * Sets the service bootstrap implementation and clears the cached
   * service address query.
   */
  static void init(ServiceBootstrapper instance) {
    // Null restores the default. The cached query is cleared so the next lookup rebuilds it.
    s_instance = null == instance ? new ServiceBootstrapper() : instance;
    ServiceAddressQueryInit.s_defaultInstance = null;
  }

  /**
   * Initialize the client-only services.
   */
  public static void initClient() {
    s_instance.initialize(false);
  }

  public static void shutdown() {
    s_instance.close();
  }
  
  /**
   * Initialize OC4J related services.
   * @param isServerModeInit   Whether or not the initialization is done
   *                           in server mode
   */
  protected void initialize(boolean isServerModeInit) {
      SecurityServices.init(isServerModeInit);
      // Security services are set up before the service address query is installed.
      ServiceAddressQueryInit.init(getServiceAddressQuery());
  }

  public void close() {
      // Can create a MAS query even during close, if none is cached and RDS is enabled.
      if (getServiceAddressQuery() instanceof Closeable) {
          try {
              ((Closeable)getServiceAddressQuery()).close();
          } catch (IOException e) {
              s_logger.throwing(this.getClass().getName(), "close", e);
          }
      }
  }
  
  // Protected and private utility methods
  
  /**
   * Get an instance of a service address resolver.
   * 1. Use the cached default instance, or
   * 2. Create the MAS implementation if RDS is enabled, or
   * 3. <code>null</code> otherwise.
   *
   * @return  An instance, if initialization and other conditions allow, <code>null</code> otherwise.
   */
  protected ServiceAddressQuery getServiceAddressQuery() {
      // Created once and cached. With RDS disabled and nothing cached, null is returned and passed
      // on to setImpl.
      if (null == ServiceAddressQueryInit.s_defaultInstance && isRdsEnabled())
          ServiceAddressQueryInit.s_defaultInstance = new MasAdapterServiceAddressQuery((MasAdapterServiceAddressQuery.EqaClbHandlerI)null);
      return ServiceAddressQueryInit.s_defaultInstance;
  }
  
  /**
   * @return Whether RDS is enabled.
   */
  protected boolean isRdsEnabled() {
      return MASUtil.isRdsEnabled();
  }

  // Protected and private inner static classes

  private static abstract class ServiceAddressQueryInit extends ServiceAddressQuery {
      /**
       * Cached default query, shared by all bootstrapper instances and cleared by init.
       */
      private static ServiceAddressQuery s_defaultInstance;

      static void init(ServiceAddressQuery impl) {
          setImpl(impl);
      }
  }
}
