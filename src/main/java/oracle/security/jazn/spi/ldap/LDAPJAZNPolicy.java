package oracle.security.jazn.spi.ldap;

import java.security.CodeSource;
import java.security.Permission;
import java.security.PermissionCollection;
import java.security.Permissions;
import java.security.Principal;
import java.security.ProtectionDomain;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.security.auth.AuthPermission;
import javax.security.auth.Subject;

import oracle.security.jazn.JAZNConfig;
import oracle.security.jazn.JAZNException;
import oracle.security.jazn.JAZNRuntimeException;
import oracle.security.jazn.policy.AdminPermission;
import oracle.security.jazn.policy.Grantee;
import oracle.security.jazn.policy.JAZNPolicy;
import oracle.security.jazn.policy.PolicyManager;
import oracle.security.jazn.realm.Realm;
import oracle.security.jazn.realm.RealmPrincipal;
import oracle.security.jazn.realm.RealmRole;
import oracle.security.jazn.realm.RealmUser;
import oracle.security.jazn.spi.GranteeEntry;
import oracle.security.jazn.spi.PermissionEntry;
import oracle.security.jazn.util.Misc;
import oracle.security.jazn.util.SecurityLogger;

/**
 * A JAZN LDAP based implementation of JAZNPolicy.
 * 
 * @see oracle.security.jazn.policy.JAZNPolicy
 *
 */
public class LDAPJAZNPolicy implements JAZNPolicy {

  /**
   * A JAZN configuration reference.
   * 
   * @see  oracle.security.jazn.JAZNConfig
   */
  private JAZNConfig _config;
  
  /**
   * An LDAP utility class from JAZN.
   * 
   * @see  oracle.security.jazn.spi.ldap.LDAPUtil
   * 
   */
  private LDAPUtil _ldapUtil;

  /**
   * Sorts a grantee's principals into realm and global (non-realm) groups. This tells grant,
   * revoke and getPermissions which policy to use. A null entry leaves both flags false, so it
   * falls through to the global policy. A null or empty principal set means global only. A single
   * principal means realm only or global only, never both. Several principals may set both flags.
   */
  static class Decision {
    
    /**
     * true ==> Global(non-realm) permissions may be granted to the grantee
     */
    private boolean _doGlobal = false;
    /**
     * If true then realm permissions may be granted to this grantee.
     * When set to false then no realm permissions may be granted to this grantee.
     */
    private boolean _doRealm = false;
    /**
     * The number of principals granted in grantee principal collection
     */
    private int _numPrincipals = 0;
    /**
     *  Holds the principal when 1 principal is added  in granteePrinc collection
     */
    private Principal _pr = null;
    /**
     * Holds grantee principal's RealmUser principal
     */
    private RealmUser _realmUser = null;
    /**
     * Holds grantee principal's RealmRole principal collection
     *
     */
    private HashSet _realmRoles = null;
    /**
     * Holds grantee principal's RealmPrincipal collection
     */
    private HashSet _realmPrincipals = null;
    /**
     * Holds grantee principal's non-realm principal collection
     */
    private HashSet _globalPrincipals = null;
    /**
     * represents the realm if principal/role is realm
     */
    private Realm _realm = null;
    /**
     * Holds the GranteeEntry this decision was built from
     */
    private GranteeEntry _gteEntry = null;
    
    /**
     * Create new <code>Decision</code> object
     */    
    public Decision() {}
    
