// Stand-in for the JDK's former "corbaname:" URL context factory (gone with CORBA in JDK 11):
// resolves corbaname URLs through glassfish-corba-orb's CosNaming JNDI provider.
package com.sun.jndi.url.corbaname;

import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.Name;
import javax.naming.NamingException;
import javax.naming.spi.ObjectFactory;
import javax.naming.spi.ResolveResult;

import org.glassfish.jndi.cosnaming.CNCtx;
import org.glassfish.jndi.cosnaming.CNCtxFactory;

public class corbanameURLContextFactory implements ObjectFactory
{
  /**
   * urlInfo null: the naming context the environment names (its provider URL or the ORB's
   * NameService); a String: the object the corbaname URL names; a String[]: the first of its
   * URLs that resolves (else the last failure is thrown).
   */
  public Object getObjectInstance(Object urlInfo, Name name, Context nameCtx, Hashtable<?, ?> env)
    throws Exception
  {
    if (urlInfo == null)
      return new CNCtxFactory().getInitialContext(env);
    if (urlInfo instanceof String)
      return resolve((String) urlInfo, env);
    if (urlInfo instanceof String[])
    {
      String[] urls = (String[]) urlInfo;
      NamingException failure = new NamingException("No URL given");
      for (String url : urls)
      {
        try
        {
          return resolve(url, env);
        }
        catch (NamingException e)
        {
          failure = e;
        }
      }
      throw failure;
    }
    throw new IllegalArgumentException("corbanameURLContextFactory takes a String or String[], not " + urlInfo.getClass().getName());
  }

  private static Object resolve(String url, Hashtable<?, ?> env) throws NamingException
  {
    ResolveResult result = CNCtx.createUsingURL(url, env);
    Context ctx = (Context) result.getResolvedObj();
    try
    {
      return ctx.lookup(result.getRemainingName());
    }
    finally
    {
      ctx.close();
    }
  }
}
