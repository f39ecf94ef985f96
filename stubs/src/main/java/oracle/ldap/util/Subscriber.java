// Stand-in for the directory SDK's Subscriber: a subscriber (identity realm) of the directory.
// Its common entry, cn=Common,cn=Products,cn=OracleContext,<subscriber DN>, holds the user
// nickname attribute (orclcommonnicknameattribute), the Windows login attribute
// (orclcommonwindowsattribute) and the user and group search bases (orclcommonusersearchbase,
// orclcommongroupsearchbase). Lookups run over JNDI.
package oracle.ldap.util;

import javax.naming.directory.DirContext;
import javax.naming.directory.SearchControls;

import com.unboundid.ldap.sdk.Filter;

public class Subscriber {
  /** Property kind of getProperties: the subscriber's user naming properties (its common entry). */
  static final int USER_NAMING = 3;
  private static final String GROUP_FILTER =
      "(|(objectclass=groupOfUniqueNames)(objectclass=orclgroup))";

  private final String _dn;

  Subscriber(String dn) {
    _dn = dn;
  }

  public String getDN(DirContext ctx) {
    return _dn;
  }

  String commonDN() {
    return "cn=Common,cn=Products,cn=OracleContext," + _dn;
  }

  String nicknameAttr(DirContext ctx) throws UtilException {
    return Entries.first(ctx, commonDN(), "orclcommonnicknameattribute", "uid");
  }

  String[] groupBases(DirContext ctx) throws UtilException {
    return Entries.all(ctx, commonDN(), "orclcommongroupsearchbase");
  }

  /** The common entry (kind 3, user naming) or else the subscriber entry itself. */
  public PropertySetCollection getProperties(DirContext ctx, int kind, String[] attrs)
      throws UtilException {
    return Entries.properties(ctx, kind == USER_NAMING ? commonDN() : _dn, attrs);
  }

  /** The user named by id; NoSuchUserException when no entry matches. */
  public User getUser(DirContext ctx, int idType, String id, String[] attrs) throws UtilException {
    if (idType == Util.IDTYPE_DN) {
      try {
        return new User(ctx, idType, id, this, true);
      } catch (UtilException e) {
        if (e.returnNamingException() instanceof javax.naming.NameNotFoundException)
          throw new NoSuchUserException("No such user: " + id);
        throw e;
      }
    }
    String[] dns = searchUsers(ctx, idType, id == null ? null : Filter.encodeValue(id), null, null);
    if (dns.length == 0)
      throw new NoSuchUserException("No such user: " + id);
    return new User(ctx, Util.IDTYPE_DN, dns[0], this, true);
  }

  /** Users matching filter (a value pattern for SIMPLE/WINDOWS/GUID, a filter for FILTER). */
  public User[] getUsers(DirContext ctx, int idType, String filter, String searchBase, String[] attrs)
      throws UtilException {
    return getUsers(ctx, idType, filter, searchBase, attrs, null);
  }

  public User[] getUsers(DirContext ctx, int idType, String filter, String searchBase, String[] attrs,
                         SearchControls sc) throws UtilException {
    String[] dns = searchUsers(ctx, idType, filter, searchBase, sc);
    User[] users = new User[dns.length];
    for (int i = 0; i < dns.length; i++)
      users[i] = new User(ctx, Util.IDTYPE_DN, dns[i], this, true);
    return users;
  }

  private String[] searchUsers(DirContext ctx, int idType, String value, String searchBase,
                               SearchControls sc) throws UtilException {
    String f;
    switch (idType) {
      case Util.IDTYPE_SIMPLE: f = "(" + nicknameAttr(ctx) + "=" + value + ")"; break;
      case Util.IDTYPE_GUID: f = "(" + Entries.GUID + "=" + value + ")"; break;
      case Util.IDTYPE_WINDOWS:
        f = "(" + Entries.first(ctx, commonDN(), "orclcommonwindowsattribute", "orclsamaccountname")
            + "=" + value + ")";
        break;
      case Util.IDTYPE_FILTER: f = Entries.wrap(value); break;
      default: throw new UtilException("Unsupported user id type " + idType);
    }
    String[] bases = (searchBase != null) ? new String[] {searchBase}
        : Entries.all(ctx, commonDN(), "orclcommonusersearchbase");
    return Entries.search(ctx, bases, f, sc);
  }

  /** The group whose cn is name (SIMPLE), or with that DN, GUID or matching that filter. */
  public Group getGroup(DirContext ctx, int idType, String name, String[] attrs) throws UtilException {
    if (idType == Util.IDTYPE_DN) {
      Entries.check(ctx, name);
      return new Group(name);
    }
    Group[] g = getGroups(ctx, idType, idType == Util.IDTYPE_FILTER ? name : Filter.encodeValue(name),
                          null, attrs);
    if (g.length == 0)
      throw new UtilException("No such group: " + name);
    return g[0];
  }

  public Group[] getGroups(DirContext ctx, int idType, String filter, String searchBase, String[] attrs)
      throws UtilException {
    String f;
    switch (idType) {
      case Util.IDTYPE_SIMPLE: f = "(&" + GROUP_FILTER + "(cn=" + filter + "))"; break;
      case Util.IDTYPE_GUID: f = "(&" + GROUP_FILTER + "(" + Entries.GUID + "=" + filter + "))"; break;
      case Util.IDTYPE_FILTER: f = Entries.wrap(filter); break;
      default: throw new UtilException("Unsupported group id type " + idType);
    }
    String[] bases = (searchBase != null) ? new String[] {searchBase} : groupBases(ctx);
    String[] dns = Entries.search(ctx, bases, f, null);
    Group[] groups = new Group[dns.length];
    for (int i = 0; i < dns.length; i++)
      groups[i] = new Group(dns[i]);
    return groups;
  }

  public String toString() {
    return _dn;
  }
}
