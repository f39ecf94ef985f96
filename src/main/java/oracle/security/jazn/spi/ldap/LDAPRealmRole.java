/*
 * Represents a directory group as a realm role, reusing the state and construction of
 * LDAPRealmPrincipal. A role made from a "realm/name" string is completed by searchRole. It
 * searches the realm's roles search base, and if that finds nothing, its second search base, for
 * an entry of the configured object class whose naming attribute equals the escaped name, using a
 * pooled DirContext. Equality and hashing compare DNs without regard to case and fall back to
 * names when a DN is missing.
 */
package oracle.security.jazn.spi.ldap;

import java.io.Serializable;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.DirContext;
import javax.naming.directory.SearchControls;
import javax.naming.directory.SearchResult;

import oracle.ldap.util.Guid;
import oracle.ldap.util.Util;
import oracle.security.jazn.JAZNConfig;
import oracle.security.jazn.JAZNException;
import oracle.security.jazn.JAZNNamingException;
import oracle.security.jazn.realm.Realm;
import oracle.security.jazn.realm.RealmRole;
import oracle.security.jazn.realm.RoleManager;
import oracle.security.jazn.util.Env;
import oracle.security.jazn.util.Misc;
import oracle.security.jazn.util.SecurityLogger;

/**
 * <p>Provides a Role representation for a JAZN and LDAP System</p>
 */
