package oracle.security.jazn.spi.xml;

import java.io.IOException;
import java.io.Writer;
import java.security.AccessController;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.security.jazn.JAZNConfig;
import oracle.security.jazn.JAZNException;
import oracle.security.jazn.JAZNObjectExistsException;
import oracle.security.jazn.JAZNObjectNotFoundException;
import oracle.security.jazn.Persistable;
import oracle.security.jazn.action.GetJAZNConfigPropertyAction;
import oracle.security.jazn.policy.Grantee;
import oracle.security.jazn.policy.JAZNPolicy;
import oracle.security.jazn.realm.InitRealmInfo;
import oracle.security.jazn.realm.Realm;
import oracle.security.jazn.realm.RealmManager;
import oracle.security.jazn.realm.RealmPermission;
import oracle.security.jazn.realm.RoleManager;
import oracle.security.jazn.realm.UserManager;
import oracle.security.jazn.spi.JAZNProvider;
import oracle.security.jazn.util.FormattedWriter;
import oracle.security.jazn.util.Misc;
import oracle.security.jazn.util.SecurityLogger;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Java Authorization and Authentication Service RealmManager implementation
 * using XML encoding. Multiple realms can be managed
 * by this realm manager.
 *
 * @see XMLRealm
 */

public class XMLRealmManager extends RealmManager implements Persistable{
    /**
     * Global XMLRealmManager instance
     */
    private static XMLRealmManager _realmMgr = null;

    /**
     * JAZNConfig object.
     */
    private JAZNConfig _config;

    /**
     * Hashmap of realms managed by this realm manager.
     */
    private HashMap _realms;
    
    /**
     * indicates whether this object is valid.
     */
    private boolean _isValid;
    
    /**
     * A zero-length array used only as a monitor.
     */
    private byte [] _lock = new byte[0]; 

    /**
     * Logger object.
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
     * Constructor.
     */
    XMLRealmManager()
    {
        // A null config here makes the main constructor fall back to JAZNConfig.getJAZNConfig().
        this(null);
    }

    /**
     * Constructor.
     *
     * @param config JAZNConfig object.
     */
    XMLRealmManager(JAZNConfig config)
    {
        this(config, null);
    }
    
    /**
     * Constructs a XMLRealmManager.
     *
     * @param config JAZNConfig object.
     * @param rootNode an XML Document Node for this realm manager.
     */
    XMLRealmManager(JAZNConfig config, Node rootNode)
    {

        if (getLogger().isLoggable(Level.FINER)) {
            getLogger().log(Level.FINER, "config=" + config);
        }

        if (config == null) {
            _config = JAZNConfig.getJAZNConfig();
        } else {
            _config = config;
        }
        _realms = new HashMap();
        // init runs from the constructor; with a null root the manager starts valid with an empty
        // realm map.
        init(rootNode);
    }

    /**
     * Initializes XMLRealmManager.
     *
     * @param root an XML Document Node for this realm manager.
     * @exception IllegalStateException if this method fails.
     */
    public void init(Node root)
    {
        if (getLogger().isLoggable(Level.FINER)) {
            String s = (root == null)? "NULL" : root.getNodeName();
            getLogger().log(Level.FINER, "root.name=" + s);
        }

        // A null root means there is nothing to load, which counts as success.
        if (root == null) {
            _isValid = true;
            return;
        }

        try {

            // _isValid stays false until every realm element has loaded, and it remains false if
            // one fails.
            _isValid = false;    // invalidate the object until completion
            NodeList realmNodes = root.getChildNodes();

            if (getLogger().isLoggable(Level.FINER)) {
                getLogger().log(Level.FINER,
                                "There are " + realmNodes.getLength()+" realms.");
            }
            for (int i = 0; i < realmNodes.getLength(); i++) {
                Node realmNode = realmNodes.item(i);

                if (realmNode.getNodeType() == Node.ELEMENT_NODE) {

                    if (getLogger().isLoggable(Level.FINER)) {
                        getLogger().log(Level.FINER,
                                        "realmNode.name=" + realmNode.getNodeName() +
                                        " value=" + realmNode.getNodeValue());
                    }

                    // Only child elements named realm, in any case, are loaded; everything else is
                    // ignored.
                    if (realmNode.getNodeName().equalsIgnoreCase("realm")) {
                        XMLRealm realm = new XMLRealm(_config);
                        realm.init(realmNode);
                        // Realms are keyed by their parsed name. A duplicate name replaces the
                        // earlier realm. A realm without a name element is stored under the null
                        // key, which HashMap permits.
                        _realms.put(realm.getName(), realm);
                    }
                }
            }
            _isValid = true;
        } catch (Exception e) {
            _isValid = false;
            if (getLogger().isLoggable(Level.FINER)) {
                getLogger().log(Level.FINER, e.getMessage(), e);           
            }
            throw new IllegalStateException(e.getMessage());
        }
    }
    
