/*
 * Keeps the users of one XML realm in memory and writes them back out as a <users> element. init
 * fills the list from parsed DOM children. The createUser and dropUser methods change the list
 * after a realm permission check and a name lookup, and writeXML serialises it; every change and
 * every serialisation holds the same _lock. Lookups go through getUser, which matches on
 * nicknames. The admin and anonymous accounts are found by reading a configuration property for
 * the user name and then calling getUser. The realm is fixed in the constructor, and initialize
 * and refresh do nothing.
 */
package oracle.security.jazn.spi.xml;

import java.io.IOException;
import java.io.Writer;
import java.security.AccessController;
import java.security.Permission;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.security.jazn.JAZNConfig;
import oracle.security.jazn.JAZNException;
import oracle.security.jazn.JAZNObjectExistsException;
import oracle.security.jazn.JAZNObjectNotFoundException;
import oracle.security.jazn.action.GetJAZNConfigPropertyAction;
import oracle.security.jazn.policy.Grantee;
import oracle.security.jazn.policy.JAZNPolicy;
import oracle.security.jazn.realm.Realm;
import oracle.security.jazn.realm.RealmPermission;
import oracle.security.jazn.realm.RealmUser;
import oracle.security.jazn.realm.UserManager;
import oracle.security.jazn.util.Env;
import oracle.security.jazn.util.FormattedWriter;
import oracle.security.jazn.util.Misc;
import oracle.security.jazn.util.SecurityLogger;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * XMLUserManager.
 * <p>This class is an XML based implementation of <code>oracle.security.jazn.realm.UserManager</code>
 * interface
 * @see   oracle.security.jazn.realm.UserManager
 */
public class XMLUserManager extends PersistableObject implements UserManager {

  // Error message resource bundle
  private ResourceBundle _res = Misc.getResourceBundle();

  // Parent-realm instance
  private XMLRealm _realm;

  // XML realm users for this user manager
  private ArrayList _users = new ArrayList();

  // Lock object
  private byte[] _lock = new byte[]{};
  /**
   * Shared static logger. Every log call below first checks isLoggable, so message strings are
   * only built when that level is enabled.
   */
  private static final Logger LOGGER = SecurityLogger.getLogger();
  private static final Logger getLogger() {return LOGGER;}

  /**
   * Constructor.
   * @param config the JAZN configuration object.
   * @param realm the associated Realm object.
   */
  XMLUserManager (JAZNConfig config, XMLRealm realm) {
    // Only the realm is stored here. The user list starts empty and is filled by init or by
    // createUser, and every user built by this manager is tied to this same realm.
    super(config);

    if (getLogger().isLoggable(Level.FINER)) getLogger().log(Level.FINER, "config=" + config + ", realm=" + realm);

    _realm = realm;
  }

  /**
   * Setup the XMLUserManager instance from a parsed XML DOM node.
   * @param usersNode the parsed xml Document Node containing users.
   * @exception  JAZNException if the XMLUserManager can not be initialized from the parsed xml DOM node.
   */
  void init(Node usersNode) throws JAZNException {

    NodeList usersNL = usersNode.getChildNodes();

    if (getLogger().isLoggable(Level.FINER)) getLogger().log(Level.FINER, "There are " + usersNL.getLength() + " users.");

    // The list is replaced, not appended to, so calling init again discards any users held before.
    // Its capacity is the count of all child nodes, of which only some become users.
    _users = new ArrayList(usersNL.getLength());

    int noUsersNL = usersNL.getLength();

    JAZNConfig _config = getJAZNConfig();

    for (int i = 0; i < noUsersNL; i++) {

      Node userNode = usersNL.item(i);

      // Only element children count, so whitespace text and comments between tags are skipped.
      // Elements with names other than "user" (in any case) are ignored. For example, three <user>
      // elements separated by whitespace give seven child nodes and three users.
      if (userNode.getNodeType() == Node.ELEMENT_NODE) {

        String name = userNode.getNodeName();

        if (name.equalsIgnoreCase("user")) {

          XMLRealmUser xuser = new XMLRealmUser(_config, _realm);

          xuser.init(userNode);

          // A user whose XML carried no ID is given a new GUID before it is added to the list.
          if (xuser.getID() == null) {

            xuser.initGuid();
          }

          _users.add(xuser);
        }
      } // fi Node.ELEMENT_NODE
    } // for
  }

