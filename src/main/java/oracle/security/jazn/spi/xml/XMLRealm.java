package oracle.security.jazn.spi.xml;

import java.io.IOException;
import java.io.Writer;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.security.jazn.JAZNConfig;
import oracle.security.jazn.JAZNException;
import oracle.security.jazn.policy.AdminPermission;
import oracle.security.jazn.policy.Grantee;
import oracle.security.jazn.policy.JAZNPolicy;
import oracle.security.jazn.policy.RoleAdminPermission;
import oracle.security.jazn.realm.Realm;
import oracle.security.jazn.realm.RealmPermission;
import oracle.security.jazn.realm.RealmPrincipal;
import oracle.security.jazn.realm.RealmRole;
import oracle.security.jazn.realm.RealmUser;
import oracle.security.jazn.realm.RoleManager;
import oracle.security.jazn.realm.UserManager;
import oracle.security.jazn.util.FormattedWriter;
import oracle.security.jazn.util.Misc;
import oracle.security.jazn.util.SecurityLogger;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * <p>XMLRealm is an XML based implementation of Java Authorization and
 * Authentication service realm interface. Each realm maintains information of
 * users and roles and defines their relationship.
 * Each realm has a special realm user, Administrator, and special realm role,
 * Administrator. Administrator is usually named as "Administrator". However, it is
 * not limited to it. For example, it can be "admin". The only constraint is realm
 * name and administrator user name cannot be null. Admin
 * role name could be empty.
 *
 * <p>Administrator user can be directly used by realm manager to perform managment
 * operations on each realm. For example, administrator can be used to create a user
 * in the realm. On the other hand, admin role needs to be activated before realm
 * admin operations can be executed.</p>
 *
 * @see XMLRealmManager
 */

class XMLRealm implements Realm {
    /**
     * Name of the realm.
     */
    private String _name;

    /**
     * A special realm user, administrator.
     */
    private XMLRealmUser _adminUser;

    /**
     * A special realm role, administrative role.
     */
    private XMLRealmRole _adminRole;

    /**
     * JAZN configuration object.
     */
    private JAZNConfig _config;

    /**
     * Realm user manager manages users in the same realm.
     *
     * @see XMLUserManager
     */
    private XMLUserManager _userMgr;

    /**
     * Realm role manager manages roles in the same realm.
     *
     * @see XMLRoleManager
     */
    private XMLRoleManager _roleMgr;

    /**
     * Java SE logging logger object.
     */
    private static final Logger LOGGER = SecurityLogger.getLogger();
    
    /**
     * Retrieves logger object
     * @return the logger object.
     */
    private static final Logger getLogger(){
        return LOGGER;
    }
    
    /**
     * Constructs a XMLRealm object.
     *
     * @param config JAZNConfig object.
     * @param name realm name.
     * @param adminUserName administrator user name.
     * @param adminUserPasswd administrator user password.
     * @param adminRoleName administrator role name.
     * @exception IllegalArgumentException thrown if config, name or
     * adminUserName is null, or if the realm cannot be set up.
     */
    XMLRealm(JAZNConfig config, String name,
             String adminUserName, String adminUserPasswd,
             String adminRoleName) {

        // The log line runs before the null checks, so rejected arguments still appear at FINER.
        // The password is left out of the message.
        if (getLogger().isLoggable(Level.FINER)) {
            getLogger().log(Level.FINER,
                            "config=" + config +
                            " ,name=" + name +
                            " ,adminUserName=" + adminUserName +
                            ", adminRoleName=" + adminRoleName);
        }

        // adminRoleName and adminUserPasswd may be null. A null role name means the realm gets no
        // admin role.
        if (config == null || name == null || adminUserName == null) {
            throw new IllegalArgumentException();
        }

        _config = config;

        // Both managers are handed this partly built realm, so the name and config are assigned
        // before they are created.
        _name = name;
        try {
            _userMgr = new XMLUserManager(_config, this);
            _roleMgr = new XMLRoleManager(_config, this);

            // The cast relies on createUser returning an XMLRealmUser.
            XMLRealmUser adminUser =
                (XMLRealmUser) _userMgr.createUser(adminUserName,
                                                   adminUserPasswd,
                                                   "Realm Administrator",
                                                   "Administrator for this realm.",
                                                   true);
            // If no role name is given, adminRole stays null and grantAdminPermissions grants
            // directly to the admin user.
            XMLRealmRole adminRole = null;
            if (adminRoleName != null) {
                adminRole = (XMLRealmRole)
                                _roleMgr.createRole(adminRoleName,
                                                    "Realm Admin Role",
                                                    "Administrative role for this realm.",
                                                    true);
                // The role must be granted to the user here, because when a role exists the admin
                // permissions go only to the role. The user then holds them through membership.
                _roleMgr.grantRole(adminUser, adminRole);
            }
            // This constructor never assigns _adminUser or _adminRole. getAdministrator and
            // getAdminRole return null until the setters are called.
            grantAdminPermissions(adminUser, adminRole);
        } catch (JAZNException e) {
            e.printStackTrace();
            // Any JAZNException becomes an IllegalArgumentException with no message, so
            // createRealm callers receive an unchecked exception, not the JAZNException.
            throw new IllegalArgumentException();
        }
    }

