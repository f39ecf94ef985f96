/*
 * Authenticates a JAAS login against an LDAP directory and, on commit, fills the Subject with
 * LDAPPrincipal objects for the user's DN and for the DN of every role found. login() chooses one
 * path: a SAML name ID in the shared state, an X.509 certificate from the callback handler, an
 * asserted identity, a username with no password, or a username and password bind. Every path
 * first finds the user's DN with a bind as the configured service user, then records it in
 * _authUserDN and sets _succeeded. commit(), abort() and logout() read those two fields to add or
 * remove principals. User DNs and role sets can be cached in the shared CacheManager under a
 * per-application component id. initialize() must run before login(), and it sets the JVM-wide
 * LDAP connection-pool properties on its first call.
 */
package oracle.security.jazn.login.module;

import java.io.IOException;
import java.security.Principal;
import java.security.cert.X509Certificate;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.naming.AuthenticationException;
import javax.naming.CommunicationException;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.SearchControls;
import javax.naming.directory.SearchResult;
import javax.naming.ldap.InitialLdapContext;
import javax.security.auth.Subject;
import javax.security.auth.callback.Callback;
import javax.security.auth.callback.CallbackHandler;
import javax.security.auth.callback.NameCallback;
import javax.security.auth.callback.PasswordCallback;
import javax.security.auth.callback.UnsupportedCallbackException;
import javax.security.auth.login.FailedLoginException;
import javax.security.auth.login.LoginException;
import javax.security.auth.spi.LoginModule;
import javax.servlet.http.HttpServletRequest;

import oracle.ldap.util.PropertySetCollection;
import oracle.ldap.util.Util;
import oracle.ldap.util.UtilException;
import oracle.security.jazn.ApplicationServerProxy;
import oracle.security.jazn.JAZNConfig;
import oracle.security.jazn.JAZNException;
import oracle.security.jazn.JAZNNamingException;
import oracle.security.jazn.JAZNRuntimeException;
import oracle.security.jazn.callback.IdentityCallback;
import oracle.security.jazn.callback.UsernameTokenCallback;
import oracle.security.jazn.callback.X509TokenCallback;
import oracle.security.jazn.realm.LDAPPrincipal;
import oracle.security.jazn.spi.ldap.CacheManager;
import oracle.security.jazn.spi.xml.ChecksumHelper;
import oracle.security.jazn.util.AuditLogger;
import oracle.security.jazn.util.Dbg;
import oracle.security.jazn.util.Env;
import oracle.security.jazn.util.Misc;
import oracle.security.jazn.util.SecurityLogger;

/**
 * The <code>LDAPLoginModule</code> verifies the identities
 * for the principals logging into a common LDAP store
 * ({@link javax.security.auth.spi.LoginModule LoginModule}). Once a principal
 * has been verified, an <code>LDAPPrincipal</code> is created to
 * represent the principal's identity, and it is added
 * to the <code>Subject</code>, together with an <code>LDAPPrincipal</code>
 * for each granted role.
 *
 * <p> This <code>LoginModule</code> also takes a <code>CallbackHandler</code>
 * to retrieve input from the user.
 */

public class LDAPLoginModule implements LoginModule
{
    // Strings used for create cache keys
    private static final String LDAP_LM = "ldaplm";
    /**
     * Key prefixes that keep user-DN entries apart from role-set entries in the same component
     * cache; the role prefix in use is also held in _searchType.
     */
    private static final String USERDN = "userdn:";
    private static final String DIRECTROLES = "directroles:";
    private static final String INDIRECTROLES = "indirectroles:";
    /**
     * Static, so the pool system properties are written by the first instance in the JVM and never
     * again; nothing resets it.
     */
    private static boolean _connectPoolInitialized = false;
    /**
     * Set once in initialize(); while false, _cacheMgr and _lmID are never assigned and every
     * cache branch is skipped.
     */
    private boolean _isCacheEnabled;  //default false;


    // Cached logger object
    private static final Logger LOGGER = SecurityLogger.getLogger();

    // Get a logger object
    private static final Logger getLogger()
    {
        return LOGGER;
    }


    // initial state
    private Subject _subject;
    /**
     * May be null; login() then fails unless the shared state carries a SAML name ID.
     */
    private CallbackHandler _callbackHandler;
    /**
     * Read only by login(), which looks for the SAML_SUBJECT_NAMEID and SAML_MAPPING_ATTR entries.
     */
    private Map _sharedState;
    private Map _options;
    
    /**
     * Assigned only when caching is enabled, so it is used only behind _isCacheEnabled checks.
     */
    private CacheManager _cacheMgr;
    /**
     * Cache component name: "ldaplm" followed by the application name when there is one, for
     * example "ldaplmshop" for an application named "shop".
     */
    private String _lmID;

    // LDAP information
    private String _ldapServer;
    private String _ldapUser;
    /**
     * Service-user password as configured; it may carry a "!" or "{903}" prefix, and getCredential
     * turns it into clear text before each bind.
     */
    private String _ldapPwd;
    private String _ldapType;
    /**
     * Kept as the string "true" or "false" because it goes straight into the JNDI environment of
     * the service-user binds.
     */
    private String _useConnectPool;
    /**
     * Holds DIRECTROLES or INDIRECTROLES; it picks the role search in getGrantedRoles and is also
     * the prefix of the role cache key.
     */
    private String _searchType;
    /**
     * Search bases from a semicolon-separated option, each trimmed and lowercased by
     * getProperties, tried in order.
     */
    private Vector _userSearchBase;
    private String _userSearchScope;
    private String _userNameAttr;
    private String _userObjClass;
    private String _userPwdAttr;
    private Vector _roleSearchBase;
    private String _roleSearchScope;
    private String _roleNameAttr;
    private String _roleObjClass;
    private String _membershipSearchScope;
    private String _memberAttr;
    /**
     * Attribute used to map a certificate subject to a directory entry; taken from the JAZN
     * configuration first, then from the module options, and may stay null.
     */
    private String _mappingAttrValue;

    // authentication status
    private boolean _succeeded;
    private boolean _commitSucceeded;
    /**
     * The principal commit() added, kept so cleanUpAll can remove that same object from the
     * Subject.
     */
    private Principal _authUser;
    /**
     * Role DNs as strings, not principals; cleanUpAll rebuilds LDAPPrincipal objects from them to
     * remove them.
     */
    private Set _grantedRoles;
    /**
     * DN produced by login; commit() builds the user principal and the role searches from it.
     */
    private String _authUserDN;
    /**
     * Taken from UsernameTokenCallback on each username login; when true, only the entry's
     * existence is checked and no password bind is done.
     */
    private boolean _usernameNoPwdEnabled=false; //Default value 

