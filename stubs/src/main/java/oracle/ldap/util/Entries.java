// Stand-in for the directory SDK (package-private helper of its User, Group, Subscriber and
// RootOracleContext stand-ins): the JNDI lookups they share.
package oracle.ldap.util;

import java.util.ArrayList;
import java.util.List;

import javax.naming.NameNotFoundException;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.Attribute;
import javax.naming.directory.Attributes;
import javax.naming.directory.DirContext;
import javax.naming.directory.SearchControls;
import javax.naming.directory.SearchResult;
import javax.naming.ldap.LdapName;

final class Entries {
  static final String ROOT_COMMON = "cn=Common,cn=Products,cn=OracleContext";
  static final String GUID = "orclguid";

  private Entries() {
  }

  /** First value of attr in the entry dn, or def when the entry lacks it. */
  static String first(DirContext ctx, String dn, String attr, String def) throws UtilException {
    try {
      Attribute a = ctx.getAttributes(new LdapName(dn), new String[] {attr}).get(attr);
      return (a == null || a.size() == 0) ? def : String.valueOf(a.get());
    } catch (NamingException e) {
      throw new UtilException(e);
    }
  }

  /** All values of attr in the entry dn. */
  static String[] all(DirContext ctx, String dn, String attr) throws UtilException {
    try {
      Attribute a = ctx.getAttributes(new LdapName(dn), new String[] {attr}).get(attr);
      List l = new ArrayList();
      if (a != null)
        for (NamingEnumeration e = a.getAll(); e.hasMore();)
          l.add(String.valueOf(e.next()));
      return (String[]) l.toArray(new String[l.size()]);
    } catch (NamingException e) {
      throw new UtilException(e);
    }
  }

  /** Fails with a UtilException wrapping NameNotFoundException when dn does not exist. */
  static void check(DirContext ctx, String dn) throws UtilException {
    try {
      ctx.getAttributes(new LdapName(dn), new String[] {"1.1"});
    } catch (NamingException e) {
      throw new UtilException(e);
    }
  }

  /** DNs of the entries matching filter in the subtrees under the bases. */
  static String[] search(DirContext ctx, String[] bases, String filter, SearchControls sc)
      throws UtilException {
    List l = new ArrayList();
    SearchControls c = new SearchControls(sc == null ? SearchControls.SUBTREE_SCOPE : sc.getSearchScope(),
        sc == null ? 0 : sc.getCountLimit(), sc == null ? 0 : sc.getTimeLimit(),
        new String[] {"1.1"}, false, false);
    try {
      for (int i = 0; i < bases.length; i++) {
        NamingEnumeration r;
        try {
          r = ctx.search(new LdapName(bases[i]), filter, c);
        } catch (NameNotFoundException e) {
          continue;
        }
        while (r.hasMore())
          l.add(((SearchResult) r.next()).getNameInNamespace());
        r.close();
      }
    } catch (NamingException e) {
      throw new UtilException(e);
    }
    return (String[]) l.toArray(new String[l.size()]);
  }

  /** One PropertySet for the entry dn, with the requested attributes (all when null). */
  static PropertySetCollection properties(DirContext ctx, String dn, String[] attrs)
      throws UtilException {
    try {
      Attributes a = ctx.getAttributes(new LdapName(dn), attrs);
      PropertySetCollection psc = new PropertySetCollection();
      psc.add(new PropertySet(dn, a));
      return psc;
    } catch (NamingException e) {
      throw new UtilException(e);
    }
  }

  static String wrap(String filter) {
    return filter.startsWith("(") ? filter : "(" + filter + ")";
  }
}
