/*
 * Client-side JNDI context that reaches one application's naming context on a remote server over
 * RMI. The constructor only copies the environment, parses the provider URL into host, port and
 * application, and reads the lookup mode. get then fetches the RMIContextServer from the registry
 * and logs in, and every read goes through the resulting session. A caller must call get before
 * lookup or list; after close, those calls fail with CommunicationException. All modifying
 * operations throw OperationNotSupportedException.
 */
package com.dorbevel.server.rmi;

import java.rmi.NotBoundException;
import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.naming.Binding;
import javax.naming.CommunicationException;
import javax.naming.CompositeName;
import javax.naming.ConfigurationException;
import javax.naming.Context;
import javax.naming.Name;
import javax.naming.NameClassPair;
import javax.naming.NameParser;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.OperationNotSupportedException;

import oracle.j2ee.jndi.JndiMessages;

/**
 * The client context of the ormi: protocol. The provider URL
 * ormi://host[:port][/application] (port 23791 and application "default"
 * by default) names the server and the application whose naming context is
 * used; the server is reached over RMI (JRMP) through the naming service
 * it binds in its RMI registry on that port, and the context logs in with
 * the environment's principal and credentials. The context is read-only.
 * <p>
 * The lookup mode (property oc4j.jndi.lookupMode) is "remote", every lookup
 * going to the server, or "cached", the objects found being kept by the
 * context.
 */
public class RMIInitialContext implements Context
{
  /**
   * Looked up in the environment first, then in the system property of the same name.
   */
  public static final String LOOKUP_MODE_PROPERTY = "oc4j.jndi.lookupMode";
  public static final int DEFAULT_PORT = 23791;

  /**
   * The accepted lookup modes: the constructor validates against them and
   * getListOfValidLookupTypes joins them.
   */
  private static final String[] LOOKUP_TYPES = { "remote", "cached" };

  /**
   * Private copy of the caller's environment. addToEnvironment changes it, but nothing parsed from
   * it is read again, so host, port, application and mode stay as the constructor set them.
   */
  private Hashtable environment_;
  private String host_;
  /**
   * These defaults remain when the URL has no port or no application part.
   */
  private int port_ = DEFAULT_PORT;
  private String application_ = "default";
  /**
   * True only when the mode is exactly "cached".
   */
  private boolean cached_ = false;
  /**
   * Maps a lookup name to the object found. It is filled only in cached mode, never expires, and
   * is emptied only by close.
   */
  private Map cache_ = Collections.synchronizedMap(new HashMap());
  /**
   * Null until get succeeds and again after close; session() turns null into
   * CommunicationException.
   */
  private RMIContextSession session_ = null;

  /**
   * Reads the environment; {@link #get()} connects.
   */
  public RMIInitialContext(Hashtable environment) throws NamingException
  {
    // Cloned so that later changes to the caller's Hashtable do not affect this context.
    environment_ = (Hashtable)environment.clone();
    String url = (String)environment_.get(Context.PROVIDER_URL);
    if (url == null)
      throw new ConfigurationException("Provider URL must not be null");
    parseProviderURL(url.trim());

    Object mode = environment_.get(LOOKUP_MODE_PROPERTY);
    // An environment entry takes precedence over the system property.
    if (mode == null)
      mode = System.getProperty(LOOKUP_MODE_PROPERTY);
    if (mode != null) {
      int i = 0;
      // Linear search: i reaches the array length when mode matches no entry. The comparison uses
      // equals, so a value that is not a String never matches.
      while (i < LOOKUP_TYPES.length && !LOOKUP_TYPES[i].equals(mode))
        i++;
      if (i == LOOKUP_TYPES.length)
        JndiMessages.invalidLookupType();
      cached_ = "cached".equals(mode);
    }
  }

  /**
   * @return the valid values of the lookup mode, for messages
   */
  public static String getListOfValidLookupTypes()
  {
    // With the two modes defined, this builds "remote, cached".
    StringBuffer buf = new StringBuffer();
    for (int i = 0; i < LOOKUP_TYPES.length; i++) {
      if (i > 0)
        buf.append(", ");
      buf.append(LOOKUP_TYPES[i]);
    }
    return buf.toString();
  }

