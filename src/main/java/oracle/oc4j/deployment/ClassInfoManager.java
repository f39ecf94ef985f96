/*
 * Caches class descriptions by name and, on a miss, reads class files through its loader; in this
 * class only addClassInfo writes to the cache.
 */
package oracle.oc4j.deployment;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import oracle.oc4j.deployment.bytecode.ByteCodeClassInfoReader;

/**
 * Holds the classes read during one deployment, by name. Classes not read yet are looked up as
 * byte code through the manager's class loader.
 */
public class ClassInfoManager
{
  private final Map<String, ClassInfo> classes = new HashMap<String, ClassInfo>();
  private final ClassLoader loader;

  public ClassInfoManager(ClassLoader loader)
  {
    this.loader = loader;
  }

  /** @return the class read under this name, or null */
  public ClassInfo getClassInfo(String name)
  {
    return classes.get(name);
  }

  public void addClassInfo(ClassInfo cls)
  {
    // A later class of the same name replaces the earlier one.
    classes.put(cls.getName(), cls);
  }

  public Collection<ClassInfo> getClassInfos()
  {
    // A copy, so callers may iterate while classes are added.
    return new ArrayList<ClassInfo>(classes.values());
  }

  /**
   * @return the class read under this name, else the one read from the loader's byte code, or
   * null if there is none or it can not be read
   */
  public ClassInfo loadClassInfo(String name)
  {
    ClassInfo cls = classes.get(name);
    // Array names like "long[]" and dotless names like "int", as MemberInfo.typeName produces, are
    // answered from the cache only; this also covers default-package classes and a missing loader.
    if (cls != null || loader == null || name.endsWith("[]") || name.indexOf('.') < 0)
      return cls;
    // No leading slash, since ClassLoader resource names are already absolute.
    InputStream in = loader.getResourceAsStream(name.replace('.', '/') + ".class");
    if (in == null)
      return null;
    try
    {
      return new ByteCodeClassInfoReader(this).read(in);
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
}
