package oracle.security.jazn.tools;

import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.Constructor;
import java.security.CodeSource;
import java.security.Permission;
import java.security.Principal;
import java.security.cert.Certificate;
import java.util.HashSet;
import java.util.Iterator;
import java.util.ResourceBundle;
import java.util.logging.Level;

import javax.naming.NoPermissionException;
import javax.security.auth.Subject;

import oracle.security.jazn.JAZNConfig;
import oracle.security.jazn.JAZNNamingException;
import oracle.security.jazn.policy.Grantee;
import oracle.security.jazn.policy.JAZNPolicy;
import oracle.security.jazn.realm.Realm;
import oracle.security.jazn.realm.RealmRole;
import oracle.security.jazn.realm.RealmUser;
import oracle.security.jazn.realm.RoleManager;
import oracle.security.jazn.realm.UserManager;
import oracle.security.jazn.spi.xml.XMLRealmUser;
import oracle.security.jazn.util.Env;
import oracle.security.jazn.util.Misc;
import oracle.xml.parser.v2.DOMParser;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Command-line helper that edits realms and policy through JAZNConfig. Most operations report
 * failures through display() and do not throw; grantRoleRole, verifyPwd and the LDAP check in
 * activateAdmin are the exceptions and leave handling to the caller.
 */
public class Admintool
{
    private static String _providertype;
    private static ResourceBundle _errMsg;

    private static boolean _debug;

    static {
        // The English sentences passed to _errMsg.getString are the bundle keys, not just text.
        // Rewording one changes the lookup, and ResourceBundle throws MissingResourceException for
        // an unknown key.
        _errMsg = Misc.getResourceBundle();

        // Read once when the class loads, so raising the logger to FINER later does not turn on
        // the stack-trace logging below.
        _debug = getLogger().isLoggable(Level.FINER);
    }

    /**
     * This method creates a grant assigning a role permission to a user.
     * @param rolename Name of the role.
     * @param username Username of the user involved in the grant.
     * @param realmname Name of the realm.
     */
    private static void grantUserRole(String rolename, String username, 
                                      String realmname)
    {
        try
        {
            Realm realm = getRealm(realmname);
            RoleManager roleMgr = realm.getRoleManager();

            RealmRole role = roleMgr.getRole(rolename);

            if (role == null)
                throw new Exception(_errMsg.getString("The specified role " +
                                                      "does not exist in " +
                                                      "the realm."));

            RealmUser user = realm.getUserManager().getUser(username);

            if (user == null)
                throw new Exception(_errMsg.getString("The specified user " +
                                                      "does not exist in " +
                                                      "the system."));

            // The user is the first argument and the role the second; grantRoleRole and the revoke
            // methods keep this order.
            roleMgr.grantRole(user, role);
        }
        catch (UnsupportedOperationException e)
        {
            display(_errMsg.getString("The operation is unsupported."));
        }
        catch (Exception e)
        {
            display(e.getMessage());

            if (_debug)
                getLogger().log(Level.FINER, e.getMessage(), e);
        }
    }
    
