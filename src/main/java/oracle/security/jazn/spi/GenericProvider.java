/*
 * Lazily resolves six security service objects (realm, policy, policy, permission-class,
 * principal-class and login-module managers) and caches each in its own field. On the first call
 * to a getter, after a security manager permission check, the provider property for that object is
 * read from the JAZN configuration: no value means the object is taken from the delegate, "XML" or
 * "LDAP" (any case) map to fixed class names in Env, and any other value is used as a class name
 * and instantiated through Misc.newJAZNInstance. refresh clears every cached field and refreshes
 * the delegate, so the next calls resolve again. With the "XML" policy manager setting, the policy
 * and policy manager are the same object.
 */
package oracle.security.jazn.spi;

import java.security.AccessController;
import java.security.PrivilegedAction;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.security.auth.AuthPermission;

import oracle.security.jazn.JAZNConfig;
import oracle.security.jazn.JAZNPermission;
import oracle.security.jazn.action.GetJAZNConfigPropertyAction;
import oracle.security.jazn.login.LoginModuleManager;
import oracle.security.jazn.policy.JAZNPolicy;
import oracle.security.jazn.policy.PermissionClassManager;
import oracle.security.jazn.policy.PolicyManager;
import oracle.security.jazn.policy.PrincipalClassManager;
import oracle.security.jazn.realm.RealmManager;
import oracle.security.jazn.util.Env;
import oracle.security.jazn.util.Misc;
import oracle.security.jazn.util.SecurityLogger;

/**
 * Provider that gives access to the Policy, PolicyManager,
 * PermissionClassManager, PrincipalClassManager, LoginModuleManager
 * and RealmManager objects. Each object is created from the provider
 * class named in the JAZN configuration ("XML", "LDAP" or a class name),
 * or taken from the delegate provider if no such property is set.
 */
public class GenericProvider extends FilterProvider  {
    /** The PolicyManager object */
    private PolicyManager 		_policyMgr;
  
    /**
     * Cached managers and policy stay null until their getter first resolves them, and refresh
     * resets them to null.
     */
    private PermissionClassManager 	_permClsMgr;

    private PrincipalClassManager 	_prinClsMgr;

    private LoginModuleManager 		_loginModMgr;

    private RealmManager 		_realmMgr;

    private JAZNPolicy 			_policy;

    /**
     * Logger instance.
     */
    private static final Logger LOGGER = SecurityLogger.getLogger();

    private static final Logger getLogger() { return LOGGER; }

    /**
     * Constructor that stores JAZN configuration and the delegate provider
     *
     * @param config A JAZNConfiguration object
     * @param delegate The delegate provider
     */
    public GenericProvider(JAZNConfig config, JAZNProvider delegate) { 
	// FilterProvider rejects a null delegate with IllegalArgumentException, which each getter
	// relies on when its provider property is not set.
	super(config, delegate); 
    }


    /**
     * Clears only the local caches; the delegate keeps its own state until refresh calls it.
     */
    private void reinit() {
	_policyMgr = null;
	_permClsMgr = null;
	_prinClsMgr = null;
	_loginModMgr = null;
	_realmMgr = null;
	_policy = null;
    }

    private String getJAZNProperty(String name) {
        return getJAZNProperty(name, null);
    }

    /**
     * The lookup runs inside AccessController.doPrivileged, so it uses this class's permissions
     * rather than those of the calling code; the LDAP enable checks pass "false" as defaultValue.
     */
    private String getJAZNProperty(String name, String defaultValue) {
        return AccessController.doPrivileged(
            new GetJAZNConfigPropertyAction(_jaznConfig, name, defaultValue));
    }

    /**
     * Passes no method name to Misc, unlike getRealmManager, which passes "getRealmManager".
     */
    private Object newJAZNInstance(String className) {
        return Misc.newJAZNInstance(_jaznConfig, className, null, true);
    }