    /**
     * Initialize this <code>LoginModule</code>.
     *
     * <p>
     *
     * @param subject the <code>Subject</code> to be authenticated. <p>
     *
     * @param callbackHandler a <code>CallbackHandler</code>
     *	for communicating with the end user (prompting for
     *	usernames and passwords, for example). <p>
     *
     * @param sharedState shared <code>LoginModule</code> state. <p>
     *
     * @param options options specified in the login <code>Configuration</code>.
     */
    public void initialize(Subject subject, CallbackHandler callbackHandler,
			   Map sharedState, Map options)
    {
      // getProperty throws IllegalArgumentException for a required option that is absent or empty;
      // it is caught and logged below, so initialize() returns normally and every field assigned
      // after the missing option stays unset.
      try
      {
	  if(getLogger().isLoggable(Level.FINER))
            getLogger().log(Level.FINER,"callbackhandler: " + callbackHandler);

	  _subject = subject;
	  _callbackHandler = callbackHandler;
	  _sharedState = sharedState;
	  _options = options;

	  // extract the config options into instance variables

	  // connect to the LDAP directory server
      	  _ldapServer = getProperty(_options, Env.LDAP_PROVIDER_URL);
	  _ldapUser = getProperty(_options, Env.LDAP_PROVIDER_USER);
	  _ldapPwd = getProperty(_options, Env.LDAP_PROVIDER_CREDENTIAL);
	  _ldapType = getProperty(_options, Env.LDAP_PROVIDER_TYPE);
	  String cp = getPropertyNoCheck(_options, Env.LDAP_PROVIDER_CONNECT_POOL);

	  // An absent or empty pool option turns pooling on for service-user binds.
	  _useConnectPool = ((cp == null) || cp.equals("")) ?	
		"true" : cp;

	  // user search information
	  _userSearchBase = getProperties(_options, Env.LDAP_USER_SEARCH_BASE);
	  _userSearchScope = getProperty(_options, Env.LDAP_USER_SEARCH_SCOPE);
	  _userNameAttr = getProperty(_options, Env.LDAP_USER_NAME_ATTR);
	  _userObjClass = getPropertyNoCheck(_options, Env.LDAP_USER_OBJ_CLASS);

	  // group search information
	  _roleSearchBase = getProperties(_options, Env.LDAP_ROLE_SEARCH_BASE);
	  _roleSearchScope = getProperty(_options, Env.LDAP_ROLE_SEARCH_SCOPE);
	  _roleNameAttr = getProperty(_options, Env.LDAP_ROLE_NAME_ATTR);
	  _roleObjClass = getPropertyNoCheck(_options, Env.LDAP_ROLE_OBJ_CLASS);
	  _membershipSearchScope = getProperty(_options, Env.LDAP_MEMBERSHIP_SEARCH_SCOPE);
	  // Only the exact direct scope value, compared without case, gives one level of membership;
	  // any other value gives the recursive search.
	  _searchType = (_membershipSearchScope.equalsIgnoreCase(Env.LDAP_MEMBERSHIP_SEARCH_SCOPE_DIRECT)) ?
	    DIRECTROLES : INDIRECTROLES;
	   _memberAttr = getProperty(_options, Env.LDAP_MEMBER_ATTR);

          // caching options
          String cacheEnabled = getPropertyNoCheck(_options,
	  	  Env.LDAP_LM_CACHE_ENABLED);
          // An explicit option wins, even a value such as "yes", which counts as false; only when
          // the option is absent does the Env default apply.
          _isCacheEnabled = cacheEnabled != null ?
		cacheEnabled.equalsIgnoreCase("true") :
	       	Env.LDAP_LM_CACHE_ENABLED_DEFAULT.equalsIgnoreCase("true");

          // Registers this module's component in the shared cache manager before searchUser or
          // getGrantedRoles use it.
          if (_isCacheEnabled) {
	     _cacheMgr = CacheManager.getCacheManager();
	     String appName = ApplicationServerProxy.getApplicationName();
	     _lmID = (appName != null) ? (LDAP_LM + appName) : LDAP_LM;
	     _cacheMgr.registerComponentCache(_lmID);
	  }

	  // set connect pool parameters if the connect pool has
	  // not yet initialized.
	  if (!_connectPoolInitialized)
	      initConnectPool();

           // The JAZN configuration property takes precedence; the module option of the same name
           // is read only when the configuration has none.
           JAZNConfig config = JAZNConfig.getJAZNConfig();
           _mappingAttrValue = config.getProperty(Env.MAPPING_ATTRIBUTE_PROPERTY);
           if(_mappingAttrValue == null){
            //get from _options
            Object omp = _options.get(Env.MAPPING_ATTRIBUTE_PROPERTY);
           if(omp !=null){
              _mappingAttrValue = omp.toString();
           }
        }


      }
      catch (IllegalArgumentException e)
      {
	// Logged at warning level only, so a bad configuration appears later as a failed login rather
	// than as an error here.
	getLogger().log(Level.WARNING, 
	    "IllegalArugumentException: " + e.getMessage());
      }
    }

    /**
     * Authenticate the Subject (phase 1).
     *
     * <p> The implementation of this method authenticates
     * a <code>Subject</code> (the caller).  The authenticated
     * state is stored for use
     * by the <code>commit</code> method.
     *
     * <p>
     *
     * @exception LoginException if the authentication fails
     *
     * @see #commit
     */
    public boolean login() throws LoginException
    {
     // A SAML name ID in the shared state skips the callbacks and any password check; only the
     // directory lookup of that name decides the result.
     if(_sharedState !=null && _sharedState.size()>0){
        //SharedState has SAML subject Name
        Object osname = _sharedState.get("SAML_SUBJECT_NAMEID");
        String sname = (osname !=null)? osname.toString(): null;
       if(getLogger().isLoggable(Level.FINEST))
        getLogger().log(Level.FINEST," SharedState : SAML_SUBJECT_NAMEID : "+sname);

       if(sname !=null){
         //has value get saml mapping attr
          Object omappingAttr = _sharedState.get("SAML_MAPPING_ATTR");
          String mappingAttr = (omappingAttr !=null)? omappingAttr.toString(): null;
          if(getLogger().isLoggable(Level.FINEST))
             getLogger().log(Level.FINEST," SharedState : SAML_MAPPING_ATTR: "+mappingAttr);
         // The mapping attribute may be null here; mapSAMLSubject passes it on unchanged.
         return mapSAMLSubject( sname, mappingAttr);
       }
   }

    if (_callbackHandler == null) {

	String err = "JAAS-LDAPLoginModule: no CallbackHandler available "
			+ "to gather authentication information from the user.";
	getLogger().log(Level.SEVERE, err);
	throw new LoginException(err);
    }

    try {
	// Cleared before the callbacks run, so a failed attempt does not leave a DN from an earlier
	// login in place.
	_succeeded = false;
	_authUserDN = null;

	// prompt for a username and password
	NameCallback nameCB = new NameCallback("Username: ");
	PasswordCallback pwCB = new PasswordCallback("Password: ",
								false);
	X509TokenCallback x509CB = new X509TokenCallback();
        UsernameTokenCallback untCB = new UsernameTokenCallback();
        
        IdentityCallback idCB = new IdentityCallback();

	// All five callbacks go to the handler in one call; a handler that rejects any of them with
	// UnsupportedCallbackException fails the whole login below.
	Callback[] callbacks = {nameCB, pwCB, x509CB, untCB, idCB};

	_callbackHandler.handle(callbacks);
	X509Certificate x509 = x509CB.getX509Certificate();

	// A certificate takes precedence over an asserted identity and over the name and password the
	// handler may also have filled in.
	if (x509 != null)
        {
	  return authenticateX509Cert(x509);
        }
        String identity = idCB.getIdentity();
        // An asserted identity is checked like a username with no password: the entry must exist,
        // and the user's credentials are never bound.
        if(idCB.isIdentityAsserted())
        {
          return authenticate(identity, null,true);
        }  
	String username = nameCB.getName();
	
        // Blank or whitespace-only names are rejected before any directory access.
        if (username == null || username.trim().length() <= 0) {
	     String err = "JAAS-LDAPLoginModule : invalid username:"
				+ username;
	     getLogger().log(Level.SEVERE, err);
	     throw new LoginException(err);
	}

	// if the username token callback enables it, the login module
	// accepts a username without a password

	_usernameNoPwdEnabled=untCB.getUsernameNoPwdEnabled();

       if(getLogger().isLoggable(Level.FINE))
         getLogger().log(Level.FINE, "JAAS-LDAPLoginModule : The _usernameNoPwdEnabled flag is:"+_usernameNoPwdEnabled);

        String password=null;

        // The password is read only when the username token callback did not enable name-only
        // login; otherwise password stays null.
        if(!_usernameNoPwdEnabled)
        {

	  password = (pwCB.getPassword() == null) ? null
			  : new String(pwCB.getPassword());

	  // A password of only spaces counts as missing, so no bind with an empty credential is
	  // attempted.
	  if (password == null || password.trim().length() <= 0) {
	     String err = "JAAS-LDAPLoginModule: password must not be null";
	     getLogger().log(Level.SEVERE, err);

	     throw new LoginException(err);
	  }
	  // Clears the callback's own char array; the String copy in password still holds the value
	  // until authenticate returns.
	  pwCB.clearPassword();
	  callbacks[0] = null;
	  callbacks[1] = null;
       }
 
	// When name-only login is on, a null password is passed and authenticate checks only that the
	// entry exists.
	return authenticate(username, password,_usernameNoPwdEnabled);

    } catch (UnsupportedCallbackException uce) {
	String err = "UnsupportedCallbackException: "
			+ uce.getCallback().toString()
			+ " not available "
			+ "to gather authentication information from the user";
	getLogger().log(Level.SEVERE, err, uce);
	throw new LoginException(err);
    } catch (IOException e) {
	String err = "JAAS-LDAPLoginModule: IOException: " + e.toString();
	getLogger().log(Level.SEVERE, err, e);
	throw new LoginException(err);
    }
  }

