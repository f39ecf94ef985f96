/*
 * Manages the roles of one application realm, kept as entries in an LDAP directory. initialize and
 * getSearchParam fill the inherited search settings; createRole builds each new role's DN from
 * _rolesSearchbase, so one of them must have run first. Each write (create, drop, grant, revoke)
 * checks a permission when a SecurityManager is installed, borrows a DirContext from the config's
 * pool, changes an entry or its uniqueMember values, and hands the context back in finally. Naming
 * failures are logged at FINER and rethrown as JAZN exceptions whose text comes from the resource
 * bundle.
 */
package oracle.security.jazn.spi.ldap;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.naming.NameAlreadyBoundException;
import javax.naming.NameNotFoundException;
import javax.naming.NamingException;
import javax.naming.directory.Attribute;
import javax.naming.directory.Attributes;
import javax.naming.directory.BasicAttribute;
import javax.naming.directory.BasicAttributes;
import javax.naming.directory.DirContext;
import javax.naming.directory.ModificationItem;

import oracle.security.jazn.JAZNConfig;
import oracle.security.jazn.JAZNException;
import oracle.security.jazn.JAZNNamingException;
import oracle.security.jazn.JAZNObjectExistsException;
import oracle.security.jazn.JAZNObjectNotFoundException;
import oracle.security.jazn.policy.RoleAdminPermission;
import oracle.security.jazn.realm.Realm;
import oracle.security.jazn.realm.RealmPermission;
import oracle.security.jazn.realm.RealmPrincipal;
import oracle.security.jazn.realm.RealmRole;
import oracle.security.jazn.util.Env;
import oracle.security.jazn.util.Misc;
import oracle.security.jazn.util.SecurityLogger;

/**
 * AppRealm represents an application realm integrated with a LDAP directory.
 */
public class AppRealm extends ExtRealm {
  /**
   * Shared by all instances; every FINER message is guarded by isLoggable so its string is only
   * built when FINER logging is on.
   */
  private static final Logger LOGGER   = SecurityLogger.getLogger();
  
  private static final Logger getLogger() {
    return LOGGER;
  }
  
  public AppRealm(JAZNConfig config) {
    super(config);
  }

  public void setRealm(Realm realm) throws oracle.security.jazn.JAZNException {
    // The parent does all the work; this override only adds FINER entry and return tracing.
    super.setRealm(realm);
    if(getLogger().isLoggable(Level.FINER))
      getLogger().log(Level.FINER, "ENTRY");
    if(getLogger().isLoggable(Level.FINER))
      getLogger().log(Level.FINER, "RETURN");
  }

  public void initialize(Hashtable attributes)
                   throws oracle.security.jazn.JAZNException {
    // Runs outside the try, so a failure in the parent initialization reaches the caller unwrapped
    // instead of as the generic realm error.
    super.initialize(attributes);
    try {
      if(getLogger().isLoggable(Level.FINER))
        getLogger().log(Level.FINER, "ENTRY");
      String siteCtx = LDAPContext.getSiteJAZNCtxDN(getJAZNConfig());
      // Nests the realm under the realms container of the site context, as ATTR_CN=<realm
      // name>,ATTR_CN=ENTRY_REALMS,<siteCtx>.
      String realmdn = Env.ATTR_CN + "=" + _realmImpl.getName()
                     + "," + Env.ATTR_CN + "=" + Env.ENTRY_REALMS
                     + "," + siteCtx;
      if (realmdn == null) {
      	if(getLogger().isLoggable(Level.FINER))
          getLogger().log(Level.FINER, "realmdn is null");
      } else {
        // Only the role search base is set here; the user search settings are left to
        // getSearchParam.
        _rolesSearchbase = Env.ATTR_CN + "=" + Env.ENTRY_ROLE_MGR
                         + "," + realmdn;
        if(getLogger().isLoggable(Level.FINER))
          getLogger().log(Level.FINER, "_rolesSearchbase is " + _rolesSearchbase);
      }
    } catch (Exception e) {
      // Any failure in this block, whether checked or unchecked, is reported as a single
      // JAZNException that keeps the cause.
      String err = Misc.getResourceBundle().getString("The system is unable to initialize the specified realm.");
      throw new JAZNException(err, e);
    } finally {
      if(getLogger().isLoggable(Level.FINER))
        getLogger().log(Level.FINER, "RETURN");
    }
  }

