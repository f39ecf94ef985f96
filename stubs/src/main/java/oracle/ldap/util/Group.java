// Stand-in for the directory SDK's Group: a group entry (groupOfUniqueNames) read over JNDI.
package oracle.ldap.util;

import javax.naming.directory.DirContext;

public class Group {
  private final String _dn;

  Group(String dn) {
    _dn = dn;
  }

  public String getDN(DirContext ctx) {
    return _dn;
  }

  /** The group's attributes (all when attrs is null). */
  public PropertySetCollection getProperties(DirContext ctx, String[] attrs, boolean fresh)
      throws UtilException {
    return Entries.properties(ctx, _dn, attrs);
  }

  /** The DNs of the direct members (uniquemember). */
  public String[] getAllUniquemembers(DirContext ctx) throws UtilException {
    return Entries.all(ctx, _dn, "uniquemember");
  }

  public String toString() {
    return _dn;
  }
}