  /**
   * performs authentication
   *
   * @param username - user name
   * @param password - password
   * @return true if authentication succeeds
   */
  private boolean authenticate(String username, String password, boolean usernameNoPwdEnabled)
      throws LoginException
  {
     // Resolves the DN with a service-user search, then either binds as that DN with the password
     // or, with no password, confirms the entry through a service-user search; the context opened
     // here is closed in finally.
     InitialLdapContext ctx = null;
     try
     {
	_succeeded = false;
	_authUserDN = null;

        // A failure audit record is written first; a success record follows when the check passes,
        // so a good login writes both.
        auditAuthenticationEvent(false, username);

	if (getLogger().isLoggable(Level.FINE))
	  getLogger().log(Level.FINE, "JAAS-LDAPLoginModule: authenticating user "
			 + username);
        // May come from the cache; a null result means no search base held a matching entry.
        String userDN = searchUser(username);

	if (getLogger().isLoggable(Level.FINE))
	  getLogger().log(Level.FINE, "JAAS-LDAPLoginModule: DN for user "
                         + username + " is " + userDN);
	if (userDN == null) {
	  if (getLogger().isLoggable(Level.INFO))
	    getLogger().log(Level.INFO, "JAAS-LDAPLoginModule: User with name "
	        + username + " does not exist.");
        String err = "JAAS-LDAPLoginModule: Authentication failed: unable to find user "
	    + username;
        getLogger().log(Level.SEVERE, err);
        throw new FailedLoginException(err);
	}

       //Without a password, use the admin credentials to check that
       //the user entry with the obtained DN exists in LDAP.
       if(usernameNoPwdEnabled)
       {
         // Name-only path: the bind uses the service credentials, and any entry returned by a
         // search at the user DN itself counts as proof that the user exists.
         String clrPwd = getCredential(_ldapPwd);
         ctx = bindAsUser(_ldapUser, clrPwd, _useConnectPool);
         PropertySetCollection psc = Util.ldapSearch(ctx, userDN,"objectclass=*", 2, null);

         if(getLogger().isLoggable(Level.FINE))
          getLogger().log(Level.FINE, "JAAS-LDAPLoginModule: The psc.size() is "+psc.size());

         if(psc.size() > 0){
           _succeeded = true;
           _authUserDN = userDN;
           auditAuthenticationEvent(true, username);
         } else {
	  String err = "JAAS-LDAPLoginModule: Authentication failed : The user "+userDN+" does not exist in LDAP"; 
	  getLogger().log(Level.SEVERE, err);
	  throw new FailedLoginException(err);
         }
      }else{
         // Binding as the user's DN with the user's password is the credential check; a wrong
         // password raises AuthenticationException, and pooling is off for this user-credential
         // connection.
         ctx = bindAsUser(userDN, password, "false");
         _succeeded = true;
         _authUserDN = userDN;
         auditAuthenticationEvent(true, username);
        }

    } catch (AuthenticationException e) {
	// The message is generic, so the caller cannot tell a bad password from other bind failures.
	String err = "JAAS-LDAPLoginModule: Authentication failed : user "
	    + "credential is invalid";
	getLogger().log(Level.SEVERE, err, e);
	throw new FailedLoginException(err);
    } catch (NamingException e) {
	getLogger().log(Level.SEVERE,
	    "JAAS-LDAPLoginModule: NamingException: " + e.getMessage(), e);
        // Any other directory failure, including a failed search, also becomes
        // FailedLoginException, carrying the naming error's message.
        throw new FailedLoginException(e.getMessage());
    } catch (UtilException e) {
        getLogger().log(Level.SEVERE,
            "JAAS-LDAPLoginModule: UtilException: " + e.getMessage(), e);
        throw new FailedLoginException(e.getMessage());
    }
    finally {
	// A failure while closing is ignored so it cannot replace the real login result or exception.
	try {
	    if (ctx != null) {
		ctx.close();
		ctx = null;
	    }
	} catch (NamingException e) {}
    }

    // Reached only after a branch above set _succeeded, because every failure path throws.
    return true;
  }


  /**
   * Commit the authentication (phase 2).
   *
   * <p> This method commits the authentication process by adding the
   * <code>LDAPPrincipal</code> of the user and the role principals
   * to the <code>Subject</code>.
   * </p>
   *
   * @exception LoginException if the commit fails.
   *
   * @return true if this LoginModule's own login and commit
   *		attempts succeeded, or false otherwise.
   */
  public boolean commit() throws LoginException
  {
    try {
	// Returns false without touching the Subject when this module's login did not succeed.
	if (!_succeeded) {
	  return false;
	}

	// add an LDAPPrincipal for the authenticated user to the Subject
	_authUser = new LDAPPrincipal(_authUserDN);
	// The user principal is added before the role search, so a role lookup failure leaves it in
	// the Subject while _commitSucceeded stays false.
	_subject.getPrincipals().add(_authUser);

	// add all granted roles to the subject
	_grantedRoles = getGrantedRoles();
	// Each role DN string becomes an LDAPPrincipal; the contains check skips one the Subject
	// already holds.
	Iterator iter = _grantedRoles.iterator();
        while (iter.hasNext()) {
           String pdn = (String)iter.next();
	   LDAPPrincipal lp = new LDAPPrincipal(pdn);
	   if (!_subject.getPrincipals().contains(lp))
	      _subject.getPrincipals().add(lp);
	}

	if(getLogger().isLoggable(Level.FINER))
          printSubject(_subject);

	_commitSucceeded = true;
    } catch (JAZNNamingException e) {
	// The naming error goes to the log only; the thrown message has no directory details.
	getLogger().log(Level.SEVERE, "NamingException: " +
					e.getNamingException(), e);
	// no security details in the exception message
	throw new LoginException("LDAPLoginModule.commit failed.");
    } catch (JAZNException e) {
    	getLogger().log(Level.SEVERE, e.getMessage(), e);
	// no security details in the exception message
	throw new LoginException("LDAPLoginModule.commit failed.");
    }
    // True here, because every failure above throws instead of returning.
    return _commitSucceeded;
  }

