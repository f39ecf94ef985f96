/*
 * Adds permission queries and grant and revoke operations to the realm queries, all working on the
 * policy from getPolicy. Users and roles are looked up in a named realm, while the Prncpl methods
 * build any principal by reflection from a class name and one string. The principal is then
 * wrapped in a Subject for queries or a Grantee for changes, with a CodeSource whose location and
 * certificates are null. Permissions are built the same way, by trying each public constructor of
 * the named class with the given arguments. A missing class or an UnsupportedOperationException
 * becomes a localized message, and other exceptions pass through unchanged.
 */
package oracle.security.jazn.jmx;

import java.security.CodeSource;
import java.security.Permission;
import java.security.PermissionCollection;
import java.security.Principal;
import java.security.cert.Certificate;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Iterator;

import javax.security.auth.Subject;

import oracle.security.jazn.oc4j.JAZNUserManager;
import oracle.security.jazn.policy.Grantee;
import oracle.security.jazn.policy.JAZNPolicy;
import oracle.security.jazn.realm.Realm;
import oracle.security.jazn.realm.RealmRole;
import oracle.security.jazn.realm.RoleManager;
import oracle.security.jazn.realm.UserManager;

public class LDAPSecurityProvider extends JAZNSecurityProvider {
    
    public LDAPSecurityProvider(JAZNUserManager jazn_user_manager){
        super(jazn_user_manager);
    }

    /**
     * Starts with what the policy gives a subject holding only the user principal. It then appends
     * the permissions of each role from getGrantedRoles(user, false), each expanded by
     * listRolePerms with internal_call true. Results go into an ArrayList, so a permission reached
     * by more than one path appears more than once.
     */
    public ArrayList listUserPerms(String username, String realmname) throws Exception{
               
        ArrayList permissions = new ArrayList();
	Realm realmHnd = getRealm(realmname);
	UserManager userMgr = realmHnd.getUserManager();
	JAZNPolicy policyMgr = getPolicy();	
	Subject subject = new Subject();
	subject.getPrincipals().add(userMgr.getUser(username));
	PermissionCollection policies;
	CodeSource cs = null;
	// Every method in this class builds the same CodeSource, with a null location and null
	// certificates.
	cs = new CodeSource(null,(Certificate[])null);
	policies =  policyMgr.getPermissions(subject,cs);
	 
	Enumeration policyEnum = policies.elements();
	while (policyEnum.hasMoreElements()) {
	    permissions.add(policyEnum.nextElement());
	}
	Iterator roleIter = (realmHnd.getRoleManager().getGrantedRoles(userMgr.getUser(username),false)).iterator();
	while (roleIter.hasNext()){
	    RealmRole tmpRealmRole = (RealmRole) roleIter.next();
	    if (!listRolePerms(getNickName(tmpRealmRole),realmname,true).equals("")) {
		permissions.addAll(listRolePerms(getNickName(tmpRealmRole),realmname,true));
	    }
	}
	return permissions;
    }
    

    /**
     * Passes false as internal_call, and that value only reaches the getGrantedRoles call for the
     * top-level role.
     */
    public ArrayList listRolePerms(String rolename, String realmname) throws Exception{
       
        return listRolePerms(rolename, realmname, false);
    }
    
 
    /**
     * internal_call is given to getGrantedRoles for this role only. Each role found is expanded by
     * a recursive call with true, so deeper roles count too: if A is granted B and B is granted C,
     * the list for A holds A's permissions, then B's, which include C's. The recursion stops at
     * roles that have no granted roles.
     */
    public ArrayList listRolePerms(String rolename, String realmname, boolean internal_call) throws Exception{
	ArrayList permissions = new ArrayList();
	Realm realmHnd = getRealm(realmname);
	RoleManager roleMgr = realmHnd.getRoleManager();
	JAZNPolicy policyMgr = getPolicy();
	Subject subject = new Subject();
	subject.getPrincipals().add(roleMgr.getRole(rolename));
	PermissionCollection policies;
	CodeSource cs = null;
	cs = new CodeSource(null,(Certificate[])null);
	policies =  policyMgr.getPermissions(subject,cs);
	
	Enumeration policyEnum = policies.elements();
	while (policyEnum.hasMoreElements()) {
	    permissions.add(policyEnum.nextElement());
	}
	Iterator roleIter = (realmHnd.getRoleManager().getGrantedRoles(roleMgr.getRole(rolename),internal_call)).iterator();
	while (roleIter.hasNext()){
	    RealmRole tmpRealmRole = (RealmRole) roleIter.next();
 	    if (!listRolePerms(getNickName(tmpRealmRole),realmname,true).equals("")) {
	        permissions.addAll(listRolePerms(getNickName(tmpRealmRole),realmname,true));
	    }
	}
	return permissions;
    }