    /**
     * Create new <code>Decision</code> object initialized according to the given grantee.
     * A <code>null</code> grantee leaves the decision empty.
      *
     */    
    public Decision(GranteeEntry gteEntry) {
      
        if (getLogger().isLoggable(Level.FINER)) {
          getLogger().log(Level.FINER,"gteEntry="+gteEntry);
        }

        if (gteEntry == null) {
           return;
        }
        _gteEntry = gteEntry;
        
        Set principals = gteEntry.getPrincipals();
        
        if (principals != null) {
          // set Number of principals
          _numPrincipals = principals.size();
        
          Iterator iter = principals.iterator();
          if (_numPrincipals == 0) {

             if (getLogger().isLoggable(Level.FINER)) {
                 getLogger().log(Level.FINER, "0 principal");
             }
             _doGlobal = true;

          }  else if (_numPrincipals == 1) {

             if (getLogger().isLoggable(Level.FINER)) {
                 getLogger().log(Level.FINER, "1 principal");
             }
             
             // get first and only principal in list. Don't forget 
             // that it is possible for the user to add a NULL principal
             _pr = (Principal)iter.next();
             boolean isRealmSupported = true;
             // Check if principal supports realm method
             try {
               // getRealm is called only as a probe, and its result is discarded. A RealmPrincipal
               // whose getRealm throws UnsupportedOperationException is treated as a global
               // principal.
               if (_pr instanceof RealmPrincipal) {
                 ((RealmPrincipal)_pr).getRealm();
               }
             } catch (UnsupportedOperationException e) {
                 if (getLogger().isLoggable(Level.FINER)) {
                     getLogger().log(Level.FINER, "Function getRealm is not supported for principal");
                  }
                 isRealmSupported = false;
             }            
             // A null single principal fails instanceof, so it is classified as global.
             if (_pr instanceof RealmPrincipal && isRealmSupported) {
                 // ==> Only need to check Realm permissions
                 if (_realm == null) {
                     // Each constructor call starts with _realm null, so with one principal this
                     // always assigns the principal's realm.
                     _realm = ((RealmPrincipal)_pr).getRealm();
                 }
                 _doRealm = true;
             } else {
                 // ==> Only need to check Global permissions
                 _doGlobal = true;
             }
                            
          } else {
            // more than one principal
            if (getLogger().isLoggable(Level.FINER)) {
                getLogger().log(Level.FINER, "N principals");
            }
               
            // Figure out what permissions to check and which principals
            // to use when checking. This will perform several validation
            // checks
    
            while (iter.hasNext()) {
            
               Principal p = (Principal)iter.next();
               boolean isRealmSupported = true;
               // Check if principal supports realm method
               try {
                 if (p instanceof RealmPrincipal) {
                   ((RealmPrincipal)p).getRealm();
                 }
               } catch (UnsupportedOperationException e) {
                   if (getLogger().isLoggable(Level.FINER)) {
                       getLogger().log(Level.FINER, "Function getRealm is not supported for principal");
                    }
                   isRealmSupported = false;
               }            
               if (p instanceof RealmPrincipal && isRealmSupported) {
                  
                  // The first usable RealmPrincipal fixes _realm. Every later one must have an
                  // equal realm, or the constructor throws. For example, users from realms A and A
                  // pass, but a user from A and a role from B are rejected.
                  RealmPrincipal realmPr = (RealmPrincipal)p;
                 
                 // All RealmPrincipal(s) must be from the same realm
                 if (_realm == null) {
                    // set _realm variable
                    _realm = realmPr.getRealm();
                 } else if (!_realm.equals(realmPr.getRealm())){
                     // ERROR: All RealmPrincipal(s) must be from the same realm
                     if (getLogger().isLoggable(Level.FINE)) {
                        getLogger().log(Level.FINE,
                           "JAAS-LDAP: **ERROR** Realm mismatch. configured realm: "+_realm+
                           " principal's realm: "+realmPr.getRealm());
                     }                        
                    throw new IllegalArgumentException(Misc.getResourceBundle().getString("INVALID_ARGUMENT"));
                 }
                 
                 if (_realmPrincipals == null) {
                     _realmPrincipals = new HashSet();
                 }
                 // Every realm principal goes into _realmPrincipals. RealmUser and RealmRole
                 // instances are also recorded separately, and other RealmPrincipal types appear
                 // only in _realmPrincipals.
                 _realmPrincipals.add(p);
                 
                 if (p instanceof RealmUser) {
                    // If several RealmUser principals are present the last one seen is kept
                    _realmUser = (RealmUser)p;
                 } else if (p instanceof RealmRole){
                    if (_realmRoles == null) {
                       _realmRoles = new HashSet();
                    }
                    _realmRoles.add(p);
                 }
                 _doRealm = true;                
                 
              } else {
                  // really have a global permission
                  if (_globalPrincipals == null) {
                      _globalPrincipals = new HashSet();
                  }
                  _globalPrincipals.add(p);
                  // Setting _doGlobal here as well as _doRealm above is what lets a mixed grantee
                  // be detected by the callers.
                  _doGlobal = true;
              }
              
            } // end while iter has next
          } // more than one principal
        } else {
           // A null principal set is handled like an empty one: global permissions only.
           _doGlobal = true;
        }
    
    } // end constructor

