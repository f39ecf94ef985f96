/*
 * A single callback; the code that finds the dead connection calls handleEvent with a
 * HeartBeatEvent.
 */
package oracle.oc4j.admin.jmx.client;

/**
 * Told when the connection to a remote MBeanServer is found dead.
 * @see HeartBeatManager
 */
public interface HeartBeatListener
{
  public void handleEvent(HeartBeatEvent event);
}
