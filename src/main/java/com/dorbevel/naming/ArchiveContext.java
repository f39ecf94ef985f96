/*
 * Exposes a zip archive or a directory tree as a read-only javax.naming Context. Both factories
 * build a sorted map from '/'-separated entry paths to content. For an archive the content is the
 * entry's bytes, read eagerly; for a directory it is a File, read lazily on lookup. lookup returns
 * a file's bytes, or for a folder a new ArchiveContext over the entries below it with the folder
 * prefix removed. list builds on lookup and reports each direct child as either a file or a
 * folder. The map never changes after construction, and every writing operation throws
 * OperationNotSupportedException.
 */
package com.dorbevel.naming;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.naming.Binding;
import javax.naming.CompositeName;
import javax.naming.Context;
import javax.naming.Name;
import javax.naming.NameClassPair;
import javax.naming.NameNotFoundException;
import javax.naming.NameParser;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.OperationNotSupportedException;

/**
 * A read-only naming context over the entries of an archive or a directory. Names are entry paths
 * with '/' separators; a file entry looks up as its bytes, a folder as a sub-context.
 */
public class ArchiveContext implements Context
{
  /** Entry path to its bytes (archive) or its File (directory). */
  private final SortedMap<String, Object> entries;

  /**
   * Keeps the given map without copying it; each sub-context made by lookup gets a new map of its
   * own.
   */
  private ArchiveContext(SortedMap<String, Object> entries)
  {
    this.entries = entries;
  }

  /** Reads all entries of a jar, war, rar or ear stream; the stream is read to its end. */
  public static ArchiveContext fromArchive(InputStream archive) throws IOException
  {
    // Sorted keys are what lets lookup and list treat a folder as one contiguous run of keys.
    SortedMap<String, Object> entries = new TreeMap<String, Object>();
    ZipInputStream zip = new ZipInputStream(archive);
    // getNextEntry moves to the next entry, and readAllBytes reads that entry's data to its end.
    // Folder entries are skipped, so a folder exists only as a path prefix of its files. A name
    // that appears twice keeps the bytes of its last occurrence. The caller's stream is not closed
    // here.
    for (ZipEntry entry; (entry = zip.getNextEntry()) != null; )
    {
      if (!entry.isDirectory())
        entries.put(entry.getName(), zip.readAllBytes());
    }
    return new ArchiveContext(entries);
  }

  /** Lists the files below a directory; their contents are read on lookup. */
  public static ArchiveContext fromDirectory(File dir)
  {
    SortedMap<String, Object> entries = new TreeMap<String, Object>();
    // Keys always use '/' because addFiles builds them with it, whatever the platform separator
    // is; dir/lib/a.jar becomes "lib/a.jar".
    addFiles(dir, "", entries);
    return new ArchiveContext(entries);
  }

  private static void addFiles(File dir, String prefix, Map<String, Object> entries)
  {
    // listFiles returns null when dir is not a directory or cannot be read; that gives an empty
    // context rather than an error.
    File[] files = dir.listFiles();
    if (files == null)
      return;
    for (File file : files)
    {
      if (file.isDirectory())
        addFiles(file, prefix + file.getName() + "/", entries);
      else
        entries.put(prefix + file.getName(), file);
    }
  }

  public Object lookup(String name) throws NamingException
  {
    // The empty name is this context itself, which is how list("") and ContextUtils.listEntries
    // reach the root.
    if (name.length() == 0)
      return this;
    Object entry = entries.get(name);
    // Directory-backed files are read again on every lookup, so changes made after construction
    // are seen. A failed read becomes a NamingException whose root cause is the IOException.
    if (entry instanceof File)
    {
      try
      {
        return Files.readAllBytes(((File) entry).toPath());
      }
      catch (IOException e)
      {
        NamingException ne = new NamingException("Can not read " + name);
        ne.setRootCause(e);
        throw ne;
      }
    }
    // An exact key match is a file, and for archives its stored bytes are returned.
    if (entry != null)
      return entry;
    // A trailing '/' is accepted. Every key that starts with the prefix sorts into one contiguous
    // run, so iterating the tailMap can stop at the first key without it. Example: with keys
    // "a.txt", "lib/x.jar", "lib/y/z.class" and "readme", lookup("lib") takes "x.jar" and
    // "y/z.class" and stops at "readme". File values are carried over, so sub-contexts of
    // directories still read lazily.
    String prefix = name.endsWith("/") ? name : name + "/";
    SortedMap<String, Object> sub = new TreeMap<String, Object>();
    for (Map.Entry<String, Object> e : entries.tailMap(prefix).entrySet())
    {
      if (!e.getKey().startsWith(prefix))
        break;
      sub.put(e.getKey().substring(prefix.length()), e.getValue());
    }
    // A prefix with no file below it is not found; empty folders are never represented.
    if (sub.isEmpty())
      throw new NameNotFoundException(name);
    return new ArchiveContext(sub);
  }

