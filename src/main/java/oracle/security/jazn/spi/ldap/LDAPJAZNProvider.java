/*
 * Supplies the LDAP-backed realm manager, policy, policy manager and class and login-module
 * managers of the JAZN provider. Each one is created on first request and cached in a field of
 * this instance, so later calls reuse it. Every public getter first runs a security-manager check
 * when one is installed. Three of them also read a configuration property that can switch the
 * manager off with UnsupportedOperationException. Configuration reads go through a privileged
 * action, and getProvider keeps one shared instance built without a configuration.
 */
package oracle.security.jazn.spi.ldap;

import java.security.AccessController;

import javax.security.auth.AuthPermission;

import oracle.security.jazn.JAZNConfig;
import oracle.security.jazn.JAZNException;
import oracle.security.jazn.JAZNPermission;
import oracle.security.jazn.action.GetJAZNConfigPropertyAction;
import oracle.security.jazn.login.LoginModuleManager;
import oracle.security.jazn.policy.JAZNPolicy;
import oracle.security.jazn.policy.PermissionClassManager;
import oracle.security.jazn.policy.PolicyManager;
import oracle.security.jazn.policy.PrincipalClassManager;
import oracle.security.jazn.realm.RealmManager;
import oracle.security.jazn.spi.JAZNProvider;
import oracle.security.jazn.util.Env;

public class LDAPJAZNProvider extends JAZNProvider
{
 private PolicyManager _policyMgr;
    private RealmManager _realmMgr;
    private JAZNPolicy _policy;

    private LDAPPermissionClassManager _permClsMgr;
    private LDAPPrincipalClassManager _prinClsMgr;
    private LDAPLoginModuleManager _loginModMgr;
    /**
     * Shared instance handed out by getProvider; it is created on the first call and returned by
     * every later one.
     */
    private static LDAPJAZNProvider _provider;

    public LDAPJAZNProvider()
    {
        this(null);
    }

    public LDAPJAZNProvider(JAZNConfig config) {
        super(config);
        registerPersistable(this);
    }

    private String getJAZNProperty(String name) {
        return getJAZNProperty(name, null);
    }

    /**
     * Runs the lookup inside AccessController.doPrivileged, so the caller's protection domains do
     * not need the right to read the configuration.
     */
    private String getJAZNProperty(String name, String defaultValue) {
        return AccessController.doPrivileged(
                new GetJAZNConfigPropertyAction(_jaznConfig, name,
                        defaultValue));
    }

    public RealmManager getRealmManager()
	{
        SecurityManager sm = System.getSecurityManager();
        if (sm != null)
            sm.checkPermission(new JAZNPermission("getRealmManager"));


		if (_realmMgr == null) {
            // Obtained from a static factory of LDAPRealmManager rather than a constructor; the
            // result is cached in this instance.
            _realmMgr = LDAPRealmManager.getRealmManager(_jaznConfig);
		}

        return _realmMgr;
	}

    public JAZNPolicy getPolicy()
    {
        SecurityManager sm = System.getSecurityManager();
        if (sm != null)
            sm.checkPermission(new AuthPermission("getPolicy"));

        return getPolicyNoCheck();
    }

    /**
     * Package-private path that skips the AuthPermission check; it shares the same cached policy
     * object as getPolicy.
     */
    JAZNPolicy getPolicyNoCheck()
    {
        if (_policy == null) {
            _policy = new LDAPJAZNPolicy(_jaznConfig);
        }

        return _policy;
    }

    public PolicyManager getPolicyManager()
	{
        SecurityManager sm = System.getSecurityManager();
        if (sm != null)
            sm.checkPermission(new JAZNPermission("getPolicyManager"));


        if (_policyMgr == null) {
            _policyMgr = new LDAPPolicyManager(_jaznConfig);
        }

        return _policyMgr;
    }

    /**
     * Disabled unless the property holds something other than "false", ignoring case; the default
     * is "false", so the manager is off when the property is absent.
     */
    public PermissionClassManager getPermissionClassManager()
    {
        // == true == enabled
        // == false == disabled
        if (getJAZNProperty(Env.LDAP_PERMCLSMGR_ENABLE, "false")
                .equalsIgnoreCase("false"))
            throw new UnsupportedOperationException();

        // The enable flag is tested before the permission check, so a disabled manager throws
        // UnsupportedOperationException even to a caller without the permission.
        SecurityManager sm = System.getSecurityManager();
        if (sm != null)
            sm.checkPermission(new JAZNPermission("getPermissionClassManager"));

        if (_permClsMgr == null) {
            _permClsMgr = new LDAPPermissionClassManager(_jaznConfig);
        }

        return _permClsMgr;
    }

    public PrincipalClassManager getPrincipalClassManager()
    {
        // == true == enabled
        // == false == disabled
        if (getJAZNProperty(Env.LDAP_PRINCLSMGR_ENABLE, "false")
                .equalsIgnoreCase("false"))
            throw new UnsupportedOperationException();

        // Same order as the permission class manager: the flag, whose default is "false", is
        // tested before the permission check.
        SecurityManager sm = System.getSecurityManager();
        if (sm != null)
            sm.checkPermission(new JAZNPermission("getPrincipalClassManager"));

        if (_prinClsMgr == null) {
            _prinClsMgr = new LDAPPrincipalClassManager(_jaznConfig);
        }

        return _prinClsMgr;
    }

    public LoginModuleManager getLoginModuleManager()
    {
        // == true == enabled
        // == false == disabled
        if (getJAZNProperty(Env.LDAP_LOGINMODMGR_ENABLE, "true")
                .equalsIgnoreCase("false"))
            throw new UnsupportedOperationException();

        // Unlike the two class managers, this one defaults to enabled; only a value of "false", in
        // any case, turns it off.
        SecurityManager sm = System.getSecurityManager();
        if (sm != null)
            sm.checkPermission(new JAZNPermission("getLoginModuleManager"));

        if (_loginModMgr == null) {
            _loginModMgr = new LDAPLoginModuleManager(_jaznConfig);

        }

        return _loginModMgr;
    }

    public void persist() throws JAZNException
    {
    }

    public static LDAPJAZNProvider getProvider()
    {
        // Built through the no-arg constructor, so the shared provider always has a null
        // configuration argument.
        if (_provider == null)
            _provider = new LDAPJAZNProvider();

        return _provider;
    }
}
