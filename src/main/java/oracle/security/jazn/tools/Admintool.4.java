package oracle.security.jazn.tools;
import java.lang.reflect.Constructor;
import java.security.CodeSource;
import java.security.Principal;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.logging.Level;

import javax.security.auth.login.AppConfigurationEntry;

import oracle.security.jazn.JAZNConfig;
import oracle.security.jazn.JAZNNamingException;
import oracle.security.jazn.policy.Grantee;
import oracle.security.jazn.policy.JAZNPolicy;
import oracle.security.jazn.policy.PermissionClassDesc;
import oracle.security.jazn.policy.PermissionClassManager;
import oracle.security.jazn.policy.PrincipalClassDesc;
import oracle.security.jazn.policy.PrincipalClassManager;
import oracle.security.jazn.realm.InitRealmInfo;
import oracle.security.jazn.realm.Realm;
import oracle.security.jazn.realm.RealmManager;
import oracle.security.jazn.realm.RoleManager;
import oracle.security.jazn.realm.UserManager;
import oracle.security.jazn.spi.xml.XMLPermissionClassManager;
import oracle.security.jazn.spi.xml.XMLRealmManager;
import oracle.security.jazn.spi.xml.XMLRoleManager;
import oracle.security.jazn.util.ItemDesc;
import oracle.security.jazn.util.Misc;
import oracle.security.jazn.util.NVPair;

public class Admintool {
   /**
    * Every command reads these managers and the provider type, so they must be set before any
    * command runs.
    */
   private static RealmManager _realmMgr;
   private static String _providertype;
   private static PermissionClassManager _permMgr;
   private static PrincipalClassManager _prncplMgr;

   private static ResourceBundle _errMsg =
      Misc.getResourceBundle();

   /**
    * The level is read once, when the class loads. Changing the logger level afterwards does not
    * turn stack-trace logging on or off.
    */
   private static boolean _debug = 
      getLogger().isLoggable(Level.FINER);

   private static void addLDAPRealm(String realmname, String adminname,
      String adminrole, String userbase, String rolebase, String realmtype)
      throws Exception {
      InitRealmInfo realmInfo = null;
      Hashtable prop = new Hashtable();
      prop.put("jazn.realm.users.ldap.searchBase", userbase);
      prop.put("jazn.realm.roles.ldap.searchBase", rolebase);

      // Only "external" and "application" are accepted here. Subscriber realms are created
      // separately, from a subscriber DN.
      if (realmtype.equals("external"))
         realmInfo = new InitRealmInfo("external realm", adminname, adminrole, prop);
      else if (realmtype.equals("application"))
         realmInfo = new InitRealmInfo("application realm", adminname, adminrole, prop);
      else
         throw new Exception(_errMsg.getString("Invalid realm type specified."));

      _realmMgr.createRealm(realmname, realmInfo);
      
   }

   private static void addSubscriberRealm(String realmname, String subscriberdn,
      String adminrole) throws Exception {
      InitRealmInfo realmInfo = null;
      Hashtable prop = new Hashtable();
      prop.put("jazn.realm.ldap.subscriberdn", subscriberdn);

      // A subscriber realm is created with no admin user name, only an admin role.
      realmInfo = new InitRealmInfo("subscriber realm", null, adminrole, prop);

      _realmMgr.createRealm(realmname, realmInfo);

   }   

   private static void addRealm(String realmname, String adminuname,
      String adminpasswd, String adminrole, String userbase, String rolebase, String rtype) {
      Realm realmHnd = null;

      try {
         // The XML provider creates the realm directly with the admin user and password, and
         // ignores the search bases. Other providers take an InitRealmInfo carrying the LDAP user
         // and role search bases, and the password is not passed on.
         if (_realmMgr instanceof XMLRealmManager) {
            XMLRealmManager xrealmMgr = (XMLRealmManager) _realmMgr;
	    realmHnd = xrealmMgr.createRealm(realmname, adminuname, adminpasswd, adminrole);
         } else {
         
            InitRealmInfo realmInfo = null;
            Hashtable prop = new Hashtable();
            prop.put("jazn.realm.users.ldap.searchBase", userbase);
            prop.put("jazn.realm.roles.ldap.searchBase", rolebase);

            if (rtype.equals("external"))
               realmInfo = new InitRealmInfo("external realm", adminuname, adminrole, prop);
            else if (rtype.equals("application"))
               realmInfo = new InitRealmInfo("application realm", adminuname, adminrole, prop);
            else if (rtype.equals("subscriber"))
               realmInfo = new InitRealmInfo("subscriber realm", adminuname, adminrole, prop);
            else
               throw new Exception(_errMsg.getString("Invalid realm type specified."));
            realmHnd = _realmMgr.createRealm(realmname, realmInfo);
         }
      } catch (NullPointerException npe) {
      } catch (java.lang.IllegalArgumentException iae) {
      } catch (Exception e) {
         display(e.getMessage());
         if (_debug) getLogger().log(Level.FINER, e.getMessage(), e);
      }
   }

