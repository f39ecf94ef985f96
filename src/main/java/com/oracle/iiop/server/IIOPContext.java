/*
 * Wraps a JNDI context so that each naming operation runs with the security principal and
 * credentials of this wrapper's own environment. Every lookup, bind, list and subcontext call goes
 * through enter, which sets or clears the credentials and then hands back the wrapped context for
 * the real call. enter reads only the environment copy made at construction, which
 * addToEnvironment and removeFromEnvironment change together with the wrapped context's own.
 * Environment queries, close and getNameInNamespace go straight to the wrapped context without
 * touching credentials.
 */
package com.oracle.iiop.server;

import java.util.Hashtable;

import javax.naming.Binding;
import javax.naming.Context;
import javax.naming.Name;
import javax.naming.NameClassPair;
import javax.naming.NameParser;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;

import oracle.oc4j.corba.ClientOrbManager;

/**
 * A naming context reached over IIOP, as IIOPInitialContextFactory hands it out and caches it.
 * Each operation first makes the client ORB's credentials those of the environment this context
 * was made with, then passes the call to the CosNaming context.
 */
public class IIOPContext implements Context {
    private final Context ctx;
    private final Hashtable env;

    public IIOPContext(Context ctx, Hashtable env) {
        this.ctx = ctx;
        // Cloned so that later changes to the caller's Hashtable do not alter the credentials used
        // here; a null environment becomes an empty one, which makes enter clear the credentials.
        this.env = env == null ? new Hashtable() : (Hashtable) env.clone();
    }

    /**
     * Runs before every delegated operation, not once at construction, so the credentials in
     * effect come from this context's environment at the time of the call. A principal that is
     * null or only blanks, such as "  ", clears the credentials instead. The credentials value may
     * be null when a principal is set.
     */
    private Context enter() {
        String user = (String) env.get(Context.SECURITY_PRINCIPAL);
        if (user != null && user.trim().length() > 0) {
            ClientOrbManager.setClientCredentials(user, (String) env.get(Context.SECURITY_CREDENTIALS));
        } else {
            ClientOrbManager.clearClientCredentials();
        }
        return ctx;
    }

    /**
     * Each operation returns or throws whatever the wrapped context does; contexts it returns are
     * the wrapped context's own, not IIOPContext instances.
     */
    public Object lookup(Name name) throws NamingException {
        return enter().lookup(name);
    }
    public void bind(Name name, Object obj) throws NamingException {
        enter().bind(name, obj);
    }
    public void rebind(Name name, Object obj) throws NamingException {
        enter().rebind(name, obj);
    }
    public void unbind(Name name) throws NamingException {
        enter().unbind(name);
    }
    public void rename(Name oldName, Name newName) throws NamingException {
        enter().rename(oldName, newName);
    }
    public NamingEnumeration<NameClassPair> list(Name name) throws NamingException {
        return enter().list(name);
    }
    public NamingEnumeration<Binding> listBindings(Name name) throws NamingException {
        return enter().listBindings(name);
    }
    public void destroySubcontext(Name name) throws NamingException {
        enter().destroySubcontext(name);
    }
    public Context createSubcontext(Name name) throws NamingException {
        return enter().createSubcontext(name);
    }
    public Object lookupLink(Name name) throws NamingException {
        return enter().lookupLink(name);
    }
    public NameParser getNameParser(Name name) throws NamingException {
        return enter().getNameParser(name);
    }
    public Name composeName(Name name, Name prefix) throws NamingException {
        return enter().composeName(name, prefix);
    }
    public Object lookup(String name) throws NamingException {
        return enter().lookup(name);
    }
    public void bind(String name, Object obj) throws NamingException {
        enter().bind(name, obj);
    }
    public void rebind(String name, Object obj) throws NamingException {
        enter().rebind(name, obj);
    }
    public void unbind(String name) throws NamingException {
        enter().unbind(name);
    }
    public void rename(String oldName, String newName) throws NamingException {
        enter().rename(oldName, newName);
    }
    public NamingEnumeration<NameClassPair> list(String name) throws NamingException {
        return enter().list(name);
    }
    public NamingEnumeration<Binding> listBindings(String name) throws NamingException {
        return enter().listBindings(name);
    }
    public void destroySubcontext(String name) throws NamingException {
        enter().destroySubcontext(name);
    }
    public Context createSubcontext(String name) throws NamingException {
        return enter().createSubcontext(name);
    }
    public Object lookupLink(String name) throws NamingException {
        return enter().lookupLink(name);
    }
    public NameParser getNameParser(String name) throws NamingException {
        return enter().getNameParser(name);
    }
    public String composeName(String name, String prefix) throws NamingException {
        return enter().composeName(name, prefix);
    }

    /**
     * Updates the local copy too, so setting SECURITY_PRINCIPAL here changes the credentials of
     * the next operation.
     */
    public Object addToEnvironment(String propName, Object propVal) throws NamingException {
        env.put(propName, propVal);
        return ctx.addToEnvironment(propName, propVal);
    }

    /**
     * Removing SECURITY_PRINCIPAL makes later operations clear the credentials.
     */
    public Object removeFromEnvironment(String propName) throws NamingException {
        env.remove(propName);
        return ctx.removeFromEnvironment(propName);
    }

    /**
     * Reads the wrapped context's environment, not the copy that enter uses.
     */
    public Hashtable<?, ?> getEnvironment() throws NamingException {
        return ctx.getEnvironment();
    }

    public void close() throws NamingException {
        ctx.close();
    }

    public String getNameInNamespace() throws NamingException {
        return ctx.getNameInNamespace();
    }
}