  private void parseProviderURL(String url) throws NamingException
  {
    int sep = url.indexOf("://");
    if (sep < 0)
      throw new ConfigurationException("Provider URL: " + url + " has no protocol string");
    String protocol = url.substring(0, sep);
    if (!"ormi".equals(protocol))
      throw new ConfigurationException("Unsupported protocol " + protocol + " in provider URL " +
                                       url + ": this client speaks ormi:// over RMI only");
    String rest = url.substring(sep + 3);
    // The first slash after the scheme ends the host part; everything after it, including further
    // slashes, becomes the application name.
    int slash = rest.indexOf('/');
    if (slash >= 0) {
      if (slash + 1 < rest.length())
        application_ = rest.substring(slash + 1);
      rest = rest.substring(0, slash);
    }
    // lastIndexOf picks the last colon, so "a:b:1" gives port 1 and host "a:b".
    int colon = rest.lastIndexOf(':');
    if (colon >= 0) {
      try {
        // Non-numeric port text raises ConfigurationException, and so does an empty port, as in
        // "srv:", because parseInt rejects an empty string.
        port_ = Integer.parseInt(rest.substring(colon + 1));
      } catch (NumberFormatException e) {
        throw new ConfigurationException("Invalid provider URL: " + url);
      }
      rest = rest.substring(0, colon);
    }
    if (rest.length() == 0)
      throw new ConfigurationException("Invalid provider URL: " + url);
    host_ = rest;
  }

  /**
   * Logs in to the server.
   *
   * @return this context, connected
   * @throws javax.naming.AuthenticationException if the server refuses the credentials
   * @throws CommunicationException if the server cannot be reached
   */
  public Context get() throws NamingException
  {
    // Principal and credentials are sent as their toString values, or as null when absent.
    Object principal = environment_.get(Context.SECURITY_PRINCIPAL);
    Object credentials = environment_.get(Context.SECURITY_CREDENTIALS);
    try {
      // Each call of get performs a fresh registry lookup and login, and the new session replaces
      // session_.
      RMIContextServer server = (RMIContextServer)
        LocateRegistry.getRegistry(host_, port_).lookup(RMIContextServer.REGISTRY_NAME);
      session_ = server.login(application_,
                              principal == null ? null : principal.toString(),
                              credentials == null ? null : credentials.toString());
    } catch (NotBoundException e) {
      // The registry answered but has nothing bound under REGISTRY_NAME.
      throw communication("No ORMI server at " + host_ + ":" + port_, e);
    } catch (RemoteException e) {
      throw communication("Cannot connect to ORMI server at " + host_ + ":" + port_, e);
    }
    return this;
  }

  private static CommunicationException communication(String message, Exception cause)
  {
    // The cause's message is appended and the cause is kept as root cause, so callers see both.
    CommunicationException ce = new CommunicationException(message + ": " + cause.getMessage());
    ce.setRootCause(cause);
    return ce;
  }

  private RMIContextSession session() throws NamingException
  {
    // Guards every remote call: a context never connected by get, or already closed, fails here.
    if (session_ == null)
      throw new CommunicationException("Context is not connected (closed)");
    return session_;
  }

  public Object lookup(String name) throws NamingException
  {
    // The empty name denotes this context itself.
    if (name.length() == 0)
      return this;
    // containsKey is used instead of a null check, so a null result already cached is also served
    // from the cache.
    if (cached_ && cache_.containsKey(name))
      return cache_.get(name);
    try {
      Object obj = session().lookup(name);
      // Stored only after a successful remote lookup; failures are never cached.
      if (cached_)
        cache_.put(name, obj);
      return obj;
    } catch (RemoteException e) {
      throw communication("Lookup of " + name + " failed", e);
    }
  }

  public Object lookup(Name name) throws NamingException
  {
    // A Name is flattened with toString, so a composite name reaches the server as one string.
    return lookup(name.toString());
  }

  public Object lookupLink(String name) throws NamingException
  {
    // Links are not resolved separately; lookupLink behaves exactly like lookup.
    return lookup(name);
  }

  public Object lookupLink(Name name) throws NamingException
  {
    return lookup(name);
  }

  private Map remoteList(String name) throws NamingException
  {
    try {
      return session().list(name);
    } catch (RemoteException e) {
      throw communication("List of " + name + " failed", e);
    }
  }

  public NamingEnumeration list(String name) throws NamingException
  {
    // Turns the server's map of name to class name into NameClassPairs, in the map's iteration
    // order.
    List res = new ArrayList();
    Iterator iter = remoteList(name).entrySet().iterator();
    while (iter.hasNext()) {
      Map.Entry e = (Map.Entry)iter.next();
      res.add(new NameClassPair((String)e.getKey(), (String)e.getValue()));
    }
    return new ListEnumeration(res);
  }

  public NamingEnumeration list(Name name) throws NamingException
  {
    return list(name.toString());
  }

