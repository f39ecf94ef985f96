/*
 * Lets callers test supertypes, annotations and members by class name alone; supertypes that can
 * not be found come back as null or are left out of getInterfaces, so every walk up the hierarchy
 * must expect gaps.
 */
package oracle.oc4j.deployment;

import java.util.List;
import java.util.Map;

/**
 * What deployment knows of a class without loading it: its names, supertypes, members and
 * runtime-visible annotations, as read from its byte code.
 */
public interface ClassInfo
{
  /** @return the class name, e.g. "com.acme.CartBean" */
  String getName();

  /**
   * In ClassInfoImpl this tests the interface flag of the modifiers, which annotation types carry
   * too.
   */
  boolean isInterface();

  /** @return the superclass, or null for an interface, java.lang.Object or an unknown class */
  ClassInfo getSuperclass();

  /** @return the directly implemented interfaces that could be found */
  ClassInfo[] getInterfaces();

  /** @return true if a value of cls can be assigned to this type */
  boolean isAssignableFrom(ClassInfo cls);

  /**
   * @param annotationType the annotation's class name, e.g. "javax.ejb.Stateless"
   * @return the annotation's element values by name (class values as class names, enum values as
   * constant names, arrays as lists), or null if the class is not annotated so
   */
  Map<String, Object> getAnnotation(String annotationType);

  /** @return the methods declared by this class */
  List<MethodInfo> getDeclaredMethods();

  /** @return the fields declared by this class */
  List<FieldInfo> getDeclaredFields();
}
