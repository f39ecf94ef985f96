package oracle.security.jazn.tools;

import java.lang.reflect.Constructor;
import java.security.Permission;
import java.security.PermissionCollection;
import java.security.Principal;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Iterator;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.logging.Level;
import javax.security.auth.Subject;
import javax.security.auth.login.AppConfigurationEntry;

import oracle.security.jazn.JAZNConfig;
import oracle.security.jazn.JAZNNamingException;
import oracle.security.jazn.JAZNObjectExistsException;
import oracle.security.jazn.policy.Grantee;
import oracle.security.jazn.policy.JAZNPolicy;
import oracle.security.jazn.policy.PermissionClassDesc;
import oracle.security.jazn.policy.PermissionClassManager;
import oracle.security.jazn.realm.Realm;
import oracle.security.jazn.realm.RealmManager;
import oracle.security.jazn.realm.RealmRole;
import oracle.security.jazn.realm.RealmUser;
import oracle.security.jazn.realm.RoleManager;
import oracle.security.jazn.realm.UserManager;
import oracle.security.jazn.spi.xml.XMLRealmManager;
import oracle.security.jazn.util.Misc;
import oracle.security.jazn.util.NVPair;

/**
 * Static helpers that list and inspect realms, users, roles, permissions
 * and login modules, and that add users, roles and XML realms.
 */
public class Admintool
{
  private static RealmManager _realmMgr;

  /**
   * Must be set before any method that compares the provider type is called, or equalsIgnoreCase
   * throws NullPointerException.
   */
  private static String _providertype;
  private static PermissionClassManager _permMgr;

  private static ResourceBundle _errMsg =
    oracle.security.jazn.util.Misc.getResourceBundle();
  /**
   * Read once when the class loads. Raising the logger level later does not turn on the
   * stack-trace logging below.
   */
  private static boolean _debug =
    getLogger().isLoggable(Level.FINER);

  //---<User>---------------------------------------------------------------

  /**
   * Lists all system users and returns the information.
   */
  private static String
  listUsers()
  {
    // Realms are walked in set order, and each full name ends with a newline. With no realms or
    // users the result is an empty string. On an error the message is displayed and whatever was
    // gathered so far is returned.
    String users = new String();
    // Retrieve system realms.
    try {
      Set realmSet = _realmMgr.getRealms();
      Iterator realmIter = realmSet.iterator();
      while (realmIter.hasNext()) {
        Realm tmpRealmHandle = (Realm)realmIter.next();
        Set userSet = tmpRealmHandle.getUserManager().getUsers();
        Iterator userIter = userSet.iterator();
        while (userIter.hasNext()) {
          users += ((RealmUser)userIter.next()).getName() + "\n";
        }
      }
    } catch (Exception e) {
      display(e.getMessage());
      if (_debug)
        getLogger().log(Level.FINER, e.getMessage(), e);
    }
    return users;
  }

  /**
   * Lists users of a realm and returns the information.
   *
   * @param realm The name of the realm.
   */
  private static ArrayList
  listUsers(String realm)
  {
    // Names are returned without their realm prefix. On an error, the list built up to that point
    // is returned after the message is shown.
    ArrayList users = new ArrayList();
    try {
      Realm realmHandle = getRealm(realm);
      Set userSet = realmHandle.getUserManager().getUsers();
      Iterator userIter = userSet.iterator();
      while (userIter.hasNext()) {
        // Stored names carry the realm name plus one separator character, so the prefix is cut at
        // realm.length() + 1. For a six-character realm name the short name starts at index 7.
        users.add(((RealmUser)userIter.next()).
                  getName().substring(realm.length() + 1));
      }
    } catch (Exception e) {
      display(e.getMessage());
      if (_debug)
        getLogger().log(Level.FINER, e.getMessage(), e);
    }
    return users;
  }