  public NamingEnumeration listBindings(String name) throws NamingException
  {
    List res = new ArrayList();
    Iterator iter = remoteList(name).keySet().iterator();
    while (iter.hasNext()) {
      String n = (String)iter.next();
      // Each binding needs its own remote lookup, so listing n names costs n+1 server calls. The
      // child name is joined to name with "/", or used alone under the empty name. In cached mode
      // these lookups also fill the cache.
      res.add(new Binding(n, lookup(name.length() == 0 ? n : name + "/" + n)));
    }
    return new ListEnumeration(res);
  }

  public NamingEnumeration listBindings(Name name) throws NamingException
  {
    return listBindings(name.toString());
  }

  private static NamingException readOnly(String operation)
  {
    // Every modifying operation below throws this same exception.
    return new OperationNotSupportedException(operation + ": the ORMI client context is read-only");
  }

  public void bind(String name, Object obj) throws NamingException { throw readOnly("bind"); }
  public void bind(Name name, Object obj) throws NamingException { throw readOnly("bind"); }
  public void rebind(String name, Object obj) throws NamingException { throw readOnly("rebind"); }
  public void rebind(Name name, Object obj) throws NamingException { throw readOnly("rebind"); }
  public void unbind(String name) throws NamingException { throw readOnly("unbind"); }
  public void unbind(Name name) throws NamingException { throw readOnly("unbind"); }
  public void rename(String oldName, String newName) throws NamingException { throw readOnly("rename"); }
  public void rename(Name oldName, Name newName) throws NamingException { throw readOnly("rename"); }
  public void destroySubcontext(String name) throws NamingException { throw readOnly("destroySubcontext"); }
  public void destroySubcontext(Name name) throws NamingException { throw readOnly("destroySubcontext"); }
  public Context createSubcontext(String name) throws NamingException { throw readOnly("createSubcontext"); }
  public Context createSubcontext(Name name) throws NamingException { throw readOnly("createSubcontext"); }

  public NameParser getNameParser(String name) throws NamingException
  {
    // Names are parsed as composite names, whichever context is asked for.
    return new NameParser() {
      public Name parse(String n) throws NamingException {
        return new CompositeName(n);
      }
    };
  }

  public NameParser getNameParser(Name name) throws NamingException
  {
    return getNameParser(name.toString());
  }

  public Name composeName(Name name, Name prefix) throws NamingException
  {
    // The prefix is cloned so that addAll does not change the caller's prefix.
    return ((Name)prefix.clone()).addAll(name);
  }

  public String composeName(String name, String prefix) throws NamingException
  {
    // Example: composeName("b", "a") gives "a/b"; an empty prefix returns name unchanged.
    return prefix.length() == 0 ? name : prefix + "/" + name;
  }

  public Object addToEnvironment(String propName, Object propVal) throws NamingException
  {
    // Only the map changes; the session is not renewed and the fields parsed by the constructor
    // stay as they are.
    return environment_.put(propName, propVal);
  }

  public Object removeFromEnvironment(String propName) throws NamingException
  {
    return environment_.remove(propName);
  }

  public Hashtable getEnvironment() throws NamingException
  {
    // Returns a copy, so callers cannot change this context's environment through it.
    return (Hashtable)environment_.clone();
  }

  /**
   * Logs out; the context cannot be used afterwards.
   */
  public void close() throws NamingException
  {
    // session_ and the cache are cleared before logout, so the context counts as closed even when
    // logout fails with CommunicationException.
    RMIContextSession session = session_;
    session_ = null;
    cache_.clear();
    // A second close, or a close before get, makes no remote call.
    if (session != null) {
      try {
        session.logout();
      } catch (RemoteException e) {
        throw communication("Logout failed", e);
      }
    }
  }

  public String getNameInNamespace() throws NamingException
  {
    return "";
  }

  public String toString()
  {
    return "RMIInitialContext[ormi://" + host_ + ":" + port_ + "/" + application_ + "]";
  }

  /**
   * Enumerates a list built in full beforehand, which can be read only once; close has nothing to
   * release.
   */
  private static class ListEnumeration implements NamingEnumeration
  {
    private Iterator iter_;

    ListEnumeration(List items) { iter_ = items.iterator(); }
    public Object next() { return iter_.next(); }
    public boolean hasMore() { return iter_.hasNext(); }
    public void close() { }
    public boolean hasMoreElements() { return iter_.hasNext(); }
    public Object nextElement() { return iter_.next(); }
  }
}
