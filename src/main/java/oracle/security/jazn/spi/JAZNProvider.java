package oracle.security.jazn.spi;

import java.security.AccessController;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.security.jazn.JAZNConfig;
import oracle.security.jazn.JAZNException;
import oracle.security.jazn.Persistable;
import oracle.security.jazn.action.GetJAZNConfigPropertyAction;
import oracle.security.jazn.login.LoginModuleManager;
import oracle.security.jazn.policy.JAZNPolicy;
import oracle.security.jazn.policy.PermissionClassManager;
import oracle.security.jazn.policy.PolicyManager;
import oracle.security.jazn.policy.PrincipalClassManager;
import oracle.security.jazn.realm.RealmManager;
import oracle.security.jazn.util.Env;
import oracle.security.jazn.util.MonitorService;
import oracle.security.jazn.util.PersistenceService;
import oracle.security.jazn.util.SecurityLogger;
import oracle.security.jazn.util.Synchronizable;

/**
 * An abstract class representing a JAAS/JAZN Provider for getting
 * LoginModules(realm-LoginModule or Java2LoginModule), getting realms,
 * getting JAAS Configuration and JAAS Policy and getting permission/principal
 * classes. A provider should extend this class to implement
 * LoginModule(realm-LoginModule/Java2LoginModule) and policy.
 *
 */

public abstract class JAZNProvider implements Persistable, Synchronizable {

  /**
   * A map of provider names onto their integer type.
   */
  public interface Type {
    /**
     * The values are not contiguous; CUSTOM is 4, and 3 is not assigned.
     */
    public int UNKNOWN = -1;
    public int XML = 0;
    public int LDAP = 1;
    public int GENERIC = 2;
    public int CUSTOM = 4;
  }

  private static final Logger LOGGER = SecurityLogger.getLogger();

  private static final Logger getLogger() {
      return LOGGER;
  }

  /**
   * @param type         the provider type as a string.
   * @return provider type as an integer.
   */
  public int getProviderType(String type) {
    // The type must not be null. Matching ignores case, and any unrecognised name maps to UNKNOWN
    // rather than throwing.
    if (type.equalsIgnoreCase("XML")) {
      return Type.XML;
    } else if (type.equalsIgnoreCase("LDAP")) {
      return Type.LDAP;
    } else if (type.equalsIgnoreCase("GENERIC")) {
      return Type.GENERIC;
    } else if (type.equalsIgnoreCase("CUSTOM")) {
      return Type.CUSTOM;
    } else {
      return Type.UNKNOWN;
    }
  }

  /**
   * A reference to the jaznConfig.
   */
  protected JAZNConfig _jaznConfig;

  /**
   * True if the JAZNProvider should be persisted otherwise false.
   */
  protected boolean _isDirty;

  public JAZNProvider(JAZNConfig jaznConfig) {
    // A null config falls back to the process-wide JAZNConfig.getJAZNConfig(), so _jaznConfig is
    // set whichever constructor argument is given.
    if (jaznConfig == null) {
      _jaznConfig = JAZNConfig.getJAZNConfig();
    } else {
      _jaznConfig = jaznConfig;
    }
  }

  private String getJAZNProperty(String name) {
    return getJAZNProperty(name, null);
  }

  /**
   * Reads the property inside doPrivileged, so callers lacking permission to read the
   * configuration do not cause a SecurityException.
   */
  private String getJAZNProperty(String name, String defaultValue) {
    return AccessController.doPrivileged(
      new GetJAZNConfigPropertyAction(this._jaznConfig, name, defaultValue));
  }

  protected void registerPersistable(Persistable pstObj) {

    String pst = getJAZNProperty(Env.PERSISTENCE, Env.PERSISTENCE_DEFAULT);

    if (getLogger().isLoggable(Level.FINER))
      getLogger().log(Level.FINER, "pst="+pst + " pstObj="+pstObj );

    // The object is handed to PersistenceService only when persistence is set to
    // PERSISTENCE_VM_EXIT; any other value leaves it unregistered.
    if (pst.equalsIgnoreCase(Env.PERSISTENCE_VM_EXIT)) {
      //register the object with PersistenceService
      PersistenceService pstSvc = PersistenceService.getService();
      pstSvc.registerPersistable(pstObj);

      if (getLogger().isLoggable(Level.FINER))
        getLogger().log(Level.FINER, "Registered pstObj="+pstObj );
    }

  }