  /**
   * Lists all system users with the specified role
   * and returns the information.
   *
   * @param realmname The name of the realm.
   * @param rolename The name of the role.
   */
  private static ArrayList
  listUserswRole(String realmname,
                 String rolename)
  {
    ArrayList users =
      new ArrayList();
    try {
      Realm realm = getRealm(realmname);
      RoleManager roleMgr = realm.getRoleManager();
      RealmRole role = roleMgr.getRole(rolename);
      // The false flag is passed to the role manager unchanged. Grantees that are not users are
      // dropped below.
      Iterator userIter =
                 roleMgr.getGrantees(role, false).iterator();
      while (userIter.hasNext()) {
        Object principal = userIter.next();
        if (principal instanceof RealmUser) {
          users.add(((RealmUser)principal).getName().
                    substring(realmname.length() + 1));
        }
      }
    } catch (Exception e) {
      display(e.getMessage());
      if (_debug)
        getLogger().log(Level.FINER, e.getMessage(), e);
    }
    return users;
  }

  /**
   * Lists all system users with the specified permission
   * and returns the information.
   *
   * @param realmname The name of the realm.
   * @param permclass The class name of user permissions.
   * @param permargs The arguments of the constructor of the
   *                 permission class.
   */
  private static String
  listUserswPerm(String   realmname,
                 String   permclass,
                 String[] permargs)
  {
    // Names are newline-separated and shown without the realm prefix. A missing permission class
    // gets its own message, and other failures display the exception text.
    String users = new String();
    JAZNPolicy policyMgr =
      JAZNConfig.getJAZNConfig().getPolicy();
    try {
      Class cls = Class.forName(permclass, true, getClassLoader());
      Constructor[] permConstructors = cls.getConstructors();
      Object permission = null;
      for (int i = 0; i < permConstructors.length; i++) {
        try {
          // The String[] is spread into the constructor arguments, so only constructors taking
          // permargs.length parameters that accept strings can match. A mismatch throws
          // IllegalArgumentException and the next constructor is tried. When several match, the
          // last one wins. Any other failure leaves the loop and ends the whole listing in the
          // outer catch.
          permission = permConstructors[i].newInstance(permargs);
        } catch (IllegalArgumentException e) {
        }
      }
      // Retrieve the realm.
      Realm realm = getRealm(realmname);
      // A set, so a user who has the permission both directly and through one or more roles is
      // listed once.
      Set userwPermSet = new HashSet();
      Set userSet = realm.getUserManager().getUsers();
      Iterator userIter = userSet.iterator();
      while (userIter.hasNext()) {
        RealmUser tmpUser = (RealmUser)userIter.next();
        if (policyMgr.hasPermission(new Grantee(tmpUser),
                                    (Permission)permission)) {
          userwPermSet.add(tmpUser);
        }
      }
      Iterator roleIter = realm.getRoleManager().getRoles().iterator();
      while (roleIter.hasNext()) {
        RealmRole tmpRole = (RealmRole)roleIter.next();
        if (policyMgr.hasPermission(new Grantee(tmpRole),
                                    (Permission)permission)) {
          // Grantees of a role can be roles as well as users. They are all kept here and filtered
          // out when the result is printed.
          userwPermSet.addAll(realm.getRoleManager().getGrantees(tmpRole,
                                                                 false));
        }
      }
      userIter = userwPermSet.iterator();
      while (userIter.hasNext()) {
        Object tmpPrincipal = userIter.next();
        // Only users are printed, and role grantees collected above are skipped.
        if (tmpPrincipal instanceof RealmUser) {
          users += ((RealmUser)tmpPrincipal).
            getName().substring(realmname.length() + 1) + "\n";
        }
      }
    } catch (Exception e) {
      if (e instanceof ClassNotFoundException) {
        display(e.getMessage() + ": " +
                _errMsg.getString("Permission class not found."));
      } else {
        display(e.getMessage());
        if (_debug)
          getLogger().log(Level.FINER, e.getMessage(), e);
      }
    }
    return users;
  }

  //---<Role>---------------------------------------------------------------

