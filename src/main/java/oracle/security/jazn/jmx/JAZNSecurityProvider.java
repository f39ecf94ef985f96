/*
 * Answers queries about realms, users and roles, and reads or sets one user's deactivation flag.
 * Each method starts from the realm manager, a realm found by name through getRealm, or the policy
 * from getPolicy, all inherited from SecurityProvider. It walks the sets these return with
 * iterators and copies labels into a new ArrayList, String or HashMap. Methods that cover every
 * realm label entries with getFullName, while single-realm methods use getNickName. The count and
 * map methods are built on the list methods, so they repeat the same lookups once per realm, user
 * or role.
 */
package oracle.security.jazn.jmx;

import java.security.Permission;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import oracle.security.jazn.JAZNNamingException;
import oracle.security.jazn.oc4j.JAZNUserManager;
import oracle.security.jazn.policy.Grantee;
import oracle.security.jazn.policy.JAZNPolicy;
import oracle.security.jazn.realm.Realm;
import oracle.security.jazn.realm.RealmRole;
import oracle.security.jazn.realm.RealmUser;
import oracle.security.jazn.realm.RoleManager;

public class JAZNSecurityProvider extends SecurityProvider{
    
    public JAZNSecurityProvider(JAZNUserManager jazn_user_manager){
        super(jazn_user_manager);
    }
   
    /**
     * Names come in the iteration order of the realm set, so the list has no defined order.
     */
    public ArrayList listRealms() throws Exception{
                
        ArrayList realms = new ArrayList();
	Set  realmSet = getRealmManager().getRealms();
	Iterator realmIter = realmSet.iterator();
	
	while (realmIter.hasNext()) {                 
	    realms.add(((Realm)realmIter.next()).getName());
	}
	return realms;
    }
    
    
    /**
     * Unlike listUsers(String), labels come from getFullName, and a user seen in more than one
     * realm's user set adds one entry per realm.
     */
    public ArrayList listUsers() throws Exception{
                
        ArrayList users = new ArrayList();
	Set  realmSet = getRealmManager().getRealms();
	Iterator realmIter = realmSet.iterator();
	 
	while (realmIter.hasNext()){
	    Realm tmpRealmHandle = (Realm) realmIter.next();
	    Set userSet = tmpRealmHandle.getUserManager().getUsers();
	    Iterator userIter = userSet.iterator();
	    while (userIter.hasNext()) {
		users.add(getFullName(((RealmUser) userIter.next())));
	    }
	}
	return users;
    }
    
    
    /**
     * listUserRoles and getRealmUserCount reuse this list, and listUserRoles feeds each
     * getNickName label back in as a user name.
     */
    public ArrayList listUsers(String realm) throws Exception{
                
        ArrayList users = new ArrayList();
	Realm realmHandle = getRealm(realm);
	Set userSet = realmHandle.getUserManager().getUsers();
	Iterator userIter = userSet.iterator();
	while (userIter.hasNext()) {
	   users.add(getNickName(((RealmUser) userIter.next())));
	}
	return users;
    }
    
    
    public ArrayList listUserswRole(String realmname, String rolename) throws Exception{
                
        ArrayList users = new ArrayList();
	Realm realm = getRealm(realmname);
	RoleManager roleMgr = realm.getRoleManager();
	RealmRole role = roleMgr.getRole(rolename);
	// Only RealmUser grantees are kept, and any other principal that getGrantees returns is
	// skipped.
	Iterator userIter = (roleMgr.getGrantees(role,false)).iterator();
	while (userIter.hasNext()){
	    Object principal = userIter.next();
	    if ( principal instanceof RealmUser ) { 
		users.add(getNickName(((RealmUser) principal)));
	    }
	}
	return users;
    }
    

