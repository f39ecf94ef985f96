package oracle.security.jazn.realm;

import java.security.Permission;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.security.jazn.util.Misc;
import oracle.security.jazn.util.SecurityLogger;

/**
 * Permission on a realm named by getName(), where "*" means every realm. Actions are
 * comma-separated and are stored lower-cased and sorted.
 */
public class RealmPermission extends Permission {

  private  final static  Logger  getLogger()  {
    return  LOGGER;
  }

  private String  _actions  = null;
  private Vector _actionsVector  = null;

  private  final static  Logger  LOGGER  = SecurityLogger.getLogger();

  /**
   * Creates a new RealmPermission with the specified realm name and action.
   *
   * @param realm The name of the relam
   * @param actions The action to the realm
   */
  public RealmPermission(String realm, String actions) {

    super(realm);
    if( actions == null )
      {
          String err = "Invalid parameter: " +
                "actions cannot be null";
                throw new IllegalArgumentException(
                                   Misc.getResourceBundle().
                                 getString("INVALID_ARGUMENT"));
      }

      // Actions are split and lower-cased, then sorted into _actionsVector and _actions. For
      // example, "Write,READ" becomes "read,write".
      Vector  v  = parseActions(actions);

      sort(v);
  }

  /**
   * Returns string representation of actions
   *
   * @return The comma separated string representation of actions
   */
  public String getActions() {

    return  _actions;
 }

  /**
   * Checks whether two objects are equivalent
   *
   * @param obj The object to be checked
   * @return <code>true</code> if two objects are equivalent and <code>false</code> otherwise
   */
public boolean equals(Object obj) {

    if( ! ( obj instanceof RealmPermission ) )
      return false;

    RealmPermission  p  = (RealmPermission)obj;
    if( ! getName().equalsIgnoreCase( p.getName() ) )
      return false;

    // Realm names compare ignoring case. Actions compare as the sorted lower-case string, so their
    // order in the constructor does not matter.
    return  _actions.equals(p.getActions());
  }

  /**
   * Returns a hash code for this permission object
   *
   * @return Hash code for this permission object
   */
  public int hashCode() {
    // Only the actions feed the hash. Permissions that are equal always have equal actions, and so
    // equal hashes.
    return  _actions.hashCode();
  }

  /**
   * Returns a string representation of this permission
   *
   * @return A string representation of this permission
   */
  public String toString() {

    String  s  = new String("(RealmPermission ");
    s = s + getName() + " " + _actions + ")";
    return s;
  }

  /**
   * Checks if the specified object has no more privileges than that of the
   * current object
   *
   * @param permission The permission to be compared
   * @return <code>true</code> if the current permission is implied
   */
  public boolean implies(Permission permission) {

    if (! (permission instanceof RealmPermission) )
      return false;

    RealmPermission p = (RealmPermission) permission;
    boolean isImplies = false;

    // A "*" name matches any realm. A realm literally named "*" in the other permission is matched
    // only by "*" or by case-insensitive equality.
    if (!getName().equals("*") )
      isImplies = getName().equalsIgnoreCase(p.getName() );
    else
      isImplies = true;

    if(!isImplies)
      {
          if( getLogger().isLoggable(Level.FINER))
             getLogger().log(Level.FINER, 
                                 "Permission name different" );
          return  false;
      }

      // Every requested action must appear among this permission's actions. Duplicates and order
      // are irrelevant.
      Vector  v  = parseActions(permission.getActions());
      for (int i = 0; i < v.size(); i++)
        if (!_actionsVector.contains(v.elementAt(i)))
          {
              if( getLogger().isLoggable(Level.FINER) )
                getLogger().log(Level.FINER, 
                                "Action " + v.elementAt(i) +
                                " is not a subset" /* i18n */ );

              if( getLogger().isLoggable(Level.FINER) )
                getLogger().log(Level.FINER,
                                "Current permission " + toString() );

              if( getLogger().isLoggable(Level.FINER) )
                getLogger().log(Level.FINER,
                                "Compared to permission " +
                                p.toString() );
              return  false;
          }

      if( getLogger().isLoggable(Level.FINER) )
        getLogger().log(Level.FINER , "Returning true" );

      return  true;
    }

    /** Splits the comma separated actions into a vector of
     * lower-case actions.
     * @param actions The comma separated string representation of actions
     * @return A vector of the actions
     */
    private Vector  parseActions(String actions) {

      int begin = 0;
      // Empty pieces are kept. For example, "read," gives "read" and "".
      int end = actions.indexOf(",", begin);
      Vector  actionsV  = new Vector();

      // only one action
      if(end == -1)
        {
          actionsV.addElement(actions.toLowerCase());
          return  actionsV;
        }

      while(end != -1) {
          String action = actions.substring(begin, end);
          actionsV.addElement(action.toLowerCase());
          begin = end + 1;
          end = actions.indexOf(",", end + 1);
        }

      actionsV.addElement(actions.substring(begin).toLowerCase());

      return  actionsV;
    }

    /**
     * Selection sort into _actionsVector. Each step swaps the smallest remaining action into s, so
     * actionsV is reordered in place. Duplicates are kept.
     */
    private void  sort(Vector actionsV) {

      _actionsVector = new Vector();

      for(int i=0; i<actionsV.size(); i++)
        {
          String  s  = (String)actionsV.elementAt(i);
          for(int j=i+1; j<actionsV.size(); j++)
            if(s.compareTo((String)actionsV.elementAt(j)) > 0)
              s = (String)actionsV.set(j, s);
          _actionsVector.add(i, s);
        }

      _actions = "";
      for(int i=0; i<_actionsVector.size(); i++)
        {
          if(i>0 && i<_actionsVector.size())
            _actions += ",";
          _actions += (String)_actionsVector.elementAt(i);
        }
    }
  }