   private static void addPerm(String permname, String permclass, 
      String permaction, String permtarget, String permdesc) throws Exception {

      // This operation is unsupported with LDAP provider
      if (_providertype.equalsIgnoreCase("LDAP"))
         throw new UnsupportedOperationException
           (_errMsg.getString("The operation is unsupported."));

      // "-null" is the command-line token for "no value"; it is turned into a real null before
      // anything is stored.
      if (permaction.equals("-null"))
         permaction = null;
      if (permtarget.equals("-null"))
         permtarget = null;

      // Is it Java or J2EE Application or Vendor's permission?
      int permType;
      // Order matters here. "oracle.security.jazn" must be tested before "oracle", which it also
      // matches. The "java" prefix also covers "javax" class names.
      if (permclass.startsWith("oracle.security.jazn"))
         permType = 1; 
      else if (permclass.startsWith("java"))
         permType = 0; 
      else if (permclass.startsWith("oracle")) 
         permType = 2; 
      else
         permType = 3;

      ItemDesc permDesc = new ItemDesc(permclass, permdesc, permname);
      NVPair permAction;
      NVPair permTarget;
      PermissionClassDesc tmpPerm = null;
      
      tmpPerm = _permMgr.getPermissionClass(permname);
      if (tmpPerm != null) {  // if Permission Class exists already
         // A class stored without a target list cannot gain one later. Adding a target to such a
         // class is rejected as an invalid argument.
         if (permtarget != null) {
            if (tmpPerm.getTargetsDesc() == null) {
               String errMsg = _errMsg.getString("INVALID_ARGUMENT");
               throw new Exception(errMsg);
            }
            // Add new target to existing Permission Class:
            tmpPerm.getTargetsDesc().add(new NVPair(permtarget, ""));
         }
         if (permaction != null) {
            // Add new action to existing Permission Class:
            tmpPerm.getActionsDesc().add(new NVPair(permaction, ""));
         }
         // The stored entry is removed before the rebuilt descriptor is added back, so that only
         // one class is kept under permname. The new type and description replace the old ones,
         // while the accumulated targets and actions are kept.
         _permMgr.removePermissionClass(permname, false);
         tmpPerm = new PermissionClassDesc(permType, permDesc,
            tmpPerm.getTargetsDesc(), tmpPerm.getActionsDesc());
      } else {
         // A new class starts with at most one action and one target. An absent value becomes a
         // null array, not an empty one.
         NVPair[] actions = new NVPair[1];         
         if (permaction != null) {
            permAction = new NVPair (permaction, "");
            actions[0] = permAction;
         } else {
            actions = null;
         }
         NVPair[] targets = new NVPair[1];
         if (permtarget != null) {
            permTarget = new NVPair(permtarget, "");
            targets[0] = permTarget;
         } else {
            targets = null;
         }
         tmpPerm = new PermissionClassDesc(permType, permDesc, targets, actions);
      }
      _permMgr.addPermissionClass(tmpPerm);
      
   }
   
