package oracle.security.jazn.spi.xml;

import java.io.IOException;
import java.io.Serializable;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.security.jazn.JAZNConfig;
import oracle.security.jazn.JAZNException;
import oracle.security.jazn.JAZNObjectNotFoundException;
import oracle.security.jazn.realm.Realm;
import oracle.security.jazn.realm.RealmRole;
import oracle.security.jazn.realm.RoleManager;
import oracle.security.jazn.realm.UserManager;
import oracle.security.jazn.util.FormattedWriter;
import oracle.security.jazn.util.SecurityLogger;
import oracle.security.jazn.util.Misc;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * This class represents a role is associated with a XMLRealm.
 * 
 * @see XMLRealm
 */
public class XMLRealmRole extends XMLRealmPrincipal implements RealmRole, Serializable {
    /**
     * The list of role grantees.
     */
    private ArrayList  _roleGrantees;

    /**
     * The list of user grantees.
     */
    private ArrayList _userGrantees;

    /**
     * Zero-length array used only as the monitor for the writeXML grantee loops. The add and
     * remove methods lock on the grantee lists themselves instead.
     */
    private byte[] _lock = new byte[0];

    private static final Logger LOGGER = SecurityLogger.getLogger();

    private static final Logger getLogger() {
        return LOGGER;
    }

    /**
     * Construct a new realm role associated with the given realm.
     * The name of this role is <code>realm.getName() + "/" + nickName</code>.
     * 
     * @param config the JAZNConfig hold the configured properties.
     * @param realm  the XMLRealm with which the role is associated.
     * @param nickName the nick name of this role was required.
     * @param displayName the display name for this role.
     * @param description    the description for this role.
     * @param isAdmin if <code>true</code> this role is an admin role.
     */
    public XMLRealmRole(JAZNConfig config, XMLRealm realm, String nickName, String displayName, String description, boolean isAdmin) {
        super(config);

        if (realm == null || nickName == null)
            throw new IllegalArgumentException();

        _realm = realm;

        // Any realm prefix is dropped: "OTHER/admins" becomes "admins". The role therefore always
        // lives under the given realm.
        nickName = XMLRealmPrincipal.getNickName(nickName); //in case nickName contains /.
        _name  = realm.getName() + '/' + nickName;
        _nickName = nickName;
        _canonicalName = getClass().getName() + _name;
        _canonicalName = _canonicalName.toLowerCase();
        _displayName = displayName;
        _description = description;
        _isAdmin  = isAdmin;
        _roleGrantees = new ArrayList();
        _userGrantees = new ArrayList();
    }

    /**
     * Construct a new realm role.
     * 
     * @param config the JAZNConfig hold the configured properties.
     * @param name   the name of this role as "REALM1/AA1"
     * @param isAdmin if <code>true</code> this role is an admin role.
     */
    public XMLRealmRole(JAZNConfig config, String name, boolean isAdmin) {
        // name must be "realm/nick" with an existing realm. Otherwise IllegalArgumentException is
        // thrown; JAZNException is also rethrown as IllegalArgumentException. Display name,
        // description and id stay null.
        super(config);

        try {
            int sep = name.indexOf('/');
            if (sep == -1)
                throw new IllegalArgumentException();

            String realm_name = name.substring(0, sep);

            XMLRealmManager realmMgr = (XMLRealmManager) _config.getRealmManager();
            _realm  = (XMLRealm) realmMgr.getRealm(realm_name);
            if (_realm == null)
                throw new IllegalArgumentException();

            _name = name;
            _nickName = name.substring(sep + 1);
            _canonicalName = getClass().getName() + _name;
            _canonicalName = _canonicalName.toLowerCase();
            _isAdmin = isAdmin;
            _userGrantees = new ArrayList();
            _roleGrantees = new ArrayList();
        } catch (JAZNException e) {
            e.printStackTrace();
            throw new IllegalArgumentException(e.getMessage());
        }
    } //XMLRealmRole()


    /**
     * Construct a new realm role with the given role name.
     *
     * @param name the name of this role.
     */
    public XMLRealmRole(String name) {
        // Delegates with a null JAZNConfig.
        this(null, name);
    }