    private String getJAZNProperty(String name, 
                                   String defaultValue)
    {
        // doPrivileged makes the property read run with this code's permissions rather than the
        // caller's.
        java.lang.String property = AccessController.doPrivileged(new GetJAZNConfigPropertyAction(_config, 
                                                                                                                    name, 
                                                                                                                    defaultValue));
        return property;
    }

    
    /**
     * Returns JAZNConfig object.
     *
     * @return a JAZNConfig object.
     */
    JAZNConfig getJAZNConfig()
    {
        return _config;
    }

    JAZNProvider getJAZNProvider(){
        return _config.getJAZNProvider();
    }
    
    /**
     * Returns the set of all realms.
     *
     * @return set of all realms.
     * @exception JAZNException if this method fails.
     */
    public Set getRealms()
            throws JAZNException
    {
        // A new set is returned, so adding to or removing from it leaves the manager unchanged.
        // The realm objects themselves are shared.
        return new HashSet(_realms.values());
    }

    /**
     * Returns map of all realms.
     *
     * @return map of all realms.
     * @exception JAZNException if this method fails.
     */
    public Map getRealmMap()
            throws JAZNException
    {
        // This is the live map; changes made through it alter this manager's realms directly.
        return _realms;
    }

    /**
     * Returns a Realm whose name is passed in as an argument.
     *
     * @param name identifies the realm to be searched for.
     * @return Realm whose name equals to name if found, null otherwise.
     * @exception JAZNException if this method fails.
     */
    public Realm getRealm(String name)
            throws JAZNException
    {
        Realm result = null;
        // A null name looks up the null key, which can hold a realm loaded without a name.
        result = (Realm) _realms.get(name);
        if (result == null) {
            if (getLogger().isLoggable(Level.FINER)) {                   
                getLogger().log(Level.FINER,  "Realm:" + name +
                                            ") not found. xmlRealmMgr(this)="
                                            + this);
            }
        }

        return result;
    }

    /**
     * Creating a realm from InitRealmInfo is not supported.
     *
     * @param name Name of the realm to be created.
     * @param realmInfo for initializing realm
     * @exception UnsupportedOperationException always.
     */
    public Realm createRealm(String name,
                             InitRealmInfo realmInfo)
                   throws JAZNException
    {
        throw new UnsupportedOperationException();                     
    }

    /**
     * Creates a realm together with its administrator user and, if a role
     * name is given, its administrative role. If realm is created
     * successfully, it will be added to this realm map.
     *
     * @param name Name of the realm to be created.
     * @param adminUserName name of the administrator for this realm.
     * @param adminUserPasswd password of administrator for this realm.
     * @param adminRoleName name of the administrative role for this realm.
     * @return the created Realm object.
     * @see Realm
     * @exception JAZNException if this method fails.
     * @exception JAZNObjectExistsException if such realm already exists.
     * @exception IllegalArgumentException if name is null, or both
     * adminUserName and adminRoleName are null.
     */
    public synchronized Realm createRealm(String name,
                             String adminUserName,
                             String adminUserPasswd,
                             String adminRoleName)
                   throws JAZNException
    {
        // A role name alone passes this check, but the XMLRealm constructor still rejects a null
        // adminUserName with IllegalArgumentException.
        if (name == null || (adminUserName == null &&
                             adminRoleName == null)) {
            throw new IllegalArgumentException();
        }

        // The existence check and the later put both sit inside this synchronized method, so two
        // concurrent createRealm calls for one name cannot both add it.
        if (getRealm(name) != null) {
            throw new JAZNObjectExistsException(Misc.getResourceBundle().
                                     getString("The specified realm already" +
                                               " exists in the system."));
        }

        // The permission is checked only when a security manager is installed, and against the new
        // realm's name.
        SecurityManager sm = System.getSecurityManager();
        if (sm != null) {
            sm.checkPermission(new RealmPermission(name,
                                                    "createRealm"));
        }

        // If construction fails, an IllegalArgumentException propagates and nothing is added to
        // the map or persisted.
        XMLRealm realm = new XMLRealm(_config, name,
                                      adminUserName,
                                      adminUserPasswd,
                                      adminRoleName);
        // The map is also locked here because dropRealm changes it without synchronizing on this
        // manager.
        synchronized(_realms) {
            getRealmMap().put(name, realm);
        }
        
        // Mode 2 writes to storage at once; any other mode only marks the provider dirty.
        conditionalPersist();

        return realm;
    }