  /**
   * Lists all roles in the system.
   */
  private static String
  listRoles()
  {
    String roles = new String();
    // Retrieve system role list.
    try {
      Set realmSet = _realmMgr.getRealms();
      Iterator realmIter = realmSet.iterator();
      while (realmIter.hasNext()) {
        Realm tmpRealmHandle = (Realm)realmIter.next();
        Set roleSet = tmpRealmHandle.getRoleManager().getRoles();
        Iterator roleIter = roleSet.iterator();
        while (roleIter.hasNext()) {
          roles += ((RealmRole)roleIter.next()).getName() + "\n";
        }
      }
    } catch (Exception e) {
      display(e.getMessage());
      if (_debug)
        getLogger().log(Level.FINER, e.getMessage(), e);
    }
    return roles;
  }

  /**
   * Lists roles of a realm and returns the information.
   *
   * @param realmname The name of the realm.
   */
  private static ArrayList
  listRoles(String realmname)
  {
    ArrayList roles = new ArrayList();
    try {
      Realm realm = getRealm(realmname);
      RoleManager roleMgr = realm.getRoleManager();
      Iterator roleIter;
      try {
        // A naming failure from the role manager is turned into a readable message and shown by
        // the outer catch.
        roleIter = ((RoleManager)roleMgr).getRoles().iterator();
      }
      catch (JAZNNamingException e) {
        throw new Exception
          (_errMsg.getString("The specified role does not exist in the realm."));
      }
      while (roleIter.hasNext()) {
        roles.add(((RealmRole)roleIter.next()).
                  getName().substring(realmname.length() + 1));
      }
    } catch (Exception e) {
      display(e.getMessage());
      if (_debug)
        getLogger().log(Level.FINER, e.getMessage(), e);
    }
    return roles;
  }

  /**
   * Lists roles of a user and returns the information.
   *
   * @param username The name of the user.
   * @param realmname The name of the realm.
   */
  private static ArrayList
  listRoles(String username,
            String realmname)
  {
    ArrayList roles = new ArrayList();
    try {
      Realm realm = getRealm(realmname);
      RoleManager roleMgr = realm.getRoleManager();
      RealmUser user = realm.getUserManager().getUser(username);
      // Checked explicitly so an unknown user gives a clear message instead of a failure inside
      // getGrantedRoles.
      if (user == null)
        throw new Exception
          (_errMsg.getString("The specified user does not exist in the system."));
      Iterator roleIter =
                 roleMgr.getGrantedRoles(user, false).iterator();
      while (roleIter.hasNext()) {
        roles.add(((RealmRole)roleIter.next()).
                  getName().substring(realmname.length() + 1));
      }
    } catch (Exception e) {
      display(e.getMessage());
      if (_debug)
        getLogger().log(Level.FINER, e.getMessage(), e);
    }
    return roles;
  }

  /**
   * Lists roles of a role and returns the information.
   *
   * @param rolename The name of the role.
   * @param realmname The name of the realm which the role belongs to.
   */
  private static ArrayList
  listRoleRoles(String rolename,
                String realmname)
  {
    ArrayList roles = new ArrayList();
    try {
      Realm realm = getRealm(realmname);
      RoleManager roleMgr =
                  realm.getRoleManager();
      RealmRole role = roleMgr.getRole(rolename);
      // Lists only the roles returned for this role with the false flag. Unlike listRolePerms, it
      // does not descend further itself.
      Iterator roleIter =
                 roleMgr.getGrantedRoles(role, false).iterator();
      while (roleIter.hasNext()) {
        roles.add(((RealmRole)roleIter.next()).
                  getName().substring(realmname.length() + 1));
      }
    } catch (Exception e) {
      display(e.getMessage());
      if (_debug)
        getLogger().log(Level.FINER, e.getMessage(), e);
    }
    return roles;
  }

  //---<Lists permission objects that a role possesses>---------------------