    /**
     * Get the RealmManager object.
     */
    public RealmManager getRealmManager() {

	// The permission check runs on every call, including calls that only return the cached object.
	SecurityManager sm = System.getSecurityManager();
	if (sm != null)
	    sm.checkPermission(
		new JAZNPermission("getRealmManager"));

	String realmProviderProp, 
	    realmProviderClassName = null;

	// Resolution happens once; later calls return the cached instance until refresh sets it back
	// to null.
	if (_realmMgr == null) {

	    realmProviderProp = 
	        getJAZNProperty(Env.REALM_PROVIDER);

	    if ( realmProviderProp==null) {
		_realmMgr = getDelegate().getRealmManager();
	    } else {
		// For example "xml" or "Xml" selects Env.REALM_PROVIDER_XML, while any other non-null
		// value, such as a fully qualified class name, is used as given.
		if (realmProviderProp.equalsIgnoreCase("XML")) { 
		    realmProviderClassName = Env.REALM_PROVIDER_XML;
		} else if (realmProviderProp.equalsIgnoreCase("LDAP")) {
		    realmProviderClassName = Env.REALM_PROVIDER_LDAP;
		} else {
		    realmProviderClassName = realmProviderProp;
		}

		_realmMgr = (RealmManager) Misc.newJAZNInstance(
		    getJAZNConfig(), realmProviderClassName, 
		    "getRealmManager", true);

		if(getLogger().isLoggable(Level.FINER)){
		    getLogger().log(
			Level.FINER,
			"realmMgr=" + _realmMgr);
		}
	    }
	}

	return _realmMgr;
    }



    /**
     * Get the JAZNPolicy object.
     */
    public JAZNPolicy getPolicy() {

	// Callers need AuthPermission("getPolicy"); code in this package that calls getPolicyNoCheck
	// directly skips this check.
	SecurityManager sm = System.getSecurityManager();
	if (sm != null) {
	    sm.checkPermission(
		    new AuthPermission("getPolicy"));
	}

	return getPolicyNoCheck();
    }

    /**
     * Resolves and caches the policy without a permission check; getPolicyManager uses it so that
     * the XML case needs only the policy manager permission.
     */
    JAZNPolicy getPolicyNoCheck() {

	if(getLogger().isLoggable(Level.FINER)){
	    getLogger().log(Level.FINER, "ENTRY");
	}

	if (_policy == null) {

	    String policyProviderProp, 
		policyProviderClassName = null;

	    policyProviderProp = 
	        getJAZNProperty(Env.POLICY_PROVIDER);

	    // The delegate's policy is fetched inside a privileged block, so permission checks made by
	    // the delegate see this class's permissions.
	    if ( policyProviderProp==null) {
		_policy = 
	            ((JAZNPolicy)AccessController.doPrivileged(
			new PrivilegedAction() {
			    public Object run() {
				return (Object) getDelegate().getPolicy();
			    }
			}));
	    } else {
		if (policyProviderProp != null) { 
		    if (policyProviderProp.equalsIgnoreCase("XML")) { 
			policyProviderClassName = Env.POLICY_PROVIDER_XML;
		    } else if (policyProviderProp.equalsIgnoreCase("LDAP")) { 
			policyProviderClassName = Env.POLICY_PROVIDER_LDAP;
		    } else {
			policyProviderClassName = policyProviderProp;
		    }
		}
		// The cast throws ClassCastException if the named class does not implement JAZNPolicy.
		_policy = (JAZNPolicy) newJAZNInstance(policyProviderClassName);

		if(getLogger().isLoggable(Level.FINER)){
		    getLogger().log(
			Level.FINER, "policy=" + _policy);
		}
	    }
	}

	return _policy;
    }