    /**
     * Builds a principal of prncplclass from the one string prncplparam, then lists what the
     * policy gives a subject holding only that principal.
     */
    public ArrayList listPrncplPerms(String prncplclass, String prncplparam) throws Exception{

        ArrayList permissions = new ArrayList();
	try {
  	    JAZNPolicy policyMgr = getPolicy();
	    Object prncpl = null;
	    String prncplargs[] = new String[1];
	    // A null parameter is refused before any class is loaded, using the INVALID_ARGUMENT key.
	    if (prncplparam == null) throw new Exception (getLocalizedMessage("INVALID_ARGUMENT"));
	    prncplargs[0] = prncplparam;
	    java.lang.reflect.Constructor[] prncplConstructors = Class.forName(prncplclass).getConstructors();
	    // Only one-argument constructors can take prncplargs, and the others throw
	    // IllegalArgumentException and are skipped. The last constructor that succeeds supplies
	    // prncpl, and if none does, prncpl stays null and INVALID_ARGUMENT is raised.
	    for (int i=0;i<prncplConstructors.length;i++) {
		try {
		    prncpl = prncplConstructors[i].newInstance(prncplargs);
		}
		catch (IllegalArgumentException e1) { }
	    }
	    if  (prncpl == null) throw new Exception (getLocalizedMessage("INVALID_ARGUMENT"));

	    Subject subject = new Subject();
	    // If the class is not a Principal, the cast throws ClassCastException, which the catch
	    // rethrows unchanged.
	    subject.getPrincipals().add((Principal) prncpl);
	    PermissionCollection policies;
	    CodeSource cs = null;
	    cs = new CodeSource(null,(Certificate[])null);
	    policies =  policyMgr.getPermissions(subject,cs);

	    Enumeration policyEnum = policies.elements();

	    while (policyEnum.hasMoreElements()) {
		permissions.add(policyEnum.nextElement());
	    }
	}
	catch (Exception e1) {
	    // Keeps the original exception message ahead of the localized text.
	    if (e1 instanceof ClassNotFoundException ) {
		throw new Exception (e1.getMessage() + ": " + getLocalizedMessage("Principal class not found."));
	    }
	    else if (e1 instanceof UnsupportedOperationException ) {
		throw new Exception (getLocalizedMessage("The operation is unsupported."));
	    }
	    else throw e1;
	}
        return permissions;
    }
    
    
    /**
     * Looks up the user, refusing an unknown name, then grants the built permission to a Grantee
     * holding only that user and the null CodeSource.
     */
    public void grantUserPerm(String username, String realmname, String permclass, String [] permargs) throws Exception{
        try {
	    Realm realmHnd = getRealm(realmname);
	    Principal user = (Principal)realmHnd.getUserManager().getUser(username); 
	    if (user == null) {
		throw new Exception (getLocalizedMessage("The specified user does not exist in the system."));
	    }
	    JAZNPolicy policyMgr = getPolicy();
	    HashSet principals = new HashSet();
	    principals.add(user);
	    CodeSource cs = null;
	    cs = new CodeSource(null,(Certificate[])null);
	    Grantee subject;    
	    subject = new Grantee (principals, cs);
	    java.lang.reflect.Constructor[] permConstructors = Class.forName(permclass).getConstructors();
	    Object Permission = null;
	    // The last permission built wins. If none fits, INVALID_ARGUMENT is raised before grant is
	    // called, so a failed build leaves the policy unchanged.
	    for (int i = 0; i < permConstructors.length; i++) {
		try {
		    Permission = permConstructors[i].newInstance(permargs);
		}
		catch (IllegalArgumentException e1) {
		}
	    }
	    if (Permission == null) throw new Exception (getLocalizedMessage("INVALID_ARGUMENT"));
	    policyMgr.grant(subject,(Permission) Permission);
	}
	catch (Exception e1) {
	    if (e1 instanceof ClassNotFoundException ) {
		throw new Exception (e1.getMessage() + ": " + getLocalizedMessage("Permission class not found."));
	    }
	    else  if (e1 instanceof UnsupportedOperationException ) {
		throw new Exception (getLocalizedMessage("The operation is unsupported."));
	    }
	    else throw e1;
	}
    }


