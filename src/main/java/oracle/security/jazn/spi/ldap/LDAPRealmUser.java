package oracle.security.jazn.spi.ldap;

import java.io.Serializable;
import java.util.Hashtable;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.naming.CommunicationException;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.DirContext;
import javax.naming.directory.SearchControls;
import javax.naming.directory.SearchResult;

import oracle.ldap.util.Guid;
import oracle.ldap.util.Subscriber;
import oracle.ldap.util.User;
import oracle.ldap.util.Util;
import oracle.ldap.util.UtilException;
import oracle.security.jazn.JAZNConfig;
import oracle.security.jazn.JAZNException;
import oracle.security.jazn.JAZNNamingException;
import oracle.security.jazn.realm.Realm;
import oracle.security.jazn.realm.RealmUser;
import oracle.security.jazn.realm.UserManager;
import oracle.security.jazn.util.Env;
import oracle.security.jazn.util.Misc;
import oracle.security.jazn.util.SecurityLogger;

/**
 * LDAP specialized version of RealmUser.
 */
public class LDAPRealmUser extends LDAPRealmPrincipal
					implements RealmUser, Serializable {
    private Hashtable _properties = null;

    private static final Logger LOGGER = SecurityLogger.getLogger();
    private static final Logger getLogger() {
	return LOGGER;
    }

    /**
     * Constructs an instance that refers to the specified LDAP tree node being
     * managed by LDAP subscriber.<br><br>
     *
     * LDAPRealmUser instances should be constructed only by LDAP-based
     * realms. So, this constructor should not be typically invoked by
     * applications.
     *
     * @param	name	The name of LDAP realm user
     *
     * @param	dn	The user's LDAP DN.
     *
     * @param	id	The guid of the tree node referred by the
     *			LDAPRealmUser instance
     *
     * @param	realm	The realm to which this LDAPRealmUser instance
     *			belongs.
     *
     * @param	description	Description of realm user instance.
     */
    public LDAPRealmUser(JAZNConfig config, String name, String dn,
				Guid id, Realm realm, String description) {
	super(config, name, dn, id, realm);
	_description = description;
    }

    /**
     * Constructs an instance that refers to the specified LDAP tree node being
     * managed by LDAP subscriber.<br><br>
     *
     * LDAPRealmUser instances should be constructed only by LDAP-based
     * realms. So, this constructor should not be typically invoked by
     * applications.
     *
     * @param	name	The name of LDAP realm user
     *
     * @param	dn	The user's LDAP DN.
     *
     * @param	realm	The realm to which this LDAPRealmUser instance
     *			belongs.
     *
     * @param	description	Description of realm user instance.
     */
    public LDAPRealmUser(JAZNConfig config, String name, String dn, Realm realm, String description) {
	super(config, name, dn, null, realm);
	_description = description;
    }

    /**
     * Constructs an instance by looking up the user's DN in the directory.
     *
     * @param	name	The name of LDAP realm user
     *
     * @throws	JAZNException if construction fails.
     */
    public LDAPRealmUser(String name) throws JAZNException {
	super(name);
	try {
	    _dn = Util.normalizeDN(searchUser(_simpleName));
	    if (_dn == null) {
		String err = Misc.getResourceBundle().getString("The system is unable to retreive the specified user(s).");
		throw new JAZNException(err);
	    }
	    _name = name;
	    _canonicalName = (this.getClass().getName() + _name).toLowerCase();
	} catch (Throwable t) {
	    if (getLogger().isLoggable(Level.FINE)){
	        getLogger().log(Level.FINE, t.getMessage(), t);
	    }
	    throw new JAZNException(t.getMessage(), t);
	}
    }

    public boolean isDeactivated(){return false;}

    /**
     * Deactivation is not supported.
     */
    public void setDeactivated(boolean deactivate) {
	throw new UnsupportedOperationException();
    }

    /**
     * Get the specified property.
     *
     * @param    attrID   The property's key.
     *
     * @return   The property's value, or null if no properties are set.
     */
    public Object getProperties(String attrID) {
        if (_properties != null)
            return _properties.get(attrID);
        return null;
    }

    /**
     * Set the properties of this user to the provided Hashtable.
     *
     * @param    table   The properties of this user.
     */
    void setProperties(Hashtable table) {
        _properties = table;
    }

    /**
     * Authenticate user by using credential. Communication failures are
     * retried; any other failure results in an exception.
     *
     * @param    credential    The user's password.
     *
     * @throws   JAZNException If authentication failed or the directory
     *			could not be reached.
     */
    public synchronized void authenticate(String credential)
				    throws JAZNException {
	if(getLogger().isLoggable(Level.FINER)) {
	    getLogger().log(Level.FINER, "LDAPRealmUser.authenticate(), user dn= " + _dn);
	}
	DirContext dcontext = null;

	UserManager usermgr = _realm.getUserManager();
	Subscriber sub = null;
	if (usermgr instanceof SubRealm)
	    sub = ((SubRealm)usermgr).getSubscriber();

	boolean _succeeded = false;

	String[] attrList = {"orclguid"};
	for(int i = 0; i < _maxretry && !_succeeded; i++) {
	    try {
		dcontext = DirContextPool.getPool(getJAZNConfig()).acquireContext();
		User ldapuser = null;
		if (sub != null) {
		    ldapuser = sub.getUser(dcontext, Util.IDTYPE_DN, _dn,
					    attrList);
		    if(getLogger().isLoggable(Level.FINER)) {
		        getLogger().log(Level.FINER, "Subscriber.getUser(): ldapuser =" + _dn);
		    }
		} else {
		    ldapuser = new User(dcontext, Util.IDTYPE_DN, _dn, sub, false);
		    if(getLogger().isLoggable(Level.FINER)) {
		        getLogger().log(Level.FINER, "User(): ldapuser =" + ldapuser);
		    }
		}

		if (getLogger().isLoggable(Level.FINE)){
		    getLogger().log(Level.FINE, "JAAS-LDAP: Authenticating LDAP user: " + _dn);
		}

		ldapuser.authenticateUser(dcontext, User.CREDTYPE_PASSWD, credential);
		if (getLogger().isLoggable(
				Level.FINE)) {
		    getLogger().log(Level.FINE, "JAAS-LDAP: Authentication succeeded.");
		}
		_succeeded = true;
	    } catch (UtilException e) {
		if (getLogger().isLoggable(Level.FINE)){
		    getLogger().log(Level.FINE, "JAAS-LDAP: Authentication failure.");
		}
		if (getLogger().isLoggable(
				Level.FINE)){
		    getLogger().log(Level.FINE, e.getMessage(), e);
		}

		boolean isCommErr = false;
		NamingException ne = null;
		if (e.isNamingException()) {
                    ne = e.returnNamingException();
		    if (ne instanceof CommunicationException) {
			isCommErr = true;
			dcontext = null;
			DirContextPool.invalidatePool(getJAZNConfig());

			if (i == (_maxretry - 1)) {
			    String err = Misc.getResourceBundle().getString("The system is unable to communicate with the directory or naming service.");
			    throw new JAZNNamingException(err, ne);
			}
			
			try {
			    Thread.sleep(_sleeptime);
			} catch (InterruptedException er) {
	   		    if (getLogger().isLoggable(
		   			    Level.FINE)){
			        getLogger().log(Level.FINE, er.getMessage(), er);
			    }
			}
		    }
		}

		if (!isCommErr) {
		    String err = Misc.getResourceBundle().getString("Authentication failed for user ");
		    err += _name;
		    if (ne != null){
			// wrap the NamingException in a JAZNException
  			if (getLogger().isLoggable(
				Level.FINE)){
	  		    getLogger().log(Level.FINE, ne.getMessage(), ne);
			}
			throw new JAZNException(err, ne);
		    }
		    throw new JAZNException(err, e);
		}
		
	    } catch (CommunicationException e){
		dcontext = null;
		DirContextPool.invalidatePool(getJAZNConfig());

		if (i == (_maxretry - 1)) {
		    String err = Misc.getResourceBundle().getString("The system is unable to communicate with the directory or naming service.");
		    throw new JAZNNamingException(err, e);
		}
		
		try {
		    Thread.sleep(_sleeptime);
		} catch (InterruptedException er) {
   		    if (getLogger().isLoggable(
				Level.FINE)){
		        getLogger().log(Level.FINE, er.getMessage(), er);
		    }
		    
		}
	    } catch (JAZNException e) {
		throw e;
	    } finally {
		if (dcontext != null)
		    DirContextPool.getPool(getJAZNConfig()).releaseContext(dcontext);
	    }
	}
    }

    /**
     * Locate a LDAP user by using its Name attribute and append
     * the searchBase to it
     *
     * @param    userName	The user name to search with
     *
     * @throws   JAZNException If name lookup failed.
     */
    protected String searchUser(String userName) throws JAZNException{
	String dn = null;
	DirContext dcontext = null;

	try {
	    if (getLogger().isLoggable(Level.FINER)) {
		getLogger().log(Level.FINER,"ENTRY");
	    }

	    UserManager userMgr = _realm.getUserManager();
	    String usersSearchbase = ((ExtRealm)userMgr).getUsersSearchBase();

	    // get users object class if any
	    Object obj = _realm.getProperty("jazn.realm.users.ldap.objectClass");
	    String usersObjClass = (obj == null) ? null : (String)obj;

	    // get users nickname attribute
	    obj = _realm.getProperty("jazn.realm.users.ldap.nameAttribute");
	    String usersNickname = (obj == null) ? "cn" : (String)obj;

	    if (getLogger().isLoggable(Level.FINER))
		getLogger().log(Level.FINER,"usersSearchbase " + usersSearchbase);

	    dcontext = DirContextPool.getPool(getJAZNConfig()).acquireContext();
	    SearchControls constraints = new SearchControls();
	    constraints.setSearchScope(SearchControls.SUBTREE_SCOPE);
	    // set up filter
	    String filter = null;
	    if (usersObjClass != null) {
		filter = "(objectclass=" + usersObjClass + ")";
	    }
	    String safeUserName = escapeFilterValue(userName);
	    if (filter != null) {
		filter = "(&" + filter + "(" + usersNickname + "=" + safeUserName + "))";
	    } else{
		filter = "(" + usersNickname + "=" + safeUserName + ")";
	    }

	    if (getLogger().isLoggable(Level.FINER)) {
		getLogger().log(Level.FINER,"search filter=" + filter);
	    }
	    NamingEnumeration results = dcontext.search(usersSearchbase, filter, constraints);
	    while(results != null && results.hasMore()) {
		SearchResult si = (SearchResult)results.next();
		String rdn = si.getName();
		dn = rdn + Env.LDAP_SEPARATOR + usersSearchbase;
		if( getLogger().isLoggable(Level.FINER)) {
		    getLogger().log(Level.FINER, "found dn: " + dn);
		}
	    }
	} catch (NamingException e) {
	    if (getLogger().isLoggable(Level.FINE)){
		getLogger().log(Level.FINE, e.getMessage(), e);
	    }
	    String err = Misc.getResourceBundle().getString("The system is unable to retreive the specified user(s).");
	    throw new JAZNNamingException(err, e);
	} finally {
	    if (dcontext != null)
		DirContextPool.getPool(getJAZNConfig()).releaseContext(dcontext);
	}
	return(dn);
    }

    /**
     * Escapes the characters that are special in an LDAP search filter
     * value, so that a user name is always matched literally.
     */
    private static String escapeFilterValue(String value) {
	if (value == null)
	    return value;
	StringBuffer sb = new StringBuffer(value.length());
	for (int i = 0; i < value.length(); i++) {
	    char c = value.charAt(i);
	    switch (c) {
	    case '\\':
		sb.append("\\5c");
		break;
	    case '*':
		sb.append("\\2a");
		break;
	    case '(':
		sb.append("\\28");
		break;
	    case ')':
		sb.append("\\29");
		break;
	    case '\u0000':
		sb.append("\\00");
		break;
	    default:
		sb.append(c);
	    }
	}
	return sb.toString();
    }

    ////////////////////////////////////////////////////////////////////
    // AbstractPrincipal methods                                       //
    ////////////////////////////////////////////////////////////////////

    /**
     * Return true if the provided Object is an LDAPRealmUser with the same
     * DN as this LDAPRealmUser, ignoring case. If either DN is null, the
     * names are compared instead.
     */
    public boolean equals(Object another) {
        if ((another == null) || (!(another instanceof LDAPRealmUser)))
        	return false;

        LDAPRealmUser that = (LDAPRealmUser) another;

        String thisDN = this.getDN();
        String thatDN = that.getDN();

        if (thisDN == null || thatDN == null) {
        	if(getLogger().isLoggable(Level.FINER)){
		getLogger().log(Level.FINER,
				"**ERROR** NULL DN: thisDN=" + thisDN
				+ " thatDN=" + thatDN
				+ " this=" + this
				+ " that=" + that);
		}
		return this.getName().equalsIgnoreCase(that.getName());
        }

        return thisDN.equalsIgnoreCase(thatDN);
    }


    /**
     * Return a string representation of the AbstractPrincipal.
     */
    public String toString() {
        return "RealmUser: " + getName();
    }

}