    /**
     * Get the PolicyManager object. With the "XML" provider the policy
     * object itself serves as the PolicyManager.
     */
    public PolicyManager getPolicyManager() {

	SecurityManager sm = System.getSecurityManager();
	if (sm != null)
	    sm.checkPermission(
		new JAZNPermission("getPolicyManager"));

	if (_policyMgr == null) {

	    String policyMgrProviderProp;
	    String policyMgrProviderClassName = null;

	    policyMgrProviderProp = 
	        getJAZNProperty(Env.POLICYMGR_PROVIDER);

	    // With no property set, the delegate's policy manager is fetched with this class's
	    // privileges, as for the policy.
	    if ( policyMgrProviderProp==null) {
		_policyMgr = (PolicyManager)
		    (AccessController.doPrivileged(
			new PrivilegedAction(){
			    public Object run() {
				return getDelegate().getPolicyManager();
			    }
			 }));
	    } else {
		if (policyMgrProviderProp != null) {
		    if (policyMgrProviderProp.equalsIgnoreCase("XML")) {
			// The policy object itself is cast to PolicyManager, so whatever class the policy
			// property selects must also implement PolicyManager, and both getters then share one
			// instance and its state.
			_policyMgr = (PolicyManager) getPolicyNoCheck(); 

		    } else if (policyMgrProviderProp.equalsIgnoreCase("LDAP")) { 
			policyMgrProviderClassName = Env.POLICYMGR_PROVIDER_LDAP;
		    } else {
			policyMgrProviderClassName = policyMgrProviderProp;
		    }
		}

		// In the XML case the class name is still null here, because the manager was already set
		// from the policy.
		if(getLogger().isLoggable(Level.FINER)) {
		    getLogger().log(Level.FINER, "policyMgrProviderClassName=" +
			policyMgrProviderClassName);
		}

		// Builds a new instance only when the XML branch has not already filled the field.
		if (_policyMgr == null) {
		    _policyMgr = (PolicyManager) newJAZNInstance(
			policyMgrProviderClassName);
		}

		if(getLogger().isLoggable(Level.FINER)){
		    getLogger().log(
			Level.FINER,
			"policyMgr=" + _policyMgr);
		}
	    }
	}

	return _policyMgr;
    }

    /**
     * Get the PermissionClassManager object. The LDAP provider must be
     * explicitly enabled in the configuration.
     */
    public PermissionClassManager getPermissionClassManager() {

	SecurityManager sm = System.getSecurityManager();
	if (sm != null)
	    sm.checkPermission(
		new JAZNPermission("getPermissionClassManager"));

	if (_permClsMgr == null) {

	    String permClsMgrProp;
	    String permClsMgrClassName = null;

	    permClsMgrProp = 
	        getJAZNProperty(Env.PERMCLSMGR_PROVIDER);

	    if ( permClsMgrProp==null) {
		_permClsMgr = (PermissionClassManager)
		    (AccessController.doPrivileged(
			new PrivilegedAction() {
			    public Object run() {
				return getDelegate().getPermissionClassManager();
			    }
			}));
	    } else {
		if (permClsMgrProp != null) { 
		    if (permClsMgrProp.equalsIgnoreCase("XML")) { 
			permClsMgrClassName = Env.PERMCLSMGR_PROVIDER_XML;
		    } else if (permClsMgrProp.equalsIgnoreCase("LDAP")) {
			// The enable flag defaults to "false", so a missing flag or "false" in any case throws
			// UnsupportedOperationException; any other value, for example "true", selects the LDAP
			// class.
			String ldapPermClsMgrEnable = 
			    getJAZNProperty(
				Env.LDAP_PERMCLSMGR_ENABLE,
				"false");
			if ( ldapPermClsMgrEnable.equalsIgnoreCase("false") ) 
			    throw new UnsupportedOperationException();
			else
			    permClsMgrClassName = Env.PERMCLSMGR_PROVIDER_LDAP;
		    } else {
			permClsMgrClassName = permClsMgrProp;
		    }
		}

		// Nothing is cached when the LDAP branch throws, so a later call reads the configuration
		// again.
		_permClsMgr = 
		    (PermissionClassManager) 
		      newJAZNInstance(permClsMgrClassName);

		if(getLogger().isLoggable(Level.FINER)){
		    getLogger().log(
			Level.FINER, "permClsMgr=" + _permClsMgr);
		}
	    }
	}

	return _permClsMgr;
    }

