/*
 * Presents one J2EE server managed object as a deployment target and reads every value live
 * through the management EJB, keeping no copies. Attribute reads and the shared-library operations
 * all go through getAttribute and invoke. Both aim at the stored server ObjectName and rewrap any
 * failure as a JMXRuntimeException. JMS resources and JDBC drivers are found by querying the
 * server's own domain for objects whose J2EEServer key equals this server's name key. Each one is
 * then wrapped with the same MEJB. Equality and hashing use only the server ObjectName.
 */
package oracle.oc4j.admin.deploy.spi;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.management.ObjectName;
import javax.management.j2ee.Management;

import oracle.oc4j.admin.jmx.shared.exceptions.JMXRuntimeException;
import oracle.oc4j.admin.jmx.shared.util.ObjectNameFactory;
import oracle.oc4j.admin.management.shared.InstalledLibrary;
import oracle.oc4j.admin.management.shared.SharedLibrary;

/**
 * A deployment Target: one J2EEServer managed object, read through the
 * MEJB.
 */
public class TargetImpl implements ProprietaryTarget {

  /**
   * Both fields are set only by the constructor, and every method dereferences them without a null
   * check.
   */
  private Management mejb_ = null;
  private ObjectName j2eeServer_ = null;

  public TargetImpl(Management mejb, ObjectName j2eeServer) {
    mejb_ = mejb;
    j2eeServer_ = j2eeServer;
  }

  public String getName() {
    // ObjectName.getKeyProperty returns null when the key is absent, so getName and toString then
    // give null.
    return j2eeServer_.getKeyProperty("name");
  }

  public String getDescription() {
    return "Target instance representing the J2EE server: " + j2eeServer_;
  }

  public ObjectName getObjectName() {
    return j2eeServer_;
  }

  /**
   * @return the name of the server's default (global) application
   */
  public String getDefaultApplication() {
    return (String)getAttribute("defaultApplication");
  }

  public long getStartTime() {
    // The server must return a non-null Long here, because the value is cast and unboxed directly.
    return ((Long)getAttribute("startTime")).longValue();
  }

  public int getState() {
    return ((Integer)getAttribute("state")).intValue();
  }

  public JVMInfo[] getJVMs() {
    // The attribute holds ObjectName strings, one per JVM. A null array gives an empty result
    // rather than null.
    String[] jvms = (String[])getAttribute("javaVMs");
    if (jvms == null)
      return new JVMInfo[0];
    JVMInfo[] res = new JVMInfo[jvms.length];
    for (int i = 0; i < jvms.length; i++) {
      // The variable is final so that the anonymous JVMInfo below can capture it, and each loop
      // pass captures its own name.
      final ObjectName jvm = ObjectNameFactory.create(jvms[i]);
      res[i] = new JVMInfo() {
        public ObjectName getobjectName() {
          return jvm;
        }
        public String toString() {
          return "JVM: " + jvm;
        }
      };
    }
    return res;
  }

  public JMSInfo[] getJMSResources() {
    // The list follows the iteration order of the Set that queryNames returns, so the array order
    // is not fixed between calls.
    List names = queryServerChildren("JMSResource");
    JMSInfo[] res = new JMSInfo[names.size()];
    for (int i = 0; i < res.length; i++)
      res[i] = new JMSInfoImpl(mejb_, (ObjectName)names.get(i));
    return res;
  }

  public JDBCDriverInfo[] getJDBCDrivers() {
    List names = queryServerChildren("JDBCDriver");
    JDBCDriverInfo[] res = new JDBCDriverInfo[names.size()];
    for (int i = 0; i < res.length; i++)
      res[i] = new JDBCDriverInfoImpl(mejb_, (ObjectName)names.get(i));
    return res;
  }

  public InstalledLibrary[] getInstalledLibraries() {
    // Unlike getJVMs, a null attribute value is passed straight through as null.
    return (InstalledLibrary[])getAttribute("installedLibraries");
  }

  public SharedLibrary[] getSharedLibraries() {
    return (SharedLibrary[])getAttribute("sharedLibraries");
  }

  public void removeSharedLibrary(String libraryName, String version) {
    invoke("removeSharedLibrary", libraryName, version);
  }

  public boolean instantiateSharedLibrary(String libraryName, String versionString) {
    // The server operation's result is cast to Boolean and unboxed, so it must not be null.
    return ((Boolean)invoke("instantiateSharedLibrary", libraryName, versionString)).booleanValue();
  }

  public boolean equals(Object obj) {
    if (!(obj instanceof TargetImpl))
      return false;
    // The MEJB handle is ignored, so two targets reached through different MEJB references to the
    // same server compare equal; hashCode uses the same field to stay consistent.
    return j2eeServer_.equals(((TargetImpl)obj).j2eeServer_);
  }

  public int hashCode() {
    return j2eeServer_.hashCode();
  }

  public String toString() {
    return getName();
  }

  /**
   * The managed objects of a j2eeType whose parent is this server.
   */
  private List queryServerChildren(String j2eeType) {
    List res = new ArrayList();
    try {
      // With domain "d", server name "s" and type "JDBCDriver", the pattern is
      // "d:j2eeType=JDBCDriver,J2EEServer=s,*". The trailing * lets matching objects carry further
      // keys, and the null query adds no filter.
      Set names = mejb_.queryNames(ObjectNameFactory.create(j2eeServer_.getDomain() +
          ":j2eeType=" + j2eeType + ",J2EEServer=" + getName() + ",*"), null);
      if (names != null) {
        for (Iterator iter = names.iterator(); iter.hasNext();)
          res.add(iter.next());
      }
    } catch (Exception e) {
      // Checked JMX failures and runtime failures alike come out as JMXRuntimeException, so
      // callers see one unchecked type.
      throw new JMXRuntimeException(e);
    }
    return res;
  }

  private Object getAttribute(String name) {
    try {
      return mejb_.getAttribute(j2eeServer_, name);
    } catch (Exception e) {
      throw new JMXRuntimeException(e);
    }
  }

  private Object invoke(String operation, String name, String version) {
    try {
      // The signature array must match the server operation's two String parameters for the MBean
      // server to resolve it; name and version are passed even when null.
      return mejb_.invoke(j2eeServer_, operation, new Object[] { name, version },
                          new String[] { "java.lang.String", "java.lang.String" });
    } catch (Exception e) {
      throw new JMXRuntimeException(e);
    }
  }
}
