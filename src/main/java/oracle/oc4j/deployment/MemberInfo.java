/*
 * Shared base of FieldInfo and MethodInfo: immutable name, JVM descriptor, modifier bits and
 * annotations, plus the descriptor-to-name conversion both use. Its constructor is
 * package-private, so only classes in this package extend it.
 */
package oracle.oc4j.deployment;

import java.lang.reflect.Modifier;
import java.util.Map;

/**
 * A field or method read from byte code: its name, descriptor, modifiers and annotations.
 */
public abstract class MemberInfo
{
  protected final ClassInfoImpl declaringClass;
  protected final String name;
  protected final String descriptor;
  protected final int modifiers;
  protected final Map<String, Map<String, Object>> annotations;

  MemberInfo(ClassInfoImpl declaringClass, String name, String descriptor, int modifiers,
             Map<String, Map<String, Object>> annotations)
  {
    this.declaringClass = declaringClass;
    this.name = name;
    this.descriptor = descriptor;
    this.modifiers = modifiers;
    this.annotations = annotations;
  }

  public String getName()
  {
    return name;
  }

  public String getDescriptor()
  {
    return descriptor;
  }

  public int getModifiers()
  {
    return modifiers;
  }

  public boolean isStatic()
  {
    return Modifier.isStatic(modifiers);
  }

  public ClassInfo getDeclaringClass()
  {
    return declaringClass;
  }

  /** @see ClassInfo#getAnnotation(String) */
  public Map<String, Object> getAnnotation(String annotationType)
  {
    // The map must not be null; an annotation that is absent gives null.
    return annotations.get(annotationType);
  }

  /**
   * Turns a field descriptor into a class name: "Ljava/lang/String;" gives "java.lang.String",
   * "I" gives "int" and "[J" gives "long[]".
   */
  public static String typeName(String desc)
  {
    // The first character picks the type; "V" falls to the default and gives "void", as does any
    // letter not listed.
    switch (desc.charAt(0))
    {
      // Strips the leading 'L' and the trailing ';', so desc must hold a single type.
      case 'L': return desc.substring(1, desc.length() - 1).replace('/', '.');
      // Recurses once per '[': "[[Ljava/lang/String;" gives "java.lang.String[][]".
      case '[': return typeName(desc.substring(1)) + "[]";
      case 'B': return "byte";
      case 'C': return "char";
      case 'D': return "double";
      case 'F': return "float";
      case 'I': return "int";
      case 'J': return "long";
      case 'S': return "short";
      case 'Z': return "boolean";
      default: return "void";
    }
  }
}