   private static void addPrincipal(String prncplname, String prncplclass, 
      String prncplparams, String prncpldesc) throws Exception {

      // This operation is unsupported with LDAP provider
      if (_providertype.equalsIgnoreCase("LDAP"))
         throw new UnsupportedOperationException
           (_errMsg.getString("The operation is unsupported."));

      if (prncplparams.equals("-null"))
         prncplparams = null;

      // Is it Java or J2EE Application or Vendor's principal?
      int prncplType;
      if (prncplclass.startsWith("oracle.security.jazn"))
         prncplType = 1;
      else if (prncplclass.startsWith("java"))
         prncplType = 0;
      else if (prncplclass.startsWith("oracle")) 
         prncplType = 2;  
      else
         prncplType = 3;

      ItemDesc prncplDesc = new ItemDesc(prncplclass, prncpldesc, prncplname);
      NVPair prncplParam;
      PrincipalClassDesc tmpPrncpl = null;

      tmpPrncpl = _prncplMgr.getPrincipalClass(prncplname);
      if (tmpPrncpl != null) {  // if Principal Class exists already
         if (prncplparams != null) {
            // Add new name to existing Principal Class:
            tmpPrncpl.getNameDesc().add(new NVPair(prncplparams, ""));
         }
         // The same remove-then-add step as for permission classes keeps a single entry per name.
         // The new type and description replace the old ones, while the collected names are kept.
         _prncplMgr.removePrincipalClass(prncplname, false);
         tmpPrncpl = new PrincipalClassDesc(prncplType, prncplDesc,
                                            tmpPrncpl.getNameDesc());
      } else {
         // Without parameters the name list stays null rather than an empty array.
         NVPair[] params = null;
         if (prncplparams != null) {
            params = new NVPair[1]; 
            prncplParam = new NVPair(prncplparams, "");
            params[0] = prncplParam;
         }         

         tmpPrncpl = new PrincipalClassDesc(prncplType, prncplDesc, params);
      }
      _prncplMgr.addPrincipalClass(tmpPrncpl);            
      
   }

   private static void addLoginModule(String applicationName, String loginModuleClass, 
      AppConfigurationEntry.LoginModuleControlFlag controlFlag, Map options) throws Exception {
      AppConfigurationEntry appConfEntry = new AppConfigurationEntry(loginModuleClass, 
         controlFlag, options);
      // The entry is added under the application name; the options map is passed as given.
      JAZNConfig.getJAZNConfig().getLoginModuleManager().addAppConfigurationEntry(
         applicationName, appConfEntry);
   }


   private static void updateLoginModule(String applicationName, String loginModuleClass, 
      AppConfigurationEntry.LoginModuleControlFlag controlFlag, Map options) throws Exception {

      // This merges the options. Keys given by the caller win, and keys present only in the stored
      // entry are carried over. For example, stored {debug=true, a=1} with new {a=2} becomes {a=2,
      // debug=true}. The caller's map is written to, so it must be mutable.
      Map oldOptions = JAZNConfig.getJAZNConfig().getLoginModuleManager()
         .getAppConfigurationEntry(applicationName, loginModuleClass).getOptions();
      Set keySet = oldOptions.keySet();
      Iterator keyIter = keySet.iterator();
      Object key;
      while (keyIter.hasNext()) {
         key = keyIter.next();
         if (!options.containsKey(key))
            options.put(key, oldOptions.get(key));
      }
      JAZNConfig.getJAZNConfig().getLoginModuleManager().updateAppConfigurationEntry(
         applicationName, loginModuleClass, controlFlag, options);
   }

   private static String listPrincipal(String prncplname) 
      throws Exception {

      // This operation is unsupported with LDAP provider
      if (_providertype.equalsIgnoreCase("LDAP"))
         throw new UnsupportedOperationException
           (_errMsg.getString("The operation is unsupported."));

      String principal = "\n";

      PrincipalClassDesc prncpldesc = _prncplMgr.getPrincipalClass(prncplname);
      if (prncpldesc == null) {
         String errMsg = _errMsg.getString("Principal class not found.");
         throw new Exception(errMsg);
      }

      principal += "Name:\n";
      principal += prncplname + "\n\n";
      principal += "Class:\n";
      principal += prncpldesc.getClassDesc().getName() + "\n\n";
      principal += "Description:\n";
      // An empty description is shown as a placeholder so the section is never blank.
      if (prncpldesc.getClassDesc().getValue().equals(""))
         principal += "<no description available>\n\n";
      else
         principal += prncpldesc.getClassDesc().getValue() + "\n\n";

      principal += "Parameters:\n";

      NVPair param;
      Iterator params = prncpldesc.getNameDesc().iterator();
      while (params.hasNext()) {
         param = (NVPair) params.next();
         // Entries without a name are left out of the listing.
         if (param.getName() == null) continue;
         principal += param.getName();
         // Names are padded with spaces to 24 columns so the descriptions line up. "name" gets 20
         // spaces, and a name of 24 or more characters gets none.
         for (int i = param.getName().length(); i < 24; i++)
            principal += " ";
         if (param.getValue().equals(""))
            principal += "<no description available>\n";
         else
            principal += param.getValue() + "\n";
      }

      return principal;

   }

