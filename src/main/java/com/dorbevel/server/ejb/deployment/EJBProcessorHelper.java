/*
 * Declares what EJB module configuration needs from the pass that read the module's classes:
 * merging a bean class's annotations into its descriptor, building descriptors for injected
 * objects and interceptors, and filling in a bean's interfaces. The three resolve methods write
 * their results into the ExposableBeanDescriptor they are given. Every operation that can fail
 * reports it as InstantiationException.
 */
package com.dorbevel.server.ejb.deployment;

import com.dorbevel.server.deployment.InjectedObjectConfigDescriptor;
import com.dorbevel.server.deployment.InjectedObjectContainer;
import com.dorbevel.server.deployment.J2EEContextAnnotationParser;

/**
 * What the EJB module configuration asks of the pass that read the module's classes: reading a
 * class's annotations and working out a bean's interfaces.
 */
public interface EJBProcessorHelper
{
  /** @return true if the interface is an RMI (java.rmi.Remote) interface */
  boolean isCompatibleRemoteInterface(String intfName);

  /** Merges the bean class's annotations into the descriptor. */
  void parseAnnotatedClass(String ejbClassName, BeanDescriptor desc) throws InstantiationException;

  /**
   * Takes the name of a class whose injected references are needed, along with a parser and
   * container supplied by the caller, and returns the configuration describing those references.
   */
  InjectedObjectConfigDescriptor parseInjectedObjectClass(String injectObjectType,
    J2EEContextAnnotationParser utilParser, InjectedObjectContainer container)
    throws InstantiationException;

  /**
   * Takes the same inputs as parseInjectedObjectClass but returns an InterceptorDescriptor, which
   * can be written as an interceptor element.
   */
  InterceptorDescriptor parseInterceptorClass(String interceptorClassName,
    J2EEContextAnnotationParser utilParser, InjectedObjectContainer container)
    throws InstantiationException;

  /** A bean class with one business interface and no declared ones exposes it as local. */
  void resolveDefaultLocalInterface(ExposableBeanDescriptor descriptor) throws InstantiationException;

  /** Works out the local component interface from the local home's create method. */
  void resolveLocalComponentInterfaceFromLocalHome(ExposableBeanDescriptor descriptor)
    throws InstantiationException;

  /** Works out the remote component interface from the remote home's create method. */
  void resolveRemoteComponentInterfaceFromRemoteHome(ExposableBeanDescriptor descriptor)
    throws InstantiationException;
}