    /**
     * This method creates a grant assigning a role permission on a protected
     * object managed by a permission implementation class.
     * @param rolename Name of the role being granted the permission.
     * @param realmname Name of the realm.
     * @param permclass Name of the permission implementation class.
     * @param permargs Permission arguments.
     */
    private static void grantRolePerm(String rolename, String realmname,
                                      String permclass, String[] permargs)
        throws Exception
    {
        try
        {
            Realm realmHnd = getRealm(realmname);

            RoleManager roleMgr = realmHnd.getRoleManager();

            // The role is looked up again at 120; both lookups must return the same role for the
            // check here to cover the grant.
            if (roleMgr.getRole(rolename) == null)
                throw new Exception(_errMsg.getString("The specified role " +
                                                      "does not exist in " +
                                                      "the realm."));

            JAZNPolicy policyMgr =
                JAZNConfig.getJAZNConfig().getPolicy();

            HashSet principals = new HashSet();
            principals.add(roleMgr.getRole(rolename));

            CodeSource cs = null;

            // LDAP grants use a CodeSource with no location and no certificates, while XML grants
            // keep cs null. Revokes build the grantee the same way, so a revoke matches the grant
            // it undoes. The cast selects the Certificate[] constructor overload and avoids an
            // ambiguous call.
            if (_providertype.equalsIgnoreCase("LDAP"))
                cs = new CodeSource(null, (Certificate[]) null);

            Grantee subject = new Grantee(principals, cs);

            // Uses the configured class loader, so permission classes are resolved from the JAZN
            // classpath rather than only this tool's.
            Class permClass = Class.forName(permclass, true,
                                            getClassLoader());

            Constructor[] permConstructors =
                permClass.getConstructors();

            Object permission = null;

            if (permargs == null)
                permargs = new String[0];
            else
            {
                // Every public constructor is tried with the same String arguments. A constructor
                // whose parameters do not match throws IllegalArgumentException, which is skipped.
                // If several match, the last one in getConstructors() order wins, and that order
                // is not defined. Any other failure, such as InvocationTargetException, leaves the
                // loop and reaches the catch below.
                for (int i=0; i < permConstructors.length; i++)
                {
                    try
                    {
                        permission = permConstructors[i].newInstance(permargs);
                    }
                    catch (IllegalArgumentException e) {}
                }
            }

            if (permission == null)
                throw new Exception(_errMsg.getString("INVALID_ARGUMENT"));

            // A class that is not a java.security.Permission fails this cast with
            // ClassCastException, which is shown through the generic branch.
            policyMgr.grant(subject, (Permission) permission);
        }
        catch (Exception e)
        {
            // A JAZNNamingException caused by NoPermissionException means the directory refused
            // the change, and it gets its own message. Other JAZNNamingExceptions fall to the
            // generic branch.
            if (e instanceof ClassNotFoundException)
                display(e.getMessage() + ": " +
                        _errMsg.getString("Permission class not found."));
            else if (e instanceof UnsupportedOperationException)
                display(_errMsg.getString("The operation is unsupported."));
            else if (e instanceof JAZNNamingException &&
                     e.getCause() instanceof NoPermissionException)
                display(_errMsg.getString("Insufficient privileges - the " +
                                          "ldap user does not have " +
                                          "sufficient permission to " +
                                          "perform the operation."));
            else
            {
                display(e.getMessage());

                if (_debug)
                    getLogger().log(Level.FINER, e.getMessage(), e);
            }
        }
    }

    /**
     * This method creates a grant that grants a permission to a role. Once
     * granted, the parent role inherits the permissions of the child role.
     * @param rolename Name of the role receiving the permission.
     * @param torolename Name of the role they are going to get the permission
     * from.
     * @param realmname Name of the realm.
     */
    private static void grantRoleRole(String rolename, String torolename,
                                      String realmname) throws Exception
    {
        // Not wrapped in try, so a missing role or realm error reaches the caller as an exception.
        Realm realm = getRealm(realmname);
        RoleManager roleMgr = realm.getRoleManager();

        if (roleMgr == null)
            throw new Exception(_errMsg.getString("A JAZN internal error has " +
                                                  "occurred."));

        RealmRole role = roleMgr.getRole(rolename);
        RealmRole torole = roleMgr.getRole(torolename);

        if ((role == null) || (torole == null))
            throw new Exception(_errMsg.getString("The specified role does " +
                                                  "not exist in the realm."));

        // Arguments follow grantRole(grantee, role): torole becomes the grantee of role. Swapping
        // them reverses the direction of inheritance.
        roleMgr.grantRole(torole, role);
    }
    
	/**
	  * Does nothing.
	  */
	private static void grantRealm()
	{
		
	}