     /**
     * Returns <code>true</code> if global permissions may be granted to the grantee.
     */    
    public boolean doGlobal() { 

       return _doGlobal; 
    }

    /**
     * Returns <code>true</code> if realm permissions may be granted to the grantee.
     */    
    public boolean doRealm() { 

       return _doRealm; 
    }

     /**
     * Returns number of principals set during grantee initialization
     */    
    public int getNumPrincipals() { 
       return _numPrincipals;
    }
    
    /**
     * Returns  <code>principal</code> if it is the only principal set during grantee initialization, 
     * <code>null</code> in all other cases.
     */    
    public Principal getPrincipal() { 
       return _pr;
    }

    /**
     * Returns realm roles set as part of grantee initialization. For items
     * to be returned all of the following must be true-
     * <ul>
     * <li> In set of grantee principals, contains more than one principal also 
     *      containing at least one RealmPrincipal and one RealmRole </li>
     * <li> The grantee is initialized with permissions from only one realm. This
     *      means that if more than one RealmPrincipal was set during initialization,
     *      then all realms must be the same. </li>
     * </ul>
     * Set contains only RealmRole principals from set of principals initializing grantee.
     * <code>null</code> is returned in all other cases.
     */    
    public Set getRealmRoles() { 

       return _realmRoles;
    }

    /**
     * Returns the realm of the grantee's RealmPrincipal(s), or <code>null</code>
     * if none was set. If more than one RealmPrincipal was set all must be
     * from the same realm.
     */    
    public Realm getRealm() { 

       return _realm;
    }

    /**
     * Returns the RealmUser principal found when the grantee has more than one
     * principal; the last RealmUser seen is returned. <code>null</code> in all
     * other cases.
     */    
    public Principal getRealmUser() { 

       return _realmUser;
    }

    /**
     * Returns Non-Realm(Global) principal set containing principal(s) set during grantee
     * initialization.
     */    
    public Set getGlobalPrincipals() { 
       return _globalPrincipals;
    }

    /**
     * Returns cached version of grantee used to initialize this class.
     */
    public GranteeEntry getGranteeEntry() {
       return _gteEntry;
    }

    /**
     * Returns String representation of LDAPJAZNPolicy.Decision.
     */    
    public String toString() {
       StringBuffer sb = new StringBuffer("{LDAPJAZNPolicy.Decision:");
       sb.append(" doGlobal=").append(_doGlobal);
       sb.append(" ,doRealm=").append(_doRealm);
       sb.append(" ,numPrincipals=").append(_numPrincipals);
       
       if (_pr != null) {
          sb.append(" ,principal=").append(_pr.getClass().getName()).append("$").append(_pr.getName());
       }
       
       // _pr is null only in the several-principals case or when the single principal itself is
       // null. So these details are printed only when there is no single principal.
       if (_doGlobal && _pr == null && _globalPrincipals != null) {
           Iterator iter = _globalPrincipals.iterator();
           while (iter.hasNext()) {
              Principal p = (Principal)iter.next();
              sb.append(" ,globalPrincipal="
                    ).append(p.getClass().getName()).append("$").append(p.getName());
           }
       }
       if (_doRealm && _pr == null) {
          sb.append(", realm=").append(_realm.getName());
          if (_realmUser != null) {
             sb.append(", realmUser=").append(_realmUser.getName());
          }
          if (_realmRoles != null) {
             Iterator iter = _realmRoles.iterator();
             while (iter.hasNext()) {
                 Principal p = (Principal)iter.next();
                 sb.append(" ,realmRole=").append(p.getName());
             }
          }
       }
       sb.append("}");
       return sb.toString();
       
    } // end toString()
      
  }  // end Decision

  private HashMap _realmModBaseHM = new HashMap();

  /**
   * default logger.
   */
  private static final Logger LOGGER = SecurityLogger.getLogger();

  /**
   * Returns default logger
   */
  private static final Logger getLogger() {
      return LOGGER;
  }

  /**
   * Default Constructor creates LDAPJAZNPolicy object
   */
  public LDAPJAZNPolicy() {
     // A null configuration makes the other constructor fall back to JAZNConfig.getJAZNConfig().
     this(null);
  }