    /**
     * Drops a realm from this realm manager.
     *
     * @param realm name of the realm to be dropped.
     * @exception JAZNException if this method fails.
     * @see oracle.security.jazn.realm.RealmPermission
     * @exception JAZNObjectNotFoundException if realm does not exist in the system
     * @exception IllegalArgumentException if input parameter is null
     */
    public void dropRealm(String realm)
                throws JAZNException
    {
        dropRealm(realm, false);
    }

    /**
     * Drops a realm from this realm manager.
     *
     * @param realm realm to be dropped.
     * @exception JAZNException if this method fails.
     * @see oracle.security.jazn.realm.RealmPermission
     * @exception IllegalArgumentException if input parameter is null
     */
    public void dropRealm(Realm realm)
                throws JAZNException
    {
        dropRealm(realm, false);
    }

    /**
     * Drops named realm.
     *
     * @param name a name of a realm to be removed.
     * @param cascade if true, grantees of the realm's users and roles are
     * dropped from the policy as well.
     * @throws JAZNException If the requested operation fails.
     * @exception JAZNObjectNotFoundException if realm does not exist in the system
     * @exception IllegalArgumentException if input parameter is null
     */
    public void dropRealm(String name, boolean cascade)
                throws JAZNException
    {
        if (name == null) {
            throw new IllegalArgumentException();
        }
        Realm realm = getRealm(name);
        if (realm == null) {
            throw new JAZNObjectNotFoundException(Misc.getResourceBundle().
                                    getString("The specified realm does not" +
                                               " exist in the system."));
        }
        dropRealm(realm, cascade);
    }
    
    /**
     * Drops a realm.
     *
     * This operation is used for dropping an existing realm.
     *
     * @param realm realm to be dropped.
     * @param cascade if true, grantees of the realm's users and roles are
     * dropped from the policy as well.
     * @exception JAZNException if this method fails.
     * @see oracle.security.jazn.realm.RealmPermission
     * @exception IllegalArgumentException if input parameter is null
     */
    public void dropRealm(Realm realm, boolean cascade)
                throws JAZNException
    {
        if (realm == null) {
            throw new IllegalArgumentException();
        }

        // The permission is checked before any grantee is removed, so a denied caller changes
        // nothing.
        SecurityManager sm = System.getSecurityManager();
        if (sm != null) {
            sm.checkPermission(new RealmPermission(realm.getName(),
                                                    "dropRealm"));
        }

        // Grantee removal happens only for an XMLJAZNPolicy. With any other policy nothing is
        // removed from it, but the realm is still dropped from the map below.
        if (cascade == true)
        {
            JAZNPolicy policy = getJAZNConfig().getPolicy();
            UserManager userMgr = realm.getUserManager();
            Iterator userIter = userMgr.getUsers().iterator();
            if (policy instanceof XMLJAZNPolicy)
            {
                XMLJAZNPolicy xpolicy = (XMLJAZNPolicy) policy;
                while(userIter.hasNext())
                {
                    // The cast assumes every user from the manager is an XMLRealmUser; another
                    // type throws ClassCastException.
                    Grantee gte = new Grantee((XMLRealmUser)userIter.next());
                    if (getLogger().isLoggable(Level.FINER)) {
                        getLogger().log(Level.FINER,  "removing grantee=" + gte);
                    }
                    xpolicy.dropGrantee(gte, true);
                }
            }
            RoleManager roleMgr = realm.getRoleManager();
            Iterator roleIter = roleMgr.getRoles().iterator();
            if (policy instanceof XMLJAZNPolicy)
            {
                XMLJAZNPolicy xpolicy = (XMLJAZNPolicy) policy;
                while(roleIter.hasNext())
                {
                    Grantee gte = new Grantee((XMLRealmRole)roleIter.next());
                    if (getLogger().isLoggable(Level.FINER)) {
                        getLogger().log(Level.FINER,  "removing grantee=" + gte);
                    }
                    xpolicy.dropGrantee(gte, true);
                }
            }
        }

        synchronized(_realms) {
            // Realms are removed by name, so the given object needs only a matching name.
            getRealmMap().remove(realm.getName());
        }
        conditionalPersist();
    }