  /**
   * Lists permissions which are granted to the role itself
   * and permissions which the role gets through its granted roles.
   *
   * @param rolename The name of the role.
   * @param realmname The name of the realm which the role belongs to.
   * @param isInternalCall Passed on when looking up the granted roles.
   */
  private static ArrayList
  listRolePerms(String  rolename,
                String  realmname,
                boolean isInternalCall)
  {
    ArrayList permissions = new ArrayList();
    try {
      // Retrieve the realm.
      Realm realmHnd = getRealm(realmname);
      // Retrieve the role.
      RoleManager roleMgr = realmHnd.getRoleManager();
      // Retrieve permissions in the policy.
      JAZNPolicy policyMgr =
        JAZNConfig.getJAZNConfig().getPolicy();
      // Lists permissions which are granted to the role explicitly.
      Subject subject = new Subject();
      subject.getPrincipals().add(roleMgr.getRole(rolename));
      java.security.CodeSource cs = null;
      // Only the LDAP provider gets a CodeSource, one with no location and no certificates. Other
      // providers are queried with a null CodeSource. The same rule is repeated wherever policy
      // permissions are read here, so keep the copies in step.
      if (_providertype.equalsIgnoreCase("LDAP"))
        cs = new java.security.CodeSource(null, (java.security.cert.Certificate [])null);
      PermissionCollection policies = policyMgr.getPermissions(subject, cs);
      Enumeration policyEnum = policies.elements();
      while (policyEnum.hasMoreElements()) {
        permissions.add(policyEnum.nextElement().toString());
      }
      // Lists roles which the role possesses, and
      // permissions which the roles possess as if the role achieves them.
      Iterator roleIter =
        realmHnd.getRoleManager().getGrantedRoles(roleMgr.getRole(rolename), isInternalCall).iterator();
      while (roleIter.hasNext()) {
        RealmRole tmpRealmRole = (RealmRole)roleIter.next();
        // Each granted role is walked recursively, so permissions of roles granted to it at any
        // depth are included. The result is a list, and a permission reached by more than one path
        // appears more than once.
        if (!listRolePerms(tmpRealmRole.getName().
                           substring(realmname.length() + 1),
                           realmname, true).equals("")) {
          permissions.addAll(listRolePerms
                             (tmpRealmRole.getName().
                              substring(realmname.length() + 1),
                              realmname, true));
        }
      }
    } catch (Exception e) {
      display(e.getMessage());
      if (_debug)
        getLogger().log(Level.FINER, e.getMessage(), e);
    }
    return permissions;
  }

  /**
   * Lists permissions which a principal has.
   *
   * @param prncplclass The class name of the principal.
   * @param prncplparam Name of the principal.
   */
  private static ArrayList
  listPrncplPerms(String prncplclass, String prncplparam)
  {
    ArrayList permissions = new ArrayList();
    try {
      // Retrieve permissions in a policy.
      JAZNPolicy policyMgr =
        JAZNConfig.getJAZNConfig().getPolicy();
      // Create an instance of a principal.
      Object prncpl = null;
      String[] prncplargs = new String[1];
      // Checked before any reflection so a missing name reports INVALID_ARGUMENT instead of
      // failing in a constructor.
      if (prncplparam == null)
        throw new Exception(_errMsg.getString("INVALID_ARGUMENT"));
      prncplargs[0] = prncplparam;
      Class cls = Class.forName(prncplclass, true, getClassLoader());
      Constructor[] prncplConstructors = cls.getConstructors();
      for (int i = 0; i < prncplConstructors.length; i++) {
        try {
          // Only constructors taking one String can accept prncplargs. The last one that accepts
          // it supplies the principal.
          prncpl = prncplConstructors[i].newInstance(prncplargs);
        } catch (IllegalArgumentException e) {
        }
      }
      // No constructor accepted a single String, so there is no principal to query.
      if (prncpl == null)
        throw new Exception(_errMsg.getString("INVALID_ARGUMENT"));
      // Lists permissions.
      Subject subject = new Subject();
      subject.getPrincipals().add((Principal)prncpl);
      java.security.CodeSource cs = null;
      if (_providertype.equalsIgnoreCase("LDAP"))
        cs = new java.security.CodeSource(null, (java.security.cert.Certificate [])null);
      PermissionCollection policies = policyMgr.getPermissions(subject, cs);
      Enumeration policyEnum = policies.elements();
      while (policyEnum.hasMoreElements()) {
        permissions.add(policyEnum.nextElement().toString());
      }
    } catch (Exception e) {
      if (e instanceof ClassNotFoundException) {
        display(e.getMessage() + ": " +
                _errMsg.getString("Principal class not found."));
      } else if (e instanceof UnsupportedOperationException) {
        display(_errMsg.getString("The operation is unsupported."));
      } else {
        display(e.getMessage());
        if (_debug)
          getLogger().log(Level.FINER, e.getMessage(), e);
      }
    }
    return permissions;
  }