  /**
   * Creates LDAPJAZNPolicy object initialized with JAZNConfig
   */   
  public LDAPJAZNPolicy(JAZNConfig config) {
  
    if (config == null) {
        _config = JAZNConfig.getJAZNConfig();
    } else { 
        _config = config; 
    }
    // The LDAP utility is resolved once, from whichever configuration was chosen above.
    _ldapUtil = LDAPUtil.getLDAPUtil(_config);
  
  }
  
  /**
   * Returns JAZN configuration reference
   */
  JAZNConfig getJAZNConfig() {
  
     return _config;
  }

  /**
   * Returns LDAP utility class instance
   */
  LDAPUtil getLDAPUtil() {
  
     return _ldapUtil;
  }

  /**
   * Grants a permission entry to the grantee entry.
   *
   */
  protected void grant(GranteeEntry gteEntry, PermissionEntry permEntry)
      throws JAZNException {
          
    try { 

        if (getLogger().isLoggable(Level.FINE)) { 
           getLogger().log(Level.FINE,
               "JAAS-LDAP: Grant permission: "+permEntry+" to grantee: "+gteEntry);
        }
        
        Decision dsn = new Decision(gteEntry);
        if (getLogger().isLoggable(Level.FINER)) {
          getLogger().log(Level.FINER,"dsn="+dsn);
        }
        
        // Decision sets both flags when a grantee of several principals mixes realm and non-realm
        // principals. Such a grantee cannot be stored in a single policy, so it is rejected here
        // before any policy is touched.
        if (dsn.doRealm() && dsn.doGlobal()) {
       
           if (getLogger().isLoggable(Level.FINE)) {
              getLogger().log(Level.FINE,
                "JAAS-LDAP: **ERROR** Cannot grant permission: "+permEntry+
                " to INVALID grantee: "+gteEntry);
           }                 
           // a grantee mixing realm and global principals is rejected
           throw new IllegalArgumentException(Misc.getResourceBundle().getString("INVALID_ARGUMENT"));

        }
         
        LDAPPolicyManager policyMgr = new LDAPPolicyManager(getJAZNConfig());
      
        LDAPLocalPolicy policy = null;
        
        // Realm grantees go to the policy of the single realm found by Decision. Everything else,
        // including grantees with no principals, goes to the global policy.
        if (dsn.doRealm()) {
           policy = (LDAPLocalPolicy)
                          policyMgr.getRealmPolicy(dsn.getRealm());
        } else {
           policy = (LDAPLocalPolicy)
                          policyMgr.getGlobalPolicy();
        }
        policy.grant(gteEntry, permEntry);

    } catch (JAZNException je) {
    
          if (getLogger().isLoggable(Level.FINE)) {
             getLogger().log(Level.FINE,je.getMessage(),je);
          }
          throw je;
          
    } catch (UnsupportedOperationException e) {

          if (getLogger().isLoggable(Level.FINE)) {
             getLogger().log(Level.FINE,e.getMessage(),e);
          }
          throw e;

    } catch (Throwable t) {

          if (getLogger().isLoggable(Level.FINE)) {
             getLogger().log(Level.FINE,t.getMessage(),t);
          }
          throw new JAZNRuntimeException(t.getMessage(),t);

    } 
  }
  
  /**
   * grant permission to the grantee.
   */
  public void grant(Grantee grantee, Permission perm)
      throws JAZNException {

    if (getLogger().isLoggable(Level.FINE)) {
       getLogger().log(Level.FINE,
           "JAAS-LDAP: Grant permission: "+perm+" to grantee: "+grantee);
    }
        
    // validate permission
    if (perm == null) {

        if (getLogger().isLoggable(Level.FINE)) {
           getLogger().log(Level.FINE,
               "JAAS-LDAP: **ERROR** Attempt to grant NULL permission to grantee: "+grantee);
        }
    
       throw new IllegalArgumentException(Misc.getResourceBundle().getString("INVALID_ARGUMENT"));
    }

    // check if caller has permission to do this
    SecurityManager sm = System.getSecurityManager();
    // With a security manager installed, an AdminPermission is checked as given. Any other
    // permission is wrapped in an AdminPermission, so the caller needs administrative rights over
    // the permission, not the permission itself.
    if (sm != null) {
       if (perm instanceof AdminPermission) {
          sm.checkPermission(perm);
       } else {
          sm.checkPermission(new AdminPermission(perm));
       }
    }
      
    PermissionEntry permEntry = new PermissionEntry(perm);
    // A null grantee becomes an entry with no principals and no code source. Decision then sends
    // it to the global policy.
    GranteeEntry gteEntry = (grantee==null)?
                                 (new GranteeEntry(null,null)):
                                 (new GranteeEntry(grantee.getPrincipals(),grantee.getCodeSource()));
           
    grant(gteEntry, permEntry);
    
  }
  