public class LDAPRealmRole
             extends LDAPRealmPrincipal
             implements RealmRole, Serializable
{
    // //////////////////////////////////////////////////////////////////////////
    //
    // LOGGER
    //
    // //////////////////////////////////////////////////////////////////////////


    private static final Logger LOGGER = SecurityLogger.getLogger();
    private static final Logger getLogger()
    {
        return LOGGER;
    }


    /**
     * Constructs a LDAPRealmRole Object from the given configuration,
     * name and Distinguished Name.
     *
     * @param config  The JAZN Configuration to use.
     * @param name    The name of the role; if null it is taken from the DN.
     * @param dn      The Distinguished Name the Role is located at in the
     *                System.
     * @param id      The GUID of the role.
     * @param realm   The Realm the role belongs to.
     */
    public LDAPRealmRole(JAZNConfig config, String name, String dn, Guid id, Realm realm)
    {
        super(config, name, dn, id, realm);
    }

    public LDAPRealmRole(JAZNConfig config, String name, String dn, Realm realm)
    {
        // Same as the full constructor without a GUID, so getID returns null.
        super(config, name, dn, null, realm);
    }

    public LDAPRealmRole(String name)
           throws JAZNException
    {
        // The superclass parses the realm and the simple name; the DN then comes from a directory
        // search on the simple name.
        super(name);

        try {
            // Search for the specified Role
            _dn = Util.normalizeDN(searchRole(_simpleName));
            // A null DN is turned into a JAZNException. That exception and any other Throwable in
            // this block reach the caller rewrapped as a new JAZNException with the original as
            // its cause.
            if (_dn == null) {
                String err = Misc.getResourceBundle().getString("The system is unable to retreive the specified role(s).");
                throw new JAZNException(err);
            }
            _name = name;
            _canonicalName = (getClass().getName()+_name).toLowerCase();
        }
        catch (Throwable t) {
            if (getLogger().isLoggable(Level.FINER))
                getLogger().log(Level.FINER, t.getMessage(), t);

            throw new JAZNException(t.getMessage(), t);
        }
    }

    /**
     * Performs a search on the LDAP system to determine if
     * the specified realm role is present in the system.
     *
     * @return The DN of this Role.
     */
    protected String searchRole(String roleName)
              throws JAZNException
    {
        String dn = null;
        DirContext dcontext = null;

        try{
            if (getLogger().isLoggable(Level.FINER))
                getLogger().log(Level.FINER, "ENTRY");

            RoleManager roleMgr = _realm.getRoleManager();
            // The cast requires the realm's role manager to be an ExtRealm; any other
            // implementation fails with ClassCastException, which the NamingException handler does
            // not catch.
            String rolesSearchbase = ((ExtRealm)roleMgr).getRolesSearchBase();

            // Realm properties override the object class and the naming attribute; when they are
            // absent, Env.OC_GROUP_OF_UNIQUE_NAMES and "cn" are used.
            Object obj = _realm.getProperty("jazn.realm.roles.ldap.objectClass");
            String rolesObjClass = (obj == null) ? Env.OC_GROUP_OF_UNIQUE_NAMES: (String)obj;

            obj = _realm.getProperty("jazn.realm.roles.ldap.nameAttribute");
            String rolesNickname = (obj == null)? "cn": (String) obj;

            if (getLogger().isLoggable(Level.FINER))
                getLogger().log(Level.FINER, "rolesSearchbase "+rolesSearchbase);


            // The pooled context must go back to the pool; the finally block releases it on every
            // path once it has been acquired.
            dcontext = DirContextPool.getPool(getJAZNConfig()).acquireContext();

            SearchControls constraints = new SearchControls();
            constraints.setSearchScope(SearchControls.SUBTREE_SCOPE);

            String filter =
                "(objectclass=" + rolesObjClass + ")";
            // Example: object class groupOfUniqueNames, attribute cn and role "admins" give
            // "(&(objectclass=groupOfUniqueNames)(cn=admins))". The role name is escaped so that
            // it cannot change the filter's structure.
            filter =
                "(&" + filter + "(" + rolesNickname + "=" + escapeFilterValue(roleName) + "))";
            if (getLogger().isLoggable(Level.FINER))
                getLogger().log(Level.FINER, "search filter="+filter);

            NamingEnumeration results = dcontext.search(rolesSearchbase,
                                                        filter,constraints);
            // Each match overwrites dn, so when there are several matches the last one returned is
            // used. The DN is built by appending the search base to the relative name in the
            // result.
            while ((results != null) && (results.hasMore())) {
                SearchResult si = (SearchResult)results.next();
                String rdn = si.getName();
                dn = rdn+Env.LDAP_SEPARATOR+rolesSearchbase;

                if (getLogger().isLoggable(Level.FINER))
                    getLogger().log(Level.FINER, "found dn: "+dn);
            }

            // The second base is searched only when the first found nothing, using the same filter
            // and subtree scope.
            if (dn == null) // try roles searchbase2
            {
                String rolesSearchbase2 = ((ExtRealm)roleMgr)._rolesSearchbase2;
                if (getLogger().isLoggable(Level.FINER))
                    getLogger().log(Level.FINER,
                    "LDAPRealmRole.searchRole, try subscriber roles searchbase2: "+
                    rolesSearchbase2);
                if (rolesSearchbase2 != null)
                {
                    results = dcontext.search(rolesSearchbase2,
                                              filter,constraints);
                    while ((results != null) && (results.hasMore())) {
                        SearchResult si = (SearchResult)results.next();
                        String rdn = si.getName();
                        dn = rdn+Env.LDAP_SEPARATOR+rolesSearchbase2;

                        if (getLogger().isLoggable(Level.FINER))
                            getLogger().log(Level.FINER, "found dn: "+dn);
                    }
                }
            }
        }
        catch (NamingException e) {
            if (getLogger().isLoggable(Level.FINER))
                getLogger().log(Level.FINER, e.getMessage(), e);

            // Directory errors become a JAZNNamingException that keeps the original cause.
            String err = Misc.getResourceBundle().getString("The system is unable to retreive the specified role(s).");
            throw new JAZNNamingException(err, e);
        }
        finally {
            if (dcontext != null)
                DirContextPool.getPool(getJAZNConfig()).releaseContext(dcontext);

            if (getLogger().isLoggable(Level.FINER))
                getLogger().log(Level.FINER, "RETURN");
        }
        return dn;
    }

    // Escapes the characters that are special in an LDAP search filter value
    private static String escapeFilterValue(String value)
    {
        if (value == null)
            return null;

        // Each special character becomes a backslash followed by its two hex digits, so "a*(b"
        // becomes "a\2a\28b"; all other characters pass through unchanged.
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            switch (c) {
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


     public boolean equals(Object another)
     {
         if (another == null ||
             !(another instanceof LDAPRealmRole)) {
             return false;
         }

         LDAPRealmRole that = (LDAPRealmRole) another;

         String thisDN = getDN();
         String thatDN = that.getDN();

         // When either DN is null, roles are compared by getName ignoring case, so the result
         // follows the JAAS simple-name setting.
         if (thisDN == null || thatDN == null) {
             if (getLogger().isLoggable(Level.FINER))
                 getLogger().log(Level.FINER, "**ERROR** NULL DN: thisDN="+thisDN+" thatDN="+thatDN+
                            " this="+this+" that="+that);
             return getName().equalsIgnoreCase(that.getName());
         }
         else
             return thisDN.equalsIgnoreCase(thatDN);
     }

     public int hashCode()
     {
         String dn = getDN();
         // The DN is lowercased to agree with the case-insensitive DN match in equals; a role
         // without a DN hashes its lowercased name.
         return (dn != null) ? dn.toLowerCase().hashCode()
                             : getName().toLowerCase().hashCode();
     }
}
