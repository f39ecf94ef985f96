/*
 * Exposes user, role, realm and permission administration over the XML-backed JAZN store by
 * implementing the JAZNSecurityProvider operations. Realm, user and role changes go through the
 * realm's UserManager and RoleManager. Permission listings and grants go through the JAZNPolicy
 * returned by getPolicy. Permission and principal objects are built by reflection from a class
 * name and string arguments, and their errors are turned into localized messages. parseOrionXML
 * replays a principals document through addRole, grantRolePerm, addUser and grantUserRole, so it
 * depends on the ordinary add and grant methods behaving as documented here.
 */
package oracle.security.jazn.jmx;

import java.io.StringReader;
import java.io.StringWriter;
import java.io.Writer;
import java.lang.reflect.Constructor;
import java.security.CodeSource;
import java.security.Permission;
import java.security.PermissionCollection;
import java.security.Principal;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Iterator;

import javax.security.auth.Subject;

import oracle.security.jazn.JAZNConfig;
import oracle.security.jazn.oc4j.JAZNUserManager;
import oracle.security.jazn.policy.Grantee;
import oracle.security.jazn.policy.JAZNPolicy;
import oracle.security.jazn.realm.Realm;
import oracle.security.jazn.realm.RealmRole;
import oracle.security.jazn.realm.RealmUser;
import oracle.security.jazn.realm.RoleManager;
import oracle.security.jazn.realm.UserManager;
import oracle.security.jazn.spi.xml.XMLJAZNProvider;
import oracle.security.jazn.spi.xml.XMLRealmManager;
import oracle.security.jazn.spi.xml.XMLRealmUser;
import oracle.security.jazn.spi.xml.XMLRoleManager;
import oracle.xml.parser.v2.DOMParser;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

/**
    This class is used to manage users, roles,  and permissions
    that are stored in the embedded XML version of JAZN.
*/
public class XMLSecurityProvider extends JAZNSecurityProvider {
    /**
     * Hands the user manager to the superclass unchanged; this class keeps no state of its own and
     * reads everything through inherited lookups such as getRealm, getRealmManager and
     * getJAZNConfig.
     */
    public XMLSecurityProvider(JAZNUserManager jaznUserManager) {
        super(jaznUserManager);
    }

    @Override
    protected JAZNPolicy getPolicy() throws Exception
    {
        // getJAZNConfig is called for its effect and its result discarded; the policy itself is
        // then read from the static OC4J instance XML configuration, which every permission method
        // in this class goes through.
        getJAZNConfig();

        return JAZNConfig.getOC4JInstanceXMLConfig().getPolicy();
    }

    @Override
    public void addRealm(String realmname, String adminname,
                         String adminpasswd, String adminrole)
    throws Exception {

        // The cast assumes the inherited realm manager is the XML implementation, since
        // createRealm with an administrator name, password and role is called on XMLRealmManager.
        XMLRealmManager xrealmMgr = (XMLRealmManager) getRealmManager();
        xrealmMgr.createRealm(realmname, adminname, adminpasswd, adminrole);
    }

    @Override
    public void addUser(String username, String passwd, String realm)
        throws Exception {
        Realm realmHnd = getRealm(realm);


        // getRealm returns null for an unknown realm name, and this is the only add method that
        // turns that into a localized error before touching the user manager.
        if (realmHnd==null) {
            throw new Exception(getLocalizedMessage("The specified realm does not exist in the system."));
        }
        UserManager userMgr = realmHnd.getUserManager();
        // A null, empty or whitespace-only password selects the single-argument createUser, so "
        // " creates a user without a password rather than one whose password is two spaces.
        if (passwd == null || passwd.trim().length() == 0) {
            userMgr.createUser(username);
        } else {
            userMgr.createUser(username, passwd);
        }
    }

    /**
     * Creates the role in the named realm's role manager; the realm must exist, since its role
     * manager is read without a null check.
     */
    @Override
    public void addRole(String rolename, String realmname) throws Exception {
        Realm realm = getRealm(realmname);
        RoleManager roleMgr = realm.getRoleManager();
        roleMgr.createRole(rolename);
    }

    /**
     * Drops the realm through the XML realm manager, passing true as the second argument of
     * dropRealm.
     */
    @Override
    public void remRealm(String realmname) throws Exception {
        XMLRealmManager xrealmMgr = (XMLRealmManager) getRealmManager();
        xrealmMgr.dropRealm(realmname, true);
    }

    /**
     * Removes the user through the realm's user manager, passing true as the second argument of
     * dropUser.
     */
    @Override
    public void remUser(String user, String realm) throws Exception {
        Realm realmHandle = getRealm(realm);
        UserManager userMgr = realmHandle.getUserManager();
        userMgr.dropUser(user, true);
    }