    /**
     * This method revokes a role permission from a user.
     * @param rolename Name of the role involved in the revoke.
     * @param username Username of the user involved in the revoke.
     * @param realmname Name of the realm.
     */
    private static void revokeUserRole(String rolename, String username,
                                       String realmname)
    {
        try
        {
            Realm realm = getRealm(realmname);

            RoleManager roleMgr = realm.getRoleManager();
            // Both lookups run before either check. A missing role is therefore reported even when
            // the user is also missing.
            RealmRole role = roleMgr.getRole(rolename);

            RealmUser user = realm.getUserManager().getUser(username);

            if (role == null)
                throw new Exception(_errMsg.getString("The specified role " +
                                                      "does not exist in " +
                                                      "the realm."));

            if (user == null)
                throw new Exception(_errMsg.getString("The specified " +
                                                      "user does not exist " +
                                                      "in the system."));

            roleMgr.revokeRole(user, role);
        }
        catch (UnsupportedOperationException e)
        {
            display(_errMsg.getString("The operation is unsupported."));
        }
        catch (Exception e)
        {
            display(e.getMessage());

            if (_debug)
                getLogger().log(Level.FINER, e.getMessage(), e);
        }
    }
    
    /**
     * This method revokes a permission from a user.
     * @param username Username of the user involved in the grant.
     * @param realmname Name of the realm.
     * @param permclass Name of the permission implementation class.
     * @param permargs Permission arguments.
     */
    private static void revokeUserPerm(String username, String realmname,
                                       String permclass, String[] permargs)
    {
        try
        {
            Realm realmHnd = getRealm(realmname);

            UserManager userMgr = realmHnd.getUserManager();

            JAZNPolicy policyMgr = 
                JAZNConfig.getJAZNConfig().getPolicy();

            HashSet principals = new HashSet();

            // The user is not checked here. An unknown name adds whatever getUser returns for it
            // to the grantee set.
            principals.add(userMgr.getUser(username));

            CodeSource cs = null;

            if (_providertype.equalsIgnoreCase("LDAP"))
                cs = new CodeSource(null, (Certificate[]) null);

            Grantee subject = new Grantee(principals, cs);

            Class permClass = Class.forName(permclass, true,
                                            getClassLoader());

            Constructor[] permConstructors = permClass.getConstructors();

            Object permission = null;

            // Unlike the grant path, permargs is passed straight to newInstance, including null.
            for (int i=0; i < permConstructors.length; i++)
            {
                try
                {
                    permission = 
                        permConstructors[i].newInstance(permargs);
                }
                catch (IllegalArgumentException e) {}
            }

            if (permission == null)
                throw new Exception(_errMsg.getString("Permission class " +
                                                      "not found."));

            policyMgr.revoke(subject, (Permission) permission);
        }
        catch (Exception e)
        {
            if (e instanceof ClassNotFoundException)
                display(e.getMessage() + ": " +
                        _errMsg.getString("Permission class not found."));
            else if (e instanceof UnsupportedOperationException)
                display(_errMsg.getString("The operation is unsupported."));
            else if (e instanceof JAZNNamingException &&
                     e.getCause() instanceof NoPermissionException)
                display(_errMsg.getString("Insufficient privileges - the " +
                                          "ldap user does not have " +
                                          "sufficient permission to " +
                                          "perform the operation."));
            else
            {
                // Generic failures here carry the internal-error prefix and e.toString(), so the
                // exception class is shown. The grant path shows only the message.
                display(_errMsg.getString("A JAZN internal error has " +
                                          "occurred.") + ": " + e.toString());

                if (_debug)
                    getLogger().log(Level.FINER, e.getMessage(), e);
            }
        }
    }