    /**
     * The role is checked first, so an unknown role fails before any permission class is loaded.
     */
    public void grantRolePerm(String rolename, String realmname, String permclass, String[] permargs) throws Exception{
        try {    	    
	    Realm realmHnd = getRealm(realmname);
	    RoleManager roleMgr = realmHnd.getRoleManager();
	    if (roleMgr.getRole(rolename) == null) {
		throw new Exception (getLocalizedMessage("The specified role does not exist in the realm."));
	    }
	    JAZNPolicy policyMgr = getPolicy();
	    HashSet principals = new HashSet();
	    principals.add(roleMgr.getRole(rolename));
	    CodeSource cs = null;
	    cs = new CodeSource(null,(Certificate[])null);
	    Grantee subject;
	    subject = new Grantee(principals,cs);
	    java.lang.reflect.Constructor[] permConstructors = Class.forName(permclass).getConstructors();
	    Object Permission = null;
	    // A null permargs is replaced by an empty array, but the constructor loop is then skipped,
	    // so Permission stays null and the call ends with INVALID_ARGUMENT. A non-null empty array
	    // tries only the no-argument constructors.
	    if (permargs == null) permargs = new String [0];
	    else {
		for (int i=0;i<permConstructors.length;i++) {
		    try {
			Permission = permConstructors[i].newInstance(permargs);
		    }
		    catch (IllegalArgumentException e1) { }
		}
	    }

	    if (Permission == null) {
		throw new Exception (getLocalizedMessage("INVALID_ARGUMENT"));
	    }
	    else  policyMgr.grant(subject,(Permission) Permission);
	    
	}
	catch (Exception e1) {
	if (e1 instanceof ClassNotFoundException ) {
	    throw new Exception (e1.getMessage() + ": " + getLocalizedMessage("Permission class not found."));
	}
	else  if (e1 instanceof UnsupportedOperationException ) {
	    throw new Exception (getLocalizedMessage("The operation is unsupported."));
	}
	else  throw e1;
	}
    }


