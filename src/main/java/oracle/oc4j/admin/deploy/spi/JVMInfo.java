package oracle.oc4j.admin.deploy.spi;

import javax.management.ObjectName;

/**
 * A JVM of a J2EE server.
 */
public interface JVMInfo {

  /**
   * @return the ObjectName of the JVM managed object
   */
  public ObjectName getobjectName();
}
