/*
 * Records the names of classes from any context, module and library alike, that carry one of the
 * three JPA type annotations.
 */
package com.dorbevel.server.ejb;

import java.util.ArrayList;
import java.util.List;

import javax.naming.Context;

import oracle.oc4j.deployment.ClassInfo;

/**
 * Collects the JPA entity classes (@Entity, @Embeddable, @MappedSuperclass) of the module and its
 * libraries, for the persistence units.
 */
public class POJOEntityAnnotationListener implements AnnotationListener
{
  private static final String[] ENTITY_TYPES = {
    "javax.persistence.Entity", "javax.persistence.Embeddable", "javax.persistence.MappedSuperclass" };

  /**
   * Kept in notification order; a class found in two contexts is listed twice, and the getter
   * returns this live list.
   */
  private final List<String> entityClassNames = new ArrayList<String>();

  public void processClass(ClassInfo cls, Context source)
  {
    for (String type : ENTITY_TYPES)
    {
      if (cls.getAnnotation(type) != null)
      {
        entityClassNames.add(cls.getName());
        return;
      }
    }
  }

  public List<String> getEntityClassNames()
  {
    return entityClassNames;
  }
}