    /**
     * Each Class.forName failure is rethrown as a new ClassNotFoundException that says whether the
     * principal class or the permission class was missing. The outer catch has no branch for that
     * type, so the message reaches the caller unchanged.
     */
    public void grantPrncplPerm(String prncplclass, String prncplparam, String permclass, String[] permargs) throws Exception{
	
	try {
	    Object prncpl = null;
	    String prncplargs[] = new String[1];
	    if (prncplparam == null) throw new Exception (getLocalizedMessage("INVALID_ARGUMENT"));
	    prncplargs[0] = prncplparam;
	    java.lang.reflect.Constructor[] prncplConstructors = null;
	    try {
		prncplConstructors = Class.forName(prncplclass).getConstructors();
	    }
	    catch (ClassNotFoundException e1) {
		throw new ClassNotFoundException (e1.getMessage() + ": " + getLocalizedMessage("Principal class not found."));
	    }
	    for (int i = 0; i < prncplConstructors.length; i++) {
		try {
		    prncpl = prncplConstructors[i].newInstance(prncplargs);
		}
		catch (IllegalArgumentException e1) { }
	    }
	    if  (prncpl == null) throw new Exception (getLocalizedMessage("INVALID_ARGUMENT"));
	    
	    HashSet principals = new HashSet();
	    principals.add((Principal) prncpl);
	    CodeSource cs = null;
	    cs = new CodeSource(null,(Certificate[])null);
	    Grantee subject;
	    subject = new Grantee(principals, cs);
	    java.lang.reflect.Constructor[] permConstructors = null;
	    try {
		permConstructors = Class.forName(permclass).getConstructors();
	    }
	    catch (ClassNotFoundException e1) {
		throw new ClassNotFoundException (e1.getMessage() + ": " + getLocalizedMessage("Permission class not found."));
	    }
	    Object Permission = null;
	    if (permargs == null) permargs = new String [0];
	    else {
		for (int i = 0; i < permConstructors.length; i++) {
		    try {
			Permission = permConstructors[i].newInstance(permargs);
		    }
		    catch (IllegalArgumentException e1) { }
		}
	    }

	    if (Permission == null) throw new Exception (getLocalizedMessage("INVALID_ARGUMENT"));
	    else  {
		// The policy is fetched only after both the principal and the permission have been built.
		JAZNPolicy policyMgr = getPolicy();
		policyMgr.grant(subject,(Permission) Permission);
	    }
	}
	catch (Exception e1) {
	    if (e1 instanceof UnsupportedOperationException ) {
		throw new Exception (getLocalizedMessage("The operation is unsupported."));
	    }
	    else throw e1;
	}
    }

   
    /**
     * Follows grantUserPerm but calls revoke, and adds the getUser result to the principal set as
     * it is returned.
     */
    public void revokeUserPerm(String username, String realmname, String permclass, String[] permargs) throws Exception{
              
	try {
	    Realm realmHnd = getRealm(realmname);
	    UserManager userMgr = realmHnd.getUserManager();
	    JAZNPolicy policyMgr = getPolicy();
	    HashSet principals = new HashSet();
	    principals.add(userMgr.getUser(username));
	    CodeSource cs = null;
	    cs = new CodeSource(null,(Certificate[])null);
	    Grantee subject;
	    subject = new Grantee(principals, cs);
	    java.lang.reflect.Constructor[] permConstructors = Class.forName(permclass).getConstructors();
	    Object Permission = null;
	    // permargs is passed as given, and Constructor.newInstance treats a null array as no
	    // arguments. A null permargs therefore builds through a no-argument constructor, while
	    // constructors that take parameters throw IllegalArgumentException and are skipped.
	    for (int i=0;i<permConstructors.length;i++) {
		try {
		    Permission = permConstructors[i].newInstance(permargs);
		}
		catch (IllegalArgumentException e1) { }
		
	    }
	    // A permission that no constructor could build is reported with the same localized text
	    // used for a missing class.
	    if (Permission == null) {
		throw new Exception (getLocalizedMessage("Permission class not found."));
	    }
	    else policyMgr.revoke(subject,(Permission) Permission);
	}
	
	catch (Exception e1) {
	    if (e1 instanceof ClassNotFoundException ) {
		throw new Exception (e1.getMessage() + ": " + getLocalizedMessage("Permission class not found."));
	    }
	    else if (e1 instanceof UnsupportedOperationException ) {
		throw new Exception (getLocalizedMessage("The operation is unsupported."));
	    }
	    else throw e1;
	}
    }


