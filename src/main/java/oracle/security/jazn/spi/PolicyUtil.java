/*
 * Static helpers for building policy entries. canonicalizeCodebase reduces a code source to a
 * canonical file location, keeping a trailing * wildcard. It can also keep only the first
 * certificate of each X.509 chain. The two factories create Permission and Principal objects by
 * class name, choosing a public constructor by how many string arguments are present.
 */
package oracle.security.jazn.spi;

import java.io.File;
import java.io.FilePermission;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.net.URL;
import java.security.CodeSource;
import java.security.Permission;
import java.security.Principal;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.security.jazn.JAZNRuntimeException;
import oracle.security.jazn.util.Misc;
import oracle.security.jazn.util.SecurityLogger;

public final class PolicyUtil
{

  /**
   * These are the constructor signatures tried by reflection: no arguments, (name), and (name,
   * actions).
   */
  private static final Class[] PARAMS0 = new Class[]{};
  private static final Class[] PARAMS1 = new Class[]{String.class};
  private static final Class[] PARAMS2 = new Class[]{String.class, String.class};
  private static final Logger LOGGER = SecurityLogger.getLogger();
  private static final Logger getLogger()
  {
    return LOGGER;
  }
  /**
   * Returns one certificate per signer. A run where each certificate's issuer equals the next
   * one's subject counts as one chain, and only the run's first certificate is kept. Example: [A
   * issued by B, B issued by C, D] gives chains {A,B} and {D}, so the result is [A, D].
   */
  private static Certificate[] getSignerCertificates (CodeSource cs)
  {
    Certificate[] certs = null;

    if ((certs=cs.getCertificates()) == null)
      return null;

    // if signer cert is not X509, return certs directly.
    for (int i=0; i<certs.length; i++)
    {
      // Issuer and subject can only be compared for X.509 certificates, so any other type returns
      // the array unchanged.
      if (!(certs[i] instanceof X509Certificate))
        return cs.getCertificates();
    }

    int i=0;
    int count = 0;

    // count the chains; each chain contributes one signer
    for (; i<certs.length; i++)
    {
      count ++;
      while (i+1 < certs.length &&
             ((X509Certificate)certs[i]).getIssuerDN().equals((Object)
             ((X509Certificate)certs[i+1]).getSubjectDN()))
        i++;
    }

    // When every certificate is its own chain, nothing is dropped and the array is returned
    // without copying.
    if (count == certs.length)
      return certs;

    // need to simplify the chain.

    ArrayList userCertList = new ArrayList();
    for (i=0; i<certs.length; i++)
    {
      userCertList.add(certs[i]);
      while (i+1 < certs.length &&
             ((X509Certificate)certs[i]).getIssuerDN().equals((Object)
             ((X509Certificate)certs[i+1]).getSubjectDN()))
        i++;
    }

    Certificate[] userCerts = new Certificate[userCertList.size()];
    userCertList.toArray(userCerts);

    return userCerts;
  }

  /**
   * Returns null for null input. A location is rewritten only when its connection permission is a
   * FilePermission, or when it is a file URL whose permission could not be obtained. Other
   * locations keep their URL and get a new CodeSource only when signer extraction is requested.
   */
  public static final CodeSource canonicalizeCodebase (CodeSource cs,
                                                       boolean
                                                       extractSignerCerts)
  {
    if (cs == null)
      return null;

    String path = null;
    CodeSource canonCs = cs;

    URL u = cs.getLocation();
    if (u != null)
    {
      Permission p;
      try
      {
        // An IOException while opening the connection is treated as having no permission.
        p = u.openConnection().getPermission();
      }
      catch (IOException ioe)
      {
        p = null;
      }

      if (p instanceof FilePermission)
        path = p.getName();
      else if (p == null && u.getProtocol().equals("file"))
      {
        path = u.getFile().replace('/', File.separatorChar);
        path = Misc.decode(path);
      }
    }

    if (path != null)
    {
      try
      {
        URL csUrl = null;
        if (path.endsWith("*"))
        {
          path = path.substring(0, path.length() - 1);

          boolean appendFileSep = false;
          if (path.endsWith(File.separator))
            appendFileSep = true;

          if (path.equals(""))
            path = System.getProperty("user.dir");

          File f = new File(path);
          path = f.getCanonicalPath();

          StringBuffer sb = new StringBuffer(path);
          // The separator is restored when the input had one or the path is a directory, so the
          // wildcard still covers the files inside it.
          if (!path.endsWith(File.separator) &&
              (appendFileSep || f.isDirectory()))
            sb.append(File.separatorChar);
          sb.append('*');

          path = sb.toString();
        }
        else
        {
          path = new File(path).getCanonicalPath();
        }
        csUrl = Misc.fileToEncodedURL(new File(path));

        if (extractSignerCerts)
          canonCs = new CodeSource(csUrl, getSignerCertificates(cs));
        else
          canonCs = new CodeSource(csUrl, cs.getCertificates());
      }
      catch (IOException ioe)
      {
        // If canonicalizing fails, the original location is kept. Without signer extraction,
        // canonCs stays the input object.
        if (extractSignerCerts)
          canonCs = new CodeSource(cs.getLocation(),
                                   getSignerCertificates(cs));
      }
    }
    else if (extractSignerCerts)
    {
      canonCs = new CodeSource(cs.getLocation(), getSignerCertificates(cs));
    }

    return canonCs;
  }