    /**
     * dropRole with the boolean argument is called through the XMLRoleManager cast, so the role
     * manager of the realm must be the XML implementation.
     */
    @Override
    public void remRole(String rolename, String realmname) throws Exception {
        Realm realm = getRealm(realmname);
        RoleManager roleMgr = realm.getRoleManager();
        ((XMLRoleManager) roleMgr).dropRole(rolename, true);
    }

    /**
     * Both the role and the user are looked up before the grant, so an unknown name in either
     * fails with a localized message and nothing is changed.
     */
    @Override
    public void grantUserRole(String rolename, String username, String realmname)
        throws Exception {

        Realm realm = getRealm(realmname);
        RoleManager roleMgr = realm.getRoleManager();
        RealmRole role = roleMgr.getRole(rolename);
        if (role == null) {
            throw new Exception(getLocalizedMessage("The specified role does not exist in the realm."));
        }

        RealmUser user = realm.getUserManager().getUser(username);
        if (user == null) {
            throw new Exception(getLocalizedMessage("The specified user does not exist in the system."));
        }

        // The user is the grantee and the role is what is granted; grantRoleRole and the revoke
        // methods use the same grantee-first order.
        roleMgr.grantRole(user, role);
    }

    /**
     * Grants the roles one at a time in list order; the first failure propagates, so roles earlier
     * in the list stay granted and later ones are not tried.
     */
    @Override
    public void grantUserRoles(ArrayList roles, String username, String realmname)
        throws Exception {

        for(int i=0;i < roles.size();i++) {
            grantUserRole((String) roles.get(i), username, realmname);
        }
    }

    @Override
    public void grantRoleRole(String rolename, String torolename,
                            String realmname) throws Exception {
        Realm realm = getRealm(realmname);
        RoleManager roleMgr = realm.getRoleManager();
        // This is the only method here that checks the role manager for null, reporting it as an
        // internal error rather than failing on the next call.
        if (roleMgr==null) {
            throw new Exception(getLocalizedMessage("A JAZN internal error has occurred."));
        }
        RealmRole role = roleMgr.getRole(rolename);
        RealmRole torole = roleMgr.getRole(torolename);
        if (role == null || torole == null) {
            throw new Exception(getLocalizedMessage("The specified role does not exist in the realm."));
        }
        // torole is passed as the grantee, so the role named by torolename gains the role named by
        // rolename, not the other way round.
        roleMgr.grantRole(torole, role);
    }

    /**
     * Both lookups run before either check, and the role check comes first, so with both names
     * unknown the caller sees the role error.
     */
    @Override
    public void revokeUserRole(String rolename, String username,
                               String realmname) throws Exception {

        Realm realm = getRealm(realmname);
        RoleManager roleMgr = realm.getRoleManager();

        RealmRole role = roleMgr.getRole(rolename);
        RealmUser user = realm.getUserManager().getUser(username);

        if (role == null) {
            throw new Exception(getLocalizedMessage("The specified role does not exist in the realm."));
        }
        if (user == null) {
            throw new Exception(getLocalizedMessage("The specified user does not exist in the system."));
        }

        roleMgr.revokeRole(user, role);
    }

    /**
     * Revokes the roles in list order and stops at the first failure, leaving earlier revocations
     * in place.
     */
    @Override
    public void revokeUserRoles(ArrayList roles, String username, String realmname)
        throws Exception {
        for(int i=0;i < roles.size();i++) {
            revokeUserRole((String) roles.get(i), username, realmname);
        }
    }

    @Override
    public void revokeRoleRole(String rolename, String fromrolename,
                             String realmname) throws Exception {
        Realm realm = getRealm(realmname);
        RoleManager roleMgr = realm.getRoleManager();

        RealmRole role = roleMgr.getRole(rolename);
        RealmRole fromrole = roleMgr.getRole(fromrolename);

        if (role == null || fromrole == null) {
            throw new Exception(getLocalizedMessage("The specified role does not exist in the realm."));
        }

        // fromrole is the grantee that loses rolename, mirroring the argument order of
        // grantRoleRole.
        roleMgr.revokeRole(fromrole, role);
    }

