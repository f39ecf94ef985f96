package oracle.security.jazn.realm;

import java.io.Serializable;

import oracle.ldap.util.Util;

public class LDAPPrincipal extends GenericPrincipal implements Serializable {

  protected String _dn;
  private String _normalizedDn;

  /**
   * Creates an LDAPPrincipal with the specified DN
   *
   * @param dn The distinguished name of the principal
   */
  public LDAPPrincipal(String dn) {
    // The superclass builds its canonical name from the full DN. Only _name is
    // replaced by the simple name.
    super(dn);
    _dn = dn;
    _name = getSimpleName(dn);
    _normalizedDn = Util.normalizeDN(dn);
  }

  /**
   * Returns the full name of this principal that can be used
   * to lookup the principal, e.g, user's Distinguished Name (DN)
   *
   * @return The full name of this principal
   */
  public String getDN() { return _dn; }

  /**
   * Returns the value after the first "=" up to the first ",". For example, "cn=admin,o=x" gives
   * "admin". With no later comma, the rest of the DN is used. With no "=", the value starts at 0.
   */
  protected String getSimpleName(String dn) {
    String sname = "";

    int i = dn.indexOf("=");
    int endIndex = dn.indexOf(",");
    int beginIndex = i+1;

    if (beginIndex >= 0 && endIndex <= dn.length() && beginIndex < endIndex) {
      sname = dn.substring(beginIndex, endIndex);
    } else if (beginIndex >= 0 && beginIndex <= dn.length()){
      // no ',' after the first '=': take the rest of the dn
      sname = dn.substring(beginIndex);   
    }
    return sname;
  }

  public boolean equals(Object lp) {

    if (!(lp instanceof LDAPPrincipal))
      return false;
    // When both DNs contain "=" after the first character, the normalized DNs are compared
    // ignoring case. Otherwise only the simple names are compared.
    if (getDN().indexOf('=') > 0 && ((LDAPPrincipal)lp).getDN().indexOf('=') > 0)
      return _normalizedDn.equalsIgnoreCase(((LDAPPrincipal)lp)._normalizedDn);
    else
      return ((LDAPPrincipal)lp).getSimpleName(((LDAPPrincipal)lp).getDN()).equalsIgnoreCase(getSimpleName(_dn));
  }

  public int hashCode() {
    // equals may match by normalized DN or by simple name only, so no value derived from the
    // DN is guaranteed to agree with it; a constant keeps equal principals in the same bucket.
    return 0;
  }
}