  /**
   * Setting the parent-realm is not supported for this user manager.
   * @param realm the parent-realm for this user manager.
   * @exception UnsupportedOperationException always.
   */
  public void setRealm(Realm realm) throws JAZNException {

    // The realm is fixed at construction, so every call ends here whatever the argument.
    throw new UnsupportedOperationException();
  }

  /**
   * Initializes the user manager with the specified attribute list; does nothing here.
   * @param attributes the attribute list.
   */
  public void initialize(Hashtable attributes) throws JAZNException {

    // Not implemented.
  }

  /**
   * Refreshes the user manager resources from the persistent store; does nothing here.
   */
  public void refresh() {

    // Not implemented.
  }

  /**
   * This method returns the parent-realm for this user manager.
   * @return the parent-realm for this user manager.
   */
  public Realm getRealm() {

    return _realm;
  }

  /**
   * Returns all users of this user manager.
   * @return a set of users, each being instance of oracle.security.jazn.realm.RealmUser.
   * @exception JAZNException if can not return the users.
   */
  public Set getUsers() throws JAZNException {

    // The result is a new HashSet holding the same user objects. Adding to or removing from the
    // returned set does not change this manager's list.
    return new HashSet(_users);
  }

  /**
   * Get a count of realm users.
   * @return the realm users count.
   * @exception JAZNException if can not return the users count.
   */
  public int getUserCount() throws JAZNException {

    return _users.size();
  }

  /**
   * Finds and returns a user that acts as the application domain administrator.
   * <p>The admin user can be restricted in a realm for security purposes.
   * @return the admin user (an instance of oracle.security.jazn.realm.RealmUser).
   * @exception JAZNException if can not return the admin user.
   */
  public RealmUser getAdminUser() throws JAZNException {

    // The user name comes from configuration, with Env.ADMIN_USER_XML as the fallback. If no user
    // matches that name, getUser returns null and so does this method, rather than throwing.
    String adminUser = getJAZNProperty(Env.ADMIN_USER, Env.ADMIN_USER_XML);

    if (getLogger().isLoggable(Level.FINE)) getLogger().log(Level.FINE, "JAZN-XML: UserManager.getAdminUser: admin.user=" + adminUser);

    return getUser(adminUser);
  }

  /**
   * Finds and returns a user with Anonymous role. If this is not set (i.e. null value),
   * then no user has Anonymous role.
   * @return the anonymous user (an instance of oracle.security.jazn.realm.RealmUser).
   * @exception JAZNException if can not return the anonymous user.
   */
  public RealmUser getAnonymousUser() throws JAZNException {

    // Works like getAdminUser, falling back to Env.ANONYMOUS_USER_XML. It returns null when no
    // user matches the configured name.
    String anonymousUser = getJAZNProperty(Env.ANONYMOUS_USER, Env.ANONYMOUS_USER_XML);

    if (getLogger().isLoggable(Level.FINE)) getLogger().log(Level.FINE, "JAZN-XML: UserManager.getAnonymousUser: anonymous.user=" + anonymousUser);

    return getUser(anonymousUser);
  }

  /**
   * Finds and returns a user with the specified name.
   * @param name the name of a user.
   * @return the user with the specified name, an instance of oracle.security.jazn.realm.RealmUser.
   * @exception JAZNException if can not return the user with the specified name.
   */
  public RealmUser getUser(String name) throws JAZNException {

    // This is a linear scan in list order. The first user whose stored nickname equals the
    // nickname derived from name wins, so two names that map to the same nickname find the same
    // user. Null means no match.
    Iterator iter = _users.iterator();

    while (iter.hasNext()) {

      XMLRealmUser user = (XMLRealmUser)iter.next();

      if (user.getNickName().equals(XMLRealmPrincipal.getNickName(name))) {

        return user;
      }
    }

    return null;
  }

