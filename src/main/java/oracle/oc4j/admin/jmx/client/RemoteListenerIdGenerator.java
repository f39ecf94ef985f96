/*
 * Keeps, for each Domain, a counter and a queue of returned numbers in one static map, guarded by
 * the class lock because both public methods are static synchronized. getId hands out the oldest
 * recycled number before touching the counter, which starts at 0. For example, after 0, 1 and 2
 * are issued and 1 is recycled, the next two calls return 1 and then 3.
 */
package oracle.oc4j.admin.jmx.client;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

import oracle.oc4j.admin.jmx.shared.Domain;
import oracle.oc4j.admin.jmx.shared.RemoteListenerId;

/**
 * Hands out the numbers of the RemoteListenerIds, unique per Domain.
 * Numbers given back by recycleId are handed out again first.
 * RemoteListenerIdImpl calls getId by reflection.
 */
public class RemoteListenerIdGenerator
{
  /** Per Domain: { next new number, list of recycled numbers } */
  private static Map domainToIds_ = new HashMap();

  public static synchronized Integer getId(Domain domain)
  {
    Object[] ids = ids(domain);
    LinkedList recycled = (LinkedList)ids[1];
    if (!recycled.isEmpty())
      return (Integer)recycled.removeFirst();
    Integer next = (Integer)ids[0];
    ids[0] = new Integer(next.intValue() + 1);
    return next;
  }

  public static synchronized void recycleId(RemoteListenerId id, Domain domain)
  {
    // RemoteListenerIdImpl's hash code is its number.
    Integer number = new Integer(id.hashCode());
    LinkedList recycled = (LinkedList)ids(domain)[1];
    // This check keeps a number from being queued twice.
    if (!recycled.contains(number))
      recycled.addLast(number);
  }

  private static Object[] ids(Domain domain)
  {
    Object[] ids = (Object[])domainToIds_.get(domain);
    if (ids == null) {
      ids = new Object[] { new Integer(0), new LinkedList() };
      domainToIds_.put(domain, ids);
    }
    return ids;
  }
}
