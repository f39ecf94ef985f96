/*
 * Resolves LDAP connection settings (initial context factory, provider URL, bind DN, password and
 * SSL choice) by searching a chain of JAZN configurations, then opens JNDI directory contexts over
 * plain LDAP or SSL. Each setting is read from the given config first, then from the default
 * config or the J2EE home config when it is still null or empty. The static fields _orclRootCtx,
 * _siteJAZNCtx and _dirCtx are filled on first use and reused afterwards, so the config passed on
 * that first call decides them. getSiteJAZNCtxDN builds on getOrclRootCtxDN, which may connect
 * through getDefaultDirContext and then getDirContext.
 */
package oracle.security.jazn.spi.ldap;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.security.AccessController;
import java.security.PrivilegedActionException;
import java.security.PrivilegedExceptionAction;
import java.util.Hashtable;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.DirContext;
import javax.naming.directory.SearchControls;
import javax.naming.directory.SearchResult;
import javax.naming.ldap.InitialLdapContext;

import oracle.ldap.util.Util;
import oracle.security.jazn.JAZNConfig;
import oracle.security.jazn.JAZNException;
import oracle.security.jazn.JAZNNamingException;
import oracle.security.jazn.JAZNRuntimeException;
import oracle.security.jazn.action.GetJAZNConfigPropertyAction;
import oracle.security.jazn.spi.xml.ChecksumHelper;
import oracle.security.jazn.util.Env;
import oracle.security.jazn.util.Misc;
import oracle.security.jazn.util.SecurityLogger;

/**
 * Instances only hold a config and carry the two private connection builders; every lookup helper
 * is static and takes its config as a parameter.
 */
public class LDAPContext {
  /**
   * Keys read from ias.properties; wrapped in percent signs, such as "%OIDhost%", they also serve
   * as the unfilled-template marker that getLDAPLocationFromIASProperties rejects.
   */
  private static String IAS_PROP_OID_HOST = "OIDhost";
  private static String IAS_PROP_OID_PORT = "OIDport";
  private static String IAS_PROP_OID_SSL_PORT = "OIDsslport";
  private static String IAS_PROP_SSL_ONLY = "SSLOnly";

  /**
   * Shared instance for the default config, created lazily by getLDAPContext().
   */
  private static LDAPContext _context = null;
  /**
   * Never null after construction, because a null argument selects JAZNConfig.getJAZNConfig().
   */
  private JAZNConfig _config;
  private static final Logger LOGGER = SecurityLogger.getLogger();

  private static final Logger getLogger() {
      return LDAPContext.LOGGER;
  }

  private LDAPContext() {
    this(null);
  }

  private LDAPContext(JAZNConfig config) {
      if (config == null)
        _config = JAZNConfig.getJAZNConfig();
      else
        _config = config;
  }

  JAZNConfig getJAZNConfig() {
      return _config;
  }

  /**
   * Runs the lookup inside doPrivileged so that callers further up the stack do not need
   * permission to read the config; defaultValue is passed through to the action.
   */
  private static String getJAZNProperty(JAZNConfig config, String name,
                                        String defaultValue) {
     return AccessController.doPrivileged(
                         new GetJAZNConfigPropertyAction(config, name,
						                                             defaultValue));
  }

  /**
   * Static caches shared by all callers and never reset in this class, so a later call with a
   * different config still gets the first values.
   */
  private static String _orclRootCtx;
  private static String _siteJAZNCtx;
  private static DirContext _dirCtx;
  /**getLDAPContext*/
  public static synchronized LDAPContext getLDAPContext(){
      // The method is synchronized, so concurrent first calls cannot create two singletons.
      if (_context == null)
        _context= new LDAPContext();
      return _context;
  }
  /**getLDAPContext*/
  public  static synchronized LDAPContext getLDAPContext(JAZNConfig config){
      // A non-null config gets a new, uncached instance on every call; only null goes to the
      // shared singleton.
      if(config==null)
          return getLDAPContext();
      else
          return new LDAPContext(config);
  }


