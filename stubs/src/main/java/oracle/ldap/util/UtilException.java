// Stand-in for the directory SDK's UtilException: a failure of a directory helper, possibly
// wrapping the NamingException the directory raised.
package oracle.ldap.util;

import javax.naming.NamingException;

public class UtilException extends Exception {
  private final NamingException _ne;

  public UtilException(String msg) {
    super(msg);
    _ne = null;
  }

  public UtilException(NamingException ne) {
    super(ne.toString(), ne);
    _ne = ne;
  }

  public boolean isNamingException() {
    return _ne != null;
  }

  public NamingException returnNamingException() {
    return _ne;
  }
}
