/*
 * Turns the annotations of a class into Reference objects and callback triples in an
 * InjectedObjectContainer. The class info comes from the ClassInfo model, where annotations are
 * maps of member names to values. parse walks the class and its superclasses, subclass first,
 * reading class-level, field and setter annotations. Each annotation goes through addReference,
 * which picks the descriptor element, e.g. env-entry, resource-ref or ejb-ref, from the annotation
 * kind and the resolved type. The parser has no fields, so one instance can serve any number of
 * classes.
 */
package com.dorbevel.server.deployment;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import com.dorbevel.server.deployment.InjectedObjectContainer.Reference;

import oracle.oc4j.deployment.ClassInfo;
import oracle.oc4j.deployment.ClassInfoImpl;
import oracle.oc4j.deployment.FieldInfo;
import oracle.oc4j.deployment.MethodInfo;

/**
 * Reads the Java EE 5 environment annotations of a class (@EJB, @Resource, @PersistenceContext,
 * @PersistenceUnit, @WebServiceRef and their plural forms) and its lifecycle callback annotations
 * into references as the deployment descriptors declare them.
 */
public class J2EEContextAnnotationParser
{
  /**
   * Kept aligned with PRIMITIVES: the primitive at index i maps to the wrapper at i + 1, after
   * String at 0.
   */
  private static final List<String> ENV_ENTRY_TYPES = Arrays.asList(
    "java.lang.String", "java.lang.Character", "java.lang.Integer", "java.lang.Boolean",
    "java.lang.Double", "java.lang.Byte", "java.lang.Short", "java.lang.Long", "java.lang.Float");

  private static final List<String> PRIMITIVES = Arrays.asList(
    "char", "int", "boolean", "double", "byte", "short", "long", "float");

  /**
   * Types that become resource-env-ref rather than resource-ref.
   */
  private static final List<String> RESOURCE_ENV_TYPES = Arrays.asList(
    "javax.jms.Queue", "javax.jms.Topic", "javax.jms.Destination",
    "javax.transaction.UserTransaction");

  /** Resources the container always provides; they get no reference. */
  private static final List<String> CONTAINER_TYPES = Arrays.asList(
    "javax.ejb.EJBContext", "javax.ejb.SessionContext", "javax.ejb.MessageDrivenContext",
    "javax.ejb.EntityContext", "javax.ejb.TimerService", "javax.xml.ws.WebServiceContext");

  /**
   * Annotation class paired with the descriptor element its callback is written as.
   */
  private static final String[][] CALLBACKS = {
    { "javax.annotation.PostConstruct", "post-construct" },
    { "javax.annotation.PreDestroy", "pre-destroy" },
    { "javax.ejb.PostActivate", "post-activate" },
    { "javax.ejb.PrePassivate", "pre-passivate" },
    { "javax.interceptor.AroundInvoke", "around-invoke" } };

  /**
   * Reads a class's annotations into a new descriptor and adds it to the container.
   *
   * @param utilParser the parser to use; null for a new one
   * @param container gets what was found; may be null
   */
  public static InjectedObjectConfigDescriptor buildInjectedObjectConfigDescriptor(ClassInfo cls,
    J2EEContextAnnotationParser utilParser, InjectedObjectContainer container)
  {
    InjectedObjectConfigDescriptor desc = new InjectedObjectConfigDescriptor(cls.getName());
    (utilParser == null ? new J2EEContextAnnotationParser() : utilParser).parse(cls, desc);
    // A null container just returns the per-class result.
    if (container != null)
      container.addInjectedObject(desc);
    return desc;
  }