    ///////////////////////////////////////////////////////////////
    // Persistable implementation
    
    /**
     * Sets the dirty bit of the JAZN provider.
     */
    public synchronized void setDirtyBit()
    {
        getJAZNProvider().setDirtyBit();
    }
    
    /**
     * Sets the dirty bit of the JAZN provider to the given value.
     *
     * @param isDirty new value of the dirty bit.
     */
    public synchronized void setDirtyBit(boolean isDirty) 
    {
         getJAZNProvider().setDirtyBit(isDirty);
    }

    /**
     * Checks if the resource has been changed.
     *
     * @return true if the resource has been changed. false is returned otherwise.
     */
    public synchronized boolean isDirty() 
    {
        return getJAZNProvider().isDirty();
    }

    /**
     * Get persistence mode.
     */
    public synchronized int getPersistenceMode() 
    {
        return getJAZNConfig().getPersistenceMode();
    }

    /**
     * If persistence mode requires immediate persistence (mode 2),
     * the resource is persisted immediately, otherwise only the
     * dirty bit is set.
     */
    synchronized void conditionalPersist() throws JAZNException
    {
        // The literal 2 is the mode that requires immediate persistence.
        if (getPersistenceMode() == 2)
            persist();
        else
            setDirtyBit();
    }

    /**
     * Persists the resource to the storage.
     */
    public synchronized void persist() throws JAZNException {
        getJAZNProvider().persist();
    }    

    ///////////////////////////////////////////////////////////////

    public void writeXML(Writer writer)
    throws IOException {
        writeXML(0, writer);
    }

    public void writeXML(int indentation,
                         Writer writer)
    throws IOException {

        if ((indentation < 0) || (writer == null)) {
            throw new IllegalArgumentException();
        }
        FormattedWriter fwriter = new FormattedWriter(writer, indentation);
        fwriter.writeCommentLn("JAZN Realm Data");
        fwriter.writeln("<jazn-realm>");

        // The realm map is locked while the realm values are iterated.
        synchronized(_realms) {
            Collection realms = _realms.values();
            // With no realms, only the empty jazn-realm element is written.
            if (!realms.isEmpty()) {
                Iterator iter = realms.iterator();
                while(iter.hasNext()) {
                    XMLRealm realm = (XMLRealm) iter.next();
                    if (getLogger().isLoggable(Level.FINER)) {
                        getLogger().log(Level.FINER,  "realm=" + realm);
                    }
                    // Realms are written one level deeper, in HashMap iteration order, not
                    // creation order.
                    realm.writeXML(indentation + 1, writer);
                }
            }
        }
        fwriter.writeln("</jazn-realm>");
    }

    public String toString() {
        // The detailed form, including the whole realm map, is built only when FINER logging is
        // enabled.
        if (getLogger().isLoggable(Level.FINER)) {
            return "[XMLRealmManager" + " isValid=" + _isValid +
                                        " jaznConfig=" + _config +
                                        " realms=" + _realms + "]";
        } else {
            return "[XMLRealmManager]";
        }
    }

    /**
     * Returns the shared XMLRealmManager instance, creating it on first use
     * with the default JAZNConfig.
     *
     * @return RealmManager object.
     */
    public static synchronized RealmManager getRealmManager() {
        // The shared instance is created lazily with the default config. Class-level
        // synchronization ensures only one is ever made.
        if (_realmMgr == null) {
            _realmMgr = new XMLRealmManager();
        }
        return _realmMgr;
    }

    /**
     * Each call returns a new, unshared manager; it is never stored in _realmMgr.
     */
    public static synchronized RealmManager getRealmManager(JAZNConfig config) {
        return new XMLRealmManager(config);
    }
}