    /**
     * This method revokes a grant that granted a permission to a role.
     * @param rolename Name of the role receiving the permission.
     * @param fromrolename Name of the role they were getting the permission
     * from.
     * @param realmname Name of the realm.
     */
    private static void revokeRoleRole(String rolename, String fromrolename,
                                       String realmname)
    {
        try
        {
            Realm realm = getRealm(realmname);

            RoleManager roleMgr = realm.getRoleManager();
            RealmRole role = roleMgr.getRole(rolename);
            RealmRole fromrole = roleMgr.getRole(fromrolename);

            if ((role == null) || (fromrole == null))
                throw new Exception(_errMsg.getString("The specified role " +
                                                      "does not exist in " +
                                                      "the realm."));

            // Same argument order as grantRoleRole, so this undoes exactly the edge that call
            // created.
            roleMgr.revokeRole(fromrole, role);
        }
        catch (UnsupportedOperationException e)
        {
            display(_errMsg.getString("The operation is unsupported."));
        }
        catch (Exception e)
        {
            display(e.getMessage());

            if (_debug)
                 getLogger().log(Level.FINER, e.getMessage(), e);
        }
    }
    
    /**
     * This method revokes a permission from a role.
     * @param rolename Name of the role receiving the permission.
     * @param realmname Name of the realm.
     * @param permclass Name of the permission implementation class.
     * @param permargs Permission arguments.
     */
    private static void revokeRolePerm(String rolename, String realmname,
                                       String permclass, String[] permargs)
    {
        try
        {
            Realm realmHnd = getRealm(realmname);

            RoleManager roleMgr = realmHnd.getRoleManager();

            JAZNPolicy policyMgr = 
                JAZNConfig.getJAZNConfig().getPolicy();

            HashSet principals = new HashSet();

            principals.add(roleMgr.getRole(rolename));

            CodeSource cs = null;

            if (_providertype.equalsIgnoreCase("LDAP"))
                cs = new CodeSource(null, (Certificate[]) null);

            Grantee subject = new Grantee(principals, cs);

            Class permClass = Class.forName(permclass, true,
                                            getClassLoader());

            Constructor[] permConstructors = permClass.getConstructors();

            Object permission = null;

            for (int i=0; i < permConstructors.length; i++)
            {
                try
                {
                    permission = permConstructors[i].newInstance(permargs);
                }
                catch (IllegalArgumentException e) {}
            }

            if (permission == null)
                throw new Exception(_errMsg.getString("Permission class " +
                                                      "not found."));

            policyMgr.revoke(subject, (Permission) permission);
        }
        catch (Exception e)
        {
            if (e instanceof ClassNotFoundException)
                display(e.getMessage() + ": " +
                        _errMsg.getString("Permission class not found."));
            else if (e instanceof UnsupportedOperationException)
                display(_errMsg.getString("The operation is unsupported."));
            else if (e instanceof JAZNNamingException &&
                     e.getCause() instanceof NoPermissionException)
                display(_errMsg.getString("Insufficient privileges - the " +
                                          "ldap user does not have " +
                                          "sufficient permission to " +
                                          "perform the operation."));
            else
            {
                display(_errMsg.getString("A JAZN internal error has " +
                                          "occurred.") + ": " + e.toString());

                if (_debug)
                    getLogger().log(Level.FINER, e.getMessage(), e);
            }
        }
    }