  /**
   * Creates and returns a JAZN user with the specified name.
   * @param name the name of the user to be created.
   * @return the newly created user, an instance of oracle.security.jazn.realm.RealmUser.
   * @exception JAZNException if can not create and return the user with the specified name.
   */
  public RealmUser createUser(String name) throws JAZNException {

    // The cast picks the byte[] overload, since a bare null would fit both the String and byte[]
    // versions. That overload passes deactivated=true, so createUser(name) yields a deactivated
    // user with no credential, unlike createUser(name, passwd).
    return createUser(name, (byte[])null, null, null, false);
  }

  /**
   * Creates and returns a JAZN realm user with the specified name and password.
   * @param name the name of the user to be created.
   * @param passwd the password of the specified user.
   * @return the newly created user, an instance of oracle.security.jazn.realm.RealmUser.
   * @exception JAZNException if can not create the user.
   */
  public RealmUser createUser(String name, String passwd) throws JAZNException {

    // This goes through the String overloads, which pass deactivated=false, so the new user is
    // active.
    return createUser(name, passwd, null, null, false);
  }

  /**
   * Creates and returns a JAZN realm user with the specified parameters.
   * @param  name the name of the user to be created.
   * @param cred the credential (a plain text password) of the specified user.
   * @param displayName the display name of the specified user.
   * @param description the description of the specified user.
   * @param isAdmin the flag indicating if the specified user will be created as an admin user.
   * @return the newly created user, an instance of oracle.security.jazn.realm.RealmUser.
   * @exception JAZNException if can not create the user.
   */
  public RealmUser createUser(String name, String cred, String displayName, String description, boolean isAdmin) throws JAZNException {

    return createUser(name, cred, displayName, description, isAdmin, false);
  }

  /**
   * Creates and returns a JAZN realm user with the specified parameters.
   * @param  name the name of the user to be created.
   * @param cred the credential (a plain text password) of the specified user.
   * @param displayName the display name of the specified user.
   * @param description the description of the specified user.
   * @param isAdmin the flag indicating if the specified user will be created as an admin user.
   * @param deactivated the flag indicating if the specified user will be created as a deactivated user.
   * @return the newly created user, an instance of oracle.security.jazn.realm.RealmUser.
   * @exception JAZNException if can not create the user.
   */
  public RealmUser createUser(String name, String cred, String displayName, String description, boolean isAdmin, boolean deactivated) throws JAZNException {

    if (getLogger().isLoggable(Level.FINER)) getLogger().log(Level.FINER, "name=" + name + " dispName=" + displayName + " desc=" + description + " admin=" + isAdmin);

    // Order matters: a null name is rejected first, then the realm permission is checked, then the
    // duplicate lookup runs, and only then is the user built. A failure at any step leaves the
    // list unchanged.
    if (name == null) {

      throw new IllegalArgumentException(_res.getString("INVALID_ARGUMENT"));
    }

    Permission p = new RealmPermission(getRealm().getName(), "createUser");

    SecurityManager sm = System.getSecurityManager();

    // The createUser permission is enforced only when a SecurityManager is installed. Without one,
    // the check is skipped entirely.
    if (sm != null) sm.checkPermission(p);

    // Duplicates are judged by getUser, that is, by nickname.
    if (getUser(name) != null) {

      throw new JAZNObjectExistsException(_res.getString("The specified user already exists in the system."));
    }

    XMLRealmUser user = new XMLRealmUser(getJAZNConfig(), _realm, name, cred, displayName, description, isAdmin, deactivated);

    // Every user created here gets a fresh GUID, just as users read without an ID do in init.
    user.initGuid();

    // writeXML holds the same lock while iterating, so this add and the conditionalPersist call
    // cannot interleave with a serialisation in progress.
    synchronized (_lock) {

      _users.add(user);

      conditionalPersist();

    } // synchronized end

    return user;
  }