  protected void registerSynchronizable(Synchronizable syncObj) {

    String extSync = getJAZNProperty(Env.EXT_SYNC,Env.EXT_SYNC_DEFAULT);
    String monSvc = getJAZNProperty(Env.MONITOR_SERVICE, Env.MONITOR_SERVICE_DEFAULT);

    if (getLogger().isLoggable(Level.FINER))
      getLogger().log(Level.FINER, "extSync="+extSync+ " monSvc="+monSvc + " syncObj="+syncObj );

    // Both settings must be on: external sync accepts "true" or "ON" in any case, while the
    // monitor service accepts only "true".
    if ((extSync.equalsIgnoreCase("true") ||
        extSync.equalsIgnoreCase("ON")) &&
        monSvc.equalsIgnoreCase("true")) {

      MonitorService monitorService = MonitorService.getService();
      monitorService.registerSynchronizable(syncObj);

      if (getLogger().isLoggable(Level.FINER))
        getLogger().log(Level.FINER, "Registered syncObj="+syncObj );
	
    }
		
  }

  /**
   *  Get the Java Authorization and Authentication (JAAS) configuration
   *  information.
   *
   * @return The JAZNConfig instance containing the JAAS configuration information.
   *
   */
  public final JAZNConfig getJAZNConfig() {
    return this._jaznConfig;
  }

  /** Override the default implementation of the Java hashCode.
   *
   * @return Java hash code
   *
   */
  public int hashCode() {
    // It is consistent with equals(), since both depend only on the config; two providers of
    // different subclasses sharing one config are equal.
    return getJAZNConfig().hashCode();
  }

  /** Compare two JAZNProvider objects for equality.
   *
   * @param obj The obj to compare.
   * @return True if equal.
   *
   */
  public boolean equals(Object obj) {

    if (!(obj instanceof JAZNProvider))
      return false;

    JAZNProvider that = (JAZNProvider)obj;

    return getJAZNConfig().equals(that.getJAZNConfig());
  }

  /**
   * Get the LoginModuleManager
   *
   * @return LoginModuleManager, or null if operation not supported.
   */
  public abstract LoginModuleManager getLoginModuleManager();

  /**
   * Get the RealmManager
   *
   * @return RealmManager instance.
   */
  public abstract RealmManager getRealmManager();

  /**
   * Get the policy
   *
   * @return Policy JAZN Policy instance.
   */
  public abstract JAZNPolicy getPolicy();

  /**
   * Get the PolicyManager
   *
   * @return The PolicyManager instance.
   */
  public abstract PolicyManager getPolicyManager();

  /**
   * Get the PermissionClassManager
   *
   * @return The permission class manager instance.
   */
  public abstract PermissionClassManager getPermissionClassManager();

  /**
   * Get the PrincipalClassManager
   *
   * @return The PrincipalClassManager instance.
   */
  public abstract PrincipalClassManager getPrincipalClassManager();

 /**
   * Checks whether this JAZNProvider instance should be persisted or not.
   *
   * @return         true if the JAZNProvider instance should be persisted otherwise false.
   */
  public boolean isDirty() {
    return _isDirty;
  }

  /**
   * Sets the dirtyBit to <b>true</b>. Indicates that <i>this</i> base jazn
   * provider instance should be persisted.
   */
  public void setDirtyBit() {
    // Same as setDirtyBit(true).
    setDirtyBit(true);
  }

  /**
   * Sets the dirtyBit of <i>this</i> base jazn provider instance to <b>true</b> or
   * <b>false</b>. The provider object should not be persisted if the dirtyBit is
   * set to false.
   *
   * @param  isDirty         to mark this provider dirty or not.
   */
  public void setDirtyBit(boolean isDirty) {
    _isDirty = isDirty;
  }

  /**
   * Make the state associated with this JAZNProvider persistent.
   *
   * @throws JAZNException if persistence to a backing store failed.
   */
  public abstract void persist() throws JAZNException;

  // implementation of Synchronizable interface
  public void setOutOfSyncBit(boolean outOfSyncBit) {
  }

  /**
   * These Synchronizable defaults do nothing and report the provider as always in sync; subclasses
   * registered with MonitorService override them.
   */
  public boolean isOutOfSync() {
    return false;
  }

  public void refresh() {
  }

} // JAZNProvider