    /**
     * Collects the permissions the policy grants directly to the user, then appends the
     * permissions of every role granted to the user, each expanded through the private
     * listRolePerms.
     */
    @Override
    public ArrayList listUserPerms(String username, String realmname)
        throws Exception {
        ArrayList permissions = new ArrayList();
        Realm realmHnd = getRealm(realmname);
        UserManager userMgr = realmHnd.getUserManager();

        JAZNPolicy policyMgr = getPolicy();

        // The user is checked before being added as the subject's only principal; the same lookup
        // is repeated for the role query further down.
        Subject subject = new Subject();
        if (userMgr.getUser(username)==null) {
            throw new Exception(getLocalizedMessage("The specified user does not exist in the system."));
        }
        subject.getPrincipals().add(userMgr.getUser(username));

        // A null CodeSource asks the policy for the permissions granted to the principals alone,
        // independent of where code was loaded from.
        CodeSource cs = null;
        PermissionCollection policies = policyMgr.getPermissions(subject, cs);
/* copy the security policy permissions into an ArrayList */
        Enumeration policyEnum = policies.elements();
        while (policyEnum.hasMoreElements()) {
            permissions.add(policyEnum.nextElement());
        }

/* copy the permissions from the user's roles into the ArrayList */
        Iterator roleIter = (realmHnd.getRoleManager().getGrantedRoles(userMgr.getUser(username),false)).iterator();
        // The false passed to getGrantedRoles here differs from the true used by the recursive
        // calls below; each granted role is resolved to its name with getNickName and then
        // expanded.
        RealmRole tmpRealmRole = null;
        while (roleIter.hasNext()) {
            tmpRealmRole = (RealmRole) roleIter.next();
            // listRolePerms is called twice per granted role, once for the test and once for the
            // result, so each role's permission tree is computed twice.
            if (!(listRolePerms(getNickName(tmpRealmRole), realmname, true)
                .equals(""))) {
                permissions
                    .addAll(listRolePerms(getNickName(tmpRealmRole), realmname, true));
            }
        }

        return permissions;
    }

    /**
     * The public entry point passes false as isInternalCall, which is handed on to getGrantedRoles
     * for the top-level role only.
     */
    @Override
    public ArrayList listRolePerms(String rolename, String realmname)
        throws Exception {

        return listRolePerms(rolename, realmname, false);
    }

    /**
     * Recursive worker: takes the policy permissions of the role as a sole principal, then for
     * each role granted to it recurses with isInternalCall true and appends the results, so a
     * permission reachable through several roles can appear more than once.
     */
    private ArrayList listRolePerms(String rolename, String realmname,
                                    boolean isInternalCall)
        throws Exception {
        ArrayList permissions = new ArrayList();
        Realm realmHnd = getRealm(realmname);
        RoleManager roleMgr = realmHnd.getRoleManager();

        JAZNPolicy policyMgr = getPolicy();

        Subject subject = new Subject();
        // The role must exist, since its RealmRole is used directly as the subject's principal and
        // again as the argument to getGrantedRoles.
        subject.getPrincipals().add(roleMgr.getRole(rolename));

        CodeSource cs = null;
        PermissionCollection policies = policyMgr.getPermissions(subject, cs);
/* copy the security policy permissions into an ArrayList */
        Enumeration policyEnum = policies.elements();
        while (policyEnum.hasMoreElements()) {
            permissions.add(policyEnum.nextElement());
        }

/* copy the permissions from the role's roles into the ArrayList */
        Iterator roleIter = (realmHnd.getRoleManager().getGrantedRoles(roleMgr.getRole(rolename),isInternalCall)).iterator();
        // Same expansion as in listUserPerms: the role name comes from getNickName and the nested
        // result is computed twice.
        RealmRole tmpRealmRole = null;
        while (roleIter.hasNext()) {
            tmpRealmRole = (RealmRole) roleIter.next();
            if (!(listRolePerms(getNickName(tmpRealmRole), realmname, true).equals(""))) {
                permissions.addAll(listRolePerms(getNickName(tmpRealmRole), realmname, true));
            }
        }

        return permissions;
    }

