package oracle.security.jazn.spi.xml;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.security.AccessController;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.ldap.util.Guid;
import oracle.security.jazn.JAZNConfig;
import oracle.security.jazn.JAZNException;
import oracle.security.jazn.action.GetJAZNConfigPropertyAction;
import oracle.security.jazn.realm.Realm;
import oracle.security.jazn.realm.RealmPrincipal;
import oracle.security.jazn.realm.RealmRole;
import oracle.security.jazn.util.Env;
import oracle.security.jazn.util.SecurityLogger;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * This class represents a principal that is defined within the realm profile.
 */
public class XMLRealmPrincipal extends PersistableObject implements RealmPrincipal, Comparable, Serializable {
   
    /**
     * The realm where this principal is defined.
     */
    transient protected XMLRealm _realm; 
    /**
     * Realm name captured in writeObject so that readObject can find the realm again, because
     * _realm is transient and is not written to the stream.
     */
    protected String _realm_name;
    
    /**
     * The name of this user.
     */
    protected String _name;

    /**
     * The nick name of this user.
     */
    protected String _nickName;

  /**
   * The canonical name of this user.
   */
  protected String _canonicalName;

    /**
     * The displayable name of this user.
     */
    protected String _displayName;

    /**
     * The description of this user.
     */
    protected String _description;

    /**
     * Flag indicates whether or not this user has admin privilege. 
     */
    protected boolean _isAdmin;

    /**
     * Flag indicates whether or not this is valid.
     */
    protected boolean _isValid;

    /**
     * The list of roles granted to this user.
     */
    protected ArrayList _grantedRoles; 

    private static final Logger LOGGER = SecurityLogger.getLogger();

    private static final Logger getLogger() {
        return LOGGER;
    }

    /**
     * Copy of the configuration properties written with the principal; readObject builds a new
     * JAZNConfig from it.
     */
    private Properties _jaznConfigProps;

    /**
     * The id of this user.
     */
    private transient Guid _id = null;
    /**
     * Serialized form of the transient _id. It is null when _id was null at write time.
     */
    private byte[]  _guid_bytes;
    /**
     * Construct a new realm principal.
     *
     * @param config the JAZNConfig instance.
     */
    XMLRealmPrincipal(JAZNConfig config) {
        super(config);
        // _realm stays null here. setRealm must run before init, setName, toString, equals or
        // getRealm-based calls.
        _grantedRoles = new ArrayList();
    }

    /**
     * Construct a new realm principal with the given realm.
     *
     * @param realm the realm that this user belongs to
     */
    XMLRealmPrincipal(JAZNConfig config, XMLRealm realm) {
        super(config);
        if (realm == null)
            throw new IllegalArgumentException();

        _realm = realm;
        _grantedRoles = new ArrayList();
    }

    /**
     * Reads name, description, display name and guid from the given node.
     */
    void init(Node node) throws JAZNException {
        Node n, nd;
        String name;
        String strGuid;

        // Child elements are matched case-insensitively and unknown elements are ignored. An
        // element with no child node leaves the matching field unchanged.
        NodeList  nl = node.getChildNodes();
        for (int i=0; i<nl.getLength(); i++) {
            n = nl.item(i);
            if (n.getNodeType() == Node.ELEMENT_NODE) {
                name = n.getNodeName();
                if (getLogger().isLoggable(Level.FINER))
                  getLogger().log(Level.FINER, "name=" + name);

                if (name.equalsIgnoreCase("name")) {
                    nd = n.getFirstChild();
                    if (nd != null) {
                        _nickName = nd.getNodeValue();
                        // Needs _realm set. Example: realm "REALM1" and nick "JohnDoe" give _name
                        // "REALM1/JohnDoe".
                        _name = _realm.getName() + '/' + _nickName;
                        // The runtime class name is prepended with no separator and the result is
                        // lowercased, so a user and a role with the same name get different
                        // canonical names. hashCode depends on this value.
                        _canonicalName = getClass().getName() + _name;
                        _canonicalName = _canonicalName.toLowerCase();
                        if (getLogger().isLoggable(Level.FINER))
                          getLogger().log(Level.FINER, "nickName = " + _nickName + " ,name = " + _name + " ,canonicalName=" + _canonicalName);
                    }
                }
                else
                    if (name.equalsIgnoreCase("description")) {
                        Node descNode = n.getFirstChild();
                        if (descNode != null) {
                            _description = descNode.getNodeValue();
                        }
                        if (getLogger().isLoggable(Level.FINER))
                          getLogger().log(Level.FINER, "desc=" + _description);
                    }
                    else
                        if (name.equalsIgnoreCase("displayName") || name.equalsIgnoreCase("display-name")) {
                            nd = n.getFirstChild();
                            if (nd != null) {
                                _displayName = nd.getNodeValue();
                            }
                            if (getLogger().isLoggable(Level.FINER))
                              getLogger().log(Level.FINER, "displayName" + _displayName);
                        } else if (name.equalsIgnoreCase("guid")) {
                            strGuid = null;
                            nd = n.getFirstChild();
                            if (nd != null) {
                                strGuid = nd.getNodeValue();
                            }
                            // An id that cannot be parsed does not stop loading: a new Guid is
                            // generated and the rejected text is logged. If guid comes before name
                            // in the element, the log shows a null name.
                            try {
                                _id = new Guid(strGuid);
                            } catch (Exception ex) {
                                _id = Guid.newInstance();
                                getLogger().log(Level.SEVERE, "Guid found in file is invalid. Name : " + _name + " guid : " + strGuid);
                            }
                            if (getLogger().isLoggable(Level.FINER))
                              getLogger().log(Level.FINER, "guid" + _id);
                        }
            }
        }
    }

