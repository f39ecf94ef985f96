/*
 * Fills a BeanDescriptor from a bean class's ClassInfo, setting each value only while the
 * descriptor still has none, so what was read from ejb-jar.xml is kept. Session or message-driven
 * type, mapped name and transaction type come first; then interfaces for exposable beans or the
 * listener interface for message-driven ones, the timeout method, references and callbacks, and
 * last each @Interceptors class, parsed by the package's EJBProcessorHelper and bound to the bean.
 */
package com.dorbevel.server.ejb.deployment;

import com.dorbevel.server.deployment.InjectedObjectContainer;
import com.dorbevel.server.deployment.J2EEContextAnnotationParser;
import com.dorbevel.util.CommonEJBUtils;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import oracle.oc4j.deployment.ClassInfo;
import oracle.oc4j.deployment.MethodInfo;

/**
 * Reads the EJB 3 annotations of a bean class into its descriptor: bean type, interfaces,
 * transaction management, timeout method, interceptors, references and callbacks. Settings the
 * descriptor has from ejb-jar.xml are kept.
 */
public class BeanDescriptorAnnotationParser
{
  /**
   * @param utilParser reads the references and callbacks; null for a new one
   */
  public static void parseAnnotations(J2EEContextAnnotationParser utilParser, BeanDescriptor desc,
                                      ClassInfo cls)
    throws InstantiationException
  {
    if (utilParser == null)
      utilParser = new J2EEContextAnnotationParser();
    Map<String, Object> bean = cls.getAnnotation("javax.ejb.Stateless");
    if (bean != null && desc.getSessionType() == null)
      desc.setSessionType("Stateless");
    // Each later check runs only while bean is still null, so bean holds the first of @Stateless,
    // @Stateful and @MessageDriven found, and its mappedName is the one used below.
    if (bean == null && (bean = cls.getAnnotation("javax.ejb.Stateful")) != null
        && desc.getSessionType() == null)
      desc.setSessionType("Stateful");
    // An empty or java.lang.Object listener interface becomes null through string(), so it can
    // still be inferred from a single business interface below.
    if (bean == null && (bean = cls.getAnnotation("javax.ejb.MessageDriven")) != null
        && desc.getMessagingType() == null)
      desc.setMessagingType(string(bean.get("messageListenerInterface")));
    if (bean != null && desc.getMappedName() == null)
      desc.setMappedName(string(bean.get("mappedName")));

    Map<String, Object> txMgmt = cls.getAnnotation("javax.ejb.TransactionManagement");
    if (txMgmt != null && desc.getTransactionType() == null)
      desc.setTransactionType("BEAN".equals(txMgmt.get("value")) ? "Bean" : "Container");

    Collection<ClassInfo> business = CommonEJBUtils.getImplementedBusinessInterfaces(cls, true);
    if (desc instanceof ExposableBeanDescriptor)
      parseInterfaces((ExposableBeanDescriptor) desc, cls, business);
    else if (desc.getMessagingType() == null && business.size() == 1)
      desc.setMessagingType(business.iterator().next().getName());

    // Only declared methods are searched, and once set the first @Timeout method found is kept.
    for (MethodInfo method : cls.getDeclaredMethods())
      if (method.getAnnotation("javax.ejb.Timeout") != null && desc.getTimeoutMethod() == null)
        desc.setTimeoutMethod(method.getName());

    J2EEContextAnnotationParser.buildInjectedObjectConfigDescriptor(cls, utilParser, desc);

    EJBProcessorHelper helper = desc.getEJBPackageConfig().getMetadataProcessor();
    // Needs the package config's EJBProcessorHelper whenever the class has @Interceptors.
    for (String interceptor : classes(cls.getAnnotation("javax.interceptor.Interceptors")))
      desc.addInterceptor(helper.parseInterceptorClass(interceptor, utilParser, desc));
  }

  /**
   * @param container the bean the interceptor is bound to; the interceptor's own references are
   * written with its interceptor element, not into the bean
   */
  public static InterceptorDescriptor buildInterceptorClassDescriptor(ClassInfo cls,
    J2EEContextAnnotationParser utilParser, InjectedObjectContainer container)
  {
    // The interceptor's references and callbacks go into its own descriptor, not into the bean's.
    InterceptorDescriptor desc = new InterceptorDescriptor(cls.getName());
    (utilParser == null ? new J2EEContextAnnotationParser() : utilParser).parse(cls, desc);
    return desc;
  }

  /**
   * @Local and @Remote on the class name the interfaces, or with no value mark all its business
   * interfaces; a business interface may also carry @Local or @Remote itself.
   */
  private static void parseInterfaces(ExposableBeanDescriptor desc, ClassInfo cls,
                                      Collection<ClassInfo> business)
  {
    Map<String, Object> local = cls.getAnnotation("javax.ejb.Local");
    Map<String, Object> remote = cls.getAnnotation("javax.ejb.Remote");
    List<String> localNames = classes(local);
    List<String> remoteNames = classes(remote);
    for (String name : localNames)
      desc.addLocalInterfaceName(name);
    for (String name : remoteNames)
      desc.addRemoteInterfaceName(name);
    for (ClassInfo intf : business)
    {
      // Remote is tested first, so with valueless @Remote and @Local both on the class every
      // business interface goes remote; with only valueless @Local and interfaces A and B
      // unannotated, both become local.
      if (intf.getAnnotation("javax.ejb.Remote") != null || (remote != null && remoteNames.isEmpty()))
        desc.addRemoteInterfaceName(intf.getName());
      else if (intf.getAnnotation("javax.ejb.Local") != null || (local != null && localNames.isEmpty()))
        desc.addLocalInterfaceName(intf.getName());
    }
    List<String> localHome = classes(cls.getAnnotation("javax.ejb.LocalHome"));
    // Only the first listed home is used, and only if the descriptor has none yet.
    if (!localHome.isEmpty() && desc.getLocalHomeName() == null)
      desc.setLocalHomeName(localHome.get(0));
    List<String> remoteHome = classes(cls.getAnnotation("javax.ejb.RemoteHome"));
    if (!remoteHome.isEmpty() && desc.getRemoteHomeName() == null)
      desc.setRemoteHomeName(remoteHome.get(0));
  }

  /** @return the class names of an annotation's value, which may be one class or a list */
  @SuppressWarnings("unchecked")
  private static List<String> classes(Map<String, Object> annotation)
  {
    // No annotation or no value gives an empty list, a List value is returned as it is, and any
    // other value becomes a one-element list of its toString.
    Object value = annotation == null ? null : annotation.get("value");
    if (value instanceof List)
      return (List<String>) value;
    return value == null ? Collections.<String>emptyList() : Collections.singletonList(value.toString());
  }

  private static String string(Object value)
  {
    // Null, empty and java.lang.Object all mean unset, so these default values leave the
    // descriptor's field untouched.
    return (value == null || value.toString().length() == 0 || value.equals("java.lang.Object")) ?
      null : value.toString();
  }
}