  public RealmRole createRole(String name)
    throws oracle.security.jazn.JAZNException {
    RealmRole r = null;
    DirContext dcontext = null;
    try {
      if(getLogger().isLoggable(Level.FINER))
        getLogger().log(Level.FINER, "ENTRY");
      SecurityManager sm = System.getSecurityManager();
      if (sm != null) {
        // A SecurityException thrown here is not caught below, so it reaches the caller unwrapped.
        sm.checkPermission(new RealmPermission(_realmImpl.getName(),"createRole"));
      }
      // The name is placed directly into the DN. For example, the name admin gives "cn=admin" +
      // LDAP_SEPARATOR + _rolesSearchbase, which is null if neither initialize nor getSearchParam
      // has set it.
      String roledn = "cn="+name+Env.LDAP_SEPARATOR+_rolesSearchbase;
      Attribute objclasses = new BasicAttribute("objectclass");
      objclasses.add("top");
      objclasses.add("groupOfUniqueNames");
      objclasses.add(Env.OC_PRIVILEGE_GROUP);
      Attribute cn = new BasicAttribute("cn", name);
      Attributes attr = new BasicAttributes();
      // The groupOfUniqueNames object class requires at least one uniqueMember, so the new role
      // starts with its own DN as its only member.
      Attribute member = new BasicAttribute("uniqueMember", roledn);
      attr.put(objclasses);
      attr.put(cn);
      attr.put(member);
      dcontext = DirContextPool.getPool(getJAZNConfig()).acquireContext();
      // Fails with NameAlreadyBoundException when an entry with this DN already exists; no role
      // object is built in that case.
      dcontext.createSubcontext(roledn, attr);
      System.out.println("Added entry "+roledn);
      r = new LDAPRealmRole(getJAZNConfig(), name, roledn, _realmImpl);
    } catch(NameAlreadyBoundException e) {
      if (getLogger().isLoggable(Level.FINER))
        getLogger().log(Level.FINER, e.getMessage(), e);
      String err = Misc.getResourceBundle().getString("The specified role already exists in the system.");
      throw new JAZNObjectExistsException(err,e);
    } catch(NamingException e) {
      if (getLogger().isLoggable(Level.FINER))
        getLogger().log(Level.FINER, e.getMessage(), e);
      String err = Misc.getResourceBundle().getString("The system is unable to create the specified role.");
      throw new JAZNNamingException(err,e);
    } catch(JAZNException e) {
      if (getLogger().isLoggable(Level.FINER))
        getLogger().log(Level.FINER, e.getMessage(), e);
      String err = Misc.getResourceBundle().getString("The system is unable to create the specified role.");
      throw new JAZNException(err,e);
    } finally {
		// The context goes back to the pool whether the create succeeded or not; it stays null if
		// acquiring it threw.
		if (dcontext != null) {
			DirContextPool.getPool(getJAZNConfig()).releaseContext(dcontext);
		}
      if(getLogger().isLoggable(Level.FINER))
        getLogger().log(Level.FINER, "RETURN");
    }
    return r;
  }

