/*
 * Authenticates a user name and password against a JAZN realm user. On success it records the
 * principal, an optional private credential and optional granted roles in state inherited from
 * AbstractLoginModule. All public authenticate overloads funnel into the four-argument form. That
 * form resolves the realm (an explicit name, a "realm/" prefix in the user name, or the default
 * realm), looks up the user, checks the password according to the user type, writes an audit entry
 * and then calls setInternalState. A null configuration is always replaced by the global
 * JAZNConfig, and any JAZNException reaching that entry point is rethrown as a LoginException.
 */
package oracle.security.jazn.login.module;

import java.util.Date;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.security.auth.login.FailedLoginException;
import javax.security.auth.login.LoginException;
import javax.servlet.http.HttpServletRequest;

import oracle.security.jazn.ApplicationServerProxy;
import oracle.security.jazn.JAZNConfig;
import oracle.security.jazn.JAZNException;
import oracle.security.jazn.realm.Realm;
import oracle.security.jazn.realm.RealmUser;
import oracle.security.jazn.realm.RealmUserPrivateCredential;
import oracle.security.jazn.util.AuditLogger;
import oracle.security.jazn.util.Env;
import oracle.security.jazn.util.RealmUtil;
import oracle.security.jazn.util.SecurityLogger;
import oracle.security.jps.internal.common.oc4j.UserManagerUtil;

/**
 * RealmLoginModule authenticates a user against a JAZN Realm.
 * <P>
 * When no realm name is given, the user name may be formatted as follows:
 * <BR>
 * [realmname/]username
 * <BR>
 * Without a realm prefix the default realm is used.
 * </P>
 */
public class RealmLoginModule extends AbstractLoginModule {

    private static final Logger LOGGER = SecurityLogger.getLogger();
    private static Logger getLogger() { return LOGGER; }

    public RealmLoginModule() {
    	super();
    }

    /**
     * Uses the name, password and configuration already held by the superclass, with no explicit
     * realm, so the realm comes from the user name prefix or from the default.
     */
    public boolean authenticate() throws LoginException {
	return authenticate(_jznCfg, null, _name, _password);
    }

    public boolean authenticate(JAZNConfig config, String username, char[] password) throws LoginException {
	return authenticate(config, null, username, password);
    }

    public boolean authenticate(JAZNConfig jaznConfig, String realmname, String username, char[] password) throws LoginException {
	if (_debug) {
            getLogger().log(Level.FINE, "jaznConfig="+jaznConfig+" realmname="+realmname+" username="+username);
	}
	try {
            if (jaznConfig == null) {
                jaznConfig = JAZNConfig.getJAZNConfig();
            }
            // A null user can come from a null username, an unknown realm or a user absent from
            // the realm; all three give the same LoginException.
            RealmUser user = getRealmUser(jaznConfig, realmname, username);
            if (user == null) {
                throw new LoginException("User ["+username+"] does not exist in system.");
            }
            // _succeeded is assigned before the failure branch, so it stays false after a rejected
            // password.
            _succeeded = authenticate(user, password, _supportNullPassword);
            if (!_succeeded) {
                auditAuthenticationEvent(false, username);
                getLogger().log(Level.SEVERE, "\t\t[RealmLoginModule] authentication failed");
                cleanup();
                throw new FailedLoginException();
            }
            auditAuthenticationEvent(true, username);
            if (_debug) {
                getLogger().log(Level.FINE, "\t\t[RealmLoginModule] authentication succeeded");
            }
            // Runs only after the success audit entry is written, so a JAZNException raised here
            // still leaves a success entry while the caller receives a LoginException.
            setInternalState(user, password);
            return true;
	} catch (JAZNException je) {
            getLogger().log(Level.SEVERE, je.getMessage(), je);
            throw new LoginException(je.toString());
        }
    }

    /**
     * The credential and roles are built only when the matching superclass flags are set. With
     * CSIv2 support the credential comes from ApplicationServerProxy with the "default" argument;
     * otherwise it is a RealmUserPrivateCredential holding the same name and password.
     */
    protected void setInternalState(RealmUser user, char[] password) throws JAZNException {
        if (user == null) return;
        _authPrincipal = user;
        if (_storePrivateCredentials) {
            _privCred = _supportCSIv2?ApplicationServerProxy.createPasswordCredential(user.getName(), password, "default"):new RealmUserPrivateCredential(user.getName(), password);
	}
	if (_addRoles) {
            // The second argument is the negation of _addAllRoles.
            _grantedRoles = user.getRealm().getRoleManager().getGrantedRoles(user, !_addAllRoles);
	}
    }