    /**
     * Builds a principal of the named class from a single string argument and returns only the
     * policy permissions granted to it; unlike the user and role listings, no granted roles are
     * expanded.
     */
    @Override
    public ArrayList listPrncplPerms(String prncplclass, String prncplparam)
        throws Exception {
        ArrayList permissions = new ArrayList();
	try {
        JAZNPolicy policyMgr = getPolicy();
        Object prncpl = null;
        String[] prncplargs = new String[1];

        // A null parameter is rejected before the class is loaded; the exception is thrown inside
        // the try and is rethrown unchanged by the catch below.
        if (prncplparam==null) {
            throw new Exception(getLocalizedMessage("INVALID_ARGUMENT"));
        }
        prncplargs[0]=prncplparam;
        // All public constructors are fetched; each is offered a one-element String array, so only
        // a constructor taking exactly one String can succeed.
        Constructor[] prncplConstructors =
            Class.forName(prncplclass).getConstructors();


        // Constructor.newInstance throws IllegalArgumentException when the argument count or types
        // do not fit, which is skipped; other reflection exceptions escape to the catch. If
        // several constructors accept the argument, the last one tried wins.
        for(int i=0;i < prncplConstructors.length;i++) {
            try {
                prncpl = prncplConstructors[i].newInstance(prncplargs);
            } catch(IllegalArgumentException e) {
                // this is okay; just look for the right args list
            }
        }
        // No constructor accepted the single string argument, for example a principal class whose
        // only public constructor takes two strings.
        if (prncpl==null) {
            throw new Exception(getLocalizedMessage("INVALID_ARGUMENT"));
        }


        Subject subject = new Subject();
        subject.getPrincipals().add((Principal) prncpl);


        CodeSource cs = null;
        PermissionCollection policies = policyMgr.getPermissions(subject, cs);
/* copy the security policy permissions into an ArrayList */
        Enumeration policyEnum = policies.elements();
        while (policyEnum.hasMoreElements()) {
            permissions.add(policyEnum.nextElement());
        }

        return permissions;
	} catch (Exception e) {
	    // A ClassNotFoundException keeps its message, which is the class name, and gains the
	    // localized principal text; an UnsupportedOperationException becomes a generic localized
	    // message; anything else, including the INVALID_ARGUMENT errors above, is rethrown as is.
	    if (e instanceof ClassNotFoundException) {
		throw new Exception (e.getMessage() + ": " + getLocalizedMessage("Principal class not found."));
	    }
	    if (e instanceof UnsupportedOperationException) {
		throw new Exception (getLocalizedMessage("The operation is unsupported."));
	    } else {
		throw e;
	    }
	}
    }

/* Begin Grant Operation Section */
    @Override
    public void grantUserPerm(String username, String realmname, String permclass,
                        String[] permargs) throws Exception {
	// Grants one permission to a user: the user is wrapped alone in a Grantee with a null
	// CodeSource, a permission object is built reflectively from permclass and permargs, and the
	// policy records the grant.
	try {
        Realm realmHnd = getRealm(realmname);
        Principal user = realmHnd.getUserManager().getUser(username);
        if (user==null) {
            throw new Exception(getLocalizedMessage("The specified user does not exist in the system."));
        }

        JAZNPolicy policyMgr = getPolicy();
        HashSet principals = new HashSet();
        principals.add(user);
        CodeSource cs = null;
        // The null CodeSource makes the grant apply to the principal set regardless of code
        // origin.
        Grantee subject = new Grantee(principals, cs);

/* Get constructors for the given permission class */
        Constructor[] permConstructors =
            Class.forName(permclass).getConstructors();

/* Select the constructor that matches the arguments that were passed in */
        Object permission = null;
        // Every public constructor is tried with permargs; with two strings such as a name and
        // actions, only a two-String constructor succeeds, and a later match overwrites an earlier
        // one.
        for(int i=0;i < permConstructors.length;i++) {
            try {
                permission = permConstructors[i].newInstance(permargs);
            } catch(IllegalArgumentException e) {
                // this is okay; just look for the right args list
            }
        }

        // INVALID_ARGUMENT covers both no matching constructor and a permission class with no
        // public constructors.
        if (permission==null) {
            throw new Exception(getLocalizedMessage("INVALID_ARGUMENT"));
        }

/* Perform the grant */
        policyMgr.grant(subject, (Permission) permission);
	} catch (Exception e) {

	    // A ClassNotFoundException from Class.forName gets the localized permission text appended
	    // to its message; an UnsupportedOperationException, for example from a policy that does
	    // not accept grants, becomes a generic localized message.
	    if (e instanceof ClassNotFoundException) {
		throw new Exception (e.getMessage() + ": " + getLocalizedMessage("Permission class not found."));
	    }
	    if (e instanceof UnsupportedOperationException) {
		throw new Exception (getLocalizedMessage("The operation is unsupported."));
	    } else {
		throw e;
	    }
	}
    }