  /**
   * Creates and returns a deactivated JAZN realm user with the specified parameters.
   * @param  name the name of the user to be created.
   * @param cred the credential of the specified user.
   * @param displayName the display name of the specified user.
   * @param description the description of the specified user.
   * @param isAdmin the flag indicating if the specified user will be created as an admin user.
   * @return the newly created user, an instance of oracle.security.jazn.realm.RealmUser.
   * @exception JAZNException if can not create the user.
   */
  public RealmUser createUser(String name, byte[] cred, String displayName, String description, boolean isAdmin) throws JAZNException {

    // Unlike the String-credential variant with the same parameters, this one always passes
    // deactivated=true.
    return createUser(name, cred, displayName, description, isAdmin, true);
  }

  /**
   * Creates and returns a JAZN realm user with the specified parameters.
   * @param  name the name of the user to be created.
   * @param cred the credential of the specified user.
   * @param displayName the display name of the specified user.
   * @param description the description of the specified user.
   * @param isAdmin the flag indicating if the specified user will be created as an admin user.
   * @param deactivated the flag indicating if the specified user will be created as a deactivated user.
   * @return the newly created user, an instance of oracle.security.jazn.realm.RealmUser.
   * @exception JAZNException if can not create the user.
   */
  public RealmUser createUser(String name, byte[] cred, String displayName, String description, boolean isAdmin, boolean deactivated) throws JAZNException {

    // The steps and their order are the same as in the String-credential version; only the
    // credential type differs.
    if (name == null) {

      throw new IllegalArgumentException(_res.getString("INVALID_ARGUMENT"));
    }

    SecurityManager sm = System.getSecurityManager();

    if (sm != null) sm.checkPermission(new RealmPermission(getRealm().getName(), "createUser"));

    if (getUser(name) != null) {

      throw new JAZNObjectExistsException(_res.getString("The specified user already exists in the system."));
    }

    // getRealm() returns _realm, so the cast to XMLRealm always holds.
    XMLRealmUser user = new XMLRealmUser(getJAZNConfig(), (XMLRealm)getRealm(), name, cred, displayName, description, isAdmin, deactivated);

    user.initGuid();

    synchronized (_lock) {

      _users.add(user);

      conditionalPersist();

    } // synchronized end

    return user;
  }

  /**
   * Removes a JAZN realm user with the specified name.
   * @param name the name of the user to be removed.
   * @exception JAZNException if can not remove the user.
   */
  public void dropUser(String name) throws JAZNException {

    dropUser(name, false);
  }

  /**
   * Removes a JAZN realm user with the specified name.
   * @param name the name of the user to be removed.
   * @param cascade the flag indicating if all the cascading relationships should be removed as well.
   * @exception JAZNException if can not remove the user.
   */
  public void dropUser(String name, boolean cascade) throws JAZNException {

    if (getLogger().isLoggable(Level.FINER)) getLogger().log(Level.FINER, "name=" + name + " cascade=" + cascade);

    if (name == null) {

      throw new IllegalArgumentException(_res.getString("INVALID_ARGUMENT"));
    }

    Permission p = new RealmPermission(getRealm().getName(), "dropUser");

    SecurityManager sm = System.getSecurityManager();

    if (sm != null) sm.checkPermission(p);

    // The lookup is by nickname, as in getUser. An absent user raises JAZNObjectNotFoundException
    // before anything is changed.
    XMLRealmUser user = (XMLRealmUser)getUser(name);

    if (user == null) {

      throw new JAZNObjectNotFoundException(_res.getString("The specified user does not exist in the system."));
    }

    synchronized (_lock) {

      // With cascade, the user's relationships are removed before the user itself, all while
      // holding the lock.
      if (cascade == true) {

        // Drop the user as grantee from the policy
        JAZNPolicy policy = getJAZNConfig().getPolicy();

        // Policy grants are dropped only when the configured policy is an XMLJAZNPolicy. With any
        // other policy implementation they are left as they are.
        if (policy instanceof XMLJAZNPolicy) {

          XMLJAZNPolicy xpolicy = (XMLJAZNPolicy)policy;

          Grantee gte = new Grantee(user);

          if (getLogger().isLoggable(Level.FINER)) getLogger().log(Level.FINER, "removing grantee=" + gte);

          xpolicy.dropGrantee(gte, true);
        }

	// Drop the user from all granted roles
        List grantedRoles = user.getGrantedRoles();

        // Each role the user lists as granted is told to stop naming this user as a grantee.
        for (int i = 0; i < grantedRoles.size(); i++) {

          XMLRealmRole role = (XMLRealmRole)grantedRoles.get(i);

          if (getLogger().isLoggable(Level.FINER)) getLogger().log(Level.FINER, "removing user from role=" + role);

          role.removeUserGrantee(user);
        }
      }

      // Without cascade, this removal is the only change: roles and policy grants that name the
      // user are left alone.
      _users.remove(user);

      conditionalPersist();

    } // synchronized end
  }

