/*
 * Filters a bean class's interfaces down to the candidates for its business interfaces, keeping
 * them in the order getInterfaces returns them.
 */
package com.dorbevel.util;

import java.util.ArrayList;
import java.util.Collection;

import oracle.oc4j.deployment.ClassInfo;

/**
 * Helpers shared by the EJB deployment code.
 */
public class CommonEJBUtils
{
  /**
   * The interfaces a bean class implements directly, as candidates for its business interfaces.
   *
   * @param skipContainerInterfaces leave out java.io.Serializable, java.io.Externalizable and the
   * javax.ejb interfaces
   */
  public static Collection<ClassInfo> getImplementedBusinessInterfaces(ClassInfo ejbClass,
                                                                       boolean skipContainerInterfaces)
  {
    Collection<ClassInfo> found = new ArrayList<ClassInfo>();
    for (ClassInfo intf : ejbClass.getInterfaces())
    {
      String name = intf.getName();
      // With skipContainerInterfaces set, Serializable, Externalizable and anything whose name
      // starts with "javax.ejb." are dropped. For example, a class implementing Serializable,
      // javax.ejb.SessionBean and com.x.Cart yields only com.x.Cart.
      if (skipContainerInterfaces && (name.equals("java.io.Serializable") ||
          name.equals("java.io.Externalizable") || name.startsWith("javax.ejb.")))
        continue;
      found.add(intf);
    }
    return found;
  }
}