    /**
     * Builds the permission by reflection, then collects the realm's users that hold it either
     * directly or through a role. It returns their getNickName labels as one String with each
     * label followed by a newline, so two users give two lines and an empty result gives an empty
     * string.
     */
    public String listUserswPerm(String realmname, String permclass, String[] permargs) throws Exception{

	String users = new String();
	JAZNPolicy policyMgr = getPolicy();
	try {
	    java.lang.reflect.Constructor[] permConstructors = Class.forName(permclass).getConstructors();
	    Object Permission = null;
	    // Every public constructor is tried with permargs. One whose parameters don't fit throws
	    // IllegalArgumentException and is skipped, and when several fit, the last in
	    // getConstructors order wins. Other reflection exceptions reach the outer catch.
	    for (int i=0;i<permConstructors.length;i++) {
		try {
		    Permission = permConstructors[i].newInstance(permargs);
		}
		catch (IllegalArgumentException e1) { }
	    }
	    
	    Realm realm = getRealm(realmname);
	    // Using a set means a user who has the permission both directly and through one or more
	    // roles is listed only once.
	    Set userwPermSet = new HashSet();
	    Set userSet = realm.getUserManager().getUsers();
	    Iterator userIter = userSet.iterator();
	    while (userIter.hasNext()){
		RealmUser tmpUser = (RealmUser) userIter.next();
		if (policyMgr.hasPermission(new Grantee(tmpUser), (Permission) Permission))
		    userwPermSet.add(tmpUser);
	    }
	    Iterator roleIter = (realm.getRoleManager().getRoles ()).iterator();
	    while (roleIter.hasNext()){
		RealmRole tmpRole = (RealmRole) roleIter.next();
		if (policyMgr.hasPermission ( new Grantee(tmpRole), (Permission) Permission)){
		    // All grantees of the role are added, including non-user principals, which the loop
		    // below filters out.
		    userwPermSet.addAll(realm.getRoleManager().getGrantees(tmpRole,false));
		}
	    }
	    userIter = (userwPermSet.iterator());
	    while (userIter.hasNext()){
		Object tmpPrincipal = userIter.next();
		if ( tmpPrincipal instanceof RealmUser) {
		    users += getNickName((RealmUser) tmpPrincipal) + "\n" ;
		}
	    }
	}
	catch (Exception e) {
	    // Only a missing class is given a localized message, and every other exception is rethrown
	    // as it is.
	    if (e instanceof ClassNotFoundException) { 
		throw new Exception (getLocalizedMessage("Permission class not found.")); }
	    else throw e;
	}
	return users;
    }
    

    public ArrayList listRoles() throws Exception{

        ArrayList roles = new ArrayList();
	Set realmSet = getRealmManager().getRealms();
	Iterator realmIter = realmSet.iterator();
	while (realmIter.hasNext()){
        	Realm tmpRealmHandle = (Realm) realmIter.next();
		Set roleSet = tmpRealmHandle.getRoleManager().getRoles();
		Iterator roleIter = roleSet.iterator();
		while (roleIter.hasNext()) {
		    roles.add(getFullName(((RealmRole) roleIter.next())));
		}
	    }
	return roles;
    }
    
    
    public ArrayList listRoles(String realmname) throws Exception{
                
        ArrayList roles = new ArrayList();
	Realm realm = getRealm(realmname);
	RoleManager roleMgr = realm.getRoleManager();
	Iterator roleIter;
	try {
	    
	    // A JAZNNamingException from the role lookup is reported as a missing-role error.
	    roleIter = roleMgr.getRoles().iterator();
	} 
	catch (JAZNNamingException e) {
	    throw new Exception(getLocalizedMessage("The specified role does not exist in the realm."));
	}
	while (roleIter.hasNext()){
	    roles.add(getNickName((RealmRole) roleIter.next()));
	}
	return roles;
    }

    
    public ArrayList listRoles(String username, String realmname, boolean direct_grant) throws Exception{
	
        ArrayList roles = new ArrayList();
	Realm realm = getRealm(realmname);
	RoleManager roleMgr = realm.getRoleManager();
	// An unknown name gives null here, which is turned into a localized error before
	// getGrantedRoles is reached.
	RealmUser user = realm.getUserManager().getUser(username);
	if (user == null) { //throw exception
	    throw new Exception(getLocalizedMessage("The specified user does not exist in the system."));
	}
	Iterator roleIter = (roleMgr.getGrantedRoles( user, direct_grant)).iterator();
	while (roleIter.hasNext()){
	    roles.add(getNickName((RealmRole) roleIter.next()));
	}
	return roles;
    }
    
    
    public HashMap listUserRoles(String realmname, boolean direct_grant) throws Exception {

	HashMap userRoles = new HashMap();
	// Each label from listUsers is passed back in as a user name, so every user costs a new realm
	// and user lookup. The labels become the map's keys.
	ArrayList users = listUsers(realmname);
	for (int i = 0; i < users.size(); i++) {
	    String username = (String) users.get(i);
	    ArrayList roles = listRoles(username, realmname, direct_grant);
	    userRoles.put(username, roles); 
	}
	return userRoles;
    }
    
    
    public ArrayList listRoleRoles(String rolename, String realmname, boolean direct_grant) throws Exception{
      
        ArrayList roles = new ArrayList();
	Realm realm = getRealm(realmname);
	RoleManager roleMgr = realm.getRoleManager();
	RealmRole role = roleMgr.getRole(rolename);
	Iterator roleIter = (roleMgr.getGrantedRoles( role, direct_grant)).iterator();
	while (roleIter.hasNext()){
	    roles.add(getNickName((RealmRole) roleIter.next()));
	}
	return roles;
    }
    