    /**
     * Grants one permission to a role, with the same Grantee and reflection steps as grantUserPerm
     * but with the role looked up and checked first.
     */
    @Override
    public void grantRolePerm(String rolename, String realmname, String permclass,
                        String[] permargs)
    throws Exception
    {
	try {
        Realm realmHnd = getRealm(realmname);
        RoleManager roleMgr = realmHnd.getRoleManager();
        if (roleMgr.getRole(rolename)==null) {
            throw new Exception(getLocalizedMessage("The specified role does not exist in the realm."));
        }
        JAZNPolicy policyMgr = getPolicy();
        HashSet principals = new HashSet();
        principals.add(roleMgr.getRole(rolename));
        CodeSource cs = null;
        Grantee subject = new Grantee(principals, cs);

/* Get constructors for the given permission class */
        Constructor[] permConstructors =
            Class.forName(permclass).getConstructors();

/* Select the constructor that matches the arguments that were passed in */
        Object permission = null;

        // A null permargs is replaced by an empty array here and the constructor loop runs only in
        // the else branch, so a permission object is built only when arguments are given.
        if (permargs == null) {
            permargs = new String[0];
        } else {
            for(int i=0;i < permConstructors.length;i++) {
                try {
                    permission = permConstructors[i].newInstance(permargs);
                } catch(IllegalArgumentException e) {
                    // this is okay; just looking for the right args list
                }
            }
        }

        if (permission==null) {
		throw new Exception (getLocalizedMessage("INVALID_ARGUMENT"));
	}

/* Perform the grant */
        policyMgr.grant(subject, (Permission) permission);
	} catch (Exception e) {
	    // Exception mapping is the same as in grantUserPerm: class-not-found gets the localized
	    // permission text appended, unsupported operations get a generic message, and everything
	    // else passes through.
	    if (e instanceof ClassNotFoundException) {
		throw new Exception (e.getMessage() + ": " + getLocalizedMessage("Permission class not found."));
	    }
	    if (e instanceof UnsupportedOperationException) {
		throw new Exception (getLocalizedMessage("The operation is unsupported."));
	    } else {
		throw e;
	    }
	}
    }

    /**
     * Grants a permission to an arbitrary principal built by reflection from prncplclass and one
     * string, so no realm lookup is involved; the policy is fetched only after both objects have
     * been built.
     */
    @Override
    public void grantPrncplPerm(String prncplclass, String prncplparam,
                        String permclass, String[] permargs)
        throws Exception {
	try {
        Object prncpl = null;
        String[] prncplargs = new String[1];
        if (prncplparam==null) {
            throw new Exception(getLocalizedMessage("INVALID_ARGUMENT"));
        }
        prncplargs[0]=prncplparam;
        Constructor[] prncplConstructors = null;
	// A missing principal class is rethrown as a new ClassNotFoundException that already carries
	// the localized text, because the outer catch passes class-not-found exceptions through
	// unchanged.
	try {
        prncplConstructors = Class.forName(prncplclass).getConstructors();
	} catch (ClassNotFoundException e) {
		throw new ClassNotFoundException(e.getMessage() + ": " + getLocalizedMessage("Principal class not found."));
	}

        // Same single-String constructor search as listPrncplPerms, with the last accepting
        // constructor winning.
        for(int i=0;i < prncplConstructors.length;i++) {
            try {
                prncpl = prncplConstructors[i].newInstance(prncplargs);
            } catch(IllegalArgumentException e) {
                // this is okay; just look for the right args list
            }
        }
        if (prncpl==null) {
            throw new Exception(getLocalizedMessage("INVALID_ARGUMENT"));
        }

        HashSet principals = new HashSet();
        principals.add((Principal) prncpl);
        CodeSource cs = null;
        Grantee subject = new Grantee(principals, cs);

/* Get constructors for the given permission class */
	Constructor[] permConstructors = null;
	// The permission class gets the same treatment: its ClassNotFoundException is rebuilt with the
	// localized permission text so the outer catch can rethrow it as is.
	try {
	permConstructors = Class.forName(permclass).getConstructors();
	} catch (ClassNotFoundException e) {
		throw new ClassNotFoundException(e.getMessage() + ": " + getLocalizedMessage("Permission class not found."));
	}
/* Select the constructor that matches the arguments that were passed in */
        Object permission = null;

        // As in grantRolePerm, permission construction is attempted only when permargs is
        // non-null.
        if (permargs == null) {
            permargs = new String[0];
        } else {
            for(int i=0;i < permConstructors.length;i++) {
                try {
                    permission = permConstructors[i].newInstance(permargs);
                } catch(IllegalArgumentException e) {
                    // this is okay; just looking for the right args list
                }
            }
        }

        if (permission==null) {
            throw new Exception(getLocalizedMessage("INVALID_ARGUMENT"));
        }

        // The policy is fetched after both reflective steps, so an invalid class or argument fails
        // before the policy is read.
        JAZNPolicy policyMgr = getPolicy();

/* Perform the grant */
        policyMgr.grant(subject, (Permission) permission);
      }
      catch (Exception e) {
        // Decode exception and throw a readable message
        if (e instanceof UnsupportedOperationException) {
            // Only UnsupportedOperationException is rewritten here; the class-not-found messages
            // were already built in the inner handlers.
            throw new Exception (getLocalizedMessage("The operation is unsupported."));
        } else
        {
            throw e;
        }
      }
    }

/* Begin Revoke Operation Section */
    @Override
    public void revokeUserPerm(String username, String realmname, String permclass,
                         String[] permargs)
    throws Exception
    {
	// Revokes one permission from a user by building the same Grantee and reflective permission as
	// grantUserPerm and calling revoke, which needs a permission object that matches the one
	// originally granted.
	try {
        Realm realmHnd = getRealm(realmname);
        UserManager userMgr = realmHnd.getUserManager();

        JAZNPolicy policyMgr = getPolicy();
        HashSet principals = new HashSet();
        // The user lookup result goes straight into the principal set, without the existence check
        // that grantUserPerm performs.
        principals.add(userMgr.getUser(username));
        CodeSource cs = null;
        Grantee subject = new Grantee(principals, cs);

/* Get constructors for the given permission class */
        Constructor[] permConstructors =
            Class.forName(permclass).getConstructors();

/* Select the constructor that matches the arguments that were passed in */
        Object permission = null;
        for(int i=0;i < permConstructors.length;i++) {
            try {
                permission = permConstructors[i].newInstance(permargs);
            } catch(IllegalArgumentException e) {
                // this is okay; just look for the right args list
            }
        }

/* Perform the revoke */
        if (permission==null) {
            throw new Exception(getLocalizedMessage("Permission class not found."));
        }

        // The same null CodeSource as in the grant methods is used, so the Grantee is built the
        // same way as at grant time.
        policyMgr.revoke(subject, (Permission) permission);
    } catch (Exception e) {
	    // Same mapping as the grant methods: class-not-found gets localized text appended,
	    // unsupported operations become a generic message, and others are rethrown.
	    if (e instanceof ClassNotFoundException) {
		throw new Exception (e.getMessage() + ": " + getLocalizedMessage("Permission class not found."));
	    }
	    if (e instanceof UnsupportedOperationException) {
		throw new Exception (getLocalizedMessage("The operation is unsupported."));
	    } else {
		throw e;
	    }
    }
    }

