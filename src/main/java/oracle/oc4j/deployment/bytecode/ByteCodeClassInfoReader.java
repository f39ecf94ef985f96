/*
 * Parses one class file stream in the order the class file format lays it out: header, constant
 * pool, class names, fields, methods, then class attributes. The result is a ClassInfoImpl
 * registered with the manager. The constant pool is read first into pool, and every later name,
 * descriptor or annotation value is looked up there by index, so pool must be complete before
 * anything else is read. Fields and methods are buffered as raw arrays because the class's own
 * attributes follow them in the stream, and ClassInfoImpl needs those annotations when it is
 * built. Each read call replaces in and pool, so one reader handles one read at a time.
 */
package oracle.oc4j.deployment.bytecode;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import oracle.oc4j.deployment.ClassInfoImpl;
import oracle.oc4j.deployment.ClassInfoManager;
import oracle.oc4j.deployment.FieldInfo;
import oracle.oc4j.deployment.MemberInfo;
import oracle.oc4j.deployment.MethodInfo;

/**
 * Reads a class file into a ClassInfo and adds it to the manager. Only what deployment needs is
 * kept: names, supertypes, fields, methods and runtime-visible annotations; code is skipped.
 */
public class ByteCodeClassInfoReader
{
  /**
   * The attribute name is matched exactly; every other attribute, including Code and
   * RuntimeInvisibleAnnotations, is skipped.
   */
  private static final String ANNOTATIONS = "RuntimeVisibleAnnotations";

  private final ClassInfoManager manager;
  private DataInputStream in;
  /**
   * Indexed by constant pool index. Utf8 entries are Strings, numeric entries are boxed, class
   * entries are a one-element int[] holding the name index, and skipped kinds, slot 0 and the
   * second slot of each long or double stay null.
   */
  private Object[] pool;

  public ByteCodeClassInfoReader(ClassInfoManager manager)
  {
    this.manager = manager;
  }

  public ClassInfoImpl read(InputStream stream) throws IOException
  {
    in = new DataInputStream(new BufferedInputStream(stream));
    // The magic number check rejects anything that is not a class file before any other byte is
    // interpreted.
    if (in.readInt() != 0xCAFEBABE)
      throw new IOException("Not a class file");
    // Both version shorts are read as one int and discarded; no version check is made, so an
    // unknown constant kind fails later in readConstantPool.
    in.readInt(); // minor and major version
    readConstantPool();
    int access = in.readUnsignedShort();
    String name = className(in.readUnsignedShort());
    int superIndex = in.readUnsignedShort();
    // Index 0 means there is no superclass, as for java.lang.Object, which gives null.
    String superName = superIndex == 0 ? null : className(superIndex);
    String[] interfaces = new String[in.readUnsignedShort()];
    for (int i = 0; i < interfaces.length; i++)
      interfaces[i] = className(in.readUnsignedShort());

    List<Object[]> fields = readMembers();
    List<Object[]> methods = readMembers();
    // Class-level attributes are read last because they follow the methods in the stream.
    ClassInfoImpl cls = new ClassInfoImpl(manager, name, access, superName, interfaces,
                                          readAttributes());
    // Member arrays hold access, name, descriptor and annotations at indices 0 to 3, as built by
    // readMembers.
    for (Object[] f : fields)
      cls.getDeclaredFields().add(new FieldInfo(cls, (String) f[1], (String) f[2],
                                                (Integer) f[0], annotations(f[3])));
    for (Object[] m : methods)
      cls.getDeclaredMethods().add(new MethodInfo(cls, (String) m[1], (String) m[2],
                                                  (Integer) m[0], annotations(m[3])));
    // The class is registered before it is returned; the stream is not closed here.
    manager.addClassInfo(cls);
    return cls;
  }

  private void readConstantPool() throws IOException
  {
    // The count is one more than the number of slots used: a count of 10 fills indices 1 to 9.
    pool = new Object[in.readUnsignedShort()];
    for (int i = 1; i < pool.length; i++)
    {
      int tag = in.readUnsignedByte();
      switch (tag)
      {
        case 1: pool[i] = in.readUTF(); break;
        case 3: pool[i] = in.readInt(); break;
        case 4: pool[i] = in.readFloat(); break;
        // Longs and doubles take two slots. The extra i++ plus the loop's own increment means a
        // long at index 4 leaves slot 5 null, and the next entry is read into 6.
        case 5: pool[i++] = in.readLong(); break;
        case 6: pool[i++] = in.readDouble(); break;
        case 7: // class: the index of its name
          pool[i] = new int[] { in.readUnsignedShort() }; break;
        // String, MethodType, Module and Package entries carry one two-byte index and are consumed
        // without being stored.
        case 8: case 16: case 19: case 20: in.readUnsignedShort(); break;
        // MethodHandle entries carry a one-byte kind and a two-byte index.
        case 15: in.readUnsignedByte(); in.readUnsignedShort(); break;
        // Field, method and interface method refs, NameAndType, Dynamic and InvokeDynamic entries
        // carry four bytes of indices, read as one int and dropped.
        case 9: case 10: case 11: case 12: case 17: case 18: in.readInt(); break;
        default: throw new IOException("Bad constant pool tag " + tag);
      }
    }
  }

