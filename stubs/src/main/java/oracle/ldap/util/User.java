// Stand-in for the directory SDK's User: a user entry read over JNDI; authenticateUser binds to
// the same directory as the user with the password.
package oracle.ldap.util;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.naming.AuthenticationException;
import javax.naming.Context;
import javax.naming.NamingException;
import javax.naming.directory.DirContext;
import javax.naming.ldap.InitialLdapContext;

import com.unboundid.ldap.sdk.Filter;

public class User {
  public static final int CREDTYPE_PASSWD = 1;

  private final String _dn;
  private final Subscriber _sub;
  private String _guid;

  /** A user by DN; with validate the entry must exist and its GUID is read at once. */
  public User(DirContext ctx, int idType, String id, Subscriber sub, boolean validate)
      throws UtilException {
    if (idType != Util.IDTYPE_DN)
      throw new UtilException("Unsupported user id type " + idType);
    _dn = id;
    _sub = sub;
    if (validate)
      _guid = Entries.first(ctx, _dn, Entries.GUID, null);
  }

  public String getDN() {
    return _dn;
  }

  public String getGUID() {
    return _guid;
  }

  public PropertySetCollection getProperties(DirContext ctx, String[] attrs) throws UtilException {
    return Entries.properties(ctx, _dn, attrs);
  }

  public PropertySetCollection getProperties(DirContext ctx, String[] attrs, boolean fresh)
      throws UtilException {
    return Entries.properties(ctx, _dn, attrs);
  }

  /** Binds as this user; a wrong or empty password fails with an AuthenticationException inside. */
  public void authenticateUser(DirContext ctx, int credType, Object cred) throws UtilException {
    if (credType != CREDTYPE_PASSWD)
      throw new UtilException("Unsupported credential type " + credType);
    String pwd = (cred instanceof char[]) ? new String((char[]) cred) : (String) cred;
    if (pwd == null || pwd.length() == 0)
      throw new UtilException(new AuthenticationException("Empty password"));
    try {
      Hashtable env = (Hashtable) ctx.getEnvironment().clone();
      env.put(Context.SECURITY_AUTHENTICATION, "simple");
      env.put(Context.SECURITY_PRINCIPAL, _dn);
      env.put(Context.SECURITY_CREDENTIALS, pwd);
      env.remove("com.sun.jndi.ldap.connect.pool");
      new InitialLdapContext(env, null).close();
    } catch (NamingException e) {
      throw new UtilException(e);
    }
  }

  /** Groups listing this user as uniquemember, with the groups containing those when nested. */
  public Group[] getGroupMembership(DirContext ctx, String[] attrs, boolean nested)
      throws UtilException {
    String[] bases = _sub != null ? _sub.groupBases(ctx) : new String[0];
    Map found = new LinkedHashMap();
    List todo = new ArrayList();
    todo.add(_dn);
    while (!todo.isEmpty()) {
      String member = (String) todo.remove(0);
      String[] dns = Entries.search(ctx, bases, "(uniquemember=" + Filter.encodeValue(member) + ")", null);
      for (int i = 0; i < dns.length; i++)
        if (found.put(Util.normalizeDN(dns[i]), new Group(dns[i])) == null && nested)
          todo.add(dns[i]);
    }
    return (Group[]) found.values().toArray(new Group[found.size()]);
  }

  public String toString() {
    return _dn;
  }
}
