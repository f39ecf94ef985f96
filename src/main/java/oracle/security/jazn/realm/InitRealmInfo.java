package oracle.security.jazn.realm;

import java.util.Hashtable;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.security.jazn.spi.ldap.AppRealm;
import oracle.security.jazn.spi.ldap.ExtRealm;
import oracle.security.jazn.util.SecurityLogger;

/**
 * Used to specify a realm's configuration during the realm
 * creation process.
 * The required parameters are the type of implementation to use
 * and the initial administrative user and role.
 * The constructor also expects an appropriately-customized Hashtable
 * of realm-specific parameters to be specified.
 */
public class InitRealmInfo {

  private static final Logger  getLogger()  {
    return  LOGGER;
  }

  /**
   * Shared by all instances and subclasses. Subscriber realms reuse the external realm
   * implementation.
   */
  protected static Class _extRealm = ExtRealm.class;
  protected static Class _appRealm = AppRealm.class;
  protected Class _userMgrImplClass;
  protected Class _roleMgrImplClass;

  protected String _adminUser;
  protected String _adminRole;
  protected String _type = null;
  protected Hashtable _attributes = null;

  private final static Logger  LOGGER  = SecurityLogger.getLogger();

  public interface RealmType {
      String EXTERNAL_REALM = "external realm";
      String APPLICATION_REALM = "application realm";
      String SUBSCRIBER_REALM = "subscriber realm";
  }

  /**
   * Constructor.
   *
   * @param realmType external realm, application realm or subscriber realm
   * @param adminUser The admin user for the new realm
   * @param adminRole The admin role for the new realm
   * @param attributes The configuration attributes of the realmn
   */
  public InitRealmInfo(String realmType,
      String adminUser,
      String adminRole,
      Hashtable attributes) {

    // Only realmType and adminRole are required. adminUser may be null. The attributes table is
    // stored as given, not copied.
    if (realmType == null || adminRole == null )
      throw new IllegalArgumentException();

    _type = realmType;
    _adminUser = adminUser;
    _adminRole = adminRole;
    _attributes = attributes;

    // Type strings must match the RealmType constants exactly, including case. Any other value is
    // rejected.
    if (_type.equals(RealmType.EXTERNAL_REALM)) {
       // external realm
      _userMgrImplClass = _extRealm;
      _roleMgrImplClass = _extRealm;
    } else if (_type.equals(RealmType.APPLICATION_REALM)) {
      // application realm
      _userMgrImplClass = _appRealm;
      _roleMgrImplClass = _appRealm;
    } else if (_type.equals(RealmType.SUBSCRIBER_REALM)) {
       // subscriber realm uses the external realm implementation
      _userMgrImplClass = _extRealm;
      _roleMgrImplClass = _extRealm;

    } else {
      throw new IllegalArgumentException();
    }
  }

  /**
   * Get the type of realm is being created.
   * External realm, application realm or subscriber realm
   *
   * @return String the type of realm being created
   */
  public String getRealmType() {
    return _type;
  }

  /**
   * Get the attributes.
   * @return Hashtable the attributes
   */
  public Hashtable getAttributes() {
    return _attributes;
  }

  /**
    * Set the RealmUserMgrImpl class
    * @param userMgrImplClass the RealmUserMgrImpl class
    */
  public void setUserMgrImplClass(Class userMgrImplClass) {
     try {
        if (getLogger().isLoggable(Level.FINER))
            getLogger().log(Level.FINER, "ENTRY");

        if (getLogger().isLoggable(Level.FINER))
            getLogger().log(Level.FINER, "userMgrImplClass: " + userMgrImplClass);
        // The class is checked by building an instance with its no-argument constructor and
        // discarding it. Any side effects of that constructor therefore happen here. A rejected
        // class leaves the previous value in place.
        Object obj = userMgrImplClass.newInstance();
        Class usermgr = UserManager.class;
        if (!usermgr.isInstance(obj)) {
            throw new IllegalArgumentException();
        } else {
           _userMgrImplClass = userMgrImplClass;
        }
    } catch(InstantiationException e) {
    if (getLogger().isLoggable(Level.FINER))
         getLogger().log(Level.FINER, "ENTRY");
        if (getLogger().isLoggable(Level.FINER))
            getLogger().log(Level.FINER, e.getMessage(), e);

           throw new IllegalArgumentException();
    } catch(IllegalAccessException e) {
        if (getLogger().isLoggable(Level.FINER))
            getLogger().log(Level.FINER, e.getMessage(), e);
        throw new IllegalArgumentException();
    } finally {

        if (getLogger().isLoggable(Level.FINER))
            getLogger().log(Level.FINER, "RETURN");

    }
  }

  /**
   * Get the RealmUserMgrImpl class
   * @return Class the RealmUserMgrImpl class
   */
  public Class getUserMgrImplClass() {
    return _userMgrImplClass;
  }

  /**
    * Set the RealmRoleMgrImpl class
    * @param roleMgrImplClass the RealmRoleMgrImpl class
    */
  public void setRoleMgrImplClass(Class roleMgrImplClass) {
    try {
     if (getLogger().isLoggable(Level.FINER))
       getLogger().log(Level.FINER, "ENTRY");

     if (getLogger().isLoggable(Level.FINER))
       getLogger().log(Level.FINER, "roleMgrImplClass: " + roleMgrImplClass);

      // Same check as for the user manager: the instance must implement RoleManager, or the
      // previous class is kept.
      Object obj = roleMgrImplClass.newInstance();
      Class rolemgr = RoleManager.class;
      if (!rolemgr.isInstance(obj)) {
          throw new IllegalArgumentException();
      } else {
          _roleMgrImplClass = roleMgrImplClass;
      }
    } catch(InstantiationException e) {
        if (getLogger().isLoggable(Level.FINER))
            getLogger().log(Level.FINER, e.getMessage(), e);
             throw new IllegalArgumentException();
    } catch(IllegalAccessException e) {
        if (getLogger().isLoggable(Level.FINER))
            getLogger().log(Level.FINER, e.getMessage(), e);
             throw new IllegalArgumentException();
    } finally {

        if (getLogger().isLoggable(Level.FINER))
           getLogger().log(Level.FINER, "RETURN");
    }
  }

  /**
   * Get the RealmRoleMgrImpl class
   * @return Class the RealmRoleMgrImpl class
   */
  public Class getRoleMgrImplClass() {
    return _roleMgrImplClass;
  }

  /**
   * Get the admin user
   * @return String the admin user
   */
  public String getAdminUser() {
    return _adminUser;
  }

  /**
   * Get the admin role
   * @return String the admin role
   */
  public String getAdminRole() {
    return _adminRole;
  }
}
