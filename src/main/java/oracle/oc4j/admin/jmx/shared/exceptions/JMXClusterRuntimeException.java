/*
 * Runtime exception that gathers per-target failures keyed by topology ObjectName, and logs at
 * WARNING level both its creation and each added cause.
 */
package oracle.oc4j.admin.jmx.shared.exceptions;

import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.management.ObjectName;

import oracle.j2ee.util.TraceLogger;

public class JMXClusterRuntimeException
  extends JMXRuntimeException
{
  public JMXClusterRuntimeException(String msg)
  {
    super(msg);
    if( logger_.isLoggable(Level.WARNING) )
      logger_.log(Level.WARNING, "JMXClusterRuntimeException created with message: " + msg);
  }

  
  public void addCause(ObjectName topologyTarget, Throwable failure)
  {
    // HashMap put replaces any existing entry, so a second cause for the same target overwrites
    // the first. getCauses returns this same live map.
    causes_.put(topologyTarget, failure);
    if( logger_.isLoggable(Level.WARNING) )
      logger_.log(Level.WARNING, "JMXClusterRuntimeException add cause for: " + topologyTarget, failure);
  }
  
  
  public Map getCauses()
  {
    return causes_;
  }
  
  
  private Map          causes_ = new HashMap();
  
  private static Logger logger_ = TraceLogger.getLogger(JMXClusterRuntimeException.class);
}