  //---<Realm>--------------------------------------------------------------

  /**
   * Lists realms in a system.
   */
  private static ArrayList
  listRealms()
    throws Exception
  {
    // Unlike the user and role listings, errors here propagate to the caller.
    ArrayList realms = new ArrayList();
    // Lists realms in a system.
    Set realmSet = _realmMgr.getRealms();
    Iterator realmIter = realmSet.iterator();
    while (realmIter.hasNext()) {
      realms.add(((Realm)realmIter.next()).getName());
    }
    return realms;
  }

  //---<Permission>---------------------------------------------------------

  /**
   * Lists permission objects in the system.
   */
  private static ArrayList
  listPerms()
    throws Exception
  {
    // The LDAP provider has no permission class catalogue, so this fails before _permMgr is
    // touched.
    if (_providertype.equalsIgnoreCase("LDAP"))
      throw new UnsupportedOperationException(_errMsg.getString("The operation is unsupported."));
    ArrayList permissions = null;
    permissions = new ArrayList();
    Iterator permIter = _permMgr.getPermissionClasses().iterator();
    while (permIter.hasNext()) {
      PermissionClassDesc permDesc = (PermissionClassDesc)permIter.next();
      String permName = permDesc.getClassDesc().getDisplayName();
      permissions.add(permName);
    }
    return permissions;
  }

  /**
   * Lists a permission object and returns the information.
   *
   * @param permname The name of the permission.
   */
  private static String
  listPerm(String permname)
    throws Exception
  {
    // Same LDAP restriction as listPerms().
    if (_providertype.equalsIgnoreCase("LDAP"))
      throw new UnsupportedOperationException(_errMsg.getString("The operation is unsupported."));
    String permission = "\n";
    PermissionClassDesc permdesc = _permMgr.getPermissionClass(permname);
    if (permdesc == null)
      throw new Exception(_errMsg.getString("Permission class not found."));
    permission += "Name:" + "\n" + permname + "\n\n";
    permission += "Class:" + "\n";
    permission += permdesc.getClassDesc().getName() + "\n\n";
    permission += "Description:" + "\n";
    if (permdesc.getClassDesc().getValue().equals(""))
      permission += "<no description available>" + "\n\n";
    else
      permission += permdesc.getClassDesc().getValue() + "\n\n";
    permission += "Targets:" + "\n";
    for (Iterator targets = permdesc.getTargetsDesc().iterator();
         targets.hasNext(); ) {
      NVPair target = (NVPair)targets.next();
      // Entries without a name are skipped entirely, including their description.
      if (target.getName() != null) {
        permission += target.getName();
        // Pad the name to a column of 24 characters.
        for (int i = target.getName().length(); i < 24; i++)
          permission += " ";
        if (target.getValue().equals(""))
          permission += "<no description available>" + "\n";
        else
          permission += target.getValue() + "\n";
      }
    }
    permission += "\n";
    permission += "Actions:" + "\n";
    for (Iterator actions = permdesc.getActionsDesc().iterator();
         actions.hasNext(); ) {
      NVPair action = (NVPair)actions.next();
      if (action.getName() != null) {
        permission += action.getName();
        // Pad the name to a column of 24 characters.
        for (int i = action.getName().length(); i < 24; i++)
          permission += " ";
        if (action.getValue().equals(""))
          permission += "<no description available>" + "\n";
        else
          permission += action.getValue() + "\n";
      }
    }
    permission += "\n";
    return permission;
  }