  /**
   * This method is the same as 
   * {@link #revoke(Grantee, Permission)}
   */
  protected void revoke(GranteeEntry gteEntry, PermissionEntry permEntry)
      throws JAZNException { 

     if (getLogger().isLoggable(Level.FINE)) {
        getLogger().log(Level.FINE,
            "JAAS-LDAP: Revoke permission: "+permEntry+" from grantee: "+gteEntry);
     }
        
     // There is no try block here, so IllegalArgumentException and JAZNException from Decision or
     // the policy reach the caller unchanged.
     Decision dsn = new Decision(gteEntry);
     if (getLogger().isLoggable(Level.FINER)) {
      getLogger().log(Level.FINER,"dsn="+dsn);
     }
    
     if (dsn.doRealm() && dsn.doGlobal()) {       
        if (getLogger().isLoggable(Level.FINE)) {
           getLogger().log(Level.FINE,
              "JAAS-LDAP: **ERROR** Cannot grant permission: "+permEntry+
              " to INVALID grantee: "+gteEntry);
        }                 
        // a grantee mixing realm and global principals is rejected
        throw new IllegalArgumentException(Misc.getResourceBundle().getString("INVALID_ARGUMENT"));
     }
                  
     LDAPPolicyManager policyMgr = new LDAPPolicyManager(getJAZNConfig());
       
     LDAPLocalPolicy policy = null;
     
     if (dsn.doRealm()) {
        policy = (LDAPLocalPolicy)
                       policyMgr.getRealmPolicy(dsn.getRealm());
     } else {
        policy = (LDAPLocalPolicy)
                       policyMgr.getGlobalPolicy();
     }
     policy.revoke(gteEntry, permEntry);

  }
  
  /**
   * revoke grantee permission.
   */
  public void revoke(Grantee grantee, Permission perm)
      throws JAZNException {

    if (getLogger().isLoggable(Level.FINE)) {
       getLogger().log(Level.FINE,
           "JAAS-LDAP: Revoke permission: "+perm+" from grantee: "+grantee);
    }
    
    // validate permission
    if (perm == null) {
        if (getLogger().isLoggable(Level.FINE)) {
           getLogger().log(Level.FINE,
               "JAAS-LDAP: **ERROR** Attempt to revoke NULL permission from grantee: "+grantee);
        }
            
        throw new IllegalArgumentException(Misc.getResourceBundle().getString("INVALID_ARGUMENT"));
    }
    
    if (grantee == null) {
       // A null grantee is replaced before the security check. The entry built below then carries
       // the principals and code source of this new Grantee.
       grantee = new Grantee(null);
    }

    // check if caller has permission to do this 
    SecurityManager sm = System.getSecurityManager();
    // The same administrative check as in grant applies to revocation.
    if (sm != null) {
       if (perm instanceof AdminPermission) {
         sm.checkPermission(perm);
       } else {
         sm.checkPermission(new AdminPermission(perm));
       }
    }      

    PermissionEntry permEntry = new PermissionEntry(perm);
    GranteeEntry gteEntry = new GranteeEntry(grantee.getPrincipals(),grantee.getCodeSource());
    
    revoke(gteEntry, permEntry); 
  }

  /**
   * Retrieve grantee permissions.
   *
   * @exception JAZNException if the permissions cannot be retrieved.
   *
   */
  public PermissionCollection getPermissions(GranteeEntry gteEntry, Class permCls) throws JAZNException {

    if (getLogger().isLoggable(Level.FINE)) {
        getLogger().log(
              Level.FINE,
              "JAAS-LDAP: Retrieve permissions for grantee: "+gteEntry+
              " restricted to permission class: "+permCls);    
    }

    PermissionCollection pc = getPermissions(gteEntry);

    // With no class filter the full collection from getPermissions(GranteeEntry) is returned. That
    // collection is never null.
    if (permCls == null) {
       if (getLogger().isLoggable(Level.FINE)) {
          getLogger().log(Level.FINE,"JAAS-LDAP: Grantee: "+gteEntry+" has permissions: "+pc);
       }        
      return pc;
    }

    // results stays null when no permission matches permCls, so this method can return null rather
    // than an empty collection. Callers that pass a class must check for null.
    PermissionCollection results = null;
    Enumeration e = pc.elements();
    while (e.hasMoreElements()) {
      Permission p = (Permission)e.nextElement();
      // isInstance also accepts subclasses of permCls, not only exact matches.
      if (permCls.isInstance(p)) {
        if (results == null) {
          results = new Permissions();
        }
        results.add(p);
      }
    }
    
    if (getLogger().isLoggable(Level.FINE)) {
       getLogger().log(Level.FINE,"JAAS-LDAP: Grantee: "+gteEntry+" has permissions: "+results);
    }        

    return results;
  }

