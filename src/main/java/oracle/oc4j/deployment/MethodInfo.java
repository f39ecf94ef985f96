/*
 * Adds to MemberInfo the parsing of a method descriptor into return and parameter type names.
 */
package oracle.oc4j.deployment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A method read from byte code.
 */
public class MethodInfo extends MemberInfo
{
  public MethodInfo(ClassInfoImpl declaringClass, String name, String descriptor, int modifiers,
                    Map<String, Map<String, Object>> annotations)
  {
    super(declaringClass, name, descriptor, modifiers, annotations);
  }

  public String getReturnTypeName()
  {
    // Everything after ')' is the return type: "(I[Ljava/lang/String;)V" gives "void".
    return typeName(descriptor.substring(descriptor.indexOf(')') + 1));
  }

  /** @return the return type, or null if it can not be found */
  public ClassInfo getReturnType()
  {
    // Primitive and array return types are never read from byte code, only looked up in the
    // manager's cache.
    return declaringClass.getManager().loadClassInfo(getReturnTypeName());
  }

  public List<String> getParameterTypeNames()
  {
    List<String> names = new ArrayList<String>();
    int i = 1;
    // Walks from just after '(': for "(I[Ljava/lang/String;J)V" it yields "int",
    // "java.lang.String[]" and "long", each run of '[' joined to the type that follows.
    while (descriptor.charAt(i) != ')')
    {
      int start = i;
      while (descriptor.charAt(i) == '[')
        i++;
      i = (descriptor.charAt(i) == 'L') ? descriptor.indexOf(';', i) + 1 : i + 1;
      names.add(typeName(descriptor.substring(start, i)));
    }
    return names;
  }

  public String toString()
  {
    return declaringClass.getName() + "." + name + descriptor;
  }
}
