/*
 * Wraps an integer id for a remote listener. The id is obtained at construction from a generator
 * class loaded by name, and equality and hashing use that integer alone.
 */
package oracle.oc4j.admin.jmx.shared;

import java.lang.reflect.Method;

public class RemoteListenerIdImpl
  implements RemoteListenerId
{
  static final long serialVersionUID = -948865481545730776L;
  /**
   * The constructor always overwrites this starting value with the result of getNextId.
   */
  private int id_ = -1;

  public RemoteListenerIdImpl(Domain domain)
  {
    this.id_ = getNextId(domain);
  }

  public boolean equals(Object obj) {
    if ((obj instanceof RemoteListenerIdImpl) && (this.id_ == ((RemoteListenerIdImpl)obj).id_)) {
      return true;
    }
    return false;
  }

  public int hashCode() {
    return this.id_;
  }

  /**
   * Loads the generator class and its static getId(Domain) method by reflection, then invokes it.
   * Any exception, such as the class being absent from the classpath, makes this return -2, so
   * every id built after a failed lookup compares equal to every other.
   */
  private final int getNextId(Domain domain)
  {
    try
    {
      Class cl = Class.forName("oracle.oc4j.admin.jmx.client.RemoteListenerIdGenerator");
      Class[] params = new Class[1];
      Integer i;
      params[0] = Class.forName("oracle.oc4j.admin.jmx.shared.Domain");
      Method method = cl.getDeclaredMethod("getId", params);
      Object[] args = new Object[1];
      args[0] = domain;
      i = (Integer)method.invoke(null, args);
      return i.intValue();
    } catch (Exception ex) {
      return -2;
    }
  }

  public String toString() {
    return "" + this.id_;
  }
}
