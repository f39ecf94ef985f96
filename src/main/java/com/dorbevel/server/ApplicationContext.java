/*
 * Stores an application's environment entries in a map keyed by names relative to java:comp/env,
 * and resolves each lookup there first and then in a parent context. The binding and listing
 * methods strip the java:comp/env prefix through relative before using the map, and each Name
 * overload converts its argument to a String and delegates. A lookup of the env root itself
 * returns a second context that shares the same map and parent but does not own them. Closing that
 * view therefore leaves the original working, while closing the owning context clears the map and
 * closes the parent. Subcontexts are refused: a name with slashes is one flat key, and listing
 * filters keys by prefix.
 */
package com.dorbevel.server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.naming.Binding;
import javax.naming.CompositeName;
import javax.naming.Context;
import javax.naming.LinkRef;
import javax.naming.Name;
import javax.naming.NameAlreadyBoundException;
import javax.naming.NameClassPair;
import javax.naming.NameNotFoundException;
import javax.naming.NameParser;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.OperationNotSupportedException;

/**
 * The naming context of an application: its java:comp/env entries, bound
 * by their names relative to java:comp/env. An entry bound to a LinkRef
 * (an ejb-link) is looked up in the parent context, the server's naming
 * context; names with no entry are looked up there as well.
 */
public class ApplicationContext implements Context
{
  /**
   * The trailing slash is part of the prefix, so "java:comp/env/ejb/Admin" becomes the key
   * "ejb/Admin".
   */
  public static final String ENV_PREFIX = "java:comp/env/";

  private Hashtable environment_;
  private Context parent_;
  /**
   * The map may be shared with views returned by a lookup of the env root, so a change made
   * through either shows in both; check-then-act steps lock it explicitly.
   */
  private Map bindings_ = Collections.synchronizedMap(new HashMap());
  /**
   * False only for the views made in lookup, and close uses it to decide whether to clear the
   * shared map and close the parent.
   */
  private boolean owner_ = true;

  public ApplicationContext(Hashtable environment, Context parent)
  {
    // The caller's table is cloned, so addToEnvironment here does not change it; a null table
    // gives an empty environment.
    environment_ = environment == null ? new Hashtable() : (Hashtable)environment.clone();
    parent_ = parent;
  }

  /**
   * @return the context names not bound here are looked up in, or null
   */
  public Context getParent()
  {
    return parent_;
  }

  /**
   * Maps "java:comp/env/ejb/Admin" to "ejb/Admin" and "java:comp/env" to "". Any other string,
   * such as "ejb/Admin" or "java:comp/envX", is returned unchanged.
   */
  private static String relative(String name)
  {
    if (name.startsWith(ENV_PREFIX))
      return name.substring(ENV_PREFIX.length());
    if (name.equals("java:comp/env"))
      return "";
    return name;
  }

  public Object lookup(String name) throws NamingException
  {
    String rel = relative(name);
    // An empty relative name means the env root was asked for. The constructor clones the
    // environment again, but the view is given this context's own map.
    if (rel.length() == 0) {
      // a new instance of this naming context, with its own environment
      ApplicationContext ctx = new ApplicationContext(environment_, parent_);
      ctx.bindings_ = bindings_;
      ctx.owner_ = false;
      return ctx;
    }
    Object obj = bindings_.get(rel);
    // The parent is asked for the relative name, so "java:comp/env/ejb/X" is looked up there as
    // "ejb/X". A name bound to null also takes this path, because get returns null for it.
    if (obj == null) {
      if (parent_ == null)
        throw new NameNotFoundException(name + " not found");
      return parent_.lookup(rel);
    }
    // The link name is passed to the parent unchanged, without stripping a prefix, and the parent
    // resolves it.
    if (obj instanceof LinkRef) {
      String link = ((LinkRef)obj).getLinkName();
      if (parent_ == null)
        throw new NameNotFoundException(name + " links to " + link + ", which is not bound");
      return parent_.lookup(link);
    }
    return obj;
  }

  public Object lookup(Name name) throws NamingException
  {
    return lookup(name.toString());
  }

  public void bind(String name, Object obj) throws NamingException
  {
    String rel = relative(name);
    // The lock makes the containsKey check and the put one step against other threads using the
    // same map.
    synchronized (bindings_) {
      if (bindings_.containsKey(rel))
        throw new NameAlreadyBoundException(name + " is already bound");
      bindings_.put(rel, obj);
    }
  }

  public void bind(Name name, Object obj) throws NamingException
  {
    bind(name.toString(), obj);
  }

  public void rebind(String name, Object obj) throws NamingException
  {
    // Unlike bind, an existing entry is replaced without error; unbind of an absent name is
    // likewise silent.
    bindings_.put(relative(name), obj);
  }

  public void rebind(Name name, Object obj) throws NamingException
  {
    rebind(name.toString(), obj);
  }

  public void unbind(String name) throws NamingException
  {
    bindings_.remove(relative(name));
  }

  public void unbind(Name name) throws NamingException
  {
    unbind(name.toString());
  }