  /**
   * Abort the authentication (phase 2).
   *
   * <p>
   *
   * @exception LoginException if the abort fails.
   *
   * @return false if this LoginModule's own login and/or commit attempts
   *		failed, and true otherwise.
   */
  public boolean abort() throws LoginException
  {
    // Three cases: login failed, login succeeded but commit did not, or both succeeded and another
    // module failed the overall login.
    if (!_succeeded) {
	cleanUp();
	return false;

    } else if (_succeeded && !_commitSucceeded) {

	// login succeeded but overall authentication failed
	_succeeded = false;
	// Clears only the DN; no principals were added, because commit never succeeded.
	cleanUp();

    } else {

	// overall authentication succeeded and commit succeeded, but someone
	// else's commit failed

	logout();

    }
    // Every branch leaves _succeeded false (logout clears it too), so abort returns false in all
    // three cases.
    return _succeeded;
  }

  /**
   * Initialize LDAP connect pool. Call only once per JVM instance.
   */
  private void initConnectPool()
  {
	// Each pool setting falls back to its Env default when the option is absent or empty.
	String initSize = getPropertyNoCheck(_options,
		Env.LDAP_CONNECT_POOL_INITSIZE);
	String poolInitSize = (initSize == null || initSize.equalsIgnoreCase("")) ?
		Env.LDAP_CONNECT_POOL_INITSIZE_DEFAULT : initSize;

	String maxSize = getPropertyNoCheck(_options,
		Env.LDAP_CONNECT_POOL_MAXSIZE);
	String poolMaxSize = (maxSize == null || maxSize.equalsIgnoreCase("")) ?
		Env.LDAP_CONNECT_POOL_MAXSIZE_DEFAULT : maxSize;

	String prefSize = getPropertyNoCheck(_options,
		Env.LDAP_CONNECT_POOL_PREFSIZE);
	String poolPrefSize = (prefSize == null || prefSize.equalsIgnoreCase("")) ?
		Env.LDAP_CONNECT_POOL_PREFSIZE_DEFAULT : prefSize;

	String timeout = getPropertyNoCheck(_options,
		Env.LDAP_CONNECT_POOL_TIMEOUT);
	String poolTimeout = (timeout == null || timeout.equalsIgnoreCase("")) ?
		Env.LDAP_CONNECT_POOL_TIMEOUT_DEFAULT : timeout;

	// set connect pool properties
	System.setProperty(
            "com.sun.jndi.ldap.connect.pool.maxsize", poolMaxSize);
	// These are JVM-wide system properties for the JDK LDAP connection pool, so they apply to
	// every pooled context in the process, not just this module's.
	System.setProperty(
            "com.sun.jndi.ldap.connect.pool.initsize", poolInitSize);
	System.setProperty(
            "com.sun.jndi.ldap.connect.pool.prefsize", poolPrefSize);
	System.setProperty(
            "com.sun.jndi.ldap.connect.pool.timeout",poolTimeout);

	if (getLogger().isLoggable(Level.FINE))
	   getLogger().log(Level.FINE, " maxSize=" + poolMaxSize +
                       "; initSize=" + poolInitSize +
		       "; prefSize=" + poolPrefSize +
		       "; timeout=" + poolTimeout);

	// Set after the properties are written, so an exception while reading options leaves the flag
	// false for the next instance.
	_connectPoolInitialized = true;
  }

  /**
   * Clean up state during an unsuccessful authentication.
   *
   */
  private void cleanUp()
  {
    // Clears only the DN; principals already added stay in the Subject until cleanUpAll runs.
    _authUserDN = null;
    // clear login state
  }

  /**
   * Clean up all states.
   *
   */
  private void cleanUpAll()
  {
  	// clear authentication state
	cleanUp();

	// remove the added Principals from the Subject
	if (_authUser != null) {
	    // Removes the exact principal object commit() added.
	    _subject.getPrincipals().remove(_authUser);
	    _authUser = null;
	}

	// Role principals are rebuilt from the stored DN strings and removed by equality, since the
	// added objects were not kept.
	if (_grantedRoles != null) {
	    Iterator iter = _grantedRoles.iterator();
            while (iter.hasNext()) {
                // granted roles are kept as DN strings
                Principal role = new LDAPPrincipal((String)iter.next());
		if (_subject.getPrincipals().contains(role))
	            _subject.getPrincipals().remove(role);
		if(getLogger().isLoggable(Level.FINER))
                   getLogger().log(Level.FINER,"removed Role " +
					role + " from Subject");
            }
	    // Emptied and dropped so a second logout finds nothing to remove.
	    _grantedRoles.clear();
	    _grantedRoles = null;
	}

  }

  /**
   * Logout the Subject.
   *
   * <p>
   *
   * @exception LoginException if the logout fails.
   *
   * @return true in all cases since this <code>LoginModule</code>
   *		should not be ignored.
   */
  public boolean logout() throws LoginException
  {
	// Both flags are cleared first, so a later commit() without a new login returns false.
	_succeeded = false;
	_commitSucceeded = false;

        cleanUpAll();
	return true;
  }

