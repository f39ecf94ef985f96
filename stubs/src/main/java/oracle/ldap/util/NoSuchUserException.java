// Stand-in for the directory SDK's NoSuchUserException: no user entry matches the given identity.
package oracle.ldap.util;

public class NoSuchUserException extends UtilException {
  public NoSuchUserException(String msg) {
    super(msg);
  }
}
