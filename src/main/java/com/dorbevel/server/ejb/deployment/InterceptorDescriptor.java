/*
 * Describes one interceptor class of an EJB module. It keeps the references and callbacks held by
 * InjectedObjectConfigDescriptor and writes them into the interceptor's XML element in the order
 * that INTERCEPTOR_ORDER gives.
 */
package com.dorbevel.server.ejb.deployment;

import com.dorbevel.server.deployment.InjectedObjectConfigDescriptor;

import org.w3c.dom.Element;

/**
 * An interceptor class: its references and its around-invoke and lifecycle callbacks, written as
 * an interceptor element of ejb-jar.xml.
 */
public class InterceptorDescriptor extends InjectedObjectConfigDescriptor
{
  /**
   * Child order of an interceptor element; writeTo passes it to writeEnvironment.
   */
  static final String[] INTERCEPTOR_ORDER = {
    "description", "interceptor-class", "around-invoke", "env-entry", "ejb-ref", "ejb-local-ref",
    "service-ref", "resource-ref", "resource-env-ref", "message-destination-ref",
    "persistence-context-ref", "persistence-unit-ref", "post-construct", "pre-destroy",
    "post-activate", "pre-passivate" };

  public InterceptorDescriptor(String className)
  {
    super(className);
  }

  /** Merges this interceptor into its element of the interceptors list. */
  void writeTo(Element interceptor)
  {
    writeEnvironment(interceptor, INTERCEPTOR_ORDER);
  }
}
