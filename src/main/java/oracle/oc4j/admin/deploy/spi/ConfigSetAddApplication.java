/*
 * Pushes one application, with a copy of its extra parameters, into the container runtime of a
 * cluster instance. It does this by invoking addApplicationToRuntime on that instance's JVM MBean
 * through a management EJB obtained for its domain. Progress messages bracket each attempt, and
 * failures are logged and reported to the progress object instead of being thrown.
 */
package oracle.oc4j.admin.deploy.spi;

import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.enterprise.deploy.spi.status.ProgressListener;
import javax.management.j2ee.Management;

import oracle.j2ee.util.TraceLogger;
import oracle.oc4j.admin.jmx.client.CoreRemoteMBeanServer;
import oracle.oc4j.admin.jmx.shared.Domain;
import oracle.oc4j.admin.management.mejb.MEjbFactory;

public class ConfigSetAddApplication extends ConfigSetSynchronizer {
  private static Logger logger_ = TraceLogger.getLogger(ConfigSetAddApplication.class);
 
  private String appName_ = null;
  private Map extraParams_ = null;
  
  /**
   * Operation signature for the invoke call. Its order must match the parameter array built in
   * synchronizeInstance: name first, map second.
   */
  private static String[] signature_ = new String[] {
    "java.lang.String",
    "java.util.Map"
  };
  
  public ConfigSetAddApplication(CoreRemoteMBeanServer mejb, ProgressListener originalListener,
      String appName, Map extraParams) {
    super(mejb, originalListener);
    appName_ = appName;
    // Copies the caller's map so later changes to it do not reach the invocation. A null map makes
    // putAll throw NullPointerException.
    extraParams_ = new HashMap();
    extraParams_.putAll(extraParams);
  }
  
  // Adds the application to the container runtime of the given instance.
  protected void synchronizeInstance(Domain domain) {
    progressObj_.reportClusterSynchronization(
        "Begin adding application: " + appName_ + " to container runtime for: " + domain);
    Management mejb = null;
    try {
      mejb = MEjbFactory.getManagement(domain);
      Object[] params = new Object[] { appName_, extraParams_ };
      mejb.invoke(getJVMObjectName(), "addApplicationToRuntime", params, signature_);
      progressObj_.reportClusterSynchronization(
          "Application: " + appName_ + " added to container runtime for: " + domain);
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
          // Releases the management EJB. A failure here is logged only at FINE, so it does not
          // replace the outcome already reported.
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