    /**
     * This method revokes a permission from a principal.
     * @param prncplclass Name of the custom principal class.
     * @param prncplparam Name of the custom principal used to instantiate
     *                    the principal.
     * @param permclass Name of the permission implementation class.
     * @param permargs Permission arguments.
     */
    private static void revokePrncplPerm(String prncplclass, 
                      String prncplparam, String permclass, String[] permargs)
    {
        try
        {
            Object prncpl = null;
            // The principal class must offer a public constructor that takes one String. This
            // single-element array is the only argument shape tried.
            String[] prncplargs = new String[1];
            
            if (prncplparam != null)
                prncplargs[0] = prncplparam; 
            else
                throw new Exception(_errMsg.getString("INVALID_ARGUMENT"));

            Constructor[] prncplConstructors = null;
            Class prncplClass = null;
            
            try
            {
                prncplClass = Class.forName(prncplclass, true, 
                                            getClassLoader());

                prncplConstructors = prncplClass.getConstructors();
            }
            catch (ClassNotFoundException e)
            {
                // Rethrown with the reason appended because the catch below has no
                // ClassNotFoundException branch and shows only getMessage().
                throw new ClassNotFoundException(e.getMessage() + 
                    ": " + _errMsg.getString("Principal class not found."));
            }

            // Same last-match-wins constructor loop as for permissions. Only an arity or type
            // mismatch is skipped.
            for (int i=0; i < prncplConstructors.length; i++)
            {
                try
                {
                    prncpl = prncplConstructors[i].newInstance(prncplargs);
                }
                catch (IllegalArgumentException e) {}
            }

            if (prncpl == null)
                throw new Exception(_errMsg.getString("INVALID_ARGUMENT"));
            else
            {
                HashSet principals = new HashSet();
                // The cast fails with ClassCastException if the class is not a
                // java.security.Principal. That failure is reported through the generic branch.
                principals.add((Principal) prncpl);
                CodeSource cs = null;
            
                if (_providertype.equalsIgnoreCase("LDAP"))
                    cs = new CodeSource(null, (Certificate[]) null);

                Grantee subject = new Grantee(principals, cs);
                Constructor[] permConstructors = null;
                Class permClass = null;
                
                try
                {
                    permClass = Class.forName(permclass, true,
                                              getClassLoader());

                    permConstructors = permClass.getConstructors();
                }
                catch (ClassNotFoundException e)
                {
                    throw new ClassNotFoundException(e.getMessage() + 
                        ": " + _errMsg.getString("Permission class not " +
                                                 "found."));
                }

                Object permission = null;

                if (permargs == null)
                    permargs = new String[0];
                else
                {
                    for (int i=0; i < permConstructors.length; i++)
                    {
                        try
                        {
                            permission = 
                                permConstructors[i].newInstance(permargs);
                        }
                        catch (IllegalArgumentException e) {}
                    }
                }

                if (permission == null)
                    throw new Exception(_errMsg.getString("INVALID_ARGUMENT"));
                else
                {
                    JAZNPolicy policyMgr = 
                        JAZNConfig.getJAZNConfig().getPolicy();

                    policyMgr.revoke(subject, (Permission) permission);
                }
            }
        }
        catch (Exception e)
        {
            if (e instanceof UnsupportedOperationException)
                display(_errMsg.getString("The operation is unsupported."));
            else if (e instanceof JAZNNamingException &&
                     e.getCause() instanceof NoPermissionException)
                display(_errMsg.getString("Insufficient privileges - the " +
                                          "ldap user does not have " +
                                          "sufficient permission to " +
                                          "perform the operation."));
            else
            {
                display(e.getMessage());

                if (_debug)
                    getLogger().log(Level.FINER, e.getMessage(), e);
            }
        }
    }