  public void rename(String oldName, String newName) throws NamingException
  {
    String oldRel = relative(oldName);
    // bind locks the same map again, which works because Java monitors are reentrant. If newName
    // is already taken, bind throws before the remove, so the old entry stays.
    synchronized (bindings_) {
      if (!bindings_.containsKey(oldRel))
        throw new NameNotFoundException(oldName + " not found");
      bind(newName, bindings_.get(oldRel));
      bindings_.remove(oldRel);
    }
  }

  public void rename(Name oldName, Name newName) throws NamingException
  {
    rename(oldName.toString(), newName.toString());
  }

  public NamingEnumeration list(String name) throws NamingException
  {
    List res = new ArrayList();
    Iterator iter = entries(name).iterator();
    while (iter.hasNext()) {
      Map.Entry e = (Map.Entry)iter.next();
      res.add(new NameClassPair((String)e.getKey(), e.getValue().getClass().getName()));
    }
    return new Enumeration(res);
  }

  public NamingEnumeration list(Name name) throws NamingException
  {
    return list(name.toString());
  }

  public NamingEnumeration listBindings(String name) throws NamingException
  {
    List res = new ArrayList();
    Iterator iter = entries(name).iterator();
    while (iter.hasNext()) {
      Map.Entry e = (Map.Entry)iter.next();
      res.add(new Binding((String)e.getKey(), e.getValue()));
    }
    return new Enumeration(res);
  }

  public NamingEnumeration listBindings(Name name) throws NamingException
  {
    return listBindings(name.toString());
  }

  /**
   * The entries under the relative name name, keyed by the rest of their name.
   */
  private List entries(String name)
  {
    // The prefix "ejb" becomes "ejb/", so the key "ejb/Admin" is returned as "Admin". An empty
    // prefix matches every key, which is returned whole, and deeper keys such as "ejb/a/b" come
    // back as "a/b" rather than as a subcontext.
    String prefix = relative(name);
    if (prefix.length() != 0 && !prefix.endsWith("/"))
      prefix += "/";
    List res = new ArrayList();
    // Copies are taken under the lock, so list and listBindings iterate over a snapshot and later
    // binds do not disturb them.
    synchronized (bindings_) {
      Iterator iter = bindings_.entrySet().iterator();
      while (iter.hasNext()) {
        Map.Entry e = (Map.Entry)iter.next();
        String key = (String)e.getKey();
        if (key.startsWith(prefix)) {
          res.add(new java.util.AbstractMap.SimpleEntry(key.substring(prefix.length()), e.getValue()));
        }
      }
    }
    return res;
  }

  public void destroySubcontext(String name) throws NamingException
  {
    throw new OperationNotSupportedException("destroySubcontext");
  }

  public void destroySubcontext(Name name) throws NamingException
  {
    destroySubcontext(name.toString());
  }

  public Context createSubcontext(String name) throws NamingException
  {
    throw new OperationNotSupportedException("createSubcontext");
  }

  public Context createSubcontext(Name name) throws NamingException
  {
    return createSubcontext(name.toString());
  }

  public Object lookupLink(String name) throws NamingException
  {
    return lookup(name);
  }

  public Object lookupLink(Name name) throws NamingException
  {
    return lookupLink(name.toString());
  }

  public NameParser getNameParser(String name) throws NamingException
  {
    // The name argument is ignored; every parser splits names as CompositeName does.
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
    // The prefix is cloned so the caller's Name is not changed; addAll returns the clone with the
    // name's components appended.
    return ((Name)prefix.clone()).addAll(name);
  }

  public String composeName(String name, String prefix) throws NamingException
  {
    // An empty prefix returns the name alone; otherwise the two are joined with one "/", for
    // example "ejb" and "Admin" give "ejb/Admin".
    return prefix.length() == 0 ? name : prefix + "/" + name;
  }

  public Object addToEnvironment(String propName, Object propVal) throws NamingException
  {
    return environment_.put(propName, propVal);
  }

  public Object removeFromEnvironment(String propName) throws NamingException
  {
    return environment_.remove(propName);
  }

  public Hashtable getEnvironment() throws NamingException
  {
    // A copy is returned, so changes to it do not reach this context.
    return (Hashtable)environment_.clone();
  }

  public void close() throws NamingException
  {
    // a context got from a lookup leaves the bindings and the parent it shares open
    if (!owner_)
      return;
    // Clearing empties the shared map for every view made from this context.
    bindings_.clear();
    if (parent_ != null)
      parent_.close();
  }

  public String getNameInNamespace() throws NamingException
  {
    return "java:comp/env";
  }

  /**
   * Walks a list that was fully built before the enumeration was made; close has nothing to
   * release.
   */
  private static class Enumeration implements NamingEnumeration
  {
    private Iterator iter_;

    Enumeration(List items)
    {
      iter_ = items.iterator();
    }

    public Object next() { return iter_.next(); }
    public boolean hasMore() { return iter_.hasNext(); }
    public void close() { }
    public boolean hasMoreElements() { return iter_.hasNext(); }
    public Object nextElement() { return iter_.next(); }
  }
}
