package com.dorbevel.server.ejb;

import javax.naming.Context;

import oracle.oc4j.deployment.ClassInfo;

/**
 * Told of every class the AnnotationParser reads; it looks for the annotations it handles.
 */
public interface AnnotationListener
{
  /**
   * @param cls the class read
   * @param source the context (module or library) the class came from
   */
  void processClass(ClassInfo cls, Context source) throws InstantiationException;
}