  /**
   * Searches the LDAP directory for user entry with given name.
   *
   * @param username user name
   * @return user DN
   */
  private String searchUser(String username) throws NamingException
  {
	if (getLogger().isLoggable(Level.FINE))
	    getLogger().log(Level.FINE, "getting user DN for " + username);
	// The cache key is the prefix plus the raw username, for example "userdn:alice", so names that
	// differ in case get separate entries.
	String key = null;
	if (_isCacheEnabled) {
	    key = generateKey(USERDN, username);
	    try {
		// A cached value is returned without contacting the directory; cache errors are only
		// logged, and the search then runs as if there were no cache.
		if (_cacheMgr.isPresent(_lmID, key)) {
		   if (Dbg.PERF) {
		      System.out.println("found user dn in cache with key " + key);
		   }
		   return (String)_cacheMgr.get(_lmID, key);
	        }
	    } catch (JAZNException e) {
	      if (getLogger().isLoggable(Level.FINE))
                 getLogger().log(Level.FINE, "JAZNException: " + e.getMessage());
	    }
	}
	String dn = null;
	InitialLdapContext ctx = null;
	NamingEnumeration results = null;

  	try {
	    // The search runs as the service user, not as the person logging in.
	    String clrPwd = getCredential(_ldapPwd);
	    ctx = bindAsUser(_ldapUser, clrPwd, _useConnectPool);

	    SearchControls constraints = new SearchControls();
	    // Only the one-level value is recognised; any other value gives a subtree search.
	    if (_userSearchScope.equalsIgnoreCase(Env.LDAP_SEARCH_SCOPE_ONELEVEL))
	      constraints.setSearchScope(SearchControls.ONELEVEL_SCOPE);
	    else //subtree
	      constraints.setSearchScope(SearchControls.SUBTREE_SCOPE);

	    String filter = null;
	    // The filter is built from the escaped username; for example object class person,
	    // attribute uid and name "a*b" give "(&(objectclass=person)(uid=a\2ab))".
	    if (_userObjClass != null)
		filter = "(objectclass=" + _userObjClass + ")";
	    if (filter != null)
		filter = "(&" + filter + "(" + _userNameAttr + "=" + escapeFilterValue(username) +
						"))";
	    else
		filter = "(" + _userNameAttr + "=" + escapeFilterValue(username) + ")";
	    if (getLogger().isLoggable(Level.FINE))
		getLogger().log(Level.FINE, "search filter: " + filter);

    	    // Bases are tried in order, and the first base with a non-empty match ends the search,
    	    // so later bases are never queried.
    	    Enumeration e = _userSearchBase.elements();
    	    while (e.hasMoreElements() && dn == null) {
		String searchBase = (String)e.nextElement();
		if (getLogger().isLoggable(Level.FINE))
		   getLogger().log(Level.FINE, "search base: " + searchBase);

		results = ctx.search(searchBase, filter, constraints);
		while (results != null && results.hasMore()) {
		  SearchResult si = (SearchResult)results.next();
		  String rdn = si.getName();

		 if (getLogger().isLoggable(Level.FINE))
                   getLogger().log(Level.FINE, "user rdn is " + rdn);

		// An empty relative name (the base entry itself) is skipped; the first non-empty one is
		// used.
		if (!rdn.equals("")) {
		  // The relative name is trimmed and lowercased, then joined with Env.LDAP_SEPARATOR and
		  // the already lowercased base to form the full DN.
		  dn = rdn.trim().toLowerCase() + Env.LDAP_SEPARATOR
			 + searchBase;
		 break;
		}
	     }
	    }//while

	    // The result of this search is stored whether or not a DN was found, including null.
	    if (_isCacheEnabled) {
		try {
		   if (Dbg.PERF) {
		      System.out.println("put user dn in cache with key " + key);
		   }
		   _cacheMgr.put(_lmID, key, dn);
		} catch (JAZNException e1) {
	           if (getLogger().isLoggable(Level.FINE))
                      getLogger().log(Level.FINE, "JAZNException: " + e1.getMessage());
		}
	    }
	} catch (NamingException e) {
	   // Logged and rethrown; the finally block still closes the results and the context.
	   String err = "Unable to find user " + username;
	   getLogger().log(Level.WARNING, err);
	   throw e;
	} finally {
	   try {
	     if (results != null)
	        results.close();
	     if (ctx != null)
	        ctx.close();
	   } catch (NamingException e) {}
        }
	return dn;
}

  /**
   * Binds to LDAP directory as user.
   *
   * @param user user name
   * @param pwd password
   * @param useConnectPool indicates to use LDAP connect pool
   *
   */
  private InitialLdapContext bindAsUser(String user, String pwd,
	String useConnectPool) throws NamingException
  {
	// Each call opens a new context; the caller owns it and must close it.
	try {
	   Hashtable env = new Hashtable();
   
	   if (getLogger().isLoggable(Level.FINE))
	      getLogger().log(Level.FINE,"LDAP server: " +
							 _ldapServer +
				       "; LDAP user: " + user +
				       "; useConnectPool: " + useConnectPool);
	   // The context factory comes from Env.INITCTX_DEFAULT, and the server URL is the same for
	   // service and user binds.
	   env.put("java.naming.factory.initial", Env.INITCTX_DEFAULT);
     	   // Chooses pooling per call: service binds use the configured value, and user password
     	   // binds pass "false".
     	   env.put("com.sun.jndi.ldap.connect.pool", useConnectPool);
	   env.put("java.naming.provider.url", _ldapServer);
    	   env.put("java.naming.security.principal", user);
    	   env.put("java.naming.security.credentials", pwd);

	   // Creating the context connects and binds with the given principal and credentials; a bad
	   // password surfaces here as AuthenticationException.
	   InitialLdapContext ctx = new InitialLdapContext(env,null);
	   return ctx;

	} catch (NamingException e) {
	   throw e;
	}
  }

  /**
   * Get all granted roles for given principal.
   *
   * @return	all granted roles for given principal
   */
  private Set getGrantedRoles() throws JAZNException
  {
  	// The key combines the search type and the user DN, so direct and recursive role sets for one
  	// user are cached separately.
  	String key =  generateKey(_searchType, _authUserDN);
	if (_isCacheEnabled) {

 	   try {
		if (_cacheMgr.isPresent(_lmID, key)) {
		  if (Dbg.PERF)
		      System.out.println("found roles in cache with key " + key);
		   return (Set)_cacheMgr.get(_lmID, key);
	         }
      	    } catch (JAZNException e) {
      	       if (getLogger().isLoggable(Level.FINE))
	         getLogger().log(Level.FINE, "JAZNException: " + e.getMessage());
	    }
  	}

	InitialLdapContext ctx = null;
	Set resultset = null;

        try
	{

	    SearchControls constraints = new SearchControls();
	    // No attributes are requested; only the names of matching entries are needed to build role
	    // DNs.
	    constraints.setReturningAttributes(new String[0]);
	    // The role scope, unlike the user scope, also accepts the object value, which matches only
	    // the base entry itself.
	    if (_roleSearchScope.equalsIgnoreCase(Env.LDAP_SEARCH_SCOPE_ONELEVEL))
	       constraints.setSearchScope(SearchControls.ONELEVEL_SCOPE);
	    else if (_roleSearchScope.equalsIgnoreCase(Env.LDAP_SEARCH_SCOPE_OBJECT))
	       constraints.setSearchScope(SearchControls.OBJECT_SCOPE);	
	    else // subtree (default)
	       constraints.setSearchScope(SearchControls.SUBTREE_SCOPE);
	 
	    String clrPwd = getCredential(_ldapPwd);
            ctx = bindAsUser(_ldapUser, clrPwd, _useConnectPool);

	    // Direct mode finds groups that list the user in the member attribute; indirect mode then
	    // follows those groups' own memberships.
	    if (_searchType.equals(DIRECTROLES)) { //direct granted roles
	      resultset = searchDirectGrantedRoles(_authUserDN, constraints, ctx);
	    }
	    else { //indirect granted roles

	      // A one-element array carries one HashSet through the recursion, so every level adds to
	      // the same result.
	      Set[] sets = new Set[1];
	      sets[0] = new HashSet();
	      searchIndirectGrantedRoles(_authUserDN, constraints, ctx, sets);
	      resultset = (HashSet)sets[0];
	    }
	}
	catch (NamingException e) 
	{
		// The naming error is wrapped in a JAZNNamingException, which commit() turns into a
		// LoginException.
		String err = Misc.getResourceBundle().getString("The system is unable to retreive the roles granted for the specified principal.");
    		throw new JAZNNamingException(err,e);
	}
	catch (JAZNException e) 
	{
  		throw e;
	} 
	finally
	{
	    try
	    {
		if (ctx != null)
	        {
		   ctx.close();
		   ctx = null;
		}
	    }
	    catch (NamingException e) {}
	}

	// The role set is cached only after the context is closed; a search that threw never reaches
	// this point.
	if (_isCacheEnabled) {
	   try {
	     	if (Dbg.PERF) {
	      	   System.out.println("put roles in cache with key " + key);
	     	}
		_cacheMgr.put(_lmID, key, resultset);
	   } catch (JAZNException e) {
	       if (getLogger().isLoggable(Level.FINE))
                  getLogger().log(Level.FINE, "JAZNException: " + e.getMessage());
            }
	 }
	 return resultset;
  }


