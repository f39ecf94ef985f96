/*
 * Removes one application from the container runtime of a cluster instance. It invokes
 * removeApplicationFromRuntime, with the application name as its only argument, on that instance's
 * JVM MBean through a management EJB for its domain. Progress messages bracket each attempt. Any
 * Throwable is logged at SEVERE and passed to the progress object's error report rather than
 * thrown.
 */
package oracle.oc4j.admin.deploy.spi;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.enterprise.deploy.spi.status.ProgressListener;
import javax.management.j2ee.Management;

import oracle.j2ee.util.TraceLogger;
import oracle.oc4j.admin.jmx.client.CoreRemoteMBeanServer;
import oracle.oc4j.admin.jmx.shared.Domain;
import oracle.oc4j.admin.management.mejb.MEjbFactory;

public class ConfigSetRemoveApplication extends ConfigSetSynchronizer {
  private static Logger logger_ = TraceLogger.getLogger(ConfigSetRemoveApplication.class);
  
  private String appName_ = null;
  
  /**
   * Single-entry signature matching the one-element parameter array passed to invoke.
   */
  private static String[] signature_ = new String[] {
    "java.lang.String"
  };
  
  public ConfigSetRemoveApplication(CoreRemoteMBeanServer mejb, 
      ProgressListener originalListener, String appName) {
    super(mejb, originalListener);
    appName_ = appName;
  }
  
  // Removes the application from the container runtime of the given instance.
  protected void synchronizeInstance(Domain domain) {
    progressObj_.reportClusterSynchronization(
        "Begin removing application: " + appName_ + " from container runtime for: " + domain);
    Management mejb = null;
    try {
      mejb = MEjbFactory.getManagement(domain);
      Object[] params = new Object[] { appName_ };
      mejb.invoke(getJVMObjectName(), "removeApplicationFromRuntime", params, signature_);
      progressObj_.reportClusterSynchronization(
              "Application: " + appName_ + " removed from container runtime for: " + domain);
    } 
    catch (Throwable t) {
      if (logger_.isLoggable(Level.SEVERE)) {
        logger_.log(Level.SEVERE, t.getMessage(), t);
      }
      progressObj_.reportError(t);
    }
    finally {
     if (mejb != null) {
        try {
          // The management EJB is removed whether or not the invocation succeeded. Errors from
          // removal are only logged at FINE.
          mejb.remove();
        } catch (Throwable te) {
          if (logger_.isLoggable(Level.FINE)) {
            logger_.log(Level.FINE, te.getMessage(), te);
          }
        }
      }
    }
  }  
}