    /*
     * This method parses an Orion XML file.
     * @param filename Name of the Orion XML file.
     * @param realmname Name of the realm.
     */
    private static void parseOrionXML(String filename, String realmname)
    {
        try
        {
           // Import writes into the XML provider only, and it is refused before the file is
           // opened.
           if (_providertype.equalsIgnoreCase("LDAP"))
                throw new UnsupportedOperationException(
                                _errMsg.getString("The operation is " +
                                                  "unsupported."));

            DOMParser xmlParser = new DOMParser();
            xmlParser.setValidationMode(0);
            xmlParser.parse(new InputSource(new FileInputStream(
                                                new File(filename))));

            // Reads only the first principals element. Without one, item(0) is null and the whole
            // import stops in the catch below.
            NodeList rootNode = (xmlParser.getDocument().
                                 getChildrenByTagName("principals")).
                                     item(0).getChildNodes();

            NodeList roles = null;
            NodeList users = null;
         
            
            // Find the lists of roles and users in the file.
            for (int i=0; i < rootNode.getLength(); i++)
            {
                Node node = (Node) rootNode.item(i);
                if (node.getNodeType() == Node.ELEMENT_NODE)
                {
                    if (node.getNodeName().equals("groups"))
                        roles = node.getChildNodes();
                    else if (node.getNodeName().equals("users"))
                        users = node.getChildNodes();
                }
            }

            // Start filling in the data to add to the realm.
            int i;
            int j;

            // Roles are added before users, so the group-membership grants made in the user loop
            // find their roles already present.
            if (roles != null)
            {
                // Add all the roles.
                for (i=0; i < roles.getLength(); i++)
                {
                    Node curRole = roles.item(i);

                    if (curRole.getNodeType() == Node.ELEMENT_NODE)
                    {
                        // getNamedItem returns null for a missing attribute. A role without name
                        // therefore throws NullPointerException and ends the import, while roles
                        // already added remain.
                        String curRoleName =
                            curRole.getAttributes().getNamedItem("name").
                                getNodeValue();

                        NodeList curRoleChildren = curRole.getChildNodes();

                        // Start adding the data acquired for the role.
                        addRole(curRoleName, realmname);
    
                        for (j=0; j < curRoleChildren.getLength(); j++)
                        {
                            Node curRoleChild = curRoleChildren.item(j);
        
                            if (curRoleChild.getNodeType() == Node.ELEMENT_NODE)
                                if (curRoleChild.getNodeName().
                                        equals("permission"))
                                {
                                    String[] tmpArgs = new String[1];

                                    String permClass =
                                        curRoleChild.getAttributes().
                                            getNamedItem("name").getNodeValue();

                                    // Transfer over the argument and
                                    // convert the permission class name to
                                    // the JAZN equivalent.
                                    if (permClass.equalsIgnoreCase("administration"))
                                    {
                                        permClass = "com.dorbevel.server.AdministrationPermission";
                                        tmpArgs[0] = "administration";
                                    }
                                    else if (permClass.
                                                 equalsIgnoreCase("rmi:login"))
                                    {
                                        permClass = "com.dorbevel.server.rmi.RMIPermission";
                                        tmpArgs[0] = "login";
                                    }
                                    else
                                        tmpArgs = null;

                                    // grantRolePerm reports its own errors, so one bad permission
                                    // does not stop the rest of the import.
                                    if (tmpArgs != null)
                                        grantRolePerm(curRoleName, realmname,
                                                      permClass, tmpArgs);
                                }
                        }
                    }
                }
            }

            if (users != null)
            {
                // Add all the users and fill in their memberships.
                for (i=0; i < users.getLength(); i++)
                {
                    Node curUser = users.item(i);

                    if (curUser.getNodeType() == Node.ELEMENT_NODE)
                    {
                        // If the deactivated property exists, check to
                        // see if it is set to true.  If so, don't add the
                        // user.
                        Node isDeactivated =
                            curUser.getAttributes().getNamedItem("deactivated");

                        // A deactivated user is skipped entirely, including its group memberships.
                        // Any value other than true, in any case, counts as active.
                        if ((isDeactivated == null) ||
                            (!isDeactivated.getNodeValue().equalsIgnoreCase("true")))
                        {
                            // A missing username or password attribute throws here and stops the
                            // remaining users.
                            String curUserName =
                            curUser.getAttributes().getNamedItem("username").
                                getNodeValue();

                            String curUserPwd =
                            curUser.getAttributes().getNamedItem("password").
                                getNodeValue();

                            // if password == "" then pass a -null to
                            // indicate that no password should be set.
                            if (curUserPwd.equals(""))
                                curUserPwd = "-null";

                            NodeList curUserChildren = curUser.getChildNodes();

                            // Start adding the data acquired for the user.
                            addUser(curUserName, curUserPwd, realmname);

                            for (j=0; j < curUserChildren.getLength(); j++)
                            {
                                Node curUserChild = curUserChildren.item(j);

                                if (curUserChild.getNodeType() == Node.ELEMENT_NODE)
                                    if (curUserChild.getNodeName().
                                            equals("group-membership"))
                                        grantUserRole
                                      (curUserChild.getAttributes().
                                           getNamedItem("group").getNodeValue(),
                                           curUserName, realmname);
                            }
                        }
                    }
                }
            }
        }
        catch (Exception e)
        {
            //Display the exception to the console.
            display(e.getMessage());

            if (_debug)
                getLogger().log(Level.FINER, e.getMessage(), e);
        }
    }
    