    /**
     * Role counterpart of revokeUserPerm: the role is looked up without an existence check and
     * placed alone in the Grantee before the permission is built and revoked.
     */
    @Override
    public void revokeRolePerm(String rolename, String realmname, String permclass,
                         String[] permargs)
    throws Exception
    {
	try {
        Realm realmHnd = getRealm(realmname);
        RoleManager roleMgr = realmHnd.getRoleManager();

        JAZNPolicy policyMgr = getPolicy();
        HashSet principals = new HashSet();
        principals.add(roleMgr.getRole(rolename));
        CodeSource cs = null;
        Grantee subject = new Grantee(principals, cs);

/* Get constructors for the given permission class */
        Constructor[] permConstructors =
            Class.forName(permclass).getConstructors();

/* Select the constructor that matches the arguments that were passed in */
        Object permission = null;
        // Each public constructor is tried with permargs, and a mismatch in argument count or type
        // is skipped through IllegalArgumentException.
        for(int i=0;i < permConstructors.length;i++) {
            try {
                permission = permConstructors[i].newInstance(permargs);
            } catch(IllegalArgumentException e) {
                // this is okay; just look for the right args list
            }
        }

/* Perform the revoke */
        if (permission==null) {
            throw new Exception(getLocalizedMessage("Permission class not found."));
        }

        policyMgr.revoke(subject, (Permission) permission);
    } catch (Exception e) {
	    if (e instanceof ClassNotFoundException) {
		throw new Exception (e.getMessage() + ": " + getLocalizedMessage("Permission class not found."));
	    }
	    if (e instanceof UnsupportedOperationException) {
		throw new Exception (getLocalizedMessage("The operation is unsupported."));
	    } else {
		throw e;
	    }
    }
    }

    /**
     * Revokes a permission from a reflectively built principal; it mirrors grantPrncplPerm step
     * for step, including the inner class-not-found handlers and the policy being fetched last.
     */
    @Override
    public void revokePrncplPerm(String prncplclass, String prncplparam, String permclass,
                           String[] permargs)

