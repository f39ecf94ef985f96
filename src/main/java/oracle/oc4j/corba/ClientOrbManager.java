/*
 * All state is static and is read and written only while the class lock is held. The ORB is built
 * once, on the first getClientProperties call, and every later call wraps that same ORB in a fresh
 * map.
 */
package oracle.oc4j.corba;

import java.util.Hashtable;
import java.util.Map;
import java.util.Properties;

import org.omg.CORBA.ORB;

/**
 * The client ORB of this process and the user credentials its requests carry. getClientProperties
 * gives the JNDI environment entry that makes a CosNaming context use this ORB.
 */
public class ClientOrbManager
{
  public static final String ORB_PROPERTY = "java.naming.corba.orb";

  private static ORB clientOrb;
  private static String clientUserName;
  private static String clientPassword;

  public static synchronized void setClientCredentials(String userName, String password)
  {
    clientUserName = userName;
    clientPassword = password;
  }

  public static synchronized void clearClientCredentials()
  {
    clientUserName = null;
    clientPassword = null;
  }

  public static synchronized Map getClientProperties()
  {
    Hashtable props = new Hashtable();
    props.put(ORB_PROPERTY, getClientOrb());
    return props;
  }

  /**
   * The ORB is made on first use, from the system properties (ORB class, initial host and port).
   */
  private static ORB getClientOrb()
  {
    // Reached only from the synchronized getClientProperties, so two threads can not both build an
    // ORB.
    if (clientOrb == null)
    {
      // the ORB's management library rejects some JDK 17 signatures unless told to skip them
      if (System.getProperty("org.glassfish.gmbal.no.multipleUpperBoundsException") == null)
        System.setProperty("org.glassfish.gmbal.no.multipleUpperBoundsException", "true");
      Properties props = new Properties();
      // Runs after that property is set, so the copy holds it; working on a copy adds the default
      // ORB class without changing the system properties, and a user-set ORBClass wins.
      props.putAll(System.getProperties());
      if (props.getProperty("org.omg.CORBA.ORBClass") == null)
        props.setProperty("org.omg.CORBA.ORBClass", "com.sun.corba.ee.impl.orb.ORBImpl");
      clientOrb = ORB.init(new String[0], props);
    }
    return clientOrb;
  }
}