    /**
     * Constructs a XMLRealm object.
     *
     * @param config JAZNConfig object.
     */
    XMLRealm(JAZNConfig config) {
        // All other fields stay null until init runs, including _name, so getName returns null
        // before then.
        _config = config;
    }

    /**
     * Initialize this XML based realm from a DOM node.
     *
     * @param realmNode a XML DOM node.
     * @exception JAZNException thrown if this operation fails.
     */
    void init(Node realmNode) throws JAZNException {

        // Only element children count. Text, whitespace and comment nodes between elements are
        // skipped.
        NodeList realmChildNodes = realmNode.getChildNodes();

        for (int i = 0; i < realmChildNodes.getLength(); i++) {
            Node realmChildNode = realmChildNodes.item(i);

            if (realmChildNode.getNodeType() == Node.ELEMENT_NODE) {

                String name = realmChildNode.getNodeName();
                if (getLogger().isLoggable(Level.FINER)) {
                    getLogger().log(Level.FINER,
                                    "name=" + name +
                                    " value=" + realmChildNode.getNodeValue());
                }
                // Element names match without regard to case, and unknown elements are ignored.
                if (name.equalsIgnoreCase("name")) {
                    // The name is the value of the first child only. An empty name element leaves
                    // _name unchanged. If the first child is an element, getNodeValue returns
                    // null.
                    Node nameNode = realmChildNode.getFirstChild();
                    if (nameNode != null) {
                        if (getLogger().isLoggable(Level.FINER)) {
                            getLogger().log(Level.FINER,
                                            "name=" + nameNode.getNodeName() +
                                            " value=" + nameNode.getNodeValue());
                        }
                        _name = nameNode.getNodeValue();
                        if (getLogger().isLoggable(Level.FINER)) {
                            getLogger().log(Level.FINER, "_name=" + _name);
                        }
                    }
                } else if (name.equalsIgnoreCase("users")) {
                    // A repeated users element replaces the manager built from an earlier one, so
                    // only the last one's contents remain.
                    _userMgr = new XMLUserManager(_config, this);
                    _userMgr.init(realmChildNode);
                } else if (name.equalsIgnoreCase("roles")) {
                    _roleMgr = new XMLRoleManager(_config, this);
                    _roleMgr.init(realmChildNode);
                }
            }
        }
        // After init both managers are never null, even if the users or roles element is absent.
        if (_userMgr == null) {
            _userMgr = new XMLUserManager(_config, this);
        }
        if (_roleMgr == null) {
            _roleMgr = new XMLRoleManager(_config, this);
        }
    }

    /**
     * Retrieves XMLRealmManager of this realm.
     *
     * @return XMLRealmManager.
     */
    XMLRealmManager getXMLRealmManager() {
        // The cast assumes the config's realm manager is an XMLRealmManager. Any other type throws
        // ClassCastException.
        return (XMLRealmManager) _config.getRealmManager();
    }

