/*
 * Keeps one ConfiguredEntityResolver for the whole tool. getConfiguredEntityResolver returns it
 * only after initDefault has run, and later calls of initDefault keep the first one.
 */
package com.dorbevel.xml;

/**
 * Holds the entity resolver that the parsers of the tool share.
 */
public class EntityResolverUtil
{
  private static ConfiguredEntityResolver resolver_ = null;

  /**
   * Returns the shared resolver, or null when none has been set up.
   */
  public static synchronized ConfiguredEntityResolver getConfiguredEntityResolver()
  {
    return resolver_;
  }

  /**
   * Sets up the shared resolver, looking resources up with the context class loader, unless one
   * is already there.
   */
  public static synchronized void initDefault()
  {
    if (resolver_ == null)
    {
      // The context class loader is preferred; threads without one fall back to the loader of this
      // class.
      ClassLoader loader = Thread.currentThread().getContextClassLoader();
      resolver_ = new ConfiguredEntityResolver(loader != null ? loader
                                               : EntityResolverUtil.class.getClassLoader());
    }
  }
}
