/*
 * Base JAAS LoginModule that gathers a user name and password through callbacks, leaves the actual
 * check to a subclass, and on commit attaches the resulting principal, roles and, optionally, a
 * private credential to the Subject. initialize reads boolean options, login runs invokeCallbacks
 * then authenticate, and commit, abort and logout follow the JAAS two-phase protocol using
 * _succeeded and _commitSucceeded. Subclasses supply _authPrincipal, _grantedRoles and _privCred
 * and set _succeeded. cleanup wipes the name and password, and cleanupAll also takes back from the
 * Subject what commit added.
 */
package oracle.security.jazn.login.module;

import java.io.IOException;
import java.security.Principal;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.security.auth.Subject;
import javax.security.auth.callback.Callback;
import javax.security.auth.callback.CallbackHandler;
import javax.security.auth.callback.NameCallback;
import javax.security.auth.callback.PasswordCallback;
import javax.security.auth.callback.UnsupportedCallbackException;
import javax.security.auth.login.FailedLoginException;
import javax.security.auth.login.LoginException;
import javax.security.auth.spi.LoginModule;

import oracle.security.jazn.JAZNConfig;
import oracle.security.jazn.callback.JAZNContextCallback;
import oracle.security.jazn.util.Env;
import oracle.security.jazn.util.SecurityLogger;

/**
 * Abstract class for login modules
 */
public abstract class AbstractLoginModule implements LoginModule {
    
    private static final Logger LOGGER = SecurityLogger.getLogger();

    private static final Logger getLogger() {
        return LOGGER;
    }
    
    protected Subject _subject;
    protected CallbackHandler _callbackHandler;
    protected Map _sharedState;
    protected Map _options;
    
    /**
     * Starts true when the shared logger is at FINE; initialize can then only switch it on through
     * the debug option, never off.
     */
    protected boolean _debug = getLogger().isLoggable(Level.FINE);
    protected boolean _addRoles;
    protected boolean _addAllRoles;
    protected boolean _storePrivateCredentials;
    protected boolean _supportCSIv2;
    protected boolean _supportNullPassword;
    
    /**
     * Nothing in this class sets this to true, and commit adds nothing unless it is true.
     */
    protected boolean _succeeded;
    protected boolean _commitSucceeded;
    
    protected JAZNConfig _jznCfg;
    protected String _name;
    /**
     * Private copy of the password owned by the module; cleanup overwrites it with spaces.
     */
    protected char[] _password;
    
    protected Object _privCred;
    protected Principal _authPrincipal;
    protected Set _grantedRoles;

    /**
     * <p> The mapping attribute value.
     * </p>
     */
    protected String _mappingAttrValue;

    /**
     * Initializes the login module.
     *
     * @param subject
     * @param callbackHandler
     * @param sharedState
     * @param options
     *  options may be the following:
     *  debug=true
     *  addRoles=true
     *  addAllRoles=true
     *  storePrivateCredentials=false
     *  supportCSIv2=false
     *  supportNullPassword=false
     */
    public void initialize(Subject subject,
            CallbackHandler callbackHandler,
            Map sharedState, Map options) {
        
        _subject = subject;
        _callbackHandler = callbackHandler;
        _sharedState = sharedState;
        _options = options;
        
        // Parse defaults from our options.
        if (!_debug) {
            // Option values are cast to String, and _options must be non-null or this throws
            // NullPointerException.
            _debug = "true".equalsIgnoreCase((String) _options.get("debug"));
        }
        
        // These two default to true: only the literal "false", in any case, turns them off, so a
        // missing option or a value such as "no" leaves them on. The three options below default
        // to false and are switched on only by "true".
        _addRoles = !"false".equalsIgnoreCase((String) _options.get("addRoles"));
        _addAllRoles = !"false".equalsIgnoreCase((String) _options.get("addAllRoles"));
        
        _storePrivateCredentials = "true".equalsIgnoreCase((String) _options.get("storePrivateCredentials"));
        _supportCSIv2 = "true".equalsIgnoreCase((String) _options.get("supportCSIv2"));
        _supportNullPassword = "true".equalsIgnoreCase((String) _options.get("supportNullPassword"));

        if (debug() == true) {
            printConfiguration(this);
        }
        
        // The mapping attribute from the global configuration wins; the module option is used only
        // when the configuration has none, and toString lets a non-String option value through.
        JAZNConfig config = JAZNConfig.getJAZNConfig();
        
        _mappingAttrValue = config.getProperty(Env.MAPPING_ATTRIBUTE_PROPERTY);

        if(_mappingAttrValue == null)
        {
            Object omp = _options.get(Env.MAPPING_ATTRIBUTE_PROPERTY);
            if(omp != null)
            {
                _mappingAttrValue = omp.toString();
            }
        }
    }
    