    /**
     * Get the PrincipalClassManager object. The LDAP provider must be
     * explicitly enabled in the configuration.
     */
    public PrincipalClassManager getPrincipalClassManager() {

	SecurityManager sm = System.getSecurityManager();
	if (sm != null)
	    sm.checkPermission(
		new JAZNPermission("getPrincipalClassManager"));

	if (_prinClsMgr == null) {

	    String prinClsMgrProp;
	    String prinClsMgrClassName = null;

	    prinClsMgrProp = 
	        getJAZNProperty(Env.PRINCLSMGR_PROVIDER);
	    if ( prinClsMgrProp==null) {
		_prinClsMgr = (PrincipalClassManager)
		    (AccessController.doPrivileged(
			new PrivilegedAction() {
			    public Object run() {
				return getDelegate().getPrincipalClassManager();
			    }
			}));
	    } else {
		if (prinClsMgrProp != null) { 
		    if (prinClsMgrProp.equalsIgnoreCase("XML")) { 
			prinClsMgrClassName = Env.PRINCLSMGR_PROVIDER_XML;
		    } else if (prinClsMgrProp.equalsIgnoreCase("LDAP")) {
			String ldapPrinClsMgrEnable = 
			    getJAZNProperty(
				Env.LDAP_PRINCLSMGR_ENABLE,
				"false");
			// Same rule as for permission classes: only an explicit enable value other than
			// "false" permits the LDAP principal class manager.
			if ( ldapPrinClsMgrEnable.equalsIgnoreCase("false") ) 
			    throw new UnsupportedOperationException();
			else
			    prinClsMgrClassName = Env.PRINCLSMGR_PROVIDER_LDAP;
		    } else {
			prinClsMgrClassName = prinClsMgrProp;
		    }
		}

		_prinClsMgr = (PrincipalClassManager)
		    newJAZNInstance(prinClsMgrClassName);

		if(getLogger().isLoggable(Level.FINER)){
		    getLogger().log(
			Level.FINER, "prinClsMgr=" + _prinClsMgr);
		}
	    }
	}

	return _prinClsMgr;
    }

    /**
     * Get the LoginModuleManager object. The LDAP provider must be
     * explicitly enabled in the configuration.
     */
    public LoginModuleManager getLoginModuleManager() {

	// Logged before the permission check, so denied calls are also recorded at FINER.
	if(getLogger().isLoggable(Level.FINER))
	    getLogger().log(Level.FINER, "getLoginModuleManager called");
 
	SecurityManager sm = System.getSecurityManager();
	if (sm != null) {
	    sm.checkPermission(
		new JAZNPermission("getLoginModuleManager"));
	}

	String lmmProviderProp, 
	    lmmProviderClassName = null;

	if (_loginModMgr == null) {

	    lmmProviderProp = 
	        getJAZNProperty(Env.LOGINMODMGR_PROVIDER);

	    if ( lmmProviderProp==null) {
		// The delegate is called without a privileged block, as in getRealmManager, so any
		// permission checks inside the delegate apply to the caller's stack.
		_loginModMgr = getDelegate().getLoginModuleManager();
	    } else {
		if (lmmProviderProp.equalsIgnoreCase("XML")) { 
		    lmmProviderClassName = Env.LOGINMODMGR_PROVIDER_XML;
		} else if (lmmProviderProp.equalsIgnoreCase("LDAP")) {
		    String ldapLMMEnable = 
			getJAZNProperty(
			    Env.LDAP_LOGINMODMGR_ENABLE, 
			    "false");
		    // A missing LDAP login module enable flag defaults to "false" and throws
		    // UnsupportedOperationException.
		    if ( ldapLMMEnable.equalsIgnoreCase("false") )
			throw new UnsupportedOperationException();
		    else
			lmmProviderClassName = Env.LOGINMODMGR_PROVIDER_LDAP;
		} else {
		    lmmProviderClassName = lmmProviderProp;
		}

		_loginModMgr = (LoginModuleManager) newJAZNInstance(
		    lmmProviderClassName);

		if(getLogger().isLoggable(Level.FINER)){
		    getLogger().log(
			Level.FINER,
			"_loginModMgr=" + _loginModMgr);
		}
	    }
	}

	return _loginModMgr;
    }

    /**
     * Reinitializes the JAZNProvider: clears the cached objects and
     * refreshes the delegate provider.
     */
    public synchronized void refresh() {

	if(getLogger().isLoggable(Level.FINER))
	    getLogger().log(Level.FINER, "refresh() called.");

	// Caches are cleared before the delegate refreshes, so a later getter that falls back to the
	// delegate fetches the delegate's refreshed object instead of a stale one.
	reinit();
	getDelegate().refresh();
    }
}