    /////////////////////////////////////////////////////////////////////
    /*  Realm interface
     */
    /**
     * Returns the name of this realm.
     * @return The name of this realm.
     */
    public String getName() {
        return _name;
    }

    /**
     * Returns the fully qualified name of this realm.
     *
     * @return The fully qualified name of this realm.
     */
    public String getFullName() {
        // No qualification is added; the full name is the same as the short name.
        return _name;
    }

    /**
     * Sets up administrative user for this realm.
     *
     * @param adminUser administrative user.
     */
    void setAdministrator(XMLRealmUser adminUser)
                throws JAZNException{
        _adminUser = adminUser;
    }

    /**
     * Sets up administrative role for this realm.
     *
     * @param adminRole administrative role.
     */
    void setAdminRole(XMLRealmRole adminRole)
                throws JAZNException{
        _adminRole = adminRole;
    }

    /**
     * Returns administrative user of this realm.
     *
     * @return administrative user of this realm.
     */
    public RealmUser getAdministrator()
                throws JAZNException{
        return _adminUser;
    }

    /**
     * Returns administrative role of this realm.
     *
     * @return administrative role of this realm.
     */
    public RealmRole getAdminRole()
                throws JAZNException {
        return _adminRole;
    }

    /**
     * Returns role manager of this realm.
     *
     * @return role manager of this realm.
     */
    public RoleManager getRoleManager()
            throws JAZNException {
        if (getLogger().isLoggable(Level.FINER)) {
            getLogger().log(Level.FINER, "this = " + this);
        }
        return _roleMgr;
    }
    
    /**
     * Returns user manager of this realm.
     *
     * @return user manager of this realm.
     */
    public UserManager getUserManager()
                throws JAZNException{
        return _userMgr;
    }

    /**
     * Gets a realm property.
     *
     * @param key
     * @return always null, realm properties are not supported.
     */
    public String getProperty(String key) {
        return null;
    }

    /**
     * Searches and returns named RealmPrincipal in the realm.
     *
     * @param name named of the RealmPrincipal to be searched for.
     * @return RealmPrincipal if it is found, NULL otherwise.
     * @exception JAZNException
     */
    public RealmPrincipal getRealmPrincipal(String name)
                    throws JAZNException {
        // Users are searched before roles. If a user and a role share a name, the user is
        // returned.
        RealmPrincipal pr = getUserManager().getUser(name);
        if (pr == null) {
            pr = getRoleManager().getRole(name);
        }
        return pr;
    }

    /**
     * Sets a realm property.
     *
     * @param key
     * @param value
     * @exception JAZNException
     */
    public void setProperty(String key, String value)
                    throws JAZNException {
        // Realm properties are not supported.
    }

    /**
     * Policy service is not supported by this realm.
     *
     * @exception UnsupportedOperationException always.
     */
    public JAZNPolicy getPolicy() 
                throws JAZNException {
        // This always throws the unchecked exception, although JAZNException is declared.
        throw new UnsupportedOperationException();                                                                  
    }


