package oracle.security.jazn.policy;

import java.security.Permission;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.security.jazn.JAZNContext;
import oracle.security.jazn.JAZNException;
import oracle.security.jazn.realm.Realm;
import oracle.security.jazn.realm.RealmManager;
import oracle.security.jazn.realm.RealmRole;
import oracle.security.jazn.realm.RoleManager;
import oracle.security.jazn.util.SecurityLogger;

/**
 * Controls what operations may be performed by a realm role administrator.
 * The permission name is either a wildcard "*" or of the form
 * "realm/role".
 *
 * @see Permission
 */

public class RoleAdminPermission extends Permission {


  private  RealmRole  _role  = null;

  /** The name of the realm. **/

  private  String  _realmName  = null;

  /** The role name can also be "*", indicating all roles. **/

  private  String  _roleName  = null;

  /** Stores information about "*" permission, which implies all roles in all realms. **/

  private  boolean  _bMatchAll  = false;

  /**
   * Gets the Logger for this class.
   * @return Logger
   */
  private  final static  Logger  getLogger()  {
    return  LOGGER;
  }

  private  final static  Logger  LOGGER  = SecurityLogger.getLogger();

  /**
   * Used when creating permissions for policy checking.
   *
   * @param name  "*" or "realm/role".
   */
public RoleAdminPermission(String name) {
    super(name);

		// "*" leaves both names empty and relies on _bMatchAll alone. It is never split on "/".
		if (name.equals("*")) {

			_realmName = "";
			_roleName = "";
			_bMatchAll = true;

		}
		else {

	      // The name is split at the first "/" only. For example, "Sales/a/b" gives realm "sales"
	      // and role "a/b".
	      int i = name.indexOf("/");
    	  if (i < 0) {
        	String err = "Illegal parameter to " +
            	       "RoleAdminPermission constructor";
	        throw new IllegalArgumentException(err);

    	  }

	      _realmName = name.substring( 0, i ).toLowerCase();
    	  _roleName = name.substring( i + 1).toLowerCase();

    	  // i18n - if needed
      	  if( getLogger().isLoggable(Level.FINER) )
	      	getLogger().log(Level.FINER,
			"rolename " +
            _roleName + "realm name " + _realmName);
	}

  }


  /**
   * The actions argument is ignored, because the whole meaning is carried by the name.
   */
  public RoleAdminPermission(String name, String actions) {

	this(name);
  }

  /**
   * Constructor used during login processing to set privileges
   * on the subject.
   */

  public RoleAdminPermission(RealmRole r) {

    // The permission name here is the role's toString(). Realm and role names come from the role
    // object, not from parsing that string.
    super(r.toString());

    _role = r;

    _roleName = r.getName().toLowerCase();
    _realmName = r.getRealm().getName().toLowerCase();

    // i18n - if needed
    if( getLogger().isLoggable(Level.FINER) )
      getLogger().log(Level.FINER,
        "rolename " + _roleName + ", realm name " + _realmName);

  }

  /** Looks up the administered role through the realm manager. **/
  public RealmRole getRole() throws JAZNException{

    // The role is looked up lazily and then cached. A "*" role is never looked up. If the realm
    // manager, realm or role manager is missing, the result is null, and the lookup is tried again
    // on the next call.
    if ((_role == null) && !_roleName.equals("*")) {
      RealmManager rmgr = JAZNContext.getRealmManager();
      if (rmgr != null) {
        Realm realm = rmgr.getRealm(_realmName);
        if (realm != null) {
          RoleManager rm = realm.getRoleManager();
          if (rm != null)
            _role = rm.getRole(_roleName);
        }
      }
    }
    return _role;

  }

  /**
   * Since actions are encoded in the permission name, just ignore actions.
   */
  public boolean implies(Permission p) {

    if( !(p instanceof RoleAdminPermission) )
      return false;

    RoleAdminPermission raperm = (RoleAdminPermission)p;

    // check for "*" first

    if (_bMatchAll) {

	    if( getLogger().isLoggable(Level.FINER) )
	    	getLogger().log(Level.FINER, "match all" );


	    return true;
    }

    String s = raperm.getName();

    int i = s.indexOf("/");
    if (i < 0)
      return false;
    String realm = s.substring(0,i);
    String role = s.substring(i+1);

    if (!realm.equalsIgnoreCase(_realmName))
      return false;

    if (!_roleName.equals("*") && !role.equalsIgnoreCase(_roleName))
      return false;

    return true;
  }

  /**
   * Provided for completeness -- since we insert actions
   * into the name access returns an empty string.
   * @return String empty string, since actions not used.
   */
  public String getActions(){

    return "";
  }

  /**
   * Permission provides an abstract implementation.
   */
  public int hashCode() {

    return getName().hashCode();
  }

  /**
   * Permission provides an abstract implementation.
   */
  public boolean equals( Object o ){

    if( ! ( o instanceof RoleAdminPermission ) )
      return false;
    RoleAdminPermission raperm = (RoleAdminPermission)o;
    return toString().equalsIgnoreCase(raperm.toString());
  }

}