  public void dropRole(RealmRole role)
    throws oracle.security.jazn.JAZNException {
    DirContext dcontext = null;
    try {
      if(getLogger().isLoggable(Level.FINER))
        getLogger().log(Level.FINER, "ENTRY");
      SecurityManager sm = System.getSecurityManager();
      if (sm != null) {
        sm.checkPermission(new RealmPermission(_realmImpl.getName(),"dropRole"));
      }
      /*revoke all roles granted to this role*/
      Set set = getGrantedRoles(role,true);
      if (set != null) {
        if (getLogger().isLoggable(Level.FINER))
          getLogger().log(Level.FINER, "revoke granted roles of "+role.getName());
        Iterator iter = set.iterator();
        while(iter.hasNext()) {
          RealmRole grantedRole = (RealmRole)iter.next();
          revokeRole(role, grantedRole);
        }
      }
      // The cast assumes the role came from this LDAP realm; any other RealmRole type throws a
      // ClassCastException, which is not wrapped.
      String dn = ((LDAPRealmRole)role).getDN();
      if (getLogger().isLoggable(Level.FINER))
        getLogger().log(Level.FINER, "Role to be dropped:"+dn);
      dcontext = DirContextPool.getPool(getJAZNConfig()).acquireContext();
      // destroySubcontext throws NameNotFoundException for a missing DN, which is mapped to the
      // not-found exception below.
      dcontext.destroySubcontext(dn);
      if (getLogger().isLoggable(Level.FINER))
        getLogger().log(Level.FINER, "Role dropped");
    } catch(NameNotFoundException e) {
      if (getLogger().isLoggable(Level.FINER))
        getLogger().log(Level.FINER, e.getMessage(), e);
      String err = Misc.getResourceBundle().getString("The specified role does not exist in the realm.");
      throw new JAZNObjectNotFoundException(err,e);
    } catch(NamingException e) {
      if (getLogger().isLoggable(Level.FINER))
        getLogger().log(Level.FINER, e.getMessage(), e);
      String err = Misc.getResourceBundle().getString("The system is unable to drop the specified role.");
      throw new JAZNNamingException(err,e);
    } catch(JAZNException e) {
      if (getLogger().isLoggable(Level.FINER))
        getLogger().log(Level.FINER, e.getMessage(), e);
      String err = Misc.getResourceBundle().getString("The system is unable to drop the specified role.");
      throw new JAZNException(err,e);
    } finally {
      if (dcontext != null) {
        DirContextPool.getPool(getJAZNConfig()).releaseContext(dcontext);
      }
      if(getLogger().isLoggable(Level.FINER))
        getLogger().log(Level.FINER, "RETURN");
    }
  }

  public void dropRole(String name)
    throws oracle.security.jazn.JAZNException {
    try {
      if(getLogger().isLoggable(Level.FINER))
        getLogger().log(Level.FINER, "ENTRY");
      // Resolves the name to a role first, so a missing role is reported as not found without
      // touching the directory.
      RealmRole r = getRole(name);
      if (r == null) {
        String err = Misc.getResourceBundle().getString("The specified role does not exist in the realm.");
	throw new JAZNObjectNotFoundException(err,(Exception)null);
      }
      dropRole(r);
    } catch(JAZNObjectNotFoundException e) {
      throw e;
    } catch(JAZNException e) {
      if (getLogger().isLoggable(Level.FINER))
        getLogger().log(Level.FINER, e.getMessage(), e);
      String err = Misc.getResourceBundle().getString("The system is unable to drop the specified role.");
      throw new JAZNException(err,e);
    } finally {
      if(getLogger().isLoggable(Level.FINER))
        getLogger().log(Level.FINER, "RETURN");
    }
  }