    /**
     * This method activates the admin user and sets its password.
     * @param password Password of the user being activated.
     */
    private static void activateAdmin(String password)
    {
        // Checked outside the try, so on LDAP the UnsupportedOperationException reaches the caller
        // instead of being displayed.
        if (_providertype.equalsIgnoreCase("LDAP"))
            throw new UnsupportedOperationException(
                            _errMsg.getString("The operation is unsupported."));
        
        try
        {
            Realm realmHandle = JAZNConfig.getJAZNConfig().
                                getRealmManager().
                                getRealm(JAZNConfig.getJAZNConfig().
                                         getDefaultRealm());

            if (realmHandle == null)
                throw new Exception(_errMsg.getString("The specified " +
                                                      "default realm cannot " +
                                                      "be found."));

            RealmUser user =
                realmHandle.getUserManager().
                    getUser(getJAZNProperty(Env.ADMIN_USER,
                                                    Env.ADMIN_USER_DEFAULT));

            if (user == null)
                throw new Exception(_errMsg.getString("The system is unable " +
                                                      "to locate the admin " +
                                                      "user."));
            // Only an XML realm user has these methods. Any other user type fails with
            // ClassCastException, which is displayed.
            XMLRealmUser xmlUser = (XMLRealmUser) user;

            // Refusing an active admin keeps this path from resetting a live password without the
            // old one.
            if (xmlUser.isDeactivated() == false)
                throw new Exception(_errMsg.getString("The admin user is " +
                                                      "already activated."));
            
            xmlUser.setDeactivated(false);
            
            // Sets the password without checking an old one. This is allowed only because the user
            // was deactivated up to the previous line.
            xmlUser.setCredentialsNoCheck(password);
        }
        catch (Exception e)
        {
            display(e.getMessage());

            if (_debug)
                getLogger().log(Level.FINER, e.getMessage(), e);
        }
    }

    /**
     * This method displays the Java version and the Admintool version.
     */
    private static void getVersion()
    {
        display("Java Version: " + System.getProperty("java.version"));
        display("JAZN Admintool " + "(11/05/2002)");
    }

    /**
     * This method gets the ClassLoader.
     */
    private static ClassLoader getClassLoader()
    {
        // The configured loader takes precedence. This class's own loader is the fallback when
        // none is configured.
        if (JAZNConfig.getJAZNConfig().getClassLoader() != null)
            return JAZNConfig.getJAZNConfig().getClassLoader();
        else
            return Admintool.class.getClassLoader();
    }