  /**
   * Retrieve grantee permissions.
   *
   * @exception JAZNException if the permissions cannot be retrieved.
   *
   * @see #getPermissions(GranteeEntry, Class)
   */
  public PermissionCollection getPermissions(Grantee grantee, Class permCls) throws JAZNException {

    // grantee is dereferenced directly, so it must not be null here, unlike in hasPermission and
    // grant.
    GranteeEntry gteEntry = new GranteeEntry(grantee.getPrincipals(),grantee.getCodeSource());
    return getPermissions(gteEntry, permCls);
    
  }

  /**
   * Returns <code>true</code> if the grantee has specified permission.
   */
  public boolean hasPermission(GranteeEntry gteEntry, Permission perm) throws JAZNException {

    if (perm == null) {
       throw new IllegalArgumentException(Misc.getResourceBundle().getString("INVALID_ARGUMENT"));
    }    
    // Passing a null class guarantees a non-null collection here, so implies can be called
    // directly.
    PermissionCollection pc = getPermissions(gteEntry, null);
    boolean res = pc.implies(perm);

    // Only denials are logged, so a granted check produces no FINE output.
    if (getLogger().isLoggable(Level.FINE) && !res) {
      getLogger().log(
            Level.FINE,
            "JAAS-LDAP: Permission check failure for grantee: "+gteEntry+
            " and permission: "+ perm);
    }
    
    return res;
      
  }

  /**
   * Returns <code>true</code> if the grantee has specified permission.
   */
  public boolean hasPermission(Grantee grantee, Permission perm) throws JAZNException {
  
    // A null grantee is checked as a grantee with no principals and no code source, which means
    // global permissions only.
    GranteeEntry gteEntry = (grantee==null)?
                                   (new GranteeEntry(null,null)):
                                   (new GranteeEntry(grantee.getPrincipals(),grantee.getCodeSource()));

    return hasPermission(gteEntry, perm);
  
  }

  /**
   * Used by getPermissions(Subject, CodeSource)
   * 
   * Retrieves all permissions which we have created for a
   * set of principals
   */
  public PermissionCollection getPermissions(GranteeEntry gteEntry) throws JAZNException {

    if (getLogger().isLoggable(Level.FINER)) {
       getLogger().log(Level.FINER,"gteEntry="+gteEntry);
    }
      
    Decision dsn = new Decision(gteEntry);
     
    Permissions resPerms = new Permissions();
    // Lookups use the configuration's own policy manager, whereas grant and revoke build a new
    // LDAPPolicyManager on each call.
    PolicyManager policyMgr = getJAZNConfig().getPolicyManager();
        
    LDAPGlobalPolicy gblPolicy =
                      (LDAPGlobalPolicy)policyMgr.getGlobalPolicy();
    // The global policy is always consulted, and realm permissions are added on top when the
    // grantee has realm principals. Unlike grant and revoke, a mixed grantee is not rejected here;
    // it receives both sets. A realm mismatch still throws from Decision.
    gblPolicy.getPermissions(gteEntry,resPerms);                      
                      
    if (dsn.doRealm()) {
       LDAPRealmPolicy realmPolicy =
                         (LDAPRealmPolicy)policyMgr.getRealmPolicy(
                                                            dsn.getRealm());
       realmPolicy.getPermissions(gteEntry,resPerms);  
    }                      

    if (getLogger().isLoggable(Level.FINE)) {
        getLogger().log(Level.FINE,"JAAS-LDAP: getPermissions("+gteEntry+")="+resPerms);
    }

    return resPerms;
      
  }