  public void grantRole(RealmPrincipal principal, RealmRole role)
    throws oracle.security.jazn.JAZNException {
    DirContext dcontext = null;
    try {
      if(getLogger().isLoggable(Level.FINER))
        getLogger().log(Level.FINER, "ENTRY");
      SecurityManager sm = System.getSecurityManager();
      if (sm != null) {
        // Permission is checked against the role being granted, not against the realm as create
        // and drop do.
        sm.checkPermission(new RoleAdminPermission(role));
      }
      String realmName = principal.getRealm().getName();
      // Realm names are compared ignoring case. The IllegalArgumentException thrown on a mismatch
      // is not one of the caught types, so it reaches the caller unwrapped.
      if (!(role.getRealm().getName()).equalsIgnoreCase(realmName)) {
        if (getLogger().isLoggable(Level.FINER))
          getLogger().log(Level.FINER, "cannot grant role to a principal in a different realm!");
        String err = Misc.getResourceBundle().getString("INVALID_ARGUMENT");
        throw new IllegalArgumentException(err);
      }
      String dn = ((LDAPRealmPrincipal)principal).getDN();
      if (getLogger().isLoggable(Level.FINER))
        getLogger().log(Level.FINER, "principal dn: "+dn);
      // Roles are cast to LDAPRealmPrincipal here to read their DN, so a role that is not one
      // throws a ClassCastException.
      String roledn = ((LDAPRealmPrincipal)role).getDN();
      if (getLogger().isLoggable(Level.FINER))
        getLogger().log(Level.FINER, "role dn: "+roledn);
      // The cycle check applies only when the grantee is itself a role; users skip it.
      if (principal instanceof RealmRole) {
        // disallow circular role membership
        Set result = getGrantedRoles(role, false);		
        // If the grantee already appears among the roles returned for the role being granted, the
        // grant would close a membership loop. The JAZNException thrown then is caught below and
        // wrapped again with the same message.
        Iterator iter = result.iterator();
        while(iter.hasNext()) {
          Object grole = iter.next();
          if (grole.equals(principal)) {
          if (getLogger().isLoggable(Level.FINER))
            getLogger().log(Level.FINER, "Circular role membership not allowed");		  
            String err = Misc.getResourceBundle().getString("The system is unable to grant the specified role to the specified principal.");
            throw new JAZNException(err);
          }
        }
      }
      Attribute member = new BasicAttribute("uniqueMember", dn);
      ModificationItem[] mods = new ModificationItem[1];
      // ADD_ATTRIBUTE adds the principal's DN as another uniqueMember value and keeps the existing
      // ones. Adding a value that is already present fails with a NamingException.
      mods[0] = new ModificationItem(DirContext.ADD_ATTRIBUTE, member);
      dcontext = DirContextPool.getPool(getJAZNConfig()).acquireContext();
      dcontext.modifyAttributes(roledn, mods);
      if (getLogger().isLoggable(Level.FINER))
        getLogger().log(Level.FINER, "Role["+roledn+"] granted to principal["+dn+"]");
    } catch(NamingException e) {
      if (getLogger().isLoggable(Level.FINER))
        getLogger().log(Level.FINER, e.getMessage(), e);
      String err = Misc.getResourceBundle().getString("The system is unable to grant the specified role to the specified principal.");
      throw new JAZNNamingException(err,e);
    } catch(JAZNException e) {
      if (getLogger().isLoggable(Level.FINER))
        getLogger().log(Level.FINER, e.getMessage(), e);
      String err = Misc.getResourceBundle().getString("The system is unable to grant the specified role to the specified principal.");
      throw new JAZNException(err,e);
    } finally {
      if (dcontext != null) {
        DirContextPool.getPool(getJAZNConfig()).releaseContext(dcontext);
      }
      if(getLogger().isLoggable(Level.FINER))
        getLogger().log(Level.FINER, "RETURN");
    }
  }

  public void revokeRole(RealmPrincipal principal, RealmRole role)
    throws oracle.security.jazn.JAZNException {
    DirContext dcontext = null;
    try {
      if(getLogger().isLoggable(Level.FINER))
        getLogger().log(Level.FINER, "ENTRY");
      SecurityManager sm = System.getSecurityManager();
      if (sm != null) {
        sm.checkPermission(new RoleAdminPermission(role));
      }
      // Unlike grantRole, no realm comparison or cycle check is done here; the DNs are read as
      // they are.
      String dn = ((LDAPRealmPrincipal)principal).getDN();
      if (getLogger().isLoggable(Level.FINER))
        getLogger().log(Level.FINER, "principal dan: "+dn);
      String roledn = ((LDAPRealmPrincipal)role).getDN();
      if (getLogger().isLoggable(Level.FINER))
        getLogger().log(Level.FINER, "role dn: "+roledn);

      Attribute member = new BasicAttribute("uniqueMember", dn);
      ModificationItem[] mods = new ModificationItem[1];
      // REMOVE_ATTRIBUTE with a value removes only that uniqueMember value from the role entry,
      // leaving the other members in place.
      mods[0] = new ModificationItem(DirContext.REMOVE_ATTRIBUTE, member);
      dcontext = DirContextPool.getPool(getJAZNConfig()).acquireContext();
      dcontext.modifyAttributes(roledn, mods);
      getLogger().log(Level.FINER, "Role["+roledn+"] revoked from principal["+dn+"]");
    } catch(NamingException e) {
      if (getLogger().isLoggable(Level.FINER))
        getLogger().log(Level.FINER, e.getMessage(), e);
      String err = Misc.getResourceBundle().getString("The system is unable to revoke the specified role from the specified principal.");
      throw new JAZNNamingException(err,e);
    } catch(JAZNException e) {
      if (getLogger().isLoggable(Level.FINER))
        getLogger().log(Level.FINER, e.getMessage(), e);
      String err = Misc.getResourceBundle().getString("The system is unable to revoke the specified role from the specified principal.");
      throw new JAZNException(err,e);
    } finally {
      if (dcontext != null) {
        DirContextPool.getPool(getJAZNConfig()).releaseContext(dcontext);
      }
      if(getLogger().isLoggable(Level.FINER))
        getLogger().log(Level.FINER, "RETURN");
    }
  }
  
