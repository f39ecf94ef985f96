/*
 * Holds a container name fixed at construction; it has no other state.
 */
package com.dorbevel.server.ejb.deployment;

/**
 * The EJB container a module is configured for.
 */
public class EJBContainerDescriptor
{
  private final String name;

  public EJBContainerDescriptor(String name)
  {
    this.name = name;
  }

  public String getName()
  {
    return name;
  }
}