    protected boolean authenticate(RealmUser user, char[] password, boolean supportNullPassword) throws JAZNException {
	// If the thread attribute already reads AUTH_STATUS_AUTHENTICATED, true is returned before the
	// user or password are examined, even for a null user.
	String auth_status = (String)UserManagerUtil.getThrAttr(Env.AUTH_STATUS);
        if (auth_status != null && Env.AUTH_STATUS_AUTHENTICATED.equals(auth_status)) {
            return true;
        }
        if (user == null) {
            return false;
        }
        // How the password is checked depends on the concrete user type; any type other than an
        // XML or LDAP realm user always fails.
        if (user instanceof oracle.security.jazn.spi.xml.XMLRealmUser) {
            return ((oracle.security.jazn.spi.xml.XMLRealmUser)user).authenticate(password);
        }
        else
        if (user instanceof oracle.security.jazn.spi.ldap.LDAPRealmUser) {
            // For LDAP users, null or empty passwords are refused unless null passwords are
            // supported.
            if (!supportNullPassword && (password == null || password.length == 0)) {
                return false;
            }
            // a JAZNException from the LDAP user means the credentials were rejected
            try {
                ((oracle.security.jazn.spi.ldap.LDAPRealmUser)user).authenticate(new String(password));
                return true;
            } catch(JAZNException e) {
                return false;
            }
        }
        return false;
    }

    /**
     * The username goes to the user manager exactly as given: for "sales/jdoe" the realm is
     * "sales", but the lookup string still contains the "sales/" prefix.
     */
    protected RealmUser getRealmUser(JAZNConfig jaznConfig, String realmname, String username) throws JAZNException {
        if (username == null) {
            return null;
        }
        if (jaznConfig == null) {
            jaznConfig = JAZNConfig.getJAZNConfig();
        }
        Realm realm = getRealm(jaznConfig, realmname, username);
        if (realm == null) {
            return null;
        }
        return realm.getUserManager().getUser(username);
    }

    protected Realm getRealm(JAZNConfig jaznConfig, String realmname, String username) throws JAZNException {
        if (username == null) {
            return null;
        }
        if (jaznConfig == null) {
            jaznConfig = JAZNConfig.getJAZNConfig();
        }
        Realm realm;
        // Only a null realm name leads to parsing the user name; an explicit realm name is used as
        // is, and any slash in the user name is ignored here.
        if (realmname == null) {
            realm = getRealmFromUsername(jaznConfig, username);
        } else {
            realm = jaznConfig.getRealmManager().getRealm(realmname);
        }
        return realm;
    }

    protected Realm getRealmFromUsername(JAZNConfig jaznConfig, String username) throws JAZNException {
        if (username == null) {
            return null;
        }
        if (jaznConfig == null) {
            jaznConfig = JAZNConfig.getJAZNConfig();
        }
        // the realm name may precede the user name as "realmname/username"
        String realmname;
        // Splits at the first slash: "sales/jdoe" gives index 5 and realm "sales", while "jdoe"
        // gives -1 and the default realm from RealmUtil. A name starting with "/" yields an empty
        // realm name.
        int index = username.indexOf('/');
        if (index != -1) {
            realmname = username.substring(0, index);
        } else {
            realmname = RealmUtil.getDefaultRealmName(jaznConfig);
        }
        // May be null when the realm manager knows no such realm; getRealmUser then returns null,
        // which the caller reports as a missing user.
        Realm realm = jaznConfig.getRealmManager().getRealm(realmname);
        return realm;
    }

    protected void auditAuthenticationEvent(boolean success, String username) {
	// Nothing is built or logged while auditing is off.
	if (AuditLogger.isAuditON()) {
            StringBuffer mesg = new StringBuffer();
            mesg.append("[").append(new Date().toString()).append("] ");
            // The application name and request come from the application server context. An
            // IllegalStateException there is swallowed, so the entry is still logged, just without
            // the remote address and application name, as in "[<date>] jdoe authentication failure
            // ".
            try {
                String app = ApplicationServerProxy.getApplicationName();
                HttpServletRequest req = ApplicationServerProxy.getHttpServletRequest();
                if (req != null) {
                    mesg.append(req.getRemoteAddr()).append(" ");
                }
		if (app != null) {
		    mesg.append(app).append(" ");
		}
            } catch (IllegalStateException e) {}
            mesg.append(username).append(" ");
            if (success) {
        	mesg.append("authentication success ");
            } else {
        	mesg.append("authentication failure ");
            }
            AuditLogger.getAuditLogger().info(mesg.toString());
	}
    }
}
