/*
 * Adds to MemberInfo the field's type as a class name, such as "int[]" for descriptor "[I", and a
 * class-dot-field string form.
 */
package oracle.oc4j.deployment;

import java.util.Map;

/**
 * A field read from byte code.
 */
public class FieldInfo extends MemberInfo
{
  public FieldInfo(ClassInfoImpl declaringClass, String name, String descriptor, int modifiers,
                   Map<String, Map<String, Object>> annotations)
  {
    super(declaringClass, name, descriptor, modifiers, annotations);
  }

  public String getTypeName()
  {
    return typeName(descriptor);
  }

  public String toString()
  {
    return declaringClass.getName() + "." + name;
  }
}