  //---<Permission Objects That a User Possesses>---------------------------

  /**
   * Lists permissions which are granted to a user
   * and returns the information.
   *
   * Permissions which the user gets through his roles are included.
   *
   * @param username The name of the user.
   * @param realmname The name of the realm which the user belongs to.
   */
  private static ArrayList
  listPerms(String username,
            String realmname)
  {
    ArrayList permissions = new ArrayList();
    try {
      // Retrieve the realm.
      Realm realmHnd = getRealm(realmname);
      // Retrieve the user from a realm.
      UserManager userMgr = realmHnd.getUserManager();
      // Retrieve permissions in a policy.
      JAZNPolicy policyMgr =
        JAZNConfig.getJAZNConfig().getPolicy();
      // Lists permissions which are granted to the user.
      Subject subject = new Subject();
      // The user is looked up by short name within the realm, once for the direct grants and again
      // below for the roles.
      subject.getPrincipals().add(userMgr.getUser(username));
      java.security.CodeSource cs = null;
      if (_providertype.equalsIgnoreCase("LDAP"))
        cs = new java.security.CodeSource(null, (java.security.cert.Certificate [])null);
      PermissionCollection policies = policyMgr.getPermissions(subject, cs);
      Enumeration policyEnum = policies.elements();
      while (policyEnum.hasMoreElements()) {
        permissions.add(policyEnum.nextElement().toString());
      }
      // Lists permissions which the user gets through his roles.
      // Lists roles which the user possesses, and
      // permissions which the roles possess as if the user achieves them.
      Iterator roleIter =
        realmHnd.getRoleManager().getGrantedRoles(userMgr.getUser(username), false).iterator();
      while (roleIter.hasNext()) {
        RealmRole tmpRealmRole = (RealmRole)roleIter.next();
        if (!listRolePerms(tmpRealmRole.getName().
                           substring(realmname.length() + 1),
                           realmname, true).equals("")) {
          permissions.addAll(listRolePerms
                             (tmpRealmRole.getName().
                              substring(realmname.length() + 1),
                              realmname, true));
        }
      }
    } catch (Exception e) {
      display(e.getMessage());
      if (_debug)
        getLogger().log(Level.FINER, e.getMessage(), e);
    }
    return permissions;
  }

  //---<Login Module>-------------------------------------------------------

  /**
   * List all login modules and returns the information.
   */
  private static ArrayList
  listLoginModules()
    throws Exception
  {
    ArrayList loginModules = new ArrayList();
    // Lists application names.
    ArrayList applicationNames = JAZNConfig.getJAZNConfig().getLoginModuleManager().getApplicationNames();

    // A null list of application names yields an empty result. Each entry is formatted as
    // application name, "/", login module class name.
    if (applicationNames != null) {
      for (int i=0; i<applicationNames.size(); i++) {
        ArrayList appLoginModules = listLoginModules((String) applicationNames.get(i));

        for (int j=0; j<appLoginModules.size(); j++) {
          loginModules.add((String)applicationNames.get(i) + "/" + (String)appLoginModules.get(j));
        }
      }
    }
    return loginModules;
  }

  /**
   * List all login modules for a application and returns the information.
   */
  private static ArrayList
  listLoginModules(String application_name)
    throws Exception
  {
    ArrayList loginModules = new ArrayList();
    // Retrieve the application's login module entries.
    AppConfigurationEntry [] appConfEntry = JAZNConfig.getJAZNConfig().getLoginModuleManager().getApplicationConfigurationEntry(application_name);

    // An unknown application yields an empty list rather than an error.
    if (appConfEntry != null) {
      for (int i=0; i<appConfEntry.length; i++) {
        loginModules.add(((AppConfigurationEntry)appConfEntry[i]).getLoginModuleName());
      }
    }
    return loginModules;
  }