  /** Reads the class and its superclasses up to the first JDK class. */
  public void parse(ClassInfo cls, InjectedObjectContainer desc)
  {
    // Subclass first, ending at null or the first class in a java. package, e.g. java.lang.Object;
    // javax classes are still read.
    for (ClassInfo c = cls; c != null && !c.getName().startsWith("java."); c = c.getSuperclass())
    {
      parseClassLevel(c, desc);
      for (FieldInfo field : c.getDeclaredFields())
        parseMember(c, field.getAnnotation("javax.ejb.EJB"), field.getAnnotation("javax.annotation.Resource"),
                    field.getAnnotation("javax.persistence.PersistenceContext"),
                    field.getAnnotation("javax.persistence.PersistenceUnit"),
                    field.getAnnotation("javax.xml.ws.WebServiceRef"),
                    field.getName(), field.getTypeName(), desc);
      for (MethodInfo method : c.getDeclaredMethods())
      {
        for (String[] cb : CALLBACKS)
          if (method.getAnnotation(cb[0]) != null)
            desc.addCallback(cb[1], c.getName(), method.getName());
        List<String> params = method.getParameterTypeNames();
        // A setter is a set method with more after set and exactly one parameter, e.g.
        // setDataSource gives property dataSource.
        if (method.getName().startsWith("set") && method.getName().length() > 3 && params.size() == 1)
        {
          String property = Character.toLowerCase(method.getName().charAt(3)) + method.getName().substring(4);
          // The parameter's type stands in for the property type.
          parseMember(c, method.getAnnotation("javax.ejb.EJB"), method.getAnnotation("javax.annotation.Resource"),
                      method.getAnnotation("javax.persistence.PersistenceContext"),
                      method.getAnnotation("javax.persistence.PersistenceUnit"),
                      method.getAnnotation("javax.xml.ws.WebServiceRef"),
                      property, params.get(0), desc);
        }
      }
    }
  }

  /** Class-level annotations declare references without an injection target. */
  @SuppressWarnings("unchecked")
  private void parseClassLevel(ClassInfo c, InjectedObjectContainer desc)
  {
    // Row k matches the kind codes of addReference: 0 EJB, 1 Resource, 2 PersistenceContext, 3
    // PersistenceUnit, 4 WebServiceRef.
    String[][] kinds = {
      { "javax.ejb.EJB", "javax.ejb.EJBs" },
      { "javax.annotation.Resource", "javax.annotation.Resources" },
      { "javax.persistence.PersistenceContext", "javax.persistence.PersistenceContexts" },
      { "javax.persistence.PersistenceUnit", "javax.persistence.PersistenceUnits" },
      { "javax.xml.ws.WebServiceRef", "javax.xml.ws.WebServiceRefs" } };
    for (int k = 0; k < kinds.length; k++)
    {
      Map<String, Object> single = c.getAnnotation(kinds[k][0]);
      if (single != null)
        addReference(c, k, single, null, null, desc);
      Map<String, Object> plural = c.getAnnotation(kinds[k][1]);
      // The plural form is read only when its value is a List of annotation maps; any other shape
      // is ignored.
      if (plural != null && plural.get("value") instanceof List)
        for (Object each : (List<Object>) plural.get("value"))
          addReference(c, k, (Map<String, Object>) each, null, null, desc);
    }
  }

  private void parseMember(ClassInfo c, Map<String, Object> ejb, Map<String, Object> resource,
                           Map<String, Object> context, Map<String, Object> unit,
                           Map<String, Object> serviceRef, String member, String type,
                           InjectedObjectContainer desc)
  {
    // Array order must match the kind codes addReference switches on.
    Map<String, Object>[] found = new Map[] { ejb, resource, context, unit, serviceRef };
    for (int k = 0; k < found.length; k++)
      if (found[k] != null)
        addReference(c, k, found[k], member, type, desc);
  }