  // OracleContext support functions ---------------------------------------

   // get orclRootCtx dn (e.g. dc=example,dc=com)
  static synchronized String getOrclRootCtxDN(JAZNConfig config)
      throws JAZNException
  {
    try {
    if(getLogger().isLoggable(Level.FINER))
        getLogger().log(Level.FINER, "ENTRY");
    // Once cached, both the jazn.xml lookup and the directory search are skipped, whatever config
    // is passed.
    if (_orclRootCtx == null) {
          // get orclRootCtx from jazn.xml first
          _orclRootCtx = getJAZNProperty(config, Env.ORCL_ROOT_CTX, null);

          // get orclRootCtx from directory server if not yet available from jazn.xml
          if (_orclRootCtx == null) {
              // search for the entry containing objectclass=orclRootContext
              DirContext dctx = getDefaultDirContext(config);
              // A subtree search from the empty name covers everything under the default context;
              // only the first match is used and any further matches are ignored.
              SearchControls sc = new SearchControls();
              sc.setSearchScope(SearchControls.SUBTREE_SCOPE);
              String filter = "(" + Env.OC + "=" + Env.OC_ORCL_ROOT_CTX + ")";
              NamingEnumeration enumeration = dctx.search("", filter, sc);
              if (enumeration.hasMore()) {
                  SearchResult res = (SearchResult)enumeration.nextElement();
                  _orclRootCtx = res.getName();
              } else {
                // With no matching entry the root falls back to the Env default rather than
                // failing.
                if(getLogger().isLoggable(Level.FINER))
                    getLogger().log(Level.FINER, "search for orclRootContext not found.");

                 // fall back to the default root context
                  _orclRootCtx = Env.ORCL_ROOT_CTX_DEFAULT;
              }

          }

        if(getLogger().isLoggable(Level.FINER))
            getLogger().log(Level.FINER, "orclRootCtx=" + _orclRootCtx);
      }
    } catch (JAZNNamingException e) {
          // Rethrown unchanged so that errors raised while connecting keep their own message;
          // other NamingExceptions from the search are wrapped below.
          throw e;
    } catch (NamingException e) {
          String err = Misc.getResourceBundle().getString("The system is unable to communicate with the directory or naming service.");
          throw new JAZNNamingException(err, e);
    }

    // Only the raw value is cached, so the DN is normalized again on every return.
    return Util.normalizeDN(_orclRootCtx);
  }

  // get JAZN context dn, (e.g. cn=JAZNContext,cn=Products,cn=oraclecontext, dc=example,dc=com)
  static synchronized String getSiteJAZNCtxDN(JAZNConfig config)
      throws JAZNException
  {
    if(getLogger().isLoggable(Level.FINER))
      getLogger().log(Level.FINER, "ENTRY");
    if(_siteJAZNCtx == null) {
      // Built on the normalized root DN: a root of "dc=example,dc=com" gives
      // "cn=JAZNContext,cn=Products," followed by that root in normalized form.
      _siteJAZNCtx = "cn=JAZNContext,cn=Products," + getOrclRootCtxDN(config);
      if(getLogger().isLoggable(Level.FINER))
        getLogger().log(Level.FINER, "_siteJAZNCtx=" + _siteJAZNCtx);
    }
    return _siteJAZNCtx;
  }


  // Initial Context Support functions -------------------------------------

  static synchronized DirContext getDefaultDirContext(JAZNConfig config)
      throws JAZNException
  {
     // The first connection is cached and shared by every later caller; nothing here reconnects or
     // replaces it.
     if (_dirCtx == null)
       _dirCtx = getDirContext(config);
     return _dirCtx;
  }


  // JNDI connection support functions -------------------------------------
  /*
   * @param prop the String to be tested
   * @return true if prop is neither null nor empty, false otherwise
   */
  public static boolean propertyDefined(String prop) {
      // Null and "" are treated the same, which lets each lookup chain fall through to its next
      // source.
      return (prop != null) && (! prop.equals(""));
  }