    /**
     * @param realm the realm that this user belongs to
     */
    void setRealm(XMLRealm realm) {
        _realm = realm;
    }

    /**
     * Returns the ID of this user. Can be null.
     */
    public Guid getID() {
        return _id;
    }

    /**
     * Replaces any existing id with a newly generated one.
     */
    void initGuid() {
        _id = Guid.newInstance();
    }

    /**
     * Returns the realm this user belongs to.
     */
    public Realm getRealm() {
        return _realm;
    }

    /**
     * Returns the roles granted to this user.
     * @return a list of the roles
     */
    List getGrantedRoles() {
        // Returns the live list, not a copy. XMLRealmRole.init adds to it directly without taking
        // the list's monitor.
        return _grantedRoles;
    }

    /**
     * Add a role to the list of granted roles for this user.
     * @param role the role to add.
     */
    boolean addGrantedRole(RealmRole role) {
        if (getLogger().isLoggable(Level.FINER))
          getLogger().log(Level.FINER, "role=" + role);
        // Locks on the list itself. ArrayList.add accepts duplicates and always returns true.
        synchronized(_grantedRoles) {
            return _grantedRoles.add(role);
        }
    } //addGrantedRole()

    /**
     * Removes a role from the list of granted roles for this user.
     * @param role the role to remove.
     */
    boolean removeGrantedRole(RealmRole role) {
        if (getLogger().isLoggable(Level.FINER))
          getLogger().log(Level.FINER, "role=" + role);
        // Removes only the first element equal to role.
        synchronized(_grantedRoles) {
            return _grantedRoles.remove(role);
        }
    } //removeGrantedRole()

    /**
     * @param isValid if <code>true</code> this entry is valid.
     */
    void setIsValid(boolean isValid) {
        _isValid = isValid;
    }

    /**
     * Returns whether this is valid.
     */
    boolean isValid() {
        return _isValid;
    }

    /**
     * @param isAdmin if <code>true</code> this role is an admin role.
     */
    void setIsAdmin(boolean isAdmin) {
        _isAdmin = isAdmin;
    }

    /**
     * Returns <code>true</code> if this role can administrate the realm.
     */
    boolean isAdmin() {
        return _isAdmin;
    }

    /**
     * Returns a displayable name of this user.
     * @return the displayable name of this user.
     */
    public String getDisplayName() {
        return _displayName;
    }

    /**
     * Returns the description of this user.
     * @return the description of this user.
     */
    public String getDescription() {
        return _description;
    }

    public void setDescription(String desc) {
        _description = desc;
    }

    /**
     * Returns true if two user objects have same name and realm.
     * @param another any java object.
     */
    public boolean equals(Object another) {
        if (another instanceof XMLRealmPrincipal) {
            XMLRealmPrincipal otherRole = (XMLRealmPrincipal) another;

            // Comparison goes through getName, so it uses either the nick name or the full name
            // depending on configuration.
            return (getRealm().equals(otherRole.getRealm()) &&
                    getName().equals(otherRole.getName()));
        }

        return false;
    } //equals()

    /**
     * Orders by getName, so the order also follows the simple-username setting.
     */
    public int compareTo(XMLRealmPrincipal that) {
        return getName().compareTo(that.getName());
    }

    public int compareTo(Object o) {
        // Throws ClassCastException for any object that is not an XMLRealmPrincipal.
        return compareTo((XMLRealmPrincipal) o);
    }
  
  /**
   * Returns the string representation of the principal.
   */
    public String toString() {
        return "[XMLRealmPrincipal: realm=" + _realm.getName() + " name=" + _name + "]";
    }

  /**
   * Returns the hash code value for this principal.
   */  
  public int hashCode() {
      // _canonicalName must already be set by a constructor, init or setName. The hash ignores the
      // case of the realm and nick names.
      return _canonicalName.hashCode();
  }

  /**
   * Set the canonical name of the principal.
   */  
  void setCanonicalName(java.lang.String canonicalName) {
      _canonicalName = canonicalName;
  }

