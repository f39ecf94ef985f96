package oracle.security.jazn.realm;

import java.io.Serializable;

import oracle.security.jazn.util.Misc;

/**
 * Base principal keyed by its name. The name must not be null or empty.
 */
public class GenericPrincipal
      implements RealmPrincipal, Comparable, Serializable {
  protected String _name;
  protected String _desc = "";
  protected String _canonicalName;

  /** 
   * Creates a GenericPrincipal with the specified name
   * 
   * @param name The name of the principal
   */
  public GenericPrincipal(String name) {
    if (name == null || name.length() == 0)
      throw new IllegalArgumentException(
              Misc.getResourceBundle().getString("INVALID_ARGUMENT"));

    _name = name;
    // The canonical name is the class name plus the name, lower-cased. hashCode therefore ignores
    // case and differs between subclasses that share a name. For a GenericPrincipal named "Admin"
    // it is "oracle.security.jazn.realm.genericprincipaladmin".
    _canonicalName = (getClass().getName() + _name).toLowerCase();
  }

  /**
   * Returns the name of this principal. 
   * 
   * @return The name of this principal. 
   */
  public String getName() { return _name; }

  /**
   * Returns the realm which this principal belongs to
   * 
   * @return The realm which this principal belongs to
   */
  public Realm getRealm() {
    // A plain GenericPrincipal has no realm.
    throw new UnsupportedOperationException();
  }

  /**
   * Returns the full name of this principal that can be used
   * to lookup the principal, e.g, user's Distinguished Name (DN)
   * 
   * @return The full name of this principal
   */
  public String getFullName() { return _name; }

  /**
   * Returns a user-friendly short name for display purpose, e.g., user's
   * CN (Common Name).
   * 
   * @return the user-friendly short name to display
   */
  public String getDisplayName() { return _name; }

  /**
   * Returns the description of principal
   * 
   * @return This principal's description
   */
  public String getDescription() { return _desc; }

  /**
   * Sets the description of principal
   * 
   * @param desc The description of this principal
   */
  public void setDescription( String desc ) {
    _desc = desc;
  }

  /**
   * Returns a hashcode for this principal. 
   * 
   * @return A hashcode for this principal. 
   */
  public int hashCode() { return _canonicalName.hashCode(); }

  /**
   * Compares this principal with another object for equality.
   * 
   * @return true if the object is a GenericPrincipal with the same canonical name
   */
  public boolean equals(Object o) {
    if (this == o)
      return true;
    if (!(o instanceof GenericPrincipal))
      return false;
    return _canonicalName.equals(((GenericPrincipal)o)._canonicalName);
  }

  /**
   * Returns a string representation of this principal. 
   * 
   * @return A string representation of this principal. 
   */
  public String toString() { return getName(); }

  /**
   * Returns negative integer, zero, or positive integer as this object is 
   * less than, equal to, or greater then another GenericPrincipal. 
   * 
   * @return Negative integer, zero, or positive integer as this object is 
   * less than, equal to, or greater then another GenericPrincipal. 
   */
  public int compareTo(GenericPrincipal gp) {
    // Ordering is by name and is case-sensitive, unlike hashCode. The Object overload throws
    // ClassCastException for anything that is not a GenericPrincipal.
    return getName().compareTo(gp.getName());
  }
  
  public int compareTo(Object o) {
    return compareTo((GenericPrincipal)o);
  }
}