  public Object lookup(Name name) throws NamingException
  {
    return lookup(name.toString());
  }

  /** Lists the files and folders directly below the named folder. */
  public NamingEnumeration<NameClassPair> list(String name) throws NamingException
  {
    // lookup resolves the name, so a missing name raises NameNotFoundException, and a file name
    // ends at the check below.
    Object target = lookup(name);
    if (!(target instanceof ArchiveContext))
      throw new NamingException(name + " is not a folder");
    List<NameClassPair> children = new ArrayList<NameClassPair>();
    String lastFolder = null;
    // Keys are sorted, so all entries of one subfolder come one after another, and comparing
    // against lastFolder emits each folder once. Example: "lib/x.jar", "lib/y/z.class" and
    // "readme" give "lib" as a Context and "readme" as byte[]. ContextUtils compares these
    // class-name strings to decide whether to recurse.
    for (String entry : ((ArchiveContext) target).entries.keySet())
    {
      int slash = entry.indexOf('/');
      if (slash < 0)
        children.add(new NameClassPair(entry, byte[].class.getName()));
      else if (!entry.substring(0, slash).equals(lastFolder))
      {
        lastFolder = entry.substring(0, slash);
        children.add(new NameClassPair(lastFolder, Context.class.getName()));
      }
    }
    // The children are collected up front; the enumeration only walks that list, and close has
    // nothing to release.
    final Iterator<NameClassPair> it = children.iterator();
    return new NamingEnumeration<NameClassPair>()
    {
      public boolean hasMore() { return it.hasNext(); }
      public NameClassPair next() { return it.next(); }
      public boolean hasMoreElements() { return it.hasNext(); }
      public NameClassPair nextElement() { return it.next(); }
      public void close() {}
    };
  }

  public NamingEnumeration<NameClassPair> list(Name name) throws NamingException
  {
    return list(name.toString());
  }

  public void close()
  {
  }

  public String getNameInNamespace()
  {
    // Names are relative to this context only; no position in a wider namespace is kept.
    return "";
  }

  public Hashtable<?, ?> getEnvironment()
  {
    // A new empty table on every call; no environment is stored.
    return new Hashtable<Object, Object>();
  }

  public String composeName(String name, String prefix)
  {
    // For example, composeName("x.jar", "lib") gives "lib/x.jar", and an empty prefix returns the
    // name unchanged.
    return prefix.length() == 0 ? name : prefix + "/" + name;
  }

  public Name composeName(Name name, Name prefix) throws NamingException
  {
    // The prefix is cloned because addAll changes the Name it is called on.
    return ((Name) prefix.clone()).addAll(name);
  }

  public NameParser getNameParser(String name)
  {
    // The parser ignores which context it is asked for; CompositeName splits on '/', which matches
    // the entry keys.
    return new NameParser()
    {
      public Name parse(String n) throws NamingException { return new CompositeName(n); }
    };
  }

  public NameParser getNameParser(Name name)
  {
    return getNameParser(name.toString());
  }

  // The archive is read-only: everything below is not supported.

  private static OperationNotSupportedException readOnly()
  {
    return new OperationNotSupportedException("read-only archive context");
  }

  public void bind(Name name, Object obj) throws NamingException { throw readOnly(); }
  public void bind(String name, Object obj) throws NamingException { throw readOnly(); }
  public void rebind(Name name, Object obj) throws NamingException { throw readOnly(); }
  public void rebind(String name, Object obj) throws NamingException { throw readOnly(); }
  public void unbind(Name name) throws NamingException { throw readOnly(); }
  public void unbind(String name) throws NamingException { throw readOnly(); }
  public void rename(Name oldName, Name newName) throws NamingException { throw readOnly(); }
  public void rename(String oldName, String newName) throws NamingException { throw readOnly(); }
  public NamingEnumeration<Binding> listBindings(Name name) throws NamingException { throw readOnly(); }
  public NamingEnumeration<Binding> listBindings(String name) throws NamingException { throw readOnly(); }
  public void destroySubcontext(Name name) throws NamingException { throw readOnly(); }
  public void destroySubcontext(String name) throws NamingException { throw readOnly(); }
  public Context createSubcontext(Name name) throws NamingException { throw readOnly(); }
  public Context createSubcontext(String name) throws NamingException { throw readOnly(); }
  /**
   * There are no links in this context, so looking up a link is a plain lookup.
   */
  public Object lookupLink(Name name) throws NamingException { return lookup(name); }
  public Object lookupLink(String name) throws NamingException { return lookup(name); }
  public Object addToEnvironment(String propName, Object propVal) throws NamingException { throw readOnly(); }
  public Object removeFromEnvironment(String propName) throws NamingException { throw readOnly(); }
}
