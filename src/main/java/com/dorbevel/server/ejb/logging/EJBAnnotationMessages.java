/*
 * Logs the annotation pass's messages through one java.util.logging logger. finerLocalInterface
 * records, at FINER level, the local business interface of a bean.
 */
package com.dorbevel.server.ejb.logging;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Log messages of the EJB annotation pass.
 */
public class EJBAnnotationMessages
{
  private static final Logger logger = Logger.getLogger("com.dorbevel.server.ejb.annotation");

  public static void finerLocalInterface(String intfName)
  {
    logger.log(Level.FINER, "Local business interface of the bean: {0}", intfName);
  }
}