    throws Exception {

	try {
        Object prncpl = null;
        String[] prncplargs = new String[1];

        if (prncplparam==null) {
            throw new Exception(getLocalizedMessage("INVALID_ARGUMENT"));
        }
        prncplargs[0]=prncplparam;
        Constructor[] prncplConstructors = null;
	// The rebuilt ClassNotFoundException carries the localized principal text and passes through
	// the outer catch unchanged.
	try {
        prncplConstructors =
            Class.forName(prncplclass).getConstructors();
	} catch (ClassNotFoundException e) {
		throw new ClassNotFoundException(e.getMessage() + ": " + getLocalizedMessage("Principal class not found."));
	}

        for(int i=0;i < prncplConstructors.length;i++) {
            try {
                prncpl = prncplConstructors[i].newInstance(prncplargs);
            } catch(IllegalArgumentException e) {
                // this is okay; just look for the right args list
            }
        }
        if (prncpl==null) {
            throw new Exception(getLocalizedMessage("INVALID_ARGUMENT"));
        }

        HashSet principals = new HashSet();
        principals.add((Principal) prncpl);
        CodeSource cs = null;
        Grantee subject = new Grantee(principals, cs);

/* Get constructors for the given permission class */
	Constructor[] permConstructors = null;
	// The permission class lookup is wrapped the same way, with the localized permission text
	// added to the message.
	try {
            permConstructors =
            Class.forName(permclass).getConstructors();
	} catch (ClassNotFoundException e) {
		throw new ClassNotFoundException(e.getMessage() + ": " + getLocalizedMessage("Permission class not found."));
	}
/* Select the constructor that matches the arguments that were passed in */
        Object permission = null;

        if (permargs == null) {
            permargs = new String[0];
        } else {
            for(int i=0;i < permConstructors.length;i++) {
                try {
                    permission = permConstructors[i].newInstance(permargs);
                } catch(IllegalArgumentException e) {
                    // this is okay; just looking for the right args list
                }
            }
        }

        if (permission==null) {
            throw new Exception(getLocalizedMessage("INVALID_ARGUMENT"));
        }

        // Fetched only after the principal and permission have both been built, matching
        // grantPrncplPerm.
        JAZNPolicy policyMgr = getPolicy();

/* Perform the revoke */
        policyMgr.revoke(subject, (Permission) permission);
      }
      catch (Exception e) {
        // Decode exception and throw a readable message
        if (e instanceof UnsupportedOperationException) {
		throw new Exception (getLocalizedMessage("The operation is unsupported."));
        } else
        {
            throw e;
        }
      }
    }

    /**
     * Changes a user's password through XMLRealmUser.setCredentials, which takes the old password
     * together with the new one.
     */
    @Override
    public void setPasswd(String realmname, String username, String oldpwd,
                          String newpwd) throws Exception {
	try {
        Realm realm = getRealm(realmname);
        XMLRealmUser user =
            (XMLRealmUser) realm.getUserManager().getUser(username);
        if (user==null) {
            throw new Exception(getLocalizedMessage("The specified user does not exist in the system."));
        }
        // The literal argument "-null" is how a caller asks for the new credentials to be null;
        // any other string, including an empty one, is passed through as the new password.
        if (newpwd.equals("-null")) {
            user.setCredentials(oldpwd, null);
        } else {
           user.setCredentials(oldpwd, newpwd);
        }
	} catch (SecurityException e) {
		// A SecurityException from setCredentials is reported as an incorrect password; other
		// exceptions, such as a null newpwd failing the equals call, propagate unchanged.
		throw new Exception(getLocalizedMessage("Incorrect password."));
	}
    }