  private String className(int index)
  {
    // Two lookups are made: the class entry gives the index of its Utf8 name, and its slashes
    // become dots, so java/util/List becomes java.util.List.
    return ((String) pool[((int[]) pool[index])[0]]).replace('/', '.');
  }

  /** @return per member: access flags, name, descriptor and annotations */
  private List<Object[]> readMembers() throws IOException
  {
    int count = in.readUnsignedShort();
    List<Object[]> members = new ArrayList<Object[]>(count);
    for (int i = 0; i < count; i++)
    {
      int access = in.readUnsignedShort();
      String name = (String) pool[in.readUnsignedShort()];
      String desc = (String) pool[in.readUnsignedShort()];
      // Each member's own attributes are consumed here so that the stream lands on the next
      // member.
      members.add(new Object[] { access, name, desc, readAttributes() });
    }
    return members;
  }

  /** Reads an attribute table, keeping only the runtime-visible annotations. */
  private Map<String, Map<String, Object>> readAttributes() throws IOException
  {
    // This empty default is immutable. If the table holds two annotation attributes, the later one
    // replaces the earlier map.
    Map<String, Map<String, Object>> annotations = Collections.emptyMap();
    int count = in.readUnsignedShort();
    for (int i = 0; i < count; i++)
    {
      String name = (String) pool[in.readUnsignedShort()];
      // The length is used only for skipping. Annotation attributes are parsed element by element,
      // so the parse must consume exactly length bytes to keep the stream aligned.
      int length = in.readInt();
      if (ANNOTATIONS.equals(name))
      {
        annotations = new HashMap<String, Map<String, Object>>();
        int n = in.readUnsignedShort();
        for (int j = 0; j < n; j++)
        {
          // The type index points to a field descriptor, which is passed to MemberInfo.typeName. A
          // repeated annotation type overwrites the earlier entry.
          String type = MemberInfo.typeName((String) pool[in.readUnsignedShort()]);
          annotations.put(type, readAnnotationValues());
        }
      }
      else
      {
        in.skipNBytes(length);
      }
    }
    return annotations;
  }

  private Map<String, Object> readAnnotationValues() throws IOException
  {
    // LinkedHashMap keeps the element order of the class file.
    Map<String, Object> values = new LinkedHashMap<String, Object>();
    int n = in.readUnsignedShort();
    for (int i = 0; i < n; i++)
    {
      String name = (String) pool[in.readUnsignedShort()];
      values.put(name, readElementValue());
    }
    return values;
  }

  private Object readElementValue() throws IOException
  {
    int tag = in.readUnsignedByte();
    switch (tag)
    {
      case 'e': // enum: type, then constant name
        // The enum type index is discarded; the value is the constant's name as a String.
        in.readUnsignedShort();
        return pool[in.readUnsignedShort()];
      case 'c':
        return MemberInfo.typeName((String) pool[in.readUnsignedShort()]);
      case '@':
        // For a nested annotation, its type index is dropped and only its elements are returned,
        // as a map.
        in.readUnsignedShort();
        return readAnnotationValues();
      case '[':
        // Arrays become a List by reading each element recursively, so nesting of any depth is
        // handled.
        int n = in.readUnsignedShort();
        List<Object> list = new ArrayList<Object>(n);
        for (int i = 0; i < n; i++)
          list.add(readElementValue());
        return list;
      case 'Z':
        // Booleans are stored as integer constants, so 0 gives false and any other value gives
        // true.
        return ((Integer) pool[in.readUnsignedShort()]) != 0;
      default: // constants: s B C D F I J S
        // The value is the constant already held in pool: an Integer for I, B, C and S, a Long for
        // J, a Double for D, a Float for F, and a String for s.
        return pool[in.readUnsignedShort()];
    }
  }

  @SuppressWarnings("unchecked")
  private static Map<String, Map<String, Object>> annotations(Object o)
  {
    // This is an unchecked cast of the fourth element of a member array, which readMembers always
    // fills with a readAttributes map.
    return (Map<String, Map<String, Object>>) o;
  }
}
