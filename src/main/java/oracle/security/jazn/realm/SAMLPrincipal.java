/*
 * Stands for a SAML user with no entry in the backing realm, holding only a name and an optional
 * description; asking for its realm or deactivating it throws, and it always reports itself
 * active.
 */
package oracle.security.jazn.realm;

import java.io.Serializable;

/**
 * Represents an unknown SAML principal that does not exist
 * in the backing realm.
 */
public class SAMLPrincipal implements RealmUser, Serializable {


  private String _name = null;

  private String _description = null;

  public SAMLPrincipal (String name) {
    _name = name;
  }

  public String getFullName() { return _name; }

  public boolean equals(Object  obj) {
	if (obj == null) return false;
	// Matches any object whose toString equals this name ignoring case, so the String "Alice"
	// equals a principal named "alice".
	return obj.toString().equalsIgnoreCase(_name);
  }

  public int hashCode() {
    int h = 0;
    for (int i = 0; i < _name.length(); i++) {
      // Folds each character's case so that names differing only in case hash alike, in step with
      // equals.
      h = 31 * h + Character.toLowerCase(Character.toUpperCase(_name.charAt(i)));
    }
    return h;
  }

  public String toString() { return _name; }
  public Realm getRealm() { throw new UnsupportedOperationException(); }
  public String getDisplayName() { return _name; }
  public String getDescription() { return _description; }
  public void setDescription(String desc) { _description = desc; }
  public String getName() { return _name; }
  public boolean isDeactivated() { return false; }
  public void setDeactivated(boolean deactivate) {
    throw new UnsupportedOperationException();
  }

}
