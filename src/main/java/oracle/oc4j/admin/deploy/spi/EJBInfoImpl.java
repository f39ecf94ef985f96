/*
 * Exposes one EJB's name, kind and statistics through a management EJB and the bean's JMX object
 * name. The name and kind are parsed from the object name's key properties without any server
 * call. The statistics are fetched remotely on every call, and failures are rethrown as
 * JMXRuntimeException.
 */
package oracle.oc4j.admin.deploy.spi;

import javax.management.ObjectName;
import javax.management.j2ee.Management;
import javax.management.j2ee.statistics.Stats;

import oracle.oc4j.admin.jmx.shared.exceptions.JMXRuntimeException;

/**
 * The EJBInfoImpl is designed to marshall the verbose responses
 * involving EJBs.
 *
 */
public class EJBInfoImpl implements EJBInfo {

  private Management mejb_                   = null;
  private ObjectName EJBObject_ = null;

  public EJBInfoImpl(Management mejb,
                       ObjectName EJBObject) {
    mejb_ = mejb;
    EJBObject_ = EJBObject;
  }

  public final Stats getstats() {
    try {
      return (Stats)mejb_.getAttribute(EJBObject_,
                                       "stats");
    }
    catch (Exception e) { throw new JMXRuntimeException(e); }
  }
 
  public String getName() {
    return EJBObject_.getKeyProperty("name");
  }
  
  // Return the type of the EJB, derived from the j2eeType key property
  // of the object name
  public int getType() {
    // The j2eeType key must be present. A value outside the four bean kinds, such as Servlet,
    // yields -1.
    String mbeanType = EJBObject_.getKeyProperty("j2eeType");
    
    if (mbeanType.equals("EntityBean")) {
      return ENTITY_BEAN;
    }
    else if (mbeanType.equals("MessageDrivenBean")) {
      return MESSAGE_DRIVEN_BEAN;
    }
    else if (mbeanType.equals("StatelessSessionBean")) {
      return STATELESS_SESSION_BEAN;
    }
    else if (mbeanType.equals("StatefulSessionBean")) {
      return STATEFUL_SESSION_BEAN;
    }
    else return -1;
  }

  
  public String toString() {
    StringBuffer sbuf = new StringBuffer();
    sbuf.append("Info for EJB's named: " + getName());
    sbuf.append("EJB type: " + EJBObject_.getKeyProperty("j2eeType"));
    // This is a remote read, and if it fails, the JMXRuntimeException aborts the whole string.
    sbuf.append("Stats: \n" + getstats());
    return sbuf.toString();
  }


  
}
