/*
 * Passes a notification only when its type exactly equals one of the held types; the set is fixed
 * at construction and travels with the filter to the server.
 */
package oracle.oc4j.admin.jmx.shared;

import java.io.Serializable;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import javax.management.Notification;
import javax.management.NotificationFilter;

/**
 * A NotificationFilter letting through the notifications whose type is one
 * of a given set. It is sent to the server together with the listener id.
 */
public class EventTypeNotificationFilter
  implements NotificationFilter, Serializable
{
  static final long serialVersionUID = 4378210936122371442L;

  private Set eventTypes_ = null;

  public EventTypeNotificationFilter(Set eventTypes)
  {
    // Copies the caller's set, so later changes to it do not alter the filter.
    eventTypes_ = new HashSet(eventTypes);
  }

  public EventTypeNotificationFilter(String eventType)
  {
    eventTypes_ = new HashSet(Collections.singleton(eventType));
  }

  public boolean isNotificationEnabled(Notification notification)
  {
    // Exact match: holding "jmx.attribute.change" passes that type but not "jmx.attribute".
    return eventTypes_.contains(notification.getType());
  }

  public Set getEventTypes()
  {
    return Collections.unmodifiableSet(eventTypes_);
  }

  public String toString()
  {
    return "EventTypeNotificationFilter" + eventTypes_;
  }
}
