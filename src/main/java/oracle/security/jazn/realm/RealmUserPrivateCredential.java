/*
 * Pairs a user name with a password char array and hands the array out only after a "read"
 * PrivateCredentialPermission check naming this class and the user, when a security manager is
 * installed.
 */
package oracle.security.jazn.realm;

import java.security.AccessController;

import javax.security.auth.PrivateCredentialPermission;

public class RealmUserPrivateCredential {

  private String _name;
  private char[] _cred;

  public RealmUserPrivateCredential(String name, char[] cred) {
    _name = name;
    _cred = cred;
  }

  /**
   * Returns the password of the RealmUser
   *
   * @return The password of the RealmUser
   */
  public char[] getCredential() {

    // With no security manager installed, the stored array is returned unchecked.
    if (System.getSecurityManager() != null) {
      AccessController.checkPermission(
                            new PrivateCredentialPermission(
                            "oracle.security.jazn.realm." +
                             "RealmUserPrivateCredential " + _name, "read"));
    }
    return _cred;
  }

  public String toString() {
    return "RealmUserPrivateCredential: name=" + _name ;
  }

  public  boolean  equals(Object o) {

    if (o == null)
      return false;
    if (this == o)
      return true;
    if (!(o instanceof RealmUserPrivateCredential))
      return false;

    final RealmUserPrivateCredential  that  = (RealmUserPrivateCredential)o;

    // Compares array references, not contents, and calls the other object's getCredential, so its
    // permission check also runs here.
    if (_cred == that.getCredential())
      return true;
    else
      return false;
  }
}
