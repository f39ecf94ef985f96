/*
 * Describes an RMI connection target scoped to one deployed application. The superclass holds the
 * host, port, optional credentials and application name. This class adds fixed server-factory and
 * bean names and builds the JMX service URL from those values. Equality first requires the other
 * object to be of this class or a subclass, then defers to the superclass.
 */
package oracle.oc4j.admin.jmx.shared;

import java.net.MalformedURLException;

import javax.management.remote.JMXServiceURL;

public class Oc4jRmiApplicationLevelDomain extends Oc4jApplicationLevelDomain
  implements RmiDomain
{
  static final long serialVersionUID = 3999314127419496425L;
  
  public Oc4jRmiApplicationLevelDomain(String host, int rmiPort, String login, String pwd, String appName){
    super(host,rmiPort,login,pwd,appName);
  }
  
  public Oc4jRmiApplicationLevelDomain(String host, int rmiPort, String appName){
    super(host,rmiPort,appName);
  }

  public Oc4jRmiApplicationLevelDomain(String domain){
    super(domain);
  }
  
  public Oc4jRmiApplicationLevelDomain(String domain, String login, String pwd){
    super(domain,login,pwd);
  }
   
  public boolean equals(Object obj) {
    if (obj instanceof Oc4jRmiApplicationLevelDomain) {
      return super.equals(obj);
    } else {
      return false;
    }
  }

  public String getDomainMBeanServerFactory() {
    return "oracle.oc4j.admin.jmx.server.Oc4jMBeanServerFactory";
  }

  public String getEjbName() {
    return "MBeanServerUserEjb";
  }

  public int getRmiPort() {
    return getPort();
  }

  public JMXServiceURL getJMXServiceURL()
    throws MalformedURLException {
    String wireProtocol = (String)getProperty("com.oracle.jmx.remote.oc4j.wireprotocol");
    if ("ormis".equals(wireProtocol))
      return new JMXServiceURL("ormis", getHost(), getRmiPort(), "/oc4j/" + this.getApplication());
    return new JMXServiceURL("ormi", getHost(), getRmiPort(), "/oc4j/" + this.getApplication());
  }
    
    
}