    public final boolean debug() {
        return _debug;
    }
    
    public final boolean addRoles() {
        return _addRoles;
    }
    
    public final boolean addAllRoles() {
        return _addAllRoles;
    }
    
    public final boolean storePrivateCredentials() {
        return _storePrivateCredentials;
    }
    
    public final boolean supportCSIv2() {
        return _supportCSIv2;
    }
    
    /**
     * Whether need support null password
     */
    public final boolean supportNullPassword()
    {
        return _supportNullPassword;
    }
    
    protected Principal getAuthPrincipal() {
        return _authPrincipal;
    }
    
    protected Set getGrantedRoles() {
        return _grantedRoles;
    }
    
    protected Object getPrivateCredential() {
        return _privCred;
    }
    
    /**
     * Gets username and password from the user,
     * by using the configured CallbackHandler.
     */
    protected void invokeCallbacks() throws LoginException {
        
        try {
            
            // Thrown inside the try but not caught by its handlers, so it reaches the caller
            // unchanged.
            if (_callbackHandler == null) {
                throw new LoginException("Error: no CallbackHandler " +
                        "available to garner authentication " +
                        "information from the user");
            }
            
            // All three callbacks go to the handler in one handle call; if it rejects any of them,
            // the UnsupportedCallbackException becomes a LoginException naming that callback.
            JAZNContextCallback jaznCtxCB = new JAZNContextCallback();
            NameCallback nameCB = new NameCallback("AbstractLoginModule username: ");
            PasswordCallback pwCB = new PasswordCallback(
                    "AbstractLoginModule password: ", false);
            Callback[] callbacks = {jaznCtxCB, nameCB, pwCB};
            _callbackHandler.handle(callbacks);
            
            _jznCfg = jaznCtxCB.getJAZNConfig();
            // A handler that leaves the context unset falls back to the default JAZNConfig.
            if(_jznCfg == null)
            {
                if (debug()) {
                    getLogger().log(Level.FINE, "\t\t[AbstractLoginModule] JAZNConfigCallback.getJAZNConfig()==NULL. Use default JAZNConfig.");
                }
                
                _jznCfg = JAZNConfig.getJAZNConfig();
            }
            if (debug()) {
                getLogger().log(Level.FINE, "\t\t[AbstractLoginModule] jaznConfig=" + _jznCfg);
            }
            
            _name = nameCB.getName();
            if (debug()) {
                getLogger().log(Level.FINE, "\t\t[AbstractLoginModule] username=" + _name);
            }
            
            // A null password becomes a zero-length array, so _password is non-null after a
            // successful callback round. The copy is taken before clearPassword, because clearing
            // wipes the callback's own array.
            char[] tmpPassword = pwCB.getPassword();
            if (tmpPassword == null) {
                // treat a NULL password as an empty password
                tmpPassword = new char[0];
            }
            _password = new char[tmpPassword.length];
            System.arraycopy(tmpPassword, 0,
                    _password, 0, tmpPassword.length);
            pwCB.clearPassword();
            
        } catch (IOException ioe) {
            getLogger().log(Level.SEVERE,ioe.getMessage(),ioe);
            throw new LoginException(ioe.toString());
        } catch (UnsupportedCallbackException uce) {
            getLogger().log(Level.SEVERE,uce.getMessage(),uce);
            throw new LoginException("Error: " + uce.getCallback().toString() +
                    " not available to garner authentication " +
                    "information from the user");
        }
    }
    
    //
    //  AbstractLoginModule methods
    //
    
    /**
     * Subclasses must implement this method.
     */
    protected abstract boolean authenticate()
            throws LoginException;