  protected void getSearchParam() throws JAZNException {
    try {
      if(getLogger().isLoggable(Level.FINER))
        getLogger().log(Level.FINER, "ENTRY");
      // The settings are computed on the first call and again on later calls while either base is
      // still null. If the users search-base property is absent, _usersSearchbase stays null, so
      // this whole block runs again on every call.
      if ((_rolesSearchbase == null) || (_usersSearchbase == null)) {
        /*
         * search parameters are not known yet, so determine them now
         * from the realm DN and the realm properties.
         */
        Object obj = null;
        // Unlike initialize, the role search base here comes from the realm DN that the realm
        // implementation reports.
        String realmdn = _realmImpl.getRealmDN();
        if (realmdn == null) {
      	  if (getLogger().isLoggable(Level.FINER))
            getLogger().log(Level.FINER, "realmdn is null");
        } else {
          _rolesSearchbase = Env.ATTR_CN + "=" + Env.ENTRY_ROLE_MGR
                             + "," + realmdn;
          if (getLogger().isLoggable(Level.FINER))
            getLogger().log(Level.FINER, "_rolesSearchbase is " + _rolesSearchbase);
        }
        // Each property value is cast to String, so a value of any other type throws a
        // ClassCastException.
        _usersSearchbase = (String)_prop.get("jazn.realm.users.ldap.searchBase");    
        if (getLogger().isLoggable(Level.FINER))
            getLogger().log(Level.FINER, "usersSearchbase is " + _usersSearchbase);
        obj = (String)_prop.get("jazn.realm.users.ldap.nameAttribute");
        // The user name attribute defaults to cn when the property is unset.
        if (obj == null)
          _usersNickname = "cn";
        else
          _usersNickname = (String)obj;
        if (getLogger().isLoggable(Level.FINER))
          getLogger().log(Level.FINER, "usersNickname is " + _usersNickname);
        obj = (String)_prop.get("jazn.realm.users.ldap.objectClass");
        // Without the property, _usersObjClass keeps whatever value it already had.
        if (obj != null)
          _usersObjClass =(String)obj;
        if (getLogger().isLoggable(Level.FINER))
          getLogger().log(Level.FINER, "usersObjClass is " + _usersObjClass);
        obj = (String)_prop.get("jazn.realm.roles.ldap.nameAttribute");
        if (obj == null)
          _rolesNickname = "cn";
        else
          _rolesNickname = (String)obj;
        if (getLogger().isLoggable(Level.FINER))
          getLogger().log(Level.FINER, "rolesNicakname is " + _rolesNickname);
        obj = (String)_prop.get("jazn.realm.roles.ldap.objectClass");
        // Defaults to Env.OC_GROUP_OF_UNIQUE_NAMES. The derived filter is "(objectclass=" + class
        // + Env.CPAREN; for a class named person it is "(objectclass=person" followed by CPAREN.
        _rolesObjClass = (obj == null)
                         ?Env.OC_GROUP_OF_UNIQUE_NAMES:(String)obj;
        _rolesObjClassFilter = "(objectclass=" + _rolesObjClass + Env.CPAREN;
        if (getLogger().isLoggable(Level.FINER))
          getLogger().log(Level.FINER, "rolesObjClass is " + _rolesObjClass);
        obj = (String)_prop.get("jazn.realm.roles.ldap.roleMemberAttribute");
        // The role member attribute defaults to Env.ATTR_UNIQUE_MEMBER when the property is unset.
        _rolesMA = (obj == null)
                  ?Env.ATTR_UNIQUE_MEMBER:(String)obj;
      }
    } catch (JAZNException e) {
      throw e;
    } finally {
      if(getLogger().isLoggable(Level.FINER))
        getLogger().log(Level.FINER, "RETURN");
    }
  }
}