   private static ArrayList listPrincipals() throws Exception {

      // This operation is unsupported with LDAP provider
      if (_providertype.equalsIgnoreCase("LDAP"))
         throw new UnsupportedOperationException
           (_errMsg.getString("The operation is unsupported."));

      ArrayList principals = null;

      principals = new ArrayList();

      Iterator princIter = _prncplMgr.getPrincipalClasses().iterator();
      while (princIter.hasNext()) {
         PrincipalClassDesc princDesc = (PrincipalClassDesc) princIter.next();
         // Principal classes are listed by display name only; listPrincipal gives the details of
         // one.
         String princName = princDesc.getClassDesc().getDisplayName();
         principals.add(princName);
      }

      return principals;

   }

   private static void remUser(String user, String realm) {
      try {
         Realm realmHandle = getRealm(realm);
         UserManager userMgr = realmHandle.getUserManager();
         userMgr.dropUser(user, true);
      } catch (java.lang.UnsupportedOperationException e) {
         display(_errMsg.getString("The operation is unsupported."));
      } catch (Exception e) {
         display(e.getMessage());
         if (_debug) getLogger().log(Level.FINER, e.getMessage(), e);
      }
   }

   private static void remRole(String rolename, String realmname) {
      try {
         Realm realm = getRealm(realmname);
         RoleManager roleMgr = realm.getRoleManager();
         // The two-argument dropRole exists only on the XML role manager. The cast relies on the
         // provider type string matching the manager's class.
         if (_providertype.equalsIgnoreCase("XML"))
            ((XMLRoleManager)roleMgr).dropRole(rolename, true);
         else
            roleMgr.dropRole(rolename);
      } catch (java.lang.UnsupportedOperationException e) {
         display(_errMsg.getString("The operation is unsupported."));
      } catch (Exception e) {
         display(e.getMessage());
         if (_debug) getLogger().log(Level.FINER, e.getMessage(), e);
      }
   }

   private static void remRealm(String realm) {
      try {
         RealmManager realmMgr = _realmMgr;
         // As with roles, the XML realm manager is cast to reach its two-argument dropRealm, so
         // the provider type and the manager class must agree.
         if (_providertype.equalsIgnoreCase("XML"))
            ((XMLRealmManager)realmMgr).dropRealm(realm, true);
         else
            realmMgr.dropRealm(realm);
      } catch (Exception e) {
         display(e.getMessage());
         if (_debug) getLogger().log(Level.FINER, e.getMessage(), e);
      }
   }

   private static void remPerm(String permname) throws Exception {
 
      // This operation is unsupported with LDAP provider
      if (_providertype.equalsIgnoreCase("LDAP"))
         throw new UnsupportedOperationException
           (_errMsg.getString("The operation is unsupported."));

      _permMgr.removePermissionClass(permname, true);
   }

   private static void remPrincipal(String prncplname) throws Exception {

      // This operation is unsupported with LDAP provider
      if (_providertype.equalsIgnoreCase("LDAP"))
         throw new UnsupportedOperationException
           (_errMsg.getString("The operation is unsupported."));

      _prncplMgr.removePrincipalClass(prncplname, true);
   }

   private static void remLoginModule(String applicationname, String loginmodulename) {
      try {
         JAZNConfig.getJAZNConfig().getLoginModuleManager().removeAppConfigurationEntry(
            applicationname, loginmodulename);
      } catch (Exception e) {
         display(e.getMessage());
         if (_debug) getLogger().log(Level.FINER, e.getMessage(), e);
      }
   }