    /**
     * Returns true or throws FailedLoginException when authenticate returns false; it does not
     * touch _succeeded itself.
     */
    public boolean login() throws LoginException {
        //
        //  Prompt for a username and password
        //
        
        invokeCallbacks();
        
        if (authenticate() == false) {
            throw new FailedLoginException("Authentication failure.");
        }
        
        return true;
    }
    
    /**
     * Adds a Principal to the user Subject.
     */
    public boolean commit() throws LoginException {
        
        try {
            
            if (_succeeded == false) {
                return false;
            }
            
            // This LoginException is caught by the Throwable handler below and rethrown wrapped in
            // a new LoginException.
            if (_subject.isReadOnly()) {
                throw new LoginException("Subject is ReadOnly");
            }
            
            //
            // Add the auth Principal
            //
            
            if ( (getAuthPrincipal() != null) &&
                    (_subject.getPrincipals().contains(getAuthPrincipal()) == false) ) {
                // The principal is added only when set and not already present, so committing
                // twice does not duplicate it.
                _subject.getPrincipals().add(getAuthPrincipal());
                if (debug()) {
                    getLogger().log(Level.FINE, "\t\t[AbstractLoginModule] added Principal " +
                            getAuthPrincipal() + " to Subject");
                }
            }
            
            //
            // Add all granted roles as Principals to the Subject
            //
            
            if ((addRoles() == true) && (getGrantedRoles() != null)) {
                // Each role must be a Principal, because the add below casts it; a role already in
                // the Subject is skipped but still logged.
                Iterator iter = getGrantedRoles().iterator();
                while (iter.hasNext()) {
                    Object role = iter.next();
                    if (_subject.getPrincipals().contains(role) == false) {
                        _subject.getPrincipals().add((Principal)role);
                    }
                    if (debug()) {
                        getLogger().log(Level.FINE, "\t\t[AbstractLoginModule] added Principal " + role +
                                " to Subject");
                    }
                }
            }
            
            //
            // Add the private credentials (e.g. username/password)
            //

            if (storePrivateCredentials() && (getPrivateCredential() != null)) {
                // Reached only when the storePrivateCredentials option is on and a credential
                // exists; a credential already in the set is not added again.
                Set privCreds = _subject.getPrivateCredentials();

                if( (_privCred != null) && (privCreds.contains(_privCred) == false)) {
                    privCreds.add(_privCred);
                    if (debug()) {
                        getLogger().log(Level.FINE, "\t\t[AbstractLoginModule] added private credential to Subject");
                    }
                }
            }
            
            // clean up before return
            cleanup();
            
            if (debug()) {
                printSubject(_subject);
            }

            // Set last, so if any step above throws, _commitSucceeded stays false and abort takes
            // its cleanup branch instead of calling logout.
            _commitSucceeded = true;
            return true;
            
        } catch (Throwable t) {
            // Any failure, including a read-only Subject or a role that is not a Principal, is
            // logged at SEVERE and reported as a LoginException built from its toString.
            getLogger().log(Level.SEVERE,t.getMessage(),t);
            throw new LoginException(t.toString());
        }
    }
    
    /**
     * Cleans up private state that was used during authentication.
     */
    public boolean abort() throws LoginException {
        
        if (debug() == true) {
            getLogger().log(Level.FINE, "\t\t[AbstractLoginModule] aborted authentication attempt.");
        }
        
        // Three cases: if login failed, only the credentials are wiped and false is returned. If
        // login succeeded but commit did not, _succeeded is reset and the credentials are wiped.
        // If both succeeded, logout undoes what commit added to the Subject.
        if (_succeeded == false) {
            cleanup();
            return false;
        } else if ((_succeeded == true) && (_commitSucceeded == false)) {
            // login succeeded but overall authentication failed
            _succeeded = false;
            cleanup();
        } else {
            // overall authentication succeeded and commit succeeded,
            // but someone else's commit failed
            logout();
        }
        return true;
    }
    
    /**
     * Cleans up private state that was used during authentication.
     */
    protected void cleanup() {
        
        // The password characters are overwritten with spaces before the reference is dropped, so
        // the secret does not remain in this array.
        _name = null;

        if (_password != null) {
            for (int i = 0; i < _password.length; i++) {
                _password[i] = ' ';
            }
            _password = null;
        }
    }
    
