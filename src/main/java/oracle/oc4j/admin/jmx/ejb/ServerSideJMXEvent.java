/*
 * Bundles one notification with the id of the client listener it matched and that listener's
 * handback, so the server can queue and return them as one object; the constructor sets all three
 * and nothing changes them afterwards.
 */
package oracle.oc4j.admin.jmx.ejb;

import java.io.Serializable;

import javax.management.Notification;

import oracle.oc4j.admin.jmx.shared.RemoteListenerId;

/**
 * A notification received on the server for a remote listener, kept until
 * the client fetches it with MBeanServerEjbRemote.getEvents().
 */
public class ServerSideJMXEvent
  implements Serializable
{
  static final long serialVersionUID = 3412290457391825562L;

  private RemoteListenerId listenerId_ = null;
  private Notification notification_ = null;
  /**
   * Serialized with the event, so a handback that is not Serializable makes sending the event
   * fail.
   */
  private Object handback_ = null;

  public ServerSideJMXEvent(RemoteListenerId listenerId,
                            Notification notification,
                            Object handback)
  {
    listenerId_ = listenerId;
    notification_ = notification;
    handback_ = handback;
  }

  public RemoteListenerId getRemoteListenerId()
  {
    return listenerId_;
  }

  public Notification getNotification()
  {
    return notification_;
  }

  public Object getHandbackObject()
  {
    return handback_;
  }
}