    /**
     * Construct a new realm role with the given role name.
     * 
     */
    public XMLRealmRole(JAZNConfig config, String name) {
        // Builds a detached copy of a role stored in the realm. It throws IllegalArgumentException
        // for a null name, a missing '/', an unknown realm or an unknown role.
        super(config);

        if (name == null)
            throw new IllegalArgumentException();

        if (getLogger().isLoggable(Level.FINER))
          getLogger().log(Level.FINER, "name=" + name);

        try {
            int sep = name.indexOf('/');
            if (sep == -1)
                throw new IllegalArgumentException();

            String realm_name = name.substring(0, sep);

            XMLRealmManager realmMgr = (XMLRealmManager) _config.getRealmManager();
            _realm = (XMLRealm) realmMgr.getRealm(realm_name);
            if (_realm == null) {
                if (getLogger().isLoggable(Level.FINER))
                  getLogger().log(Level.FINER, "realm_name=" + realm_name + " NOT FOUND.");

                throw new IllegalArgumentException();
            }

            _name = name;
            _nickName = name.substring(sep + 1);
            _canonicalName = getClass().getName() + _name;
            _canonicalName = _canonicalName.toLowerCase();

            //copy _isAdmin, granted roles and grantees from the role stored in the realm.
            XMLRealmRole role = (XMLRealmRole) _realm.getRoleManager().getRole(name);
            if (role == null) {
                if (getLogger().isLoggable(Level.FINER))
                  getLogger().log(Level.FINER, "role name=" + name + " NOT FOUND.");

                throw new IllegalArgumentException();
            }

            // Only the admin flag and the three lists are copied. Display name, description and id
            // are not. The lists are new, so adding or removing here leaves the stored role's
            // lists unchanged, but the elements are shared.
            _isAdmin = role.isAdmin();
            _grantedRoles  = new ArrayList(role.getGrantedRoles());
            _roleGrantees = new ArrayList(role.getRoleGrantees());
            _userGrantees = new ArrayList(role.getUserGrantees());
        } catch (JAZNException e) {
            e.printStackTrace();
            throw new IllegalArgumentException(e.getMessage());
        }
    }

    /**
     * Construct a new realm role with the given realm.
     *
     * @param realm the realm that this role belongs to
     */
    XMLRealmRole(JAZNConfig config, XMLRealm realm) {
        super(config, realm);
        _userGrantees = new ArrayList();
        _roleGrantees = new ArrayList();
    }

