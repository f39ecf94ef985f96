/*
 * Holds one class's facts as read from byte code and answers type questions by name, looking
 * supertypes up through the ClassInfoManager each time they are asked for. getOrCreate is the
 * entry for an already loaded Class: it asks the manager first and reads the class file only on a
 * miss. isAssignableFrom and getVisibleMethods both walk the superclass before the interfaces and
 * tolerate supertypes that can not be read.
 */
package oracle.oc4j.deployment;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import oracle.oc4j.deployment.bytecode.ByteCodeClassInfoReader;

/**
 * A class as read from its byte code. Supertypes are held by name and looked up through the
 * manager when asked for.
 */
public class ClassInfoImpl implements ClassInfo
{
  private final ClassInfoManager manager;
  private final String name;
  private final int modifiers;
  private final String superclassName;
  private final String[] interfaceNames;
  /**
   * Keyed by annotation class name; must not be null, as getAnnotation reads it directly.
   */
  private final Map<String, Map<String, Object>> annotations;
  /**
   * Start empty and are filled only through the lists getDeclaredMethods and getDeclaredFields
   * return, which are these lists themselves.
   */
  private final List<MethodInfo> methods = new ArrayList<MethodInfo>();
  private final List<FieldInfo> fields = new ArrayList<FieldInfo>();

  public ClassInfoImpl(ClassInfoManager manager, String name, int modifiers, String superclassName,
                       String[] interfaceNames, Map<String, Map<String, Object>> annotations)
  {
    this.manager = manager;
    this.name = name;
    this.modifiers = modifiers;
    this.superclassName = superclassName;
    this.interfaceNames = interfaceNames;
    this.annotations = annotations;
  }

  /**
   * The manager's entry for a loaded class, read from the class's byte code on first use.
   *
   * @return null if the byte code of cls can not be read
   */
  public static ClassInfo getOrCreate(Class cls, ClassInfoManager manager)
  {
    ClassInfo info = manager.getClassInfo(cls.getName());
    if (info != null)
      return info;
    // A leading slash makes the path absolute, so java.lang.String is sought as
    // "/java/lang/String.class" and not relative to the class's package.
    InputStream in = cls.getResourceAsStream("/" + cls.getName().replace('.', '/') + ".class");
    if (in == null)
      return null;
    try
    {
      return new ByteCodeClassInfoReader(manager).read(in);
    }
    catch (IOException e)
    {
      return null;
    }
    finally
    {
      try { in.close(); } catch (IOException e) {}
    }
  }

  public ClassInfoManager getManager()
  {
    return manager;
  }

  public String getName()
  {
    return name;
  }

  public int getModifiers()
  {
    return modifiers;
  }

  public boolean isInterface()
  {
    return Modifier.isInterface(modifiers);
  }

  public String getSuperclassName()
  {
    return superclassName;
  }

  public String[] getInterfaceNames()
  {
    return interfaceNames;
  }

  public ClassInfo getSuperclass()
  {
    return superclassName == null ? null : manager.loadClassInfo(superclassName);
  }

  public ClassInfo[] getInterfaces()
  {
    List<ClassInfo> found = new ArrayList<ClassInfo>();
    // Interfaces that can not be read are dropped, so the array may be shorter than
    // getInterfaceNames.
    for (String intf : interfaceNames)
    {
      ClassInfo info = manager.loadClassInfo(intf);
      if (info != null)
        found.add(info);
    }
    return found.toArray(new ClassInfo[found.size()]);
  }

  public boolean isAssignableFrom(ClassInfo cls)
  {
    // Also ends the recursion below when a superclass is absent or unreadable.
    if (cls == null)
      return false;
    if (name.equals(cls.getName()) || "java.lang.Object".equals(name))
      return true;
    // Walks the supertypes by name first, so that a supertype which can not be read still
    // matches by name.
    if (cls instanceof ClassInfoImpl)
    {
      ClassInfoImpl impl = (ClassInfoImpl) cls;
      // Only direct supertypes are matched by name here; deeper ones are found by the recursion
      // below, which needs them readable.
      if (name.equals(impl.superclassName))
        return true;
      for (String intf : impl.interfaceNames)
        if (name.equals(intf))
          return true;
    }
    if (isAssignableFrom(cls.getSuperclass()))
      return true;
    for (ClassInfo intf : cls.getInterfaces())
      if (isAssignableFrom(intf))
        return true;
    return false;
  }

  public Map<String, Object> getAnnotation(String annotationType)
  {
    return annotations.get(annotationType);
  }

  public List<MethodInfo> getDeclaredMethods()
  {
    return methods;
  }

  public List<FieldInfo> getDeclaredFields()
  {
    return fields;
  }

  /**
   * @return the public methods of this class and of its supertypes; a method overridden lower in
   * the hierarchy is listed once
   */
  public List<MethodInfo> getVisibleMethods()
  {
    List<MethodInfo> visible = new ArrayList<MethodInfo>();
    collectVisibleMethods(this, visible, new HashSet<String>(), new HashSet<String>());
    return visible;
  }

  private static void collectVisibleMethods(ClassInfo cls, List<MethodInfo> visible,
                                            Set<String> signatures, Set<String> seenClasses)
  {
    // seenClasses stops an interface reached by two paths from being visited twice.
    if (cls == null || !seenClasses.add(cls.getName()))
      return;
    for (MethodInfo method : cls.getDeclaredMethods())
    {
      // Skips "<init>" and "<clinit>" and keeps the first method seen per name plus descriptor;
      // the class itself is visited first, so its toString()Ljava/lang/String; hides Object's. The
      // descriptor includes the return type, so a covariant override is listed next to the method
      // it overrides.
      if (Modifier.isPublic(method.getModifiers()) && !method.getName().startsWith("<")
          && signatures.add(method.getName() + method.getDescriptor()))
        visible.add(method);
    }
    collectVisibleMethods(cls.getSuperclass(), visible, signatures, seenClasses);
    for (ClassInfo intf : cls.getInterfaces())
      collectVisibleMethods(intf, visible, signatures, seenClasses);
  }

  public String toString()
  {
    return name;
  }
}
