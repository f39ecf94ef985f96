// Stand-in for the directory SDK's RootOracleContext: the directory's root Oracle context
// (cn=OracleContext), whose cn=Common,cn=Products entry names the default subscriber
// (orcldefaultsubscriber), the subscriber nickname attribute and the subscriber search bases.
package oracle.ldap.util;

import javax.naming.directory.DirContext;

import com.unboundid.ldap.sdk.Filter;

public class RootOracleContext {
  public RootOracleContext(DirContext ctx) {
  }

  /**
   * The subscriber named by id: IDTYPE_DEFAULT the default subscriber, IDTYPE_DN its DN,
   * IDTYPE_SIMPLE its nickname under the subscriber search bases.
   */
  public Subscriber getSubscriber(DirContext ctx, int idType, String id, String[] attrs)
      throws UtilException {
    String dn;
    if (idType == Util.IDTYPE_DEFAULT) {
      dn = Entries.first(ctx, Entries.ROOT_COMMON, "orcldefaultsubscriber", null);
      if (dn == null)
        throw new UtilException("No default subscriber is set in " + Entries.ROOT_COMMON);
    } else if (idType == Util.IDTYPE_DN) {
      dn = id;
    } else if (idType == Util.IDTYPE_SIMPLE) {
      String nick = Entries.first(ctx, Entries.ROOT_COMMON, "orclsubscribernicknameattribute", "o");
      String[] bases = Entries.all(ctx, Entries.ROOT_COMMON, "orclsubscribersearchbase");
      String[] dns = Entries.search(ctx, bases, "(" + nick + "=" + Filter.encodeValue(id) + ")", null);
      if (dns.length == 0)
        throw new UtilException("No such subscriber: " + id);
      dn = dns[0];
    } else {
      throw new UtilException("Unsupported subscriber id type " + idType);
    }
    Entries.check(ctx, dn);
    return new Subscriber(dn);
  }
}