   /**
    * This method sets the password of a principal.
    * @param realmname Name of the realm.
    * @param username Username of the user.
    * @param oldpwd Old password of the user.
    * @param newpwd Value of the new password for the user.
    */
    private static void setPasswd(String realmname, String username, 
                                  String oldpwd, String newpwd)
    {
        try
        {
            if (_providertype.equalsIgnoreCase("XML"))
            {
                try 
                {
                   Realm realm = getRealm(realmname);
                    XMLRealmUser user =
                        (XMLRealmUser) realm.getUserManager().getUser(username);
    
                    if (user == null)
                        throw new Exception(_errMsg.getString("The specified " +
                                                              "user does not " +
                                                              "exist in the " +
                                                              "system."));
                    
                    // "-null" clears the password by passing null. Any other value, including an
                    // empty string, is stored as given. A null newpwd throws NullPointerException
                    // and is displayed.
                    if (newpwd.equals("-null"))
                        user.setCredentials(oldpwd, null);
                    else
                        user.setCredentials(oldpwd, newpwd);
                }
                catch (SecurityException e)
                {
                    display(_errMsg.getString("Incorrect password."));
                    return;
                }            
            }
            else
                display(_errMsg.getString("The operation is unsupported."));
        }
        catch (Exception e)
        {
            display(e.getMessage());

            if (_debug)
                getLogger().log(Level.FINER, e.getMessage(), e);
        }
    }

    /**
     * This method checks to see if a password is set for a user.
     * @param realmname Name of the realm.
     * @param username Username of the principal.
     */
    private static void checkPwd(String realmname, String username)
    {
        try
        {
            if (_providertype.equalsIgnoreCase("XML"))
            {
                Realm realm = getRealm(realmname);
                XMLRealmUser user =
                    (XMLRealmUser) realm.getUserManager().getUser(username);

                if (user == null)
                    throw new Exception(_errMsg.getString("The specified user " +
                                                          "does not exist in " +
                                                          "the system."));

                if (user.hasCredentials())
                    display(_errMsg.getString("A password exists for this " +
                                              "principal."));
                else
                    display(_errMsg.getString("No password exists for this " +
                                              "principal."));
            }
            else
                display(_errMsg.getString("The operation is unsupported."));
        }
        catch (Exception e)
        {
            display(e.getMessage());

            if (_debug)
                getLogger().log(Level.FINER, e.getMessage(), e);
        }
    }

   /**
    * This method checks the user password.
    * @param realmname Name of the realm.
    * @param username Username of the user.
    * @param password Password of the user.
    */
    private static boolean verifyPwd(String username, String realmname,
                                     String password) throws Exception
    {
        if (_providertype.equalsIgnoreCase("XML"))
        {
            Realm realm = getRealm(realmname);
            XMLRealmUser user =
                (XMLRealmUser) realm.getUserManager().getUser(username);
            
            if (user == null)
                throw new Exception(_errMsg.getString("The specified user " +
                                                      "does not exist in the " +
                                                      "system."));

            // The result is returned to the caller, and failures are thrown rather than displayed.
            // Non-XML providers always throw UnsupportedOperationException.
            return user.authenticate(password);
        }
        else
            throw new UnsupportedOperationException(_errMsg.getString("The " +
                                                      "operation is " +
                                                      "unsupported."));
    }

    private static boolean _readOnly = true;
    private static String _userName;
    private static Subject _subject;
    private static Principal _user;

    /**
     * Writes the subject's principals and credential counts to the FINER log. A null subject logs
     * nothing.
     */
    private static void printSubject(Subject subject)
    {
        if (subject == null)
            return;

        try
        {
            Iterator principalIterator = subject.getPrincipals().iterator();
    
            getLogger().log(Level.FINER, "Authenticated user has the " +
                                         "following Principals:");
    
            while (principalIterator.hasNext())
            {
                Principal p = (Principal) principalIterator.next();
                getLogger().log(Level.FINER, "\t" + p.toString());
            }

            getLogger().log(Level.FINER, "User has " +
                                         subject.getPublicCredentials().size() +
                                         " Public Credential(s)");

            printCreds(subject.getPublicCredentials());

            getLogger().log(Level.FINER, "User has " +
                                         subject.getPrivateCredentials().size() +
                                         " Private Credential(s)");

            printCreds(subject.getPrivateCredentials());

        }
        catch (Exception e)
        {
            // Suppress exceptions.
        } 
    }
}