   private static void grantUserPerm(String username, String realm, String permname) 
            throws Exception {
         
      // Looking up a permission class by name needs the XML permission class manager, so only the
      // XML provider is accepted.
      if (!_providertype.equalsIgnoreCase("XML"))
         throw new Exception(_errMsg.getString("The operation is unsupported."));
      
      Realm realmHnd = getRealm(realm);
      Principal user = realmHnd.getUserManager().getUser(username);
      // A grant needs an existing user, so a missing user stops it before any policy change.
      if (user == null)
         throw new Exception(_errMsg.getString(
            "The specified user does not exist in the system."));

      PermissionClassDesc permdesc = 
         ((XMLPermissionClassManager)_permMgr).getPermissionClass(permname);

      if (permdesc == null) {
         String errMsg = _errMsg.getString("Permission class not found.");
         throw new Exception(errMsg);
      }

      JAZNPolicy policyMgr = JAZNConfig.getJAZNConfig().getPolicy(); 
      HashSet principals = new HashSet();
      principals.add(user);
      CodeSource cs = null;
      // For the LDAP provider the grantee gets a code source with a null location and no
      // certificates; otherwise the code source stays null.
      if (_providertype.equalsIgnoreCase("LDAP"))
         cs = new CodeSource(null, (java.security.cert.Certificate[])null);
      Grantee subject = new Grantee(principals, cs);

      Constructor[] permConstructors = 
         Class.forName(permdesc.getClassDesc().getName(), true, getClassLoader()).getConstructors();
      Object permission = null;
      String[] permargs = null;

      // A class registered without targets takes only its actions as constructor arguments.
      if (permdesc.getTargetsDesc() == null) {
         permargs = new String[permdesc.getActionsDesc().size()];
         Iterator actionsIter = permdesc.getActionsDesc().iterator();
         for (int i = 0; i < permdesc.getActionsDesc().size(); i++) {
            permargs[i] = ((NVPair) actionsIter.next()).getName();
         }
      } else {
         // Targets come first, then actions, matching the usual (name, actions) constructor shape.
         // For example, 1 target and 2 actions give a 3-element array: index 0 is the target,
         // indices 1 and 2 are the actions.
         permargs = new 
            String[permdesc.getTargetsDesc().size() + permdesc.getActionsDesc().size()];
         Iterator targetsIter = permdesc.getTargetsDesc().iterator();
         Iterator actionsIter = permdesc.getActionsDesc().iterator();
         for (int i = 0; i < permdesc.getTargetsDesc().size(); i++) {
            permargs[i] = ((NVPair) targetsIter.next()).getName();
         }
         for (int i = permdesc.getTargetsDesc().size(); 
              i < permdesc.getActionsDesc().size() + permdesc.getTargetsDesc().size(); 
              i++) {
            permargs[i] = ((NVPair)actionsIter.next()).getName();
         }    
      }

      // Every public constructor is tried with the same argument array. One whose parameter count
      // or types do not fit throws IllegalArgumentException and is skipped. If several accept the
      // array, the last in getConstructors() order is the one kept.
      for (int i = 0; i < permConstructors.length; i++) {
         try {
            permission = permConstructors[i].newInstance(permargs);
 	 } catch (IllegalArgumentException e) {
         }
      }

      policyMgr.grant(subject, (java.security.Permission) permission);

      Thread.dumpStack();
   }

