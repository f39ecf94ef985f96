/*
 * Builds JNDI contexts for IIOP provider URLs, either plain corbaname: URLs or opmn:corbaname::
 * URLs whose host, port and instance name are first turned into a list of server addresses through
 * OpmnHelper. getInitialContext validates the URL, may merge client ORB properties into the
 * environment, sets or clears the client credentials on ClientOrbManager, and then serves a
 * wrapped IIOPContext from a static cache keyed by URL, user name, password and application. On a
 * cache miss the URL or URLs go to one shared JDK corbanameURLContextFactory, and the first
 * context stored for a key wins. resetContexts empties that cache.
 */
package oracle.j2ee.iiop;

import com.dorbevel.server.cluster.ServerIdentification;
import com.dorbevel.util.OpmnHelper;
import com.oracle.iiop.server.IIOPContext;
import com.sun.jndi.url.corbaname.corbanameURLContextFactory;

import java.util.Collections;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

import javax.naming.CommunicationException;
import javax.naming.Context;
import javax.naming.NamingException;
import javax.naming.spi.InitialContextFactory;

import oracle.j2ee.corba.iiop.IIOPMessages;
import oracle.oc4j.common.CommonThreadState;
import oracle.oc4j.corba.ClientOrbManager;

public class IIOPInitialContextFactory implements InitialContextFactory,
                                                  IIOPConstants {
    /**
     * One factory shared by all instances and threads; every context this class creates, on either
     * path, comes from it.
     */
    private static corbanameURLContextFactory factory =
        new corbanameURLContextFactory();
    /**
     * Cache of IIOPContext values keyed by the string built in getInitialContext; being static,
     * entries are reused across factory instances until resetContexts clears them.
     */
    private static Map contexts = Collections.synchronizedMap(new HashMap());
    
    /**
     * Accepted as a prefix in checkProviderURLFormat and selects the opmn branch in
     * getInitialContext; its length, 16, is where the host begins in parseURLAndQueryOPMN.
     */
    private static final String OPMN_IIOP_LOOKUP_URL = "opmn:corbaname::";

    /**
     * Creates a new IIOPInitialContextFactory object.
     */
    public IIOPInitialContextFactory() {
    }

    /* (non-Javadoc)
     * @see javax.naming.spi.InitialContextFactory#getInitialContext(java.util.Hashtable)
     */
    public Context getInitialContext(Hashtable environment)
        throws NamingException {

        IIOPMessages.finestMsg("In IIOPInitialContextFactory getInitialContext..");

        // A null environment yields a null URL, which checkProviderURLFormat rejects, so the code
        // below may call methods on urlString without a null check.
        String urlString =
            environment == null ? null : (String)environment.get(Context.PROVIDER_URL);

        checkProviderURLFormat(urlString);
        // Runs before the credentials are read and the key is built; on a non-application thread
        // it writes into the caller's Hashtable.
        setOrbProperties(environment);
        
        String userName = null;
        String passWord = null;
        if (environment != null) {
            userName =
                (String)environment.get(Context.SECURITY_PRINCIPAL);
            passWord =
                (String)environment.get(Context.SECURITY_CREDENTIALS);
        }
        
        // A blank or whitespace-only user name counts as none and clears earlier credentials;
        // credentials are set before the cache lookup, so they take effect even when a cached
        // context is returned.
        if (userNameNotEmpty(userName)) {
            ClientOrbManager.setClientCredentials(userName, passWord);
        } else {
            ClientOrbManager.clearClientCredentials();
        }
        // Everything after the first # is the application part, e.g. "corbaname::h:1#/app" gives
        // "/app"; with no #, or a # at index 0, application stays null.
        int hashPos = urlString.indexOf("#");
        String application = null;
        if (hashPos > 0) {
            application = urlString.substring(hashPos + 1);
        }
        // Parts are joined with no separators and a null application appends the text "null"; URL
        // "corbaname::h:1#/app", user "u" and password "p" give "corbaname::h:1#/appup/app".
        String contextKey = urlString.trim() + 
                           (userName == null ? "" : userName.trim()) +
                           (passWord == null ? "" : passWord.trim()) + 
                           application;

        // Unsynchronized first check; two threads can both miss here and build contexts, which the
        // synchronized recheck below settles.
        IIOPContext context = getCachedContexts(contextKey);
        
        if (context != null) {
            return context;
        }

        try {        
            Context ctx = null;
            
            if (urlString.startsWith(OPMN_IIOP_LOOKUP_URL)) {
                ctx = createOPMNBasedContext(urlString, hashPos, application, environment);
            } else {
                    ctx =
                    (Context)factory.getObjectInstance(urlString, null, null,
                                                       environment);
            }
            
            if (ctx == null) {
                throw new NamingException("Underlying factory returned null context. Factory is:" + 
                                          factory.getClass());
            }
            
            context = new IIOPContext(ctx, environment);
            // Recheck under the map's own lock, the same one synchronizedMap uses for each call;
            // if another thread stored a context first, that one is returned and this one is
            // dropped, so callers with one key share one cached instance.
            synchronized (contexts) {
                IIOPContext cached = (IIOPContext)contexts.get(contextKey);
                if (cached != null) {
                    return cached;
                }
                contexts.put(contextKey, context);
            }
            return context;
        } catch (CommunicationException e) {
            throw e;
        } catch (Exception ex) {
            IIOPMessages.finerThrowableNoMsg(ex);
            NamingException ne = new NamingException(ex.getMessage());
            ne.initCause(ex);

            throw ne;
        }
    }
    
    /**
     * Drops every cached context; the next getInitialContext call for any key creates a fresh one.
     */
    public static void resetContexts() {
    	contexts.clear();
    }
    
    /**
     * Asks the shared factory for a context with no URL, skipping the URL check, credential setup
     * and cache used by getInitialContext.
     */
    public static Context getCorbanameContext(Hashtable env) throws Exception {
    	Context ctx =
    		(Context)factory.getObjectInstance(null, null, null, env);

    	return ctx;
    }
    
    private IIOPContext getCachedContexts(String contextKey) {
        IIOPContext context = (IIOPContext)contexts.get(contextKey);
        return context;
    }

    private boolean userNameNotEmpty(String userName) {
        boolean retVal = false;
        if (userName != null && userName.trim().length() > 0) {
            retVal = true;
        }
        return retVal;
    }

    private void checkProviderURLFormat(String urlString)
            throws NamingException {
        if (urlString == null) {
            throw new NamingException("Environment is missing a java.naming.provider.url attribute - nowhere to connect");
        }
        
        if (!urlString.startsWith("corbaname:") && !urlString.startsWith(OPMN_IIOP_LOOKUP_URL)) {
            throw new NamingException("Provider URL must be of the form [opmn:]corbaname::host:port#/appname ");
        }
        
        
    }
    
    /**
     * Resolves the opmn URL to server addresses, then builds a corbaname context over them; an
     * empty server list raises NamingException in createContextOPMN.
     */
    private Context createOPMNBasedContext(String urlString, int hashPos, String application,
                                           Hashtable environment) throws Exception {
        ServerIdentification[] servers = 
            parseURLAndQueryOPMN(urlString, hashPos, application); 
        Context ctx = createContextOPMN(servers, application, environment);        
        
        return ctx;
    }
    
    private ServerIdentification[] parseURLAndQueryOPMN(String urlString, int hashPos, 
                                                        String applicationName) {
        // Example: "opmn:corbaname::h:6004:inst#/app" gives host "h", port "6004", instance
        // "inst"; "opmn:corbaname::h#/app" keeps the defaults 6003 and "home". The instance name
        // is only taken when a # follows it, otherwise it stays "home".
        int opmnAddrStart = OPMN_IIOP_LOOKUP_URL.length();
        String host, port = "6003", oc4jInstanceName = "home";
        // The search starts one past the host's first character, so a colon at index 16 is not
        // taken as the end of the host.
        int colonPos = urlString.indexOf(":", opmnAddrStart + 1);

        if (colonPos > 0) {
            host = urlString.substring(opmnAddrStart, colonPos);
            int nextColonPos = urlString.indexOf(":", colonPos+1);
            if (nextColonPos > 0) {
                port = urlString.substring(colonPos + 1, nextColonPos);
                if (hashPos > 0) {
                    oc4jInstanceName = urlString.substring(nextColonPos + 1, hashPos); 
                }
            } else {
                if (hashPos > 0) {
                    port = urlString.substring(colonPos + 1, hashPos);
                } else {
                    port = urlString.substring(colonPos + 1);                    
                }
            }
        } else {
            // end of the string or the position of #
            if (hashPos > 0) {
                host = urlString.substring(opmnAddrStart, hashPos);
            } else {
                host = urlString.substring(opmnAddrStart);
            }
        }
        
        return getServersFromOpmn(host, port, oc4jInstanceName, applicationName);
    }
    
    /**
     * Will query opmn for the list of OC4J instances that provide the iiop 
     * service and are running the application applicationName
     * 
     * @param host the host that opmn is listening on
     * @param port the port that opmn is listening on
     * @param oc4jInstanceName the OC4J instance to look for
     * @param applicationName the application to look for
     * 
     * @return an array of ServerIdentifications, which contain the host/port of
     * each OC4J instance providing iiop. 
     */
    protected ServerIdentification[] getServersFromOpmn(String host, String port,
                                     String oc4jInstanceName, String applicationName) {
        // A non-numeric port makes Integer.parseInt throw NumberFormatException, which
        // getInitialContext turns into a NamingException; being protected, this query can be
        // replaced in a subclass.
        return  OpmnHelper.getOc4jServers(host, Integer.parseInt(port), oc4jInstanceName, 
                                         "iiop", applicationName);
    }
    
    private Context createContextOPMN(ServerIdentification[] servers, 
                                      String application, Hashtable environment) 
                                throws Exception {
        
        Context ctx = null;
        // One server gets a single URL string, several get an array of URLs, and none is an error;
        // a null array would throw NullPointerException here.
        if (servers.length > 0) {
            StringBuffer buf = new StringBuffer("corbaname::");

            if (servers.length == 1) {
                ctx = getContextOPMNOneServer(buf, servers, application, environment);
            } else {
                ctx = getContextOPMNManyServers(buf, servers, application, environment);
            }
        
        } else {
            throw new NamingException("No OC4J instances found");
        }
        
        return ctx;
    }
    
    protected Context getContextOPMNManyServers(StringBuffer buf, ServerIdentification[] servers, 
                                              String application, Hashtable environment) throws Exception {
        String[] urls = new String[servers.length];
        
        for (int i = 0; i < urls.length; i++) {
            buf.append(servers[i].getAddress());
            buf.append(":");
            buf.append(servers[i].getPort());
            if (application != null) {
                buf.append("#");
                buf.append(application);
            }
            urls[i] = buf.toString();
            // 11 is the length of "corbaname::".
            int bufferStart = 11;
            // Truncating back to just after "corbaname::" lets one buffer serve every server, so
            // a:1 and b:2 with application "/app" give "corbaname::a:1#/app" and
            // "corbaname::b:2#/app" rather than accumulated text.
            buf.delete(bufferStart, buf.length());            
        }
        
        // The whole array goes to the factory in a single call and the result is cast to one
        // Context.
        Context ctx = (Context)factory.getObjectInstance(urls, null, null, environment);
        return ctx;
    }

    
    protected Context getContextOPMNOneServer(StringBuffer buf, ServerIdentification[] servers, 
                                              String application, Hashtable environment) throws Exception {
        // Only servers[0] is read; createContextOPMN calls this with exactly one server, and buf
        // must already hold "corbaname::".
        buf.append(servers[0].getAddress());
        buf.append(":");
        buf.append(servers[0].getPort());
        if (application != null) {
            buf.append("#");
            buf.append(application);
        }
        Context ctx = (Context)factory.getObjectInstance(buf.toString(), null, null, environment);
        return ctx;
    }

    /**
     * In case the current thread is not an application thread, the client
     * ORB properties are copied into the environment passed in.
     */
    private void setOrbProperties(Map environment) {
        // Non-application threads get the client ORB properties merged in, overwriting same-named
        // keys in the caller's table; a null environment is left alone.
        if (!CommonThreadState.getCurrent().isApplicationThread() && environment != null) {
            environment.putAll(ClientOrbManager.getClientProperties());
        } 
    
    }
}