    /**
     * Grants the following permissions to the administrator role, or to the
     * administrator user if there is no role:
     * createRealm, dropRealm, modifyRealmMetaData and admin rights on them,
     * admin rights on createRole and dropRole,
     * role admin rights on all roles of the realm.
     *
     * @param principal Administrator user
     * @param role Administrator role
     * @throws JAZNException
     */
    void grantAdminPermissions(RealmPrincipal principal,
                               RealmRole role)
    throws JAZNException {

        if (getLogger().isLoggable(Level.FINER)) {
            getLogger().log(Level.FINER, "realm principal=" + principal +
                                         "realm role=" + role);
        }

        try {
        
            // All grants below go into the policy held by the config, not into a policy of this
            // realm.
            JAZNPolicy policy = _config.getPolicy();

            if (policy == null) {
                String err = Misc.getResourceBundle().
                    getString("Policy cannot be initialized.");
                throw new JAZNException(err);
            }

            // A simple grantee instance.
            String realm = principal.getRealm().getName();
            // With a role, every grant goes to the role only. Without one, every grant goes to the
            // principal.
            Grantee grantee = (role == null)?
                                new Grantee(principal) :
                                new Grantee(role);

            // The realm name comes from the principal's realm, not from _name.
            RealmPermission createRealmPerm = new RealmPermission(
                                realm,
                                "createRealm");

            RealmPermission dropRealmPerm = new RealmPermission(
                                realm,
                                "dropRealm");

            RealmPermission modifyRealmPerm = new RealmPermission(
                                realm,
                                "modifyRealmMetaData");
            
            // Each realm right is granted both plainly and, below, as an AdminPermission wrapping
            // it.
            policy.grant(grantee, createRealmPerm);
            policy.grant(grantee, dropRealmPerm);
            policy.grant(grantee, modifyRealmPerm);

            if (getLogger().isLoggable(Level.FINER)) {
                getLogger().log(Level.FINER, "granting AdminPermission");
            }
            policy.grant(grantee, new AdminPermission(createRealmPerm));
            policy.grant(grantee, new AdminPermission(dropRealmPerm));
            policy.grant(grantee, new AdminPermission(modifyRealmPerm));

            if (getLogger().isLoggable(Level.FINER)) {
                getLogger().log(Level.FINER, "granting permissions for role mgmt");
            }
            RealmPermission createRolePerm = new RealmPermission(
                                realm,
                                "createRole");

            RealmPermission dropRolePerm = new RealmPermission(
                                realm,
                                "dropRole");
            // For createRole and dropRole only the AdminPermission wrapper is granted, not the
            // plain permission.
            policy.grant(grantee, new AdminPermission(createRolePerm));
            policy.grant(grantee, new AdminPermission(dropRolePerm));

            String target = realm + "/*";
            RoleAdminPermission rap = new RoleAdminPermission(target);
            policy.grant(grantee, rap);
            policy.grant(grantee, new AdminPermission(rap));


        } catch (JAZNException e) {
            // The same exception is rethrown unchanged after printing.
            e.printStackTrace();
            throw e;
        }
    }
    /////////////////////////////////////////////////////////////////////

    /**
     * Tests whether a realm is equal to this realm by name.
     *
     * @param other object to be tested
     * @return true if they are equal. Otherwise, false.
     */
    public boolean equals(Object other)
    {
         // Equality uses the name only, and this realm's name must be non-null here.
         if(other instanceof XMLRealm)
         {
             XMLRealm otherRealm   = (XMLRealm)other;
             return getName().equals(otherRealm.getName());
         }
         return false;
    }

    /**
     * Returns a string representation of this realm.
     *
     * @return a string representation
     */
    public String toString()
    {
        return ("[Realm: " + _name + "]");
    }

    /**
     * Serializes a XMLRealm object to a Writer object.
     *
     * @param indentation indentation level, must not be negative.
     * @param writer a Writer object used to serialize this Realm into XML.
     * @exception IOException thrown if this operation fails.
     */
    public void writeXML(int indentation, Writer writer)
    throws IOException {

        // Indentation and writer are both required; a negative level is rejected before anything
        // is written.
        if ((indentation < 0) || (writer == null)) {
            throw new IllegalArgumentException();
        }
        FormattedWriter fwriter = new FormattedWriter(writer, indentation);
        // Child content sits one level deeper; at indentation 0, name, users and roles are written
        // at level 1.
        FormattedWriter childWriter = new FormattedWriter(writer, indentation+1);
        fwriter.writeln("<realm>");
        childWriter.writeln("<name>" + Misc.escapeXml(getName()) + "</name>");
        // Null managers are skipped, so a realm that has not been initialised writes only its
        // name.
        if (_userMgr != null) {
            _userMgr.writeXML(indentation + 1, writer);
        }
        if (_roleMgr != null) {
            _roleMgr.writeXML(indentation+1, writer);
        }
        fwriter.writeln("</realm>");
    }

    /**
     * Serializes a XMLRealm object to a Writer object.
     *
     * @param writer a Writer object used to serialize this Realm into XML.
     * @exception IOException thrown if this operation fails.
     */
    public void writeXML(Writer writer) throws IOException{
        writeXML(0, writer);
    }    

}
