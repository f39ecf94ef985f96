/*
 * The references and callbacks found on one class, tagged with that class's name, which is fixed
 * at construction.
 */
package com.dorbevel.server.deployment;

/**
 * The environment references and lifecycle callbacks that the annotations of one class (and its
 * superclasses) declare.
 */
public class InjectedObjectConfigDescriptor extends InjectedObjectContainer
{
  private final String className;

  public InjectedObjectConfigDescriptor(String className)
  {
    this.className = className;
  }

  public String getClassName()
  {
    return className;
  }
}