  private Set searchDirectGrantedRoles(String pdn, SearchControls cons, InitialLdapContext ctx) throws JAZNException
  {
  	// Collects the DNs of every entry in any role base whose member attribute equals pdn.
  	Set set = new HashSet();
	NamingEnumeration results =  null;
	
  	try
	{
	    String filter = null;
 	    if (_roleObjClass != null)
	      filter = "(objectclass=" + _roleObjClass + ")";
            // The DN value is passed through Util.handleSpecialChars, not escapeFilterValue,
            // before it goes into the filter.
            String filter2 = "(" + _memberAttr + "=" + Util.handleSpecialChars(pdn) + ")";
	    filter = (filter == null) ? filter2 : ("(&" + filter + filter2 + ")");
	    if (getLogger().isLoggable(Level.FINE))
                getLogger().log(Level.FINE, "role search filter: " + filter);

    	    // Unlike the user search, every role base is searched and all matches are collected.
    	    Enumeration e = _roleSearchBase.elements();
    	    while (e.hasMoreElements()) {
		String searchBase = (String)e.nextElement(); 
		if (getLogger().isLoggable(Level.FINE))
		   getLogger().log(Level.FINE, "role search base: " + searchBase);
		
		results = ctx.search(searchBase, filter, cons);	

		while (results != null && results.hasMore())
		  {
		     SearchResult si = (SearchResult)results.next();
		     String rdn = si.getName();	
    
		     // An empty relative name means the base entry matched, which the object scope allows,
		     // so the base itself is the role DN.
		     String dn = rdn.equals("") ? searchBase
				: rdn.trim() + Env.LDAP_SEPARATOR + searchBase;
		     if (getLogger().isLoggable(Level.FINE))
		   	getLogger().log(Level.FINE,"granted role's dn is " + dn);
		     // The entry being searched for is never added as its own role, even when it lists
		     // itself as a member.
		     if (!pdn.equalsIgnoreCase(dn))
       		        set.add(dn);
		}
	 }
	}
	catch (CommunicationException e)
	{
	  // Connection problems get their own message; other naming errors get the generic role
	  // message below.
	  getLogger().log(Level.SEVERE,e.getMessage(),e);
	  String err = Misc.getResourceBundle().getString("The system is unable to communicate with the directory or naming service.");
          throw new JAZNNamingException(err,e);
	}
	catch (NamingException e)
	{
	  getLogger().log(Level.SEVERE,e.getMessage(),e);
	  String err = Misc.getResourceBundle().getString("The system is unable to retreive the roles granted for the specified principal.");
          throw new JAZNNamingException(err,e);
	}
	catch(Throwable t) 
	{
	  // Anything else, including runtime errors, is wrapped in an unchecked JAZNRuntimeException.
	  getLogger().log(Level.SEVERE,t.getMessage(),t);
       	  String err = Misc.getResourceBundle().getString("The system is unable to retreive the roles granted for the specified principal.");
		throw new JAZNRuntimeException(err,t);
	}
	finally
	{
	    // Only the result enumeration is closed here; the context belongs to getGrantedRoles.
	    try
	    {
		if (results != null)
		   results.close();
	    }
	    catch (NamingException ne) {}
	}

	return set;
  }

  /**
   * Depth-first walk of group membership: direct roles of pdn are found, and each new one is
   * searched again as a member.
   */
  private void searchIndirectGrantedRoles(String pdn, SearchControls cons,
	InitialLdapContext ctx, Set[] resultSet) throws JAZNException
  {
	try
	{
            if (getLogger().isLoggable(Level.FINE))
              getLogger().log(Level.FINE,"getting indrect granted roles for: " + pdn);

	    Set s = searchDirectGrantedRoles(pdn, cons, ctx);
	    Iterator iter = s.iterator();
	    while (iter.hasNext()) {
		String pp = (String)iter.next();
		// A role already in the shared set is not expanded again, which stops cycles; for example,
		// with G1 a member of G2 and G2 a member of G1, G2's search finds G1 already present.
		if (!resultSet[0].add(pp))
		    continue;
		searchIndirectGrantedRoles(pp, cons, ctx, resultSet);

		if (getLogger().isLoggable(Level.FINE))
		  getLogger().log(Level.FINE,"Added [" +
			pp + "] to resultset");
	    }
	}
	catch (JAZNException e)
	{	
	  // Every recursion level wraps the error again, so a failure at depth three produces a chain
	  // of nested JAZNExceptions.
	  getLogger().log(Level.SEVERE,e.getMessage(),e);
          String err = Misc.getResourceBundle().getString("The system is unable to retreive the roles granted for the specified principal.");
	  throw new JAZNException(err,e);
	}
	catch (Throwable t) 
	{
	  getLogger().log(Level.SEVERE,t.getMessage(),t);
	  String err = Misc.getResourceBundle().getString("The system is unable to retreive the roles granted for the specified principal.");
	  throw new JAZNRuntimeException(err,t);
	} 
  }

  /**
   * perform authentication for the specified X509 certificate. 
   * Retrieves user DN based on the configured mapping attribute.
   * 
   */
  private boolean authenticateX509Cert(X509Certificate x509)
    throws LoginException
  {
    // The certificate is not verified here, and no bind as the user takes place; success means
    // only that an entry matching the mapped value was found.
    _succeeded = false;
    String dn = x509.getSubjectDN().getName();
      if (getLogger().isLoggable(Level.FINER))
        getLogger().log(Level.FINER, "DN in X509 Token is " + dn);

    //default from configuration
    String mappingAttr = _mappingAttrValue;
    // Without a configured mapping attribute, Env.MAPPING_ATTR_LDAP_DEFAULT is used.
    if(mappingAttr == null && mappingAttr==null){
      mappingAttr = Env.MAPPING_ATTR_LDAP_DEFAULT;
    }  
    if (getLogger().isLoggable(Level.FINE))
       getLogger().log(Level.FINE, "cert = " + x509.toString() + 
						 " mapping attribute =" + mappingAttr);

    // The mapping value "DN", compared without case, uses the whole subject DN; any other
    // attribute's value is taken from the subject DN.
    String mappingAttrValue = 
	mappingAttr.equalsIgnoreCase("DN") ?  dn : getAttrValueFromDN(dn,mappingAttr);

    if (getLogger().isLoggable(Level.FINE))
    getLogger().log(Level.FINE, 
	 "Getting cert user using attribute value " + mappingAttrValue);

    // A subject DN without the mapping attribute fails with LoginException before any directory
    // access.
    if(mappingAttrValue == null)
    {
    	String err = " Cannot find value for mapping attr " +
		 mappingAttr + " from X509Certificate with DN " + dn;
    	getLogger().log(Level.SEVERE, err);
    	throw new LoginException(err);
    }
	
    try
    {
	// A null DN leaves _succeeded false, so the method returns false rather than throwing.
	_authUserDN = searchCertUserDN(mappingAttrValue, mappingAttr);	
    	if (_authUserDN != null)
	_succeeded = true;
	if (getLogger().isLoggable(Level.FINE))
	   getLogger().log(Level.FINE, "authUserDN:" + _authUserDN);
    }
    catch (NamingException e)
    {
    	getLogger().log(Level.SEVERE, e.getMessage(), e);
	String err = "Authentication failed for X509 Certificate ";
	throw new FailedLoginException(err);
    }

    // False here means no matching entry was found; JAAS then treats this module as failed or
    // ignored, according to its control flag.
    return _succeeded;
}