    /**
     * Counts by building the whole role list, so it throws the same errors as listRoles(String).
     */
    public int getRealmRoleCount(String realmname) throws Exception {
	ArrayList roles = listRoles(realmname);
	return roles.size();
    }
    
    
    public int getRealmUserCount(String realmname) throws Exception {
	ArrayList users = listUsers(realmname);
	return users.size();
    }
    

    /**
     * One entry per realm name from listRealms, each running a full role listing for that realm.
     */
    public Map getRealmsRoleCount() throws Exception {
	Map realmsRoleCount = new HashMap();
	ArrayList realms = listRealms();
	for (int i = 0; i < realms.size(); i++) {
	    String realmName = (String) realms.get(i);
	    int realmRoleCount = getRealmRoleCount(realmName);
	    realmsRoleCount.put(realmName, new Integer(realmRoleCount));
	}
	return realmsRoleCount;
    }
    

    public Map getRealmsUserCount() throws Exception {
	Map realmsUserCount = new HashMap();
	ArrayList realms = listRealms();
	for (int i = 0; i < realms.size(); i++) {
	    String realmName = (String) realms.get(i);
	    int realmUserCount = getRealmUserCount(realmName);
	    realmsUserCount.put(realmName, new Integer(realmUserCount));
	}
	return realmsUserCount;
    }
    
    
    public Map getRolesUserCount(String realmname) throws Exception {
	Map rolesUserCount = new HashMap();
	ArrayList roles = listRoles(realmname);
	for (int i = 0; i < roles.size(); i++) {
	    String roleName = (String) roles.get(i);
	    // Counts only RealmUser grantees, because listUserswRole drops other principals, so a role
	    // that is granted this role adds nothing to its count.
	    ArrayList users = listUserswRole(realmname, roleName);
	    int roleUserCount = users.size();
	    rolesUserCount.put(roleName, new Integer(roleUserCount));
	}
	return rolesUserCount;
    }
    
    
    public boolean isUserDeactivated(String username, String realmname) throws Exception {

	// Both deactivation methods look the user up again on every call.
	Realm realmHandle = getRealm(realmname);
	RealmUser user = realmHandle.getUserManager().getUser(username);
	return user.isDeactivated();
    }
    
    public void setUserDeactivation(String username, String realmname, boolean deactivate) throws Exception {
	Realm realmHandle = getRealm(realmname);
	RealmUser user = realmHandle.getUserManager().getUser(username);
	user.setDeactivated(deactivate);
    }
}