  /**
   * Loads the class named by type. An unloadable class throws ClassNotFoundException. With name
   * and actions both null it tries the (), (String) and (String, String) constructors in that
   * order. With only a name it tries (String), then (String, String). Otherwise it uses (String,
   * String). The fallbacks pass the null values through.
   */
  public static final Permission getPermissionInstance (String type,
                                                       String name,
                                                       String actions)
            throws ClassNotFoundException, InstantiationException,
                   IllegalAccessException, NoSuchMethodException,
                   InvocationTargetException
  {
    Class pcls = Misc.getClassInstance(type);
    if (pcls == null)
    {
      if (getLogger().isLoggable(Level.FINER))
	getLogger().log(Level.FINER, "WARNING: Cannot load permission " +
		  "cls=" + type);
      throw new ClassNotFoundException();
    }

    if (name == null && actions == null)
    {
      try
      {
	Constructor c = pcls.getConstructor(PARAMS0);
	return ((Permission)c.newInstance());
      }
      catch (NoSuchMethodException ne)
      {
        try
        {
          Constructor c = pcls.getConstructor(PARAMS1);
          return ((Permission)c.newInstance(name));
        }
        catch (NoSuchMethodException ne1)
        {
          Constructor c = pcls.getConstructor(PARAMS2);
          return ((Permission)c.newInstance(name, actions));
        }
      }
    }

    if (name != null && actions == null)
    {
      try
      {
	Constructor c = pcls.getConstructor(PARAMS1);
	return ((Permission)c.newInstance(name));
      }
      catch (NoSuchMethodException ne)
      {
	Constructor c = pcls.getConstructor(PARAMS2);
	return ((Permission)c.newInstance(name, actions));
      }
    }
    
    Constructor c = pcls.getConstructor(PARAMS2);
    return ((Permission)c.newInstance(name, actions));
  }
  /**
   * Uses the (String) constructor. An unloadable class or a constructor that throws yields null,
   * but a missing constructor becomes a JAZNRuntimeException.
   */
  public static final Principal getPrincipalInstance (String type, String name)
                         throws ClassNotFoundException, InstantiationException,
                            IllegalAccessException, NoSuchMethodException,
                InvocationTargetException
  {
    Class pcls = Misc.getClassInstance(type);
    if (pcls == null)
    {
      if (getLogger().isLoggable(Level.FINER))
	getLogger().log( Level.FINER,"WARNING: Cannot load principal " +
		  "cls=" + type);
      return null;
    }

    try
    {
      Constructor ctr = pcls.getConstructor(PARAMS1);

      return ((Principal)ctr.newInstance(name));
    }
    catch (NoSuchMethodException ne)
    {
      if (getLogger().isLoggable(Level.FINER))
        getLogger().log( Level.FINER,ne.getMessage(), ne);

      throw new JAZNRuntimeException(ne.getMessage(),ne);
    }
    catch (InvocationTargetException ite)
    {
      if (getLogger().isLoggable(Level.FINER))
        getLogger().log( Level.FINER,ite.getMessage(), ite);

      return null;
    }
  }
}