 private String searchCertUserDN(String userName, String mappingAttr) 
  	throws NamingException
 {	
	String searchbase = "";
	String dn = null;
	InitialLdapContext ctx = null;
        NamingEnumeration results = null;

        try
        {
	    // Both the lookup and the search run as the service user.
	    String clrPwd = getCredential(_ldapPwd);
            ctx = bindAsUser(_ldapUser, clrPwd, _useConnectPool);

	    // For DN mapping, lookup only confirms the entry exists; a missing entry throws a
	    // NamingException, and the name is returned unchanged, not lowercased.
	    if (mappingAttr.equalsIgnoreCase("DN"))
	    {
		ctx.lookup(userName);
		if (getLogger().isLoggable(Level.FINE))
		    getLogger().log(Level.FINE, "lookup cert user with DN "
			    + userName + " successfully.");
		dn = userName;	
	    } else {
              SearchControls constraints = new SearchControls();
              if (_userSearchScope.equalsIgnoreCase(Env.LDAP_SEARCH_SCOPE_ONELEVEL))
                 constraints.setSearchScope(SearchControls.ONELEVEL_SCOPE);
              else //subtree
                 constraints.setSearchScope(SearchControls.SUBTREE_SCOPE);

              // Unlike searchUser, this filter has no object-class restriction and uses the
              // mapping attribute instead of the user-name attribute.
              String filter = "(" + mappingAttr + "=" + escapeFilterValue(userName) + ")";
    
              if (getLogger().isLoggable(Level.FINE))
                 getLogger().log(Level.FINE, "search filter: " + filter);

    	      // Same rule as searchUser: the first base with a non-empty match wins.
    	      Enumeration e = _userSearchBase.elements();
   	      while (e.hasMoreElements() && dn == null) {
                 String searchBase = (String)e.nextElement();
                 if (getLogger().isLoggable(Level.FINE))
                    getLogger().log(Level.FINE, "search base: " + searchBase);

                 results = ctx.search(searchBase, filter, constraints);
                 while (results !=null && results.hasMore()) {
        	   	SearchResult si = (SearchResult)results.next();
           	 	String rdn = si.getName();

           	 	if (getLogger().isLoggable(Level.FINE))
              	    	    getLogger().log(Level.FINE, "cert user rdn is " + rdn);

          	 	// The matched name is trimmed and lowercased and joined to the base, the same way
          	 	// searchUser forms DNs.
          	 	if (!rdn.equals("")) {
               		   dn = rdn.trim().toLowerCase() + Env.LDAP_SEPARATOR
                 		 + searchBase;
               		   break;
         	 	}
 	        }
	      }//while		
	    }//else
        } catch (NamingException e) {
            // Rethrown so the caller can turn it into FailedLoginException.
            String err = "Unable to find cert user " + userName;
            getLogger().log(Level.WARNING, err);
            throw e;
        } finally {
            try {
               if (results != null)
                  results.close();
	       if (ctx != null)
                  ctx.close();
            } catch (NamingException e) {}
        }
	
	return dn;

 }

 /**
  * finds the mappingAttr attribute value in the dn. 
  * This method is called from authenticateX509Cert method
  * only if the mappingAttr is NOT DN.
  * 
  * @param dn SubjectDN in the X509Certificate
  * @param mappingAttr name of the mapping attribute
  * @return mapping attribute value if found, otherwise return null
  */
  private String getAttrValueFromDN(String dn, String mappingAttr)
  {
	// A null subject DN returns null before any parsing.
	if (dn == null)
	    return null;

	HashMap attrs = getAttributesFromDN(dn, mappingAttr);
	// Lowercased and trimmed to match the keys getAttributesFromDN builds.
	mappingAttr = mappingAttr.toLowerCase().trim();		
	if (attrs.containsKey(mappingAttr.toLowerCase()))
	{
	   String s = attrs.get(mappingAttr.toLowerCase()).toString(); 
	   if (getLogger().isLoggable(Level.FINE))
	   getLogger().log(Level.FINE, "attribute value " + s);
	   return s;
	}
	else
	{
	  // An attribute missing from the DN yields null, which the caller turns into a
	  // LoginException.
	  getLogger().log(Level.WARNING, "Mapping Attribute of type : " +
				mappingAttr + " is not supported ");
	  return null;
	}	
  }

  /* parse DN to get attributes and values
   */
  private HashMap getAttributesFromDN(String dn, String mappingAttr)
  {
    // Builds a map from lowercased attribute name to raw value for each RDN that Misc.splitDN
    // returns.
    HashMap attr = new HashMap();

    String token = null;
    String attrKey = null;
    String key = null;
    String attrValue = null;
    int indexOfEqual = 0;


    // separate the rdns
    Iterator st = Misc.splitDN(dn).iterator();
    while (st.hasNext()) {

    token = (String) st.next();

    // A token with no "=" is taken as the tail of the previous value; for example, tokens "ou=a"
    // and "b" give ou mapped to "a,b".
    indexOfEqual = token.indexOf("=");
    if (indexOfEqual < 0) {
      if (key != null)
        attr.put(key, attrValue = attrValue + "," + token);
      continue;
    }
    attrKey = token.substring(0, indexOfEqual);
    attrValue = token.substring(indexOfEqual + 1);

    // Only the name is lowercased and trimmed; the value keeps its case and spacing.
    key = attrKey.toLowerCase().trim();

    // A repeated attribute is logged, and the put below overwrites it, so the last value in the DN
    // wins.
    if(key.equals(mappingAttr) && attr.containsKey(key))
    {
    	getLogger().log(Level.WARNING, "Mutliple values found for mapping attribute : "+mappingAttr+" in DN: "+dn);
    }
    	
    // separate the attributes
    attr.put(key, attrValue);
  }
  return attr;
 } 

  /**
   * prints the Subject if set by the LDAPLoginModule.
   */
  private static void printSubject(Subject subject)
  {
    // Diagnostic only; any exception while printing is swallowed so it cannot affect commit().
    try
      {
      if (subject == null)
        {
        return;
      }

      Set s = subject.getPrincipals();
      if (s != null && s.size() != 0)
        {
	getLogger().log(Level.FINER,"\t\t[LDAPLoginModule] added the following Principals:");
 	printSet(s);
      }

      s = subject.getPublicCredentials();
      if (s != null && s.size() != 0)
        {
	// Credential values are never printed; only the Env.PASSWD_IN_DEBUG placeholder is logged.
	getLogger().log(Level.FINER,
	    "[LDAPLoginModule] added the following Public Credentials: " + Env.PASSWD_IN_DEBUG);
      }
    }

    catch (Exception e)
    {}
  }

  /**
   * Print java.util.Set  elements
   */
  private static void printSet(Set s)
  {
  // Every element is cast to Principal, which holds for a Subject's principal set.
  try{
      Iterator principalIterator = s.iterator();
      while (principalIterator.hasNext())
        {
        Principal p = (Principal)principalIterator.next();
	getLogger().log(Level.FINER, p.toString());
      }
    }
    catch (Exception e)
    {}
  }

  /**
   * extracts the first complete name from the string as the name
   * @param name - the name to be checked
   * return String - returns the simple name
   */
  private static String extractSimpleName(String name)
  {
	String result = name;
	int i = 0;
        int beginIndex = 0;
	int endIndex = 0;

	try
        {
	  // A null or empty name is returned unchanged; any exception from substring is logged and the
	  // input is returned.
	  if (name != null && name.length() > 0) 
	  {
	  	i = name.indexOf("=");
		endIndex = name.indexOf(",");

	        beginIndex = i + 1;
	        if (beginIndex >= 0 && 
			endIndex <= name.length() 
			&& beginIndex < endIndex)
	           result = name.substring(beginIndex + 1, endIndex);
		else if (beginIndex >= 0 && beginIndex <= name.length())
	 	   result = name.substring(beginIndex + 1);
	   }

        } catch (Exception e)
	  {
	   if (getLogger().isLoggable(Level.FINE))
	      getLogger().log(Level.FINE, 
		"simpleName:" + name + "Exception:" + e.getMessage());
	   }
	  return result;
  }