    /**
     * Reads the role and its members from the given node.
     */
    void init(Node roleNode) throws JAZNException {
        // super.init must run first, so that _name is set before members are resolved and logged.
        super.init(roleNode);

        Realm realm = getRealm();
        RoleManager roleMgr = realm.getRoleManager();
        UserManager userMgr = realm.getUserManager();

        try {
            Node n;
            String name, memberType = null, memberName = null;
            NodeList nl = roleNode.getChildNodes();
            int noRoleNode = nl.getLength();

            for (int i=0; i < noRoleNode; ++i) {
                n = nl.item(i);
                if (n.getNodeType() == Node.ELEMENT_NODE) {
                    name = n.getNodeName();
                    // Unlike the other element names, "members" is matched case-sensitively.
                    if (name.equals("members")) {
                        NodeList memberNL = n.getChildNodes();
                        if (getLogger().isLoggable(Level.FINER))
                          getLogger().log(Level.FINER, "There are " + memberNL.getLength() + " members.");

                        int noMemberNL = memberNL.getLength();

                        for (int j=0; j < noMemberNL; ++j) {
                            Node memberNode = memberNL.item(j);

                            if (memberNode.getNodeType() == Node.ELEMENT_NODE) {
                                NodeList subMemberNL = memberNode.getChildNodes();
                                String subMemberNodeName;
                                memberType = null;
                                memberName = null;

                                int noSubMemberNL = subMemberNL.getLength();

                                for (int k=0; k < noSubMemberNL; ++k) {
                                    Node subMemberNode = subMemberNL.item(k);

                                    if (subMemberNode.getNodeType() == Node.ELEMENT_NODE) {
                                        subMemberNodeName = subMemberNode.getNodeName();
                                        Node nd = subMemberNode.getFirstChild();

                                        if (nd != null) {
                                            if (subMemberNodeName.equalsIgnoreCase("type")) {
                                                memberType = nd.getNodeValue();
                                                if (getLogger().isLoggable(Level.FINER))
                                                  getLogger().log(Level.FINER, "type=" + memberType);
                                            }
                                            else if (subMemberNodeName.equalsIgnoreCase("name")) {
                                                memberName = nd.getNodeValue();
                                                if (getLogger().isLoggable(Level.FINER))
                                                  getLogger().log(Level.FINER, "name=" + memberName);
                                            }
                                        }
                                    }
                                }

                                // A member needs both a type and a name. If either is missing, a
                                // warning is logged and only that member is skipped.
                                if (memberType == null || memberName == null) {
                                    if(memberType == null)
                                        getLogger().warning("Member type associated is null for : "+_name);
                                    if(memberName == null)
                                        getLogger().warning("Member name associated is null for : "+_name);

                                    continue;
                                }

                                // Members are resolved by lookup, so the users and roles they name
                                // must already be loaded. A type other than user or role is
                                // ignored.
                                if (memberType.equalsIgnoreCase("user")) {
                                    XMLRealmUser user = (XMLRealmUser) userMgr.getUser(memberName);
                                    if (user == null) {
                                        if (getLogger().isLoggable(Level.FINER))
                                          getLogger().log(Level.FINER, "user name=" + memberName + " NOT FOUND.");

                                        // An unknown member ends processing of all remaining
                                        // members. Grantees linked before it stay in place.
                                        throw new JAZNObjectNotFoundException();
                                    }

                                    // Both directions of the link are updated, this role's
                                    // grantees and the member's granted roles, without locking
                                    // either list.
                                    this._userGrantees.add(user);
                                    user.getGrantedRoles().add(this);
                                }
                                else if (memberType.equalsIgnoreCase("role")) {
                                    XMLRealmRole role = (XMLRealmRole) roleMgr.getRole(memberName);
                                    if (role == null) {
                                        if (getLogger().isLoggable(Level.FINER))
                                          getLogger().log(Level.FINER, "role name=" + memberName + " NOT FOUND.");

                                        throw new JAZNObjectNotFoundException();
                                    }

                                    _roleGrantees.add(role);
                                    role.getGrantedRoles().add(this);
                                }
                            }
                        }
                    }
                }
            }

        } catch (oracle.security.jazn.JAZNException je) {
            je.printStackTrace();
            // A failed member lookup marks this role invalid instead of propagating the exception.
            _isValid = false;
        }
    }

    /**
     * Returns the user grantees of this realm role.
     */
    List getUserGrantees() {
        return _userGrantees;
    }

    /**
     * Returns the role grantees of this realm role.
     */
    List getRoleGrantees() {
        return _roleGrantees;
    }

    /**
     * Adds a user grantee to this role (which means this role is granted
     * to this user).
     *
     * @param user the user who is granted with this role.
     */
    boolean addUserGrantee(XMLRealmUser user) {
        if (getLogger().isLoggable(Level.FINER))
          getLogger().log(Level.FINER, "user=" + user);
        synchronized(_userGrantees){
            return _userGrantees.add(user);
        }
    } //addUserGrantee()

    /**
     * Removes a user grantee from this role.
     *
     * @param user the user who is removed from this realm role's user grantee list.
     */
    boolean removeUserGrantee(XMLRealmUser user) {
        if (getLogger().isLoggable(Level.FINER))
          getLogger().log(Level.FINER, "user=" + user);

        synchronized(_userGrantees) {
            return _userGrantees.remove(user);
        }
    }

    /**
     * Adds a role grantee to this role.
     *
     * @param role the role to add in the role grantees.
     */
    boolean addRoleGrantee(XMLRealmRole role) {
        if (getLogger().isLoggable(Level.FINER))
          getLogger().log(Level.FINER, "role=" + role);

        synchronized(_roleGrantees) {
            return _roleGrantees.add(role);
        }
    } //addRoleGrantee()

    /**
     * Removes a role grantee from this role.
     *
     * @param role the role to remove from the role grantee list.
     */
    boolean removeRoleGrantee(XMLRealmRole role) {
        if (getLogger().isLoggable(Level.FINER))
          getLogger().log(Level.FINER, "role=" + role);

        synchronized(_roleGrantees) {
            // The same list as _roleGrantees, so the lock matches.
            return this.getRoleGrantees().remove(role);
        }
    } //removeRoleGrantee()