  private static String getLDAPProtocolProperty(JAZNConfig config) {
     return getJAZNProperty(config, Env.SECURITY_PROTOCOL, null);
  }

  /**
   * Resolution order is the given config, then the default config, then the J2EE home config; the
   * first defined value wins.
   */
  private static String getLDAPProtocol(JAZNConfig config) {
      String protocol = null;

      // check the given config first
      protocol = getLDAPProtocolProperty(config);

      // then the default config
      if (! propertyDefined(protocol))
        protocol = getLDAPProtocolProperty(JAZNConfig.getJAZNConfig());

      // then the J2EE home config
      if (! propertyDefined(protocol))
        protocol = getLDAPProtocolProperty(Misc.getJ2eeHomeJAZNConfig());

      // defaults to ssl
      if((protocol == null) || (protocol.equals("")))
        protocol = "ssl" ;
      else if (protocol.equalsIgnoreCase("no-ssl"))
        protocol = null;

      if(getLogger().isLoggable(Level.FINE))
        getLogger().log(Level.FINE, "JAAS-LDAP: protocol=" + protocol);

    return protocol;
  }

  public static boolean sslOnly(JAZNConfig config) {
      // Null-safe because the literal is the receiver; "SSL" gives true, while null or an unknown
      // value such as "tls" gives false and leads getDirContext to the plain path.
      return ("ssl".equalsIgnoreCase(getLDAPProtocol(config)));
  }

  public static String getLDAPLocationFromIASProperties(JAZNConfig config) {
    String oidHost = null;
    String oidPort = null;
    String oidSSLPort = null;
    String oidSSLOnly = null;
    String ldapLocation = null;
    Properties props = Misc.getIASProperties();
    // A null result tells the caller to use jazn.xml settings instead; this is the only case that
    // returns null before the host is read.
    if(props == null) {
      if(getLogger().isLoggable(Level.FINE))
          getLogger().log(Level.FINE, "JAAS-LDAP: Cannot locate ias.properties" +
                  ".jazn.xml will be searched for configuration info.");

       return null;
    }
    if(getLogger().isLoggable(Level.FINER)){
      // Every property is listed, but only when FINER logging is on.
      StringWriter sw = new StringWriter() ;
      props.list(new PrintWriter(sw));
      getLogger().log(Level.FINER, sw.toString()) ;
    }
    oidHost = props.getProperty(IAS_PROP_OID_HOST);
    oidPort = props.getProperty(IAS_PROP_OID_PORT);
    // A missing host or port, or the literal "%OIDhost%" or "%OIDport%", means the file was never
    // filled in, so an unchecked exception is thrown.
    if((oidHost == null)
       || (oidPort == null)
       || oidHost.equalsIgnoreCase("%" + IAS_PROP_OID_HOST + "%")
       || oidPort.equalsIgnoreCase("%" + IAS_PROP_OID_PORT + "%")) {
      throw new JAZNRuntimeException("Configuration file ias.properties is not properly instantiated.");
    }

    oidSSLPort = props.getProperty(IAS_PROP_OID_SSL_PORT);
    oidSSLOnly = props.getProperty(IAS_PROP_SSL_ONLY);
    // The SSL port is required only when the SSLOnly key is present at all, whatever its value.
    if((oidSSLOnly != null) && ((oidSSLPort == null) || oidSSLPort.equalsIgnoreCase("%" + IAS_PROP_OID_SSL_PORT + "%"))) {
           throw new JAZNRuntimeException("Configuration file ias.properties is not properly instantiated.");
    }

    if(getLogger().isLoggable(Level.FINE))
      getLogger().log(Level.FINE, "JAAS-LDAP: OIDhost=" + oidHost + " OIDport=" + oidPort
        +  " OIDsslport=" + oidSSLPort + " SSLOnly=" + oidSSLOnly);

    ldapLocation = "ldap://" + oidHost;
    if((getLDAPProtocol(config) != null) && "ssl".equalsIgnoreCase(getLDAPProtocol(config))) {
           if(oidSSLPort == null)
            ldapLocation = null;
           else
            ldapLocation += (":" + oidSSLPort);
    }
    else
        ldapLocation += (":" + oidPort);

    return ldapLocation;
  }

