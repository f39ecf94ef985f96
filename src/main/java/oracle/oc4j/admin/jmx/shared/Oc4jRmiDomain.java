/*
 * Describes an RMI connection target for a whole server rather than one application. It supplies
 * fixed server-factory and bean names and builds a JMX service URL from the host and port held by
 * the superclass. Equality first requires the other object to be of this class or a subclass, then
 * defers to the superclass.
 */
package oracle.oc4j.admin.jmx.shared;

import java.net.MalformedURLException;

import javax.management.remote.JMXServiceURL;

public class Oc4jRmiDomain extends Oc4jDomain
  implements RmiDomain
{
  static final long serialVersionUID = -5265650895221550333L;

  public Oc4jRmiDomain(String host, int rmiPort, String login, String pwd) {
    super(host, rmiPort, login, pwd);
  }

  public Oc4jRmiDomain(String host, int rmiPort) {
    super(host, rmiPort);
  }

  public Oc4jRmiDomain(String domain) {
    super(domain);
  }

  public Oc4jRmiDomain(String domain, String login, String pwd) {
    super(domain, login, pwd);
  }

  public boolean equals(Object obj) {
    if (obj instanceof Oc4jRmiDomain) {
      return super.equals(obj);
    } else {
      return false;
    }
  }

  public String getDomainMBeanServerFactory() {
    return "oracle.oc4j.admin.jmx.server.Oc4jMBeanServerFactory";
  }

  public int getRmiPort() {
    return getPort();
  }

  public String getEjbName() {
    return "MBeanServerEjb";
  }

  public JMXServiceURL getJMXServiceURL()
    throws MalformedURLException
  {
    String wireProtocol = (String)getProperty("com.oracle.jmx.remote.oc4j.wireprotocol");
    if ("ormis".equals(wireProtocol))
      return new JMXServiceURL("ormis", getHost(), getRmiPort(), "/oc4j");
    return new JMXServiceURL("ormi", getHost(), getRmiPort(), "/oc4j");

  }
}