    /**
     * Returns `true' if two role objects have same name within the realm.
     * @param other any java object with which this RealmRole is compared.
     * @return true if two role objects have same name within the realm.
     */
    public boolean equals(Object other) {
        // Only another XMLRealmRole can be equal. Names are compared through getName and follow
        // the same configuration setting.
        if (other instanceof XMLRealmRole) {
            XMLRealmRole otherRole = (XMLRealmRole) other;

            return (getRealm().equals(otherRole.getRealm()) &&
                    getName().equals(otherRole.getName()));
        }

        return false;
    } //equals()

    public String toString() {
        return "RealmRole: " + getName();
    }

    /**
     * Writes the element names that init reads back. Only the nick name is written; reading
     * prepends the realm name.
     */
    public void writeXML(int indentation, Writer writer) throws java.io.IOException {
        if (indentation < 0 || writer == null)
            throw new IllegalArgumentException();

        FormattedWriter fwriter = new FormattedWriter(writer, indentation);
        FormattedWriter fwriter1 = new FormattedWriter(writer, indentation+1);

        fwriter.writeln("<role>");
        fwriter1.writeln("<name>" + Misc.escapeXml(getNickName()) + "</name>");

        if (getDisplayName() != null)
            fwriter1.writeln("<display-name>" + Misc.escapeXml(getDisplayName()) + "</display-name>");
        if (getDescription() != null)
            fwriter1.writeln("<description>" + Misc.escapeXml(getDescription()) + "</description>");

        // A null id is written as the text "null".
        fwriter1.writeln("<guid>" + getID() + "</guid>");

        fwriter1.write("<members>\n");

        // Users are written first (type 0), then roles (type 1), two levels deeper than <role>.
        if (_userGrantees != null)
            writeXML(0, _userGrantees, indentation+2, writer);
        if (_roleGrantees != null)
            writeXML(1, _roleGrantees, indentation+2, writer);

        fwriter1.writeln("</members>");
        fwriter.writeln("</role>");
    } //writeXML()

    public void writeXML(Writer writer) throws java.io.IOException {
        // Writes at indentation 0.
        writeXML(0, writer);
    } //writeXML()

    /**
     * type is 0 for user; type is 1 for role.
     */
    void writeXML(int type, ArrayList grantees, int indentation, Writer writer) throws java.io.IOException {
        if (indentation < 0 || writer == null)
            throw new IllegalArgumentException();

        FormattedWriter fwriter = new FormattedWriter(writer, indentation);
        FormattedWriter fwriter1 = new FormattedWriter(writer, indentation+1);

        // An unknown type is rejected only when the list is non-empty; an empty list writes
        // nothing.
        if (grantees != null) {
            synchronized(_lock) {
                for (int i=0; i<grantees.size(); i++) { 
                    fwriter.writeln("<member>");
                    XMLRealmPrincipal pr = (XMLRealmPrincipal)grantees.get(i);

                    if (type == 0)
                        fwriter1.writeln("<type>user</type>");
                    else if (type == 1)
                        fwriter1.writeln("<type>role</type>");
                    else
                        throw new IllegalArgumentException();

                    fwriter1.writeln("<name>" + Misc.escapeXml(pr.getNickName()) + "</name>");
                    fwriter.writeln("</member>");
                }

            }
        }
    } //writeXML()

    /**
     * Same output as the indented variant but with no indentation, using raw newlines.
     */
    void writeXML(int type, ArrayList grantees, Writer writer) throws java.io.IOException {
        if (grantees != null) {
            synchronized(_lock) {
                for (int i=0; i<grantees.size(); i++) {
                    writer.write("<member>\n");
                    XMLRealmPrincipal pr = (XMLRealmPrincipal)grantees.get(i);

                    if (type == 0)
                        writer.write("<type>user</type>\n");
                    else if (type == 1)
                        writer.write("<type>role</type>\n");
                    else
                        throw new IllegalArgumentException();

                    writer.write("<name>");
                    writer.write(Misc.escapeXml(pr.getNickName()));
                    writer.write("</name>\n");
                    writer.write("</member>\n");
                }
            }
        }
    } //writeXML()

}
