/*
 * Opens a module, given as an archive stream or a directory, and each of its libraries as naming
 * contexts, then hands them to the subclass's process(Context, Context[]). Before that call, run
 * builds a class loader over the library contexts and the module's class contexts and stores it,
 * so getArchiveClassLoader returns null until the first process call. Any IOException while
 * opening the module or a library surfaces as a RuntimeException wrapping it.
 */
package com.dorbevel.server.deployment;

import com.dorbevel.naming.ArchiveContext;
import com.dorbevel.naming.ContextUtils;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.naming.Context;

/**
 * Base of the pre-deployment passes that regenerate a module's descriptors from its standard
 * descriptor, vendor descriptor and annotations. The module and its libraries are opened as
 * naming contexts over their entries; getArchiveClassLoader finds their classes.
 */
public abstract class PreDeploymentProcessor
{
  /**
   * Replaced by every run, so after a second process call the first module's loader is no longer
   * reachable here.
   */
  private ClassLoader archiveClassLoader;

  /**
   * Runs the pass over an archive stream, which is read to its end and closed.
   *
   * @param libs the module's libraries: File objects (archives or directories) or InputStreams
   */
  public void process(InputStream archive, List libs)
  {
    try
    {
      Context ctx;
      try
      {
        // The archive becomes a context before run starts, so closing the stream in the finally
        // block loses nothing run needs, and the stream is closed even if fromArchive throws.
        ctx = ArchiveContext.fromArchive(archive);
      }
      finally
      {
        archive.close();
      }
      run(ctx, libs);
    }
    catch (IOException e)
    {
      throw new RuntimeException(e);
    }
  }

  /** Runs the pass over an exploded module directory. */
  public void process(String dir, List libs)
  {
    try
    {
      run(ArchiveContext.fromDirectory(new File(dir)), libs);
    }
    catch (IOException e)
    {
      throw new RuntimeException(e);
    }
  }

  private void run(Context ctx, List libs) throws IOException
  {
    List<Context> deps = new ArrayList<Context>();
    if (libs != null)
    {
      for (Object lib : libs)
      {
        // A directory File is opened in place and any other File is read as an archive; every
        // other element is cast to InputStream, so an element of another type throws
        // ClassCastException.
        if (lib instanceof File && ((File) lib).isDirectory())
          deps.add(ArchiveContext.fromDirectory((File) lib));
        else
        {
          InputStream in = (lib instanceof File) ? new FileInputStream((File) lib) : (InputStream) lib;
          try
          {
            deps.add(ArchiveContext.fromArchive(in));
          }
          finally
          {
            // Streams supplied by the caller are closed here too, so a stream in libs cannot be
            // reused after process.
            in.close();
          }
        }
      }
    }
    // Libraries come first, in the given order, then the module's class contexts; for a class
    // present in both a library and the module, the loader takes the library's bytes.
    List<Context> classCtxs = new ArrayList<Context>(deps);
    for (Context c : getClassContexts(ctx))
      classCtxs.add(c);
    // ClassLoader's default loadClass asks this parent first, so only classes it cannot find are
    // defined from the contexts.
    archiveClassLoader = new ContextClassLoader(classCtxs, getClass().getClassLoader());
    process(ctx, deps.toArray(new Context[deps.size()]));
  }

  /**
   * @return the contexts whose entries are the module's classes; the module's root by default
   */
  protected Context[] getClassContexts(Context moduleCtx)
  {
    return new Context[] { moduleCtx };
  }

  /** @return a loader for the classes of the module and its libraries; set once process runs */
  public ClassLoader getArchiveClassLoader()
  {
    return archiveClassLoader;
  }

  /**
   * Merges the module's descriptors and annotations.
   *
   * @param moduleCtx the module's entries
   * @param dependentCtxs the entries of each library
   */
  protected abstract void process(Context moduleCtx, Context[] dependentCtxs);

  /** @return the regenerated standard descriptor, or null if there is none */
  public abstract InputStream getStandardDescriptorStream();

  /**
   * Finds classes and resources in naming contexts, after asking its parent.
   */
  private static class ContextClassLoader extends ClassLoader
  {
    private final List<Context> contexts;

    ContextClassLoader(List<Context> contexts, ClassLoader parent)
    {
      super(parent);
      this.contexts = contexts;
    }

    private byte[] find(String name)
    {
      for (Context ctx : contexts)
      {
        byte[] bytes = ContextUtils.readBytes(ctx, name);
        if (bytes != null)
          return bytes;
      }
      return null;
    }

    /**
     * Reached only after the parent fails; a name like a.b.Outer$Inner is looked up as
     * a/b/Outer$Inner.class.
     */
    protected Class<?> findClass(String name) throws ClassNotFoundException
    {
      byte[] bytes = find(name.replace('.', '/') + ".class");
      if (bytes == null)
        throw new ClassNotFoundException(name);
      return defineClass(name, bytes, 0, bytes.length);
    }

    public InputStream getResourceAsStream(String name)
    {
      // Resource names are looked up unchanged, and bytes found in a context come back as an
      // in-memory stream.
      InputStream in = super.getResourceAsStream(name);
      if (in != null)
        return in;
      byte[] bytes = find(name);
      return bytes == null ? null : new ByteArrayInputStream(bytes);
    }
  }
}