  /**
   * @param kind 0 @EJB, 1 @Resource, 2 @PersistenceContext, 3 @PersistenceUnit, 4 @WebServiceRef
   * @param member the field or property injected, or null for a class-level annotation
   * @param memberType the field or property type, or null
   */
  private void addReference(ClassInfo c, int kind, Map<String, Object> values, String member,
                            String memberType, InjectedObjectContainer desc)
  {
    // With no name a member annotation defaults to class/member, e.g. com.x.Foo and field ds give
    // com.x.Foo/ds; a class-level one without a name is dropped.
    String name = string(values, "name");
    if (name == null)
    {
      if (member == null)
        return;
      name = c.getName() + "/" + member;
    }
    String mappedName = string(values, "mappedName");
    Reference ref;
    switch (kind)
    {
      case 0:
        // The beanInterface member wins; otherwise the field or property type is used.
        ref = ejbReference(c, name, typeOr(string(values, "beanInterface"), memberType),
                           string(values, "beanName"));
        break;
      case 1:
        String type = typeOr(string(values, "type"), memberType);
        // No resolvable type, or a container-provided type, gives no reference at all.
        if (type == null || CONTAINER_TYPES.contains(type))
          return;
        // E.g. boolean sits at 2 in PRIMITIVES, so it maps to index 3 in ENV_ENTRY_TYPES, Boolean.
        if (PRIMITIVES.contains(type))
          type = ENV_ENTRY_TYPES.get(PRIMITIVES.indexOf(type) + 1); // the wrapper type
        if (ENV_ENTRY_TYPES.contains(type))
          ref = new Reference("env-entry").add("env-entry-name", name).add("env-entry-type", type);
        else if (RESOURCE_ENV_TYPES.contains(type))
          ref = new Reference("resource-env-ref").add("resource-env-ref-name", name)
                  .add("resource-env-ref-type", type);
        else
          ref = new Reference("resource-ref").add("res-ref-name", name).add("res-type", type)
                  .add("res-auth", "APPLICATION".equals(values.get("authenticationType")) ?
                                   "Application" : "Container")
                  .add("res-sharing-scope", Boolean.FALSE.equals(values.get("shareable")) ?
                                            "Unshareable" : "Shareable");
        break;
      case 2:
        ref = new Reference("persistence-context-ref").add("persistence-context-ref-name", name)
                .add("persistence-unit-name", string(values, "unitName"))
                .add("persistence-context-type", "EXTENDED".equals(values.get("type")) ?
                                                 "Extended" : "Transaction");
        break;
      case 3:
        ref = new Reference("persistence-unit-ref").add("persistence-unit-ref-name", name)
                .add("persistence-unit-name", string(values, "unitName"));
        break;
      default:
        // With a service class given, e.g. value MyService, it becomes service-interface and the
        // resolved type becomes service-ref-type; otherwise the type is the service-interface and
        // service-ref-type is left out.
        String service = string(values, "value");
        type = typeOr(string(values, "type"), memberType);
        ref = new Reference("service-ref").add("service-ref-name", name)
                .add("service-interface", service != null ? service : type)
                .add("service-ref-type", service != null ? type : null)
                .add("wsdl-file", string(values, "wsdlLocation"));
        break;
    }
    // Persistence refs get no mapped-name; add drops it when null.
    if (kind != 2 && kind != 3)
      ref.add("mapped-name", mappedName);
    // Only member annotations carry an injection target; class-level ones have none.
    if (member != null)
      ref.addTarget(c.getName(), member);
    desc.addReference(ref);
  }

  /**
   * An ejb-ref for a remote or home interface (annotated @Remote, or an RMI or EJBHome type),
   * else an ejb-local-ref.
   */
  private Reference ejbReference(ClassInfo c, String name, String intf, String beanName)
  {
    // The interface is loaded only through a ClassInfoImpl's manager; otherwise it stays null and
    // an ejb-local-ref with a local child results.
    ClassInfo intfInfo = null;
    if (intf != null && c instanceof ClassInfoImpl)
      intfInfo = ((ClassInfoImpl) c).getManager().loadClassInfo(intf);
    boolean home = isA(intfInfo, "javax.ejb.EJBHome") || isA(intfInfo, "javax.ejb.EJBLocalHome");
    boolean remote = intfInfo != null && (intfInfo.getAnnotation("javax.ejb.Remote") != null ||
                                          isA(intfInfo, "java.rmi.Remote"));
    // ejb-ref-type is always Session here, whatever the bean.
    Reference ref = new Reference(remote ? "ejb-ref" : "ejb-local-ref").add("ejb-ref-name", name)
      .add("ejb-ref-type", "Session");
    if (remote)
      ref.add(home ? "home" : "remote", intf);
    else
      ref.add(home ? "local-home" : "local", intf);
    // ejb-link comes from beanName and is left out when that is unset.
    return ref.add("ejb-link", beanName);
  }

  private static boolean isA(ClassInfo cls, String type)
  {
    // False when the class or the named type cannot be loaded through the same manager.
    if (cls == null || !(cls instanceof ClassInfoImpl))
      return false;
    ClassInfo target = ((ClassInfoImpl) cls).getManager().loadClassInfo(type);
    return target != null && target.isAssignableFrom(cls);
  }

  private static String typeOr(String type, String memberType)
  {
    // java.lang.Object, the annotations' default type, counts as unset, so the member type is
    // used.
    return (type == null || type.equals("java.lang.Object")) ? memberType : type;
  }

  /** @return the annotation value as a non-empty string, or null */
  private static String string(Map<String, Object> values, String name)
  {
    // Empty values, the annotations' defaults, count as unset.
    Object value = values.get(name);
    return (value == null || value.toString().length() == 0) ? null : value.toString();
  }
}