  /**
   * Lists a login module and returns the information.
   */
  private static String
  listLoginModule(String application_name, String loginmodule_name)
    throws Exception
  {
    AppConfigurationEntry loginModule = null;
    // Retrieve the application's login module entries.
    AppConfigurationEntry [] appConfEntry = JAZNConfig.getJAZNConfig().getLoginModuleManager().getApplicationConfigurationEntry(application_name);

    // A null entry array means the application itself is unknown. That case is reported separately
    // from a missing login module.
    if (appConfEntry != null) {
      loginModule = JAZNConfig.getJAZNConfig().getLoginModuleManager().getAppConfigurationEntry(application_name, loginmodule_name);

      if (loginModule == null)
        throw new Exception
          (_errMsg.getString("The specified loginmodule does not exist."));

      String description = "\n";
      description += "application:" + "\n" + application_name + "\n\n";
      description += "class:" + "\n" + loginModule.getLoginModuleName() + "\n\n";
      description += "control_flag:" + "\n" + Misc.getCtlFlg(loginModule.getControlFlag()) + "\n\n";
      description += "options:" + "\n";

      java.util.Map options = loginModule.getOptions();

      // Options are printed one per line as name=value, in key-set order. With no options, only
      // the heading is printed.
      if (!options.isEmpty()) {
        Set names = options.keySet();
        Iterator nameIter = names.iterator();
        while (nameIter.hasNext()) {
          String name = (String) nameIter.next();
          String value = (String) options.get(name);
          description += name + "=" + value + "\n";
        }
      }
      description += "\n";

      return description;
    }
    else {
      throw new Exception(_errMsg.getString("Application name not found."));
    }
  }

  //---<Add Operation>------------------------------------------------------

  /**
   * Creates a user, and gets the result.
   *
   * @param username The name of the user.
   * @param passwd The password of the user.
   * @param realm The realm of the user.
   */
  private static void
  addUser(String username,
          String passwd,
          String realm)
    throws Exception
  {
    try {
      Realm realmHnd = getRealm(realm);
      if (realmHnd == null)
        throw new Exception
          (_errMsg.getString("The specified realm does not exist in the system."));
      UserManager userMgr = realmHnd.getUserManager();
      // "-null" requests a user without a password.
      if (passwd.equals("-null"))
        userMgr.createUser(username);
      else
        userMgr.createUser(username, passwd);
    } catch (UnsupportedOperationException e) {
      throw new Exception(_errMsg.getString("The operation is unsupported."));
    } catch (JAZNObjectExistsException e) {
      throw e;
    }
  }

  /**
   * Creates a role.
   *
   * @param rolename The name of the role.
   * @param realmname The name of the realm.
   */
  private static void
  addRole(String rolename,
          String realmname)
  {
    // Unlike addUser, failures here are only displayed and never reach the caller.
    try {
      Realm realm = getRealm(realmname);
      RoleManager roleMgr = ((RoleManager)realm.getRoleManager());
      roleMgr.createRole(rolename);
    } catch (UnsupportedOperationException e) {
      display(_errMsg.getString("The operation is unsupported."));
    } catch (Exception e) {
      display(e.getMessage());
      if (_debug)
        getLogger().log(Level.FINER, e.getMessage(), e);
    }
  }

  //---------------------------------<XML>---------------------------

  /**
   * Creates a realm with its administrator; only for the XML provider.
   */
  private static void
  addXMLRealm
    (java.lang.String realmname, java.lang.String adminname, java.lang.String adminpasswd, java.lang.String adminrole)
    throws Exception
  {
    // Realm creation with an administrator is only offered by the XML provider. Any other provider
    // type reports an internal error.
    if (!_providertype.equalsIgnoreCase("XML"))
      throw new Exception
        (_errMsg.getString("A JAZN internal error has occurred."));

    // This cast relies on the XML provider check above, since the realm manager is then expected
    // to be an XMLRealmManager.
    XMLRealmManager xrealmMgr = (XMLRealmManager) _realmMgr;

    xrealmMgr.createRealm(realmname, adminname, adminpasswd, adminrole);
  }

}