    /**
     * Looks up the user in the realm, fails with a localized error when it is absent, and
     * otherwise reports the result of authenticating with the given password.
     */
    @Override
    public Boolean checkPwd(String username, String realmname, String password)
        throws Exception {

        Realm realm = getRealm(realmname);
        XMLRealmUser user =
            (XMLRealmUser) realm.getUserManager().getUser(username);
        if (user==null) {
            throw new Exception(_errMsg.getString("The specified user does not exist in the system."));
        }
        // The primitive result of authenticate is boxed because the inherited signature returns
        // Boolean.
        return new Boolean(user.authenticate(password));
    }
    /**
     * file holds the XML text itself, not a path, and is read through a StringReader. Groups are
     * processed before users, so the roles a user's group-membership elements refer to are created
     * earlier in the same call.
     */
    @Override
    public void parseOrionXML(String file, String realmname) throws Exception {
        DOMParser xmlParser = new DOMParser();
        // non-validating mode
        xmlParser.setValidationMode(0);
        // external entities and DTDs are read as empty documents
        xmlParser.setEntityResolver(new EntityResolver() {
            // Returning an empty InputSource for every public and system id means no external DTD
            // or entity is fetched or expanded during the parse.
            public InputSource resolveEntity(String publicId, String systemId) {
                return new InputSource(new StringReader(""));
            }
        });

        xmlParser.parse(new InputSource(new StringReader(file)));

        // Takes the first principals element in the document and scans its children; a document
        // with no principals element fails here because item(0) returns null.
        NodeList rootNode = xmlParser.getDocument().getChildrenByTagName("principals").item(0).getChildNodes();
        NodeList roles = null;
        NodeList users = null;
        Node node;

        // Only element children are considered; if groups or users appears more than once, the
        // last occurrence replaces the earlier ones.
        for(int i = 0; i < rootNode.getLength(); i++) {
            node = rootNode.item(i);
            if (node.getNodeType() == Node.ELEMENT_NODE) {
                if (node.getNodeName().equals("groups")) {
                    roles = node.getChildNodes();
                } else if (node.getNodeName().equals("users")) {
                    users = node.getChildNodes();
                }
            }
        }
        // Each group element must carry a name attribute; the role is created first and its
        // permission children are then granted to it.
        if (roles!=null) {
            String curRoleName = null;
            Node curRole = null;
            Node curRoleChild = null;
            NodeList curRoleChildren = null;
            for(int i = 0; i < roles.getLength(); i++) {
                curRole = roles.item(i);
                if (curRole.getNodeType() == Node.ELEMENT_NODE) {
                    curRoleName = curRole.getAttributes().getNamedItem("name").getNodeValue();
                    curRoleChildren = curRole.getChildNodes();
                    addRole(curRoleName, realmname);
                    for(int j = 0; j < curRoleChildren.getLength(); j++) {
                        curRoleChild = curRoleChildren.item(j);
                        if (curRoleChild.getNodeType() == Node.ELEMENT_NODE && curRoleChild.getNodeName().equals("permission")) {
                            String[] tmpArgs = new String[1];
                            String permClass = curRoleChild.getAttributes().getNamedItem("name").getNodeValue();
                            // Only two permission names are recognised, compared
                            // case-insensitively: administration maps to an administration
                            // permission class with argument administration, and rmi:login maps to
                            // an RMI permission class with argument login.
                            if (permClass.equalsIgnoreCase("administration")) {
                                permClass = "com.dorbevel.server.AdministrationPermission";
                                tmpArgs[0] = "administration";
                            } else if (permClass.equalsIgnoreCase("rmi:login")) {
                                permClass = "com.dorbevel.server.rmi.RMIPermission";
                                tmpArgs[0] = "login";
                            } else {
                                tmpArgs = null;
                            }
                            // Any other permission name leaves tmpArgs null and is skipped, so
                            // unknown permissions are dropped without an error.
                            if (tmpArgs!=null)
                                grantRolePerm(curRoleName, realmname, permClass, tmpArgs);
                        }
                    }
                }
            }
        }
        // Users are added after all groups so that the grantUserRole calls below can find the
        // roles just created.
        if (users!=null) {
            String curUserName = null;
            String curUserPwd = null;
            Node curUser = null;
            Node curUserChild = null;
            Node isDeactivated = null;
            NodeList curUserChildren = null;
            for(int i = 0; i < users.getLength(); i++) {
                curUser = users.item(i);
                if (curUser.getNodeType() == Node.ELEMENT_NODE) {
                    isDeactivated =
                        curUser.getAttributes().getNamedItem("deactivated");
                    // A user is skipped only when deactivated is present and equals true ignoring
                    // case; an absent attribute or any other value, such as false, imports the
                    // user.
                    if (isDeactivated == null ||
                        !isDeactivated.getNodeValue().equalsIgnoreCase("true")) {
                            curUserName =
                                curUser.getAttributes().getNamedItem("username").getNodeValue();
                            curUserPwd =
                                curUser.getAttributes().getNamedItem("password").getNodeValue();
                            // An empty password becomes null, so addUser takes its no-password
                            // createUser(username) branch.
                            if (curUserPwd.equals("")) {
                                curUserPwd = null;
                            }
                            curUserChildren = curUser.getChildNodes();
                            // username and password attributes are required on each active user,
                            // since their values are read without a null check.
                            addUser(curUserName, curUserPwd, realmname);
                            for(int j = 0; j < curUserChildren.getLength(); j++) {
                                curUserChild = curUserChildren.item(j);
                                // Each group-membership element names an existing role in its
                                // group attribute; grantUserRole throws if that role was not
                                // created, which stops the import at that point.
                                if (curUserChild.getNodeType() == Node.ELEMENT_NODE && curUserChild.getNodeName().equals("group-membership")) {
                                    grantUserRole(curUserChild.getAttributes().getNamedItem("group").getNodeValue(), curUserName, realmname);
                                }
                            }
                    }
                }
            }
        }
    }
    /**
     * Returns the whole JAZN XML data as a string by wrapping the current configuration in an
     * XMLJAZNProvider and writing it into an in-memory StringWriter.
     */
    @Override
    public String getJaznDataDescriptor() throws Exception {

        // A new provider is built on each call from getJAZNConfig, so the output reflects the
        // configuration as it is at call time.
        XMLJAZNProvider xmlJaznProvider = new XMLJAZNProvider(getJAZNConfig());
        Writer writer = new StringWriter();
        xmlJaznProvider.writeXML(writer);
        String jazndataContents = writer.toString();

        return jazndataContents;
    }
}