   private static void grantUserPerm(
         String username, String realm, String permclass, String[] permargs) {

      try {
         Realm realmHnd = getRealm(realm);
         Principal user = realmHnd.getUserManager().getUser(username);
         if (user == null)
            throw new Exception(_errMsg.getString(
               "The specified user does not exist in the system."));

         JAZNPolicy policyMgr = JAZNConfig.getJAZNConfig().getPolicy(); 
         HashSet principals = new HashSet();
         principals.add(user);
         CodeSource cs = null;
         if (_providertype.equalsIgnoreCase("LDAP"))
            cs = new CodeSource(null, (java.security.cert.Certificate[])null);
         Grantee subject = new Grantee(principals, cs);

         Constructor[] permConstructors = 
            Class.forName(permclass, true, getClassLoader()).getConstructors();
         Object permission = null;

         for (int i = 0; i < permConstructors.length; i++) {
            try {
       	       permission = permConstructors[i].newInstance(permargs);
 	    } catch (IllegalArgumentException e) {
            }
         }

         policyMgr.grant(subject, (java.security.Permission) permission);
      } catch (Exception e) {
         // A ClassNotFoundException means the class named on the command line could not be loaded.
         if (e instanceof java.lang.ClassNotFoundException) {
            display(e.getMessage() + ": " +
               _errMsg.getString("Permission class not found."));
         } else if (e instanceof java.lang.UnsupportedOperationException) {
               display(_errMsg.getString("The operation is unsupported."));
         } else if (e instanceof JAZNNamingException &&
                    e.getCause() instanceof javax.naming.NoPermissionException) {
            display(_errMsg.getString("Insufficient privileges - the ldap user " +
                    "does not have sufficient permission to perform the operation."));
         } else {
            display(e.getMessage());
            if (_debug) getLogger().log(Level.FINER, e.getMessage(), e);
         }
      }

   }

   private static void grantPrncplPerm(
         String prncplclass, String prncplparam, String permclass, String[] permargs) {

      try {

         Object prncpl = null;

         // The principal class must have a public constructor that takes one String. A missing
         // parameter is rejected before any reflection is done.
         String[] prncplargs = new String[1];
         if (prncplparam == null) {
            String errMsg = _errMsg.getString("INVALID_ARGUMENT");
            throw new Exception(errMsg);
         }
	 prncplargs[0] = prncplparam;

         Constructor[] prncplConstructors = null;

         try {
            prncplConstructors = 
               Class.forName(prncplclass, true, getClassLoader()).getConstructors();
         } catch (ClassNotFoundException e) {
            // The exception is rethrown with the localized text added. The handler below then
            // shows it through the general branch, using its message.
            throw new ClassNotFoundException(e.getMessage() + ": " +
               _errMsg.getString("Principal class not found."));
         }

         for (int i = 0; i < prncplConstructors.length; i++) {
            try {
       	       prncpl = prncplConstructors[i].newInstance(prncplargs);
 	    } catch (IllegalArgumentException e) {
            }
	 }

         // No constructor accepted the single String argument, so nothing can be granted.
         if (prncpl == null) {
            String errMsg = _errMsg.getString("INVALID_ARGUMENT");
            throw new Exception(errMsg);
         }

         HashSet principals = new HashSet();
         principals.add((java.security.Principal)prncpl);
         CodeSource cs = null;
         if (_providertype.equalsIgnoreCase("LDAP"))
            cs = new CodeSource(null, (java.security.cert.Certificate[])null);
         Grantee subject = new Grantee(principals, cs);

         Constructor[] permConstructors = null;

         try {
            permConstructors = 
               Class.forName(permclass, true, getClassLoader()).getConstructors();
         } catch (ClassNotFoundException e) {
            throw new ClassNotFoundException(e.getMessage() + ": " +
               _errMsg.getString("Permission class not found."));
         }

         Object permission = null;

         // With no permission arguments no constructor is tried. permission stays null and the
         // check below reports an invalid argument.
         if (permargs == null) {
            permargs = new String[0];
         } else {
            for (int i = 0; i < permConstructors.length; i++) {
               try {
                  permission = permConstructors[i].newInstance(permargs);
   	       } catch (IllegalArgumentException e) {
               }
            }
         }

         if (permission == null) {
            String errMsg = _errMsg.getString("INVALID_ARGUMENT");
            throw new Exception(errMsg);
         }

         JAZNPolicy policyMgr = JAZNConfig.getJAZNConfig().getPolicy(); 
   
         policyMgr.grant(subject, (java.security.Permission) permission);
      } catch (Exception e) {
         if (e instanceof java.lang.UnsupportedOperationException) {
               display(_errMsg.getString("The operation is unsupported."));
         } else if (e instanceof JAZNNamingException &&
                    e.getCause() instanceof javax.naming.NoPermissionException) {
            display(_errMsg.getString("Insufficient privileges - the ldap user " +
                    "does not have sufficient permission to perform the operation."));
         } else {
            display(e.getMessage());
            if (_debug) getLogger().log(Level.FINER, e.getMessage(), e);
         }
      }
   
   }

}