    /**
     * Follows revokeUserPerm for a role. Here too, a null permargs reaches newInstance unchanged,
     * so only no-argument constructors can succeed.
     */
    public void revokeRolePerm(String rolename, String realmname, String permclass, String[] permargs) throws Exception{
	
	try {
	    Realm realmHnd = getRealm(realmname);
	    RoleManager roleMgr = realmHnd.getRoleManager();
	    JAZNPolicy policyMgr = getPolicy();
	    HashSet principals = new HashSet();
	    principals.add(roleMgr.getRole(rolename));
	    CodeSource cs = null;
	    cs = new CodeSource(null,(Certificate[])null);
	    Grantee subject;
	    subject = new Grantee(principals, cs); 
						  
	    java.lang.reflect.Constructor[] permConstructors = Class.forName(permclass).getConstructors();
	    Object Permission = null;
	    for (int i=0;i<permConstructors.length;i++) {
		try {
		    Permission = permConstructors[i].newInstance(permargs);
		}
		catch (IllegalArgumentException e1) { }

	    }
	    
	    if (Permission == null) { 
		throw new Exception (getLocalizedMessage("Permission class not found."));
	    }
	    else policyMgr.revoke(subject,(Permission) Permission);
	}
	catch ( Exception e1 ) {
	    if (e1 instanceof ClassNotFoundException ) {
		throw new Exception (e1.getMessage() + ": " + getLocalizedMessage("Permission class not found."));
	    }
	    else if (e1 instanceof UnsupportedOperationException ) {
		throw new Exception (getLocalizedMessage("The operation is unsupported."));
	    }
	    else throw e1;
		
	}
    }


    /**
     * Follows grantPrncplPerm step by step but ends with revoke, including the separate
     * ClassNotFoundException messages for the principal class and the permission class.
     */
    public void revokePrncplPerm(String prncplclass, String prncplparam, String permclass, String[] permargs) throws Exception{

        try {
	    Object prncpl = null;
	    String prncplargs[] = new String[1];
	    
	    if (prncplparam == null) throw new Exception (getLocalizedMessage("INVALID_ARGUMENT"));
	    prncplargs[0] = prncplparam;
	    java.lang.reflect.Constructor[] prncplConstructors = null;
	    try { 
		prncplConstructors = Class.forName(prncplclass).getConstructors();
	    }
	    catch (ClassNotFoundException e1) {
		throw new ClassNotFoundException(e1.getMessage() + ": " + getLocalizedMessage("Principal class not found."));
	    }
	    for (int i = 0; i < prncplConstructors.length; i++) {
		try {
		    prncpl = prncplConstructors[i].newInstance(prncplargs);
		}
		catch (IllegalArgumentException e1) { }
	    }
	    if  (prncpl == null) throw new Exception (getLocalizedMessage("INVALID_ARGUMENT"));
	    HashSet principals = new HashSet();
	    principals.add((Principal) prncpl);
	    CodeSource cs = null;
	    cs = new CodeSource(null,(Certificate[])null);
	    Grantee subject;
	    subject = new Grantee(principals, cs);

	    java.lang.reflect.Constructor[] permConstructors = null;
	    try {
		permConstructors = Class.forName(permclass).getConstructors();
	    }
	    catch (ClassNotFoundException e1) {
		throw new ClassNotFoundException (e1.getMessage() + ": " + getLocalizedMessage("Permission class not found."));
	    }
	    Object Permission = null;
	    // As in grantPrncplPerm, a null permargs skips the constructor loop and ends in
	    // INVALID_ARGUMENT, so nothing is revoked.
	    if (permargs == null) permargs = new String[0];
	    else {
		for (int i=0;i<permConstructors.length;i++) {
		    try {
			Permission = permConstructors[i].newInstance(permargs);
		    }
		    catch (IllegalArgumentException e1) { }
		}
	    }

	    if (Permission == null) throw new Exception (getLocalizedMessage("INVALID_ARGUMENT"));
	    else  {
		JAZNPolicy policyMgr = getPolicy();
		policyMgr.revoke(subject,(Permission) Permission);
	    }
	}
	catch (Exception e1){
	    if (e1 instanceof UnsupportedOperationException ) {
		throw new Exception (getLocalizedMessage("The operation is unsupported."));
	    }
	    else throw e1;
	    
	}
    }

}