  /**
   * Returns the managed XMLRealmManager.
   * @return the managed XMLRealmManager.
   */
  private XMLRealmManager getXMLRealmManager() {

    return _realm.getXMLRealmManager();
  }

  public String toString() {

    // The users list is printed only when FINER logging is on; otherwise just the realm name
    // appears.
    if (getLogger().isLoggable(Level.FINER))
      return "[XMLUserManager" + " realm=" + _realm.getName() +
             " ,users=" + _users + "]";
    else
      return "[XMLUserManager" + " realm=" + _realm.getName() + "]";
  }

  /**
   * Encode and puts the object state in its xml format (<code>&lt;users&gt;</code> tag.)
   * @param indentation the indentation value.
   * @param writer the writer data source.
   * @throws IOException
   */
  public void writeXML(int indentation, Writer writer) throws IOException {

    // Negative indentation or a null writer is rejected before anything is written.
    if (indentation < 0 || writer == null) throw new IllegalArgumentException();

    FormattedWriter fwriter = null;

    // An existing FormattedWriter is reused as it is; any other writer is wrapped at the given
    // indentation.
    if (writer instanceof FormattedWriter) {

      fwriter = (FormattedWriter)writer;

    } else {

      fwriter = new FormattedWriter(writer, indentation);
    }

    fwriter.writeln("<users>");

    synchronized (_lock) {
        
        // An empty list still yields the <users> and </users> lines, with nothing between them.
        if (!_users.isEmpty()) {

          Iterator iter = _users.iterator();

          while (iter.hasNext()) {

              XMLRealmUser user = (XMLRealmUser)iter.next();

              if (getLogger().isLoggable(Level.FINER)) getLogger().log(Level.FINER, "user=" + user);

              // Each user is written one level deeper, to the caller's writer rather than to
              // fwriter.
              user.writeXML(indentation + 1, writer);
          }
        }
    }

    fwriter.writeln("</users>");
  }

  /**
   * Encode and puts the object state in its xml format (<code>&lt;users&gt;</code> tag.)
   * @param writer the writer data source.
   * @throws IOException
   */
  public void writeXML(Writer writer) throws IOException {

    // Starts at indentation 0, the top level.
    writeXML(0, writer);
  }

  private String getJAZNProperty(String name) {

    return getJAZNProperty(name, null);
  }

  private String getJAZNProperty(String name, String defaultValue) {

    // doPrivileged runs the property lookup with this class's own permissions. The lookup is
    // therefore not limited by the permissions of code further up the call stack. defaultValue is
    // handed to the action along with the name.
    return AccessController.doPrivileged(new GetJAZNConfigPropertyAction(getJAZNConfig(), name, defaultValue));
  }

  private boolean getBoolJAZNProperty(String name, String defaultValue) {

    // Boolean.valueOf gives true only for "true" in any letter case. Any other text, or a null
    // property with a null default, gives false.
    return Boolean.valueOf(getJAZNProperty(name, defaultValue)).booleanValue();
  }
}
