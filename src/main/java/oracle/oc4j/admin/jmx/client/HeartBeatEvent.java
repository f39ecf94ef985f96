package oracle.oc4j.admin.jmx.client;

import java.io.Serializable;

import oracle.oc4j.admin.jmx.shared.Domain;

/**
 * <p>This is the HeartBeatEvent. Event thrown when a "ping"
 * on a RemoteMBeanServer failed.</p>
 * @see oracle.oc4j.admin.jmx.client.HeartBeatManager
 */
public class HeartBeatEvent
    implements Serializable
{

  /**
   * Domain whose ping failed. Must be non-null, since toString dereferences it.
   */
  Domain domain_ = null;
  
  /**
   * Creates a new HeartBeatEvent.
   * @param domain
   */
  public HeartBeatEvent(Domain domain)
  {
    domain_ = domain;
  }

  /**
   * The Domain for which the connection is dead.
   * @return associated Domain
   */
  public Domain getDomain()
  {
      return domain_;
  }

  /**
   * This method will return a readable String
   * representation of the HeartBeatEvent.
   *
   * @return readable String representation of the HeartBeatEvent
   */
  public String toString()
  {
      // Throws NullPointerException if the event was built with a null domain.
      return "Connection to remote MBeanServer lost for Domain: " + domain_.toString();
  }
}