    /**
     * Cleans up private state that was used during authentication/authorization.
     */
    protected void cleanupAll() {
        
        // Beyond cleanup, this removes the auth principal, the private credential and every
        // granted role from the Subject, then forgets the principal and the role set.
        cleanup();
        
        //
        // Remove the auth Principal
        //

        if (_authPrincipal != null) {
            _subject.getPrincipals().remove(_authPrincipal) ;

            _authPrincipal = null;
        }
        
        //
        // Remove the private credentials 
        //

        if (_privCred != null) {
            _subject.getPrivateCredentials().remove(_privCred);
        }
        
        //
        // Remove all granted roles as Principals from the Subject
        //
        
        if (_grantedRoles != null) {
            Iterator iter = _grantedRoles.iterator();
            while (iter.hasNext()) {
                _subject.getPrincipals().remove(iter.next());
            }
            _grantedRoles.clear();
            _grantedRoles = null;
        }
    }
    
    /**
     * Removes a Principal from the user Subject.
     */
    public boolean logout() throws LoginException {
        
        _succeeded = false;

        // After this line, _succeeded ends up equal to _commitSucceeded; logout always returns
        // true.
        _succeeded = _commitSucceeded;
        
        // clean up before return
        cleanupAll();
        
        return true;
        
    }
    
    /**
     * helper method for debugging configured options
     */
    protected static void printConfiguration(AbstractLoginModule abstractLoginModule) {
        
        // A null module logs nothing; otherwise only options whose value is true are listed.
        if (abstractLoginModule == null) {
            return;
        }
        
        getLogger().log(Level.FINE, "\t\t[AbstractLoginModule] configuration options:");
        if (abstractLoginModule.debug() == true) {
            getLogger().log(Level.FINE, "\t\t\tdebug                   = " +
                    abstractLoginModule.debug());
        }
        if (abstractLoginModule.addRoles() == true) {
            getLogger().log(Level.FINE, "\t\t\taddRoles                = " +
                    abstractLoginModule.addRoles());
        }
        if (abstractLoginModule.addAllRoles() == true) {
            getLogger().log(Level.FINE, "\t\t\taddAllRoles             = " +
                    abstractLoginModule.addAllRoles());
        }
        if (abstractLoginModule.storePrivateCredentials() == true) {
            getLogger().log(Level.FINE, "\t\t\tstorePrivateCredentials = " +
                    abstractLoginModule.storePrivateCredentials());
        }
        if (abstractLoginModule.supportCSIv2() == true) {
            getLogger().log(Level.FINE, "\t\t\tsupportCSIv2            = " +
                    abstractLoginModule.supportCSIv2());
        }
        if (abstractLoginModule.supportNullPassword() == true) {
            getLogger().log(Level.FINE, "\t\t\tsupportNullPassword     = " +
                    abstractLoginModule.supportNullPassword());
        }
        
    }
    
    /**
     * helper method for debugging authenticated/authorized subjects
     */
    protected static void printSet(Set s) {
        
        // Any Throwable is swallowed so debug output cannot break commit; an element that is not a
        // Principal ends the listing with a ClassCastException.
        try {
            Iterator principalIterator = s.iterator();
            while (principalIterator.hasNext()) {
                Principal p = (Principal)principalIterator.next();
                getLogger().log(Level.FINE, "\t\t\t" + p.toString());
            }
        } catch (Throwable t) { }
        
    }
    
    /**
     * helper method for debugging authenticated/authorized subjects
     */
    protected static void printSubject(Subject subject) {
        
        //
        // Don't bother debugging members in this method.  If
        // debugging is turned on - then everything inside of here costs.
        //
        
        Set s;
        
        try {
            if (subject == null) {
                return;
            }
            
            // print the Principals
            s = subject.getPrincipals();
            // Only principals and public credentials are printed, so private credentials such as a
            // stored password never reach the log.
            if ((s != null) && (s.size() != 0)) {
                getLogger().log(Level.FINE, "\t\t[AbstractLoginModule] added the following Principals:");
                printSet(s);
            }
            
            // print the Public Credentials
            s = subject.getPublicCredentials();
            if ((s != null) && (s.size() != 0)) {
                getLogger().log(Level.FINE, "\t\t[AbstractLoginModule] added the following Public Credentials:");
                printSet(s);
            }
        } catch (Throwable t) { }

    }
    
}
