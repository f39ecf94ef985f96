/*
 * Static readers over a naming context whose lookups return byte[] for files and a Context for
 * folders, as ArchiveContext does. Single lookups turn NamingException into null, so a missing
 * entry, an unreadable entry and an entry of the wrong kind all look alike to the caller.
 * listEntries walks the folders recursively through list.
 */
package com.dorbevel.naming;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import javax.naming.Context;
import javax.naming.NameClassPair;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;

/**
 * Reads files out of naming contexts that hold a module's entries (see ArchiveContext).
 */
public class ContextUtils
{
  /**
   * Reads a text entry in the platform encoding.
   *
   * @param optional when true a missing entry gives null
   * @throws InstantiationException when the entry is missing and not optional, or can't be read
   */
  public static String readFromContext(Context ctx, String name, boolean optional)
    throws InstantiationException
  {
    // A null here covers a missing entry, a folder, and a read failure alike.
    byte[] bytes = readBytes(ctx, name);
    if (bytes == null)
    {
      if (optional)
        return null;
      throw new InstantiationException(name + " not found");
    }
    // Uses the platform default charset, so the same bytes can decode differently on different
    // machines.
    return new String(bytes, Charset.defaultCharset());
  }

  /** @return the entry's bytes, or null if there is no such file entry */
  public static byte[] readBytes(Context ctx, String name)
  {
    try
    {
      Object entry = ctx.lookup(name);
      // A folder looks up as a Context rather than byte[], so it also gives null.
      return (entry instanceof byte[]) ? (byte[]) entry : null;
    }
    catch (NamingException e)
    {
      return null;
    }
  }

  /** @return the folder as a context, or null if there is none */
  public static Context lookupContext(Context ctx, String name)
  {
    try
    {
      Object entry = ctx.lookup(name);
      // A file name looks up as byte[], so it gives null here.
      return (entry instanceof Context) ? (Context) entry : null;
    }
    catch (NamingException e)
    {
      return null;
    }
  }

  /** @return the paths of all file entries below the context */
  public static List<String> listEntries(Context ctx) throws NamingException
  {
    List<String> names = new ArrayList<String>();
    // Starts at the empty name, which is the context itself. Example: entries "a/b.txt" and
    // "c.txt" give ["a/b.txt", "c.txt"].
    addEntries(ctx, "", names);
    return names;
  }

  private static void addEntries(Context ctx, String prefix, List<String> names)
    throws NamingException
  {
    // Every recursive call lists against the same root context with the full path so far, e.g.
    // "a/", and not against a sub-context.
    NamingEnumeration<NameClassPair> children = ctx.list(prefix);
    while (children.hasMore())
    {
      NameClassPair child = children.next();
      String path = prefix + child.getName();
      // Only a child whose reported class name is exactly javax.naming.Context is treated as a
      // folder; every other child counts as a file path.
      if (Context.class.getName().equals(child.getClassName()))
        addEntries(ctx, path + "/", names);
      else
        names.add(path);
    }
  }
}