  /**
   * tests if the property value is null or empty string
   * @param prop - property
   */
  private static boolean propertyDefined(String prop)
  {
    return (prop != null && !prop.equals(""));
  }

  /**
   * Escapes the characters that have a special meaning in an
   * LDAP search filter value.
   * @param value - the value to be escaped
   * @return escaped value, or null if the value is null
   */
  private static String escapeFilterValue(String value)
  {
    // Escapes backslash, asterisk, parentheses and NUL as a backslash and two hex digits; for
    // example "a*(b)" becomes "a\2a\28b\29", so the value cannot change the filter's structure.
    if (value == null)
      return null;
    // Each input character is handled once, so escaping the backslash cannot double-escape the
    // other replacements.
    StringBuffer sb = new StringBuffer();
    for (int i = 0; i < value.length(); i++)
    {
      char c = value.charAt(i);
      switch (c)
      {
        case '\\': sb.append("\\5c"); break;
        case '*':  sb.append("\\2a"); break;
        case '(':  sb.append("\\28"); break;
        case ')':  sb.append("\\29"); break;
        case '\0': sb.append("\\00"); break;
        default:   sb.append(c);
      }
    }
    return sb.toString();
  }


  /**
   * Returns the clear password from the configured, possibly
   * encoded, password.
   */
  private static String getCredential(String pw)
  {
    // Throws IllegalArgumentException, which the search callers do not catch, so it goes straight
    // up to login() or commit().
    if (pw == null) {
      String err =
	  "[LDAPLoginModule] Password cannot be null. " + 
		"Please check that password has proper value.";	
      getLogger().log(Level.SEVERE, err);	
      throw new IllegalArgumentException(err);
    }
    String cred = null;
    // A leading "!" is dropped and the rest used as is; after a "{903}" prefix the rest is passed
    // to ChecksumHelper.decAsc; any other value is used unchanged.
    if (pw.charAt(0) == '!')
      cred = pw.substring(1);
    else if (pw.startsWith("{903}"))
      cred = ChecksumHelper.decAsc(pw.substring(5));
    else
      cred = pw.substring(0);

    return cred;
  }


  /**
   * Retrieve property value from the module options
   * @param options - the module options
   * @param propertyName - the name of the property
   * @returns property value
   * @throws IllegalArgumentException - property is not defined
   */
  private static String getProperty(Map options, String propertyName)
	 throws IllegalArgumentException
  {
    // Absent or empty required options raise IllegalArgumentException, which initialize() catches
    // and logs.
    String s = getPropertyNoCheck(options, propertyName);
    if (s == null || s.equalsIgnoreCase(""))
    {
      String err = "LDAPLoginModule option property [" + propertyName +
		   "] is not defined!";
      getLogger().log(Level.SEVERE, err);	
      throw new IllegalArgumentException(err);
    }
    return s;
  }

  /**
  * Retrieve property value from the module options with
  * no check for valid valus
  * @param options - the module options
  * @param propertyName - the name of the property
  * @returns property value or null if the property with the specified name 
  * is not defined
  */
  private static String getPropertyNoCheck(Map options, String propertyName)
  {
	// The option value is cast to String, so a non-String option throws ClassCastException here.
	String s = (String)options.get(propertyName);
	if (getLogger().isLoggable(Level.FINE))
        { 
           // The service password is never logged; the placeholder is written in its place.
           if (!propertyName.equalsIgnoreCase(Env.LDAP_PROVIDER_CREDENTIAL))
              getLogger().log(Level.FINE, "property name: " +
		propertyName + " value: " + s);
	   else
  	      getLogger().log(Level.FINE, "property name: " + 
		propertyName + " value:" + Env.PASSWD_IN_DEBUG);
	}
	return s;
  }

  /**
   * vector of property values
   */
  private static Vector getProperties(Map options, String propertyName)
	 throws IllegalArgumentException
  {
    // Splits on ";", then trims and lowercases each part; for example "ou=People; OU=Staff" gives
    // ["ou=people", "ou=staff"], and "a;;b" keeps an empty middle entry.
    String multival = (String)options.get(propertyName);
    Vector values = new Vector();
    int start = 0;

    // break multi-valued property into multiple values
    for (int end = multival.indexOf(";"); end > 0; end = multival.indexOf(";", start))
    {
       String s = (multival.substring(start, end).trim()).toLowerCase();
       values.add(s);
       start = end + 1;
    }
    values.add(multival.substring(start).trim().toLowerCase());

    if (getLogger().isLoggable(Level.FINE))
        getLogger().log(Level.FINE, "property name: " +
		propertyName + " values: " + values);

    return values;
  }

  /**
   * Generate cache key
   *
   * @param id: a prefix indicating user DN, direct roles or indirect roles
   * @param username: user name or DN
   * @return Cache key
   */
   private String generateKey(String id, String username)
   {
        // Plain concatenation of prefix and name, for example "indirectroles:" followed by the
        // user DN.
        StringBuffer key = new StringBuffer();
	key.append(id);
        key.append(username);
        return key.toString();
   }

  /** 
   * Audit authentication
   */
   private void auditAuthenticationEvent(boolean success, String username)
   {
	// Written only when audit logging is on; the record holds the time, the client address and the
	// application when known, the user and the outcome.
	if (AuditLogger.isAuditON()) {
    	   StringBuffer mesg = new StringBuffer();
    	   mesg.append("[" + new Date().toString() + "] ");
           // Outside a request the proxy may throw IllegalStateException; it is ignored so the
           // record is still written without those fields.
           try {
              String app = ApplicationServerProxy.getApplicationName();
              HttpServletRequest req = ApplicationServerProxy.getHttpServletRequest();
	
              if (req != null) {
                  mesg.append(req.getRemoteAddr() + " ");
	      }
	      if (app != null) {
                  mesg.append(app + " ");
	      }
	   } catch (IllegalStateException e) {
	      //ignores the error
	   } 
    	   mesg.append(username + " ");
	 
	   if (success) 
	      mesg.append("authentication success ");
	   else 
	      mesg.append("authentication failure ");
	
	   AuditLogger.getAuditLogger().info(mesg.toString());
  	}
   }

  /**
   * perform authentication for the specified SAML NameID. 
   * Retrieves user DN based on the mapping attribute
   * passed in the shared state.
   * 
   */
  private boolean mapSAMLSubject(String name, String mappingAttr)
    throws LoginException
  {
    // Same lookup as a certificate login: a mapping attribute of "DN" treats the name as a full
    // DN, and any other attribute is searched for the name as its value.
    try
    {
	_succeeded = false;
    	_authUserDN = searchCertUserDN(name, mappingAttr);	
    	if (_authUserDN != null)
	_succeeded = true;

    	if (getLogger().isLoggable(Level.FINE))
	   getLogger().log(Level.FINE, "authUserDN:" + _authUserDN);
    }
    catch (NamingException e)
    {
    	String err = "Authentication failed for SAML token with subject " + name;
	    getLogger().log(Level.SEVERE, err, e);	
	throw new FailedLoginException(err);
    }
    // Audited only after the lookup returns; a lookup that throws is logged but not audited.
    auditAuthenticationEvent(_succeeded, name );

    return _succeeded;
}


}
