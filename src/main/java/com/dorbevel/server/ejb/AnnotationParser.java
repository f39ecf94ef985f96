/*
 * Reads the .class entries of each context into ClassInfo objects with a byte-code reader, so the
 * classes are never defined, then notifies every listener of every class together with the context
 * it came from. Reading finishes for all contexts before any listener is called, and the
 * ClassInfoManager of the last parse stays available afterwards.
 */
package com.dorbevel.server.ejb;

import com.dorbevel.naming.ContextUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.naming.Context;
import javax.naming.NamingException;

import oracle.oc4j.deployment.ClassInfo;
import oracle.oc4j.deployment.ClassInfoManager;
import oracle.oc4j.deployment.bytecode.ByteCodeClassInfoReader;

/**
 * Reads the byte code of every class in a set of contexts, then hands each class to the
 * listeners. Classes are read without being loaded.
 */
public class AnnotationParser
{
  private static final Logger logger = Logger.getLogger(AnnotationParser.class.getName());

  private final List<AnnotationListener> listeners = new ArrayList<AnnotationListener>();
  private ClassInfoManager classInfoManager;

  public void addAnnotationListener(AnnotationListener listener)
  {
    listeners.add(listener);
  }

  /**
   * @param loader finds the classes outside the contexts (supertypes from other libraries)
   * @param ctxs the contexts to read, in order; a class read twice keeps its later reading
   */
  public void parseAnnotationsUsingBytecode(ClassLoader loader, Context[] ctxs)
    throws NamingException, InstantiationException
  {
    classInfoManager = new ClassInfoManager(loader);
    ByteCodeClassInfoReader reader = new ByteCodeClassInfoReader(classInfoManager);
    List<Object[]> read = new ArrayList<Object[]>();
    for (Context ctx : ctxs)
    {
      for (String entry : ContextUtils.listEntries(ctx))
      {
        // Every other entry, resource or not, is skipped.
        if (!entry.endsWith(".class"))
          continue;
        try
        {
          read.add(new Object[] {
              reader.read(new ByteArrayInputStream(ContextUtils.readBytes(ctx, entry))), ctx });
        }
        catch (IOException e)
        {
          // An unreadable class is logged at FINE and left out of the notifications; parsing goes
          // on.
          logger.log(Level.FINE, "Skipping unreadable class " + entry, e);
        }
      }
    }
    // Each class goes to the listeners in registration order; an InstantiationException from one
    // stops all remaining notifications.
    for (Object[] cls : read)
      for (AnnotationListener listener : listeners)
        listener.processClass((ClassInfo) cls[0], (Context) cls[1]);
  }

  /** @return the classes read by the last parse, or null before one */
  public ClassInfoManager getClassInfoManager()
  {
    return classInfoManager;
  }
}