  /**
   * Retrieve the system <code>PermissionCollection</code> for the 
   * <code>Subject</code> and <code>CodeSource</code> 
   * specified.
   */    
  public PermissionCollection getPermissions(Subject subject, CodeSource cs) {
  
    try { 
    
         if (getLogger().isLoggable(Level.FINER)) {
           getLogger().log(Level.FINER,"subject="+subject+", cs="+cs);
         }
         // A null subject gives a null principal set, so only global permissions are returned.
         GranteeEntry gteEntry = new GranteeEntry((subject==null)?null:subject.getPrincipals(),cs);
         PermissionCollection pc = getPermissions(gteEntry);
         
         if (getLogger().isLoggable(Level.FINER)) {
           getLogger().log(Level.FINER,"for subject="+subject+", cs="+cs+", pc="+pc);
         }
         return pc;
         
    } catch (JAZNException je) {
        if (getLogger().isLoggable(Level.FINE)) {
           getLogger().log(Level.FINE,
               "JAAS-LDAP: Caught Exception: "+je.getMessage()+
               " while retrieving permissions for subject: "+subject+
               " and codesource: "+cs);
        }            
        if (getLogger().isLoggable(Level.FINE)) {
           getLogger().log(Level.FINE,je.getMessage(),je);
        }
        // Any failure yields an empty collection rather than an exception, so an error while
        // reading policy denies everything for this subject.
        return new Permissions();
         
    } catch (Throwable t) {
        if (getLogger().isLoggable(Level.FINE)) {
           getLogger().log(Level.FINE,t.getMessage(),t);
        }
        if (getLogger().isLoggable(Level.FINE)) {
           getLogger().log(Level.FINE,
               "JAAS-LDAP: Caught Exception: "+t.getMessage()+
               " while retrieving permissions for subject: "+subject+
               " and codesource: "+cs);
        }
        return new Permissions();
    }
  
  }

  /**
   * Retrieve the system PermissionCollection for the CodeSource specified.
   */    
  public PermissionCollection getPermissions(CodeSource codesource) {
    
    // The cast selects the Subject overload instead of the ProtectionDomain one, since both accept
    // a null literal.
    PermissionCollection pc = getPermissions((Subject)null,codesource);      
    return pc;
  
  }   

  /**
   * Retrieve the system <code>PermissionCollection</code> for the 
   * <code>protection domain</code> specified.
   */    
  public PermissionCollection getPermissions(ProtectionDomain domain) {
    
    try { 
    
        // A null domain gets an empty collection without consulting any policy.
        if (domain == null) {
           return new Permissions();
        }
    
        HashSet principalSet = null;
        Principal[] domainPrincipals = domain.getPrincipals(); 
        // A null or empty principal array becomes a null set, which Decision treats as global
        // only.
        if (domainPrincipals != null && domainPrincipals.length != 0) {
            principalSet = new HashSet();
            for (int i=0;i<domainPrincipals.length;i++) {
                principalSet.add(domainPrincipals[i]);
            }
        }
        
        GranteeEntry gteEntry =
                     new GranteeEntry(principalSet,domain.getCodeSource());
        PermissionCollection pc = getPermissions(gteEntry);

        return pc;
         
        } catch (JAZNException je) {
            if (getLogger().isLoggable(Level.FINE)) {
               getLogger().log(Level.FINE,je.getMessage(),je);
            }                                  
            if (getLogger().isLoggable(Level.FINE)) {
               getLogger().log(Level.FINE,
                   "JAAS-LDAP: Caught Exception: "+je.getMessage()+
                   " while retrieving permissions for domain: "+domain);
            }                            
            // Unlike the Subject overload, failures here return null instead of an empty
            // collection.
            return null;
         
        } catch (Throwable t) {
            if (getLogger().isLoggable(Level.FINE)) {
               getLogger().log(Level.FINE,t.getMessage(),t);
            }
            if (getLogger().isLoggable(Level.FINE)) {
               getLogger().log(Level.FINE,
                   "JAAS-LDAP: Caught Exception: "+t.getMessage()+
                   " while retrieving permissions for domain: "+domain);
            }                            
            return null;
        }
  
  }

  /**
   * Checks that the caller may refresh the policy; no reload is performed.
   */
  public void refresh() {
  
    SecurityManager sm = System.getSecurityManager();
    if (sm != null) {
      // Only the permission check is done; no policy data is reloaded or cleared.
      sm.checkPermission(new AuthPermission("refreshPolicy"));
    }

  }

}