  public static synchronized String getLDAPLocationProperty(JAZNConfig config) {
      String server = getJAZNProperty(config, Env.PROP_LOCATION, null);
      // A location ending in ".xml" or ".XML" is treated as a file, not a server, so
      // DEFAULT_SERVICE is tried; other casings such as ".Xml" are not caught.
      if (server == null || server.endsWith(".xml") || server.endsWith(".XML")) {
          server = getJAZNProperty(config, Env.DEFAULT_SERVICE, null);
      }
      return server;
  }

  /**
   * Checks the given config first, then the default config, and falls back to the J2EE home config
   * only when the result is still null or empty.
   */
  public static synchronized String getLDAPLocation(JAZNConfig config) {
    String location = null;

    // check the given config first
    location = getLDAPLocationProperty(config);

    // then the default config
    if ( ! propertyDefined(location))
      location = getLDAPLocationProperty(JAZNConfig.getJAZNConfig());

    // then the J2EE home config
    if ( ! propertyDefined(location))
      location = getLDAPLocationProperty(Misc.getJ2eeHomeJAZNConfig());

    if(getLogger().isLoggable(Level.FINE))
      getLogger().log(Level.FINE, "JAAS-LDAP: location=" + location);

    return location;
  }

  public static String getLDAPUserProperty(JAZNConfig config) {
      if(getLogger().isLoggable(Level.FINER))
        getLogger().log(Level.FINER, "config=" + config);

      // The second key is tried only when the first is null; an empty string under the first key
      // is kept.
      String principal =  getJAZNProperty(config,
                                          Env.DEFAULT_MGR_DN, null);

      if (principal == null)
        principal = getJAZNProperty(config,
                                    Env.DEFAULT_MGR_DN0, null);

      if(getLogger().isLoggable(Level.FINER))
       getLogger().log(Level.FINER, "config.ldap.user=" + principal);

      return principal;
  }
  

  public static String getLDAPUser(JAZNConfig config) {
      String principal = getLDAPUserProperty(config);

      // Only the J2EE home config is consulted here, not the default config.
      if (!propertyDefined(principal)) {
        JAZNConfig homeConfig = Misc.getJ2eeHomeJAZNConfig();
        if(getLogger().isLoggable(Level.FINER))
          getLogger().log(Level.FINER, "homeConfig=" + homeConfig);

        principal = getLDAPUserProperty(homeConfig);

        if(getLogger().isLoggable(Level.FINER))
          getLogger().log(Level.FINER,
                        "hoemConfig.ldap.user=" + principal);
      }

      // A bare name is turned into a DN: "admin" becomes "cn=admin", while any value that already
      // contains '=' is left as it is.
      if(propertyDefined(principal) && principal.indexOf('=')==-1)
          principal = "cn=" + principal;

      if(getLogger().isLoggable(Level.FINE))
          getLogger().log(Level.FINE, "JAAS-LDAP: ldap.user=" + principal);
      return principal;
  }

  private static String getLDAPCredentialsProperty(JAZNConfig config) {
      String pw = getJAZNProperty(config, Env.DEFAULT_MGR_PW, null);
      // As with the user, the second key is consulted only on null.
      if(pw==null)
         pw = getJAZNProperty(config, Env.DEFAULT_MGR_PW0, null);
    return pw;
  }

  private static String getLDAPCredentials(JAZNConfig config) {
      String pw = getLDAPCredentialsProperty(config);
      // fall back to the J2EE home config
      if ( ! propertyDefined(pw))
        pw = getLDAPCredentialsProperty(Misc.getJ2eeHomeJAZNConfig());

      String cred = null;
      if (propertyDefined(pw)) {
          // The prefix selects the encoding: "!secret" gives "secret" as is, a "{903}" prefix
          // sends the rest to decAsc, and anything else goes whole to dbAsc; malformed input can
          // throw ArrayIndexOutOfBoundsException, which getDirContext handles.
          if (pw.charAt(0) == '!')
             cred = pw.substring(1);
          else if (pw.startsWith("{903}"))
             cred = ChecksumHelper.decAsc(pw.substring("{903}".length()));
          else
             cred = ChecksumHelper.dbAsc(pw);
      }
    return cred;
  }