  String getCanonicalName() {
      return _canonicalName;
  }


    /**
     * Sets the nick name of this role.
     * @param nickName is the nick name of this user
     */
    void setNickName(String nickName) {
        _nickName = nickName;
    }

    /**
     * Returns the nick name of this role.
     */
    String getNickName() {
        return _nickName;
    }

    /**
     * Sets the name of this role.
     * @param name is the name of this user, either just the nick name
     *        such as "JohnDoe" (then the name of this principal's realm is
     *        prepended) or the name including the realm name such as
     *        "REALM1/JohnDoe".
     */
    void setName(String name) {
        // Splits at the first '/'. "REALM1/JohnDoe" gives nick "JohnDoe". "A/B/C" gives nick
        // "B/C". With a '/', the realm part is kept as given and is not checked against
        // getRealm().
        int sep = name.indexOf('/');

        if (sep == -1) {
            _nickName = name;
            // With no '/', the realm must already be set, because its name is prepended.
            _name = getRealm().getName() + '/' + name;
        }
        else {
            _name = name;

            _nickName = name.substring(sep + 1);
        }

        _canonicalName = getClass().getName() + _name;
        _canonicalName = _canonicalName.toLowerCase();
    }

    /**
     * Returns the name of this principal.
     */
    public String getName() {
        // The property is read on every call. If it equals its default, the nick name is returned;
        // otherwise the realm-qualified name is returned.
        String jaasUsernameSimple = getJAZNProperty(_config, Env.JAAS_USERNAME_SIMPLE, Env.JAAS_USERNAME_SIMPLE_DEFAULT);
        return jaasUsernameSimple.equals(Env.JAAS_USERNAME_SIMPLE_DEFAULT) ? _nickName: _name;
    }

    /**
     * @returns the JAZN configuration property value based on the specified property name
     *
     * @param name         Property name
     * @param defaultValue Default property value
     */
    @SuppressWarnings("unchecked")
    private String getJAZNProperty(JAZNConfig config, String name, String defaultValue) {
        // Runs the read under this class's own permissions, so callers do not need permission to
        // read configuration.
        return AccessController.doPrivileged(new GetJAZNConfigPropertyAction(config,name, defaultValue));
    }

    /**
     * Returns the full name of this realm principal.
     * @return the full name of this user. The format name might be like
     * "REALM1/UserName" (which UserName is the nick name).
     */
    public String getFullName() {
        return _name;
    }

    /**
     * Returns the text after the first '/', or the whole name if there is none. "REALM1/A/B" gives
     * "A/B".
     */
    static String getNickName(String name) {
        int sep = name.indexOf('/');
        if (sep == -1) {
            return name;
        }

        return name.substring(sep + 1);
    }

    /**
     * The serializable fields must be filled from transient state before defaultWriteObject.
     * _realm must be non-null.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
       _realm_name = getRealm().getName(); 
       _jaznConfigProps = new Properties();
       _jaznConfigProps = _config.getPropertiesCopy();

        // get the bytes only if guid is valid, else set null to _guid_bytes;
       if ( _id == null) {
          _guid_bytes = null;
       } else {
         _guid_bytes = _id.getBytes();
       }
       if (getLogger().isLoggable(Level.FINEST))
           getLogger().log(Level.FINEST,"[XMLRealmPrincipal] Serialization Realm Name: "+ _realm_name 
                + " Config: " + _config + " Guid : " + _id);
       // An IOException from the write is logged at FINER and passed to the caller.
       try {
         out.defaultWriteObject();
        }
       catch (IOException ioe) {
          if (getLogger().isLoggable(Level.FINER))
          getLogger().log(Level.FINER,"[XMLRealmPrincipal] Serialization error" + ioe);
          throw ioe;
        }
    }
    /**
     * Order matters: the fields are read first, then the id and config are rebuilt, and only then
     * is the realm resolved through the new config's realm manager.
     */
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
       try {
         in.defaultReadObject();       
         if (_guid_bytes != null) {
           _id = new Guid(_guid_bytes);
         }
         _config = new JAZNConfig(_jaznConfigProps);
         XMLRealmManager realmMgr = (XMLRealmManager) _config.getRealmManager();
         if (getLogger().isLoggable(Level.FINEST))
            getLogger().log(Level.FINEST,"[XMLRealmPrincipal] Deserialization Realm Name: "+ _realm_name 
                 + " Config: " + _config + " Guid : " + _id);
         _realm  = (XMLRealm)realmMgr.getRealm(_realm_name);
         if (_realm == null)
           throw new IllegalArgumentException();
        }
       catch (Exception e) {
          if (getLogger().isLoggable(Level.FINER))
           getLogger().log(Level.FINER,"[XMLRealmPrincipal] Derialization error" + e);
          throw new IOException("[XMLRealmPrincipal] Deserialization error", e);
        }
      }

} //XMLRealmPrincipal