  private static String getLDAPInitialContext(JAZNConfig config) {
      // The Env default factory applies only at the J2EE home lookup, so a defined value in the
      // given config always wins.
      String ctx = getJAZNProperty(config, Env.INITCTX, null);
      // fall back to the J2EE home config
      if (!propertyDefined(ctx))
        ctx = getJAZNProperty(Misc.getJ2eeHomeJAZNConfig(),
                              Env.INITCTX, Env.INITCTX_DEFAULT);

    return ctx;
  }

  static synchronized DirContext getDirContext(JAZNConfig config) throws JAZNException {
      DirContext dirCtx = null;
      try {
        if(getLogger().isLoggable(Level.FINER))
          getLogger().log(Level.FINER, "ENTRY");

        // All four values are resolved before any check; the factory name is not validated here.
        String ctx = getLDAPInitialContext(config);
        String location = getLDAPLocation(config);
        String principal = getLDAPUser(config);
        String cred = getLDAPCredentials(config);
        // Missing settings raise an unchecked IllegalStateException, not a JAZNException.
        if(!propertyDefined(location)
           || !propertyDefined(principal)
           || !propertyDefined(cred))
        {
          if(getLogger().isLoggable(Level.FINE))
          {
            getLogger().log(Level.FINE, "JAAS-LDAP: LDAP properties not properly defined. Please check your JAZN configuration.");
          }
          throw new java.lang.IllegalStateException("LDAP properties not properly defined. Please check your JAZN configuration.");
        }
        if(getLogger().isLoggable(Level.FINER))
          getLogger().log(Level.FINER, "location=" + location +
          " user=" + principal);

	    // SSL is used only when the resolved protocol is "ssl"; otherwise the plain builder is
	    // used.
	    if(sslOnly(config)) {
	      if (getLogger().isLoggable(Level.FINER))
            getLogger().log(Level.FINER, "JNDI over SSL");
          dirCtx = getLDAPContext(config).getSSLDirContext(ctx, location, principal, cred);
	      if(getLogger().isLoggable(Level.FINER))
		    getLogger().log(Level.FINER, "** return from getSSLDirContext dirCtx=" + dirCtx);
	    }
        else
          dirCtx = getLDAPContext(config).getDirContext(ctx, location, principal, cred);
        if(getLogger().isLoggable(Level.FINER))
          getLogger().log(Level.FINER,"dcontext=" + dirCtx);

        }catch(java.lang.ArrayIndexOutOfBoundsException aobe)
        { // thrown while decoding malformed credentials
          throw new IllegalStateException("Malformatted credentials for JAZN LDAP identity detected. Please check your JAZN configuration.");
        }catch (JAZNException e)
        {
          // JAZNException passes through unchanged, so callers see the naming error built by the
          // builders below.
          throw e;
        }
      return dirCtx;
  }


  private DirContext getDirContext(String initCtx,
                                   String server,
                                   final String principal,
                                   final String credential)
    throws JAZNNamingException, JAZNException
  {
      if(getLogger().isLoggable(Level.FINER))
        getLogger().log(Level.FINER, "initCtx=" + initCtx +
            " server=" + server + " principal=" + principal) ;
    // The environment holds only the factory, the URL, simple authentication and, when both are
    // present, the bind identity.
    final Hashtable env = new Hashtable(5, 0.75f);
    env.put(javax.naming.Context.INITIAL_CONTEXT_FACTORY, initCtx);
    env.put(javax.naming.Context.PROVIDER_URL, server);
    env.put(javax.naming.Context.SECURITY_AUTHENTICATION, "simple");

    // A user name and password must be given together; having only one fails before any connection
    // is attempted.
    if (principal != null && credential != null)
    {
      env.put(javax.naming.Context.SECURITY_PRINCIPAL, principal);
      env.put(javax.naming.Context.SECURITY_CREDENTIALS, credential);
    }
    else if (principal != null || credential != null)
    {
      String err = Misc.getResourceBundle().getString("Incomplete LDAP user name & password provided. Please check your configuration.");
      throw new JAZNException(err);
    }

    try {
        final Hashtable finalEnv = env;
        // create the context with this code's own privileges
        DirContext ctx = (DirContext)AccessController.doPrivileged
                (new PrivilegedExceptionAction(){
                        public Object run() throws NamingException {
                                return (DirContext)new InitialLdapContext(finalEnv, null);
                                }});
        return ctx;
    } catch(PrivilegedActionException pae){
        // The cast holds because run() declares only NamingException as a checked exception.
        NamingException ne = (NamingException)pae.getException();
        String err = "";
        if(getLogger().isLoggable(Level.FINER))
            getLogger().log(Level.FINER, ne.getMessage(), ne);

        // Authentication failures get a credentials message; every other naming failure gets the
        // generic communication message.
        if(ne instanceof javax.naming.AuthenticationException){
            err = Misc.getResourceBundle().getString("Invalid credentials - the system is unable to connect to the directory or naming service.");
        } else {
            err = Misc.getResourceBundle().getString("The system is unable to communicate with the directory or naming service.");
        }

        throw new JAZNNamingException(err, ne);
    }
  }

  private DirContext getSSLDirContext(String initCtx, String server,
                                      String principal,
                                      String credential)
      throws JAZNNamingException, JAZNException
  {
    if(getLogger().isLoggable(Level.FINER))
      getLogger().log(Level.FINER, "initCtx=" + initCtx +
                               " server=" + server +
                               " principal=" + principal);

    DirContext ctx = null;
    try {
      Hashtable env = new Hashtable();

      env.put(javax.naming.Context.INITIAL_CONTEXT_FACTORY, initCtx);
      env.put(javax.naming.Context.PROVIDER_URL, server);
      // The LDAP provider reads "java.naming.ldap.factory.socket" to choose the class that creates
      // its sockets.
      env.put(javax.naming.Context.SECURITY_PROTOCOL,"ssl");
      env.put("java.naming.ldap.factory.socket","oracle.security.jazn.spi.ldap.JAZNSSLSocketFactoryImpl");
      env.put(javax.naming.Context.SECURITY_AUTHENTICATION,"simple");

      if(principal != null && credential != null)
      {
        env.put(javax.naming.Context.SECURITY_PRINCIPAL, principal);
        env.put(javax.naming.Context.SECURITY_CREDENTIALS, credential);
      }
      else if(principal != null || credential != null)
      {
        String err = Misc.getResourceBundle().getString("Incomplete LDAP user name & password provided. Please check your configuration.");
        throw new JAZNException(err);
      }

      env.put("SSLSocketFactoryImplClass", "oracle.security.jazn.spi.ldap.JAZNSSLSocketFactoryImpl");

      // Unlike the plain path, the context is created without doPrivileged.
      ctx = new InitialLdapContext(env, null);
      if(getLogger().isLoggable(Level.FINER))
          getLogger().log(Level.FINER, "*** got DirContext over SSL");

      return ctx;
    }
    catch (javax.naming.AuthenticationException e)
    {
      // AuthenticationException is caught ahead of NamingException, its superclass, so bad
      // credentials get their own message.
      String err = Misc.getResourceBundle().getString("Invalid credentials - the system is unable to connect to the directory or naming service.");
      throw new JAZNNamingException(err, e);
    } catch (javax.naming.NamingException e)
    {
      String err = Misc.getResourceBundle().getString("The system is unable to communicate with the directory or naming service.");
      throw new JAZNNamingException(err, e);
    }
  }

}
