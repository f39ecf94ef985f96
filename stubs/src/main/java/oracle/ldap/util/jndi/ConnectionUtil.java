// Stand-in for the directory SDK's ConnectionUtil: opens JNDI LDAP contexts bound with a DN and
// password, plain or over SSL with a named socket factory.
package oracle.ldap.util.jndi;

import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.NamingException;
import javax.naming.ldap.InitialLdapContext;

public class ConnectionUtil {
  public static InitialLdapContext getDefaultDirCtx(String host, String port, String user,
      String pwd) throws NamingException {
    return open("ldap://" + host + ":" + port, user, pwd, null);
  }

  public static InitialLdapContext getSSLDirCtx(String host, String port, String user, String pwd,
      String socketFactory) throws NamingException {
    return open("ldaps://" + host + ":" + port, user, pwd, socketFactory);
  }

  private static InitialLdapContext open(String url, String user, String pwd, String socketFactory)
      throws NamingException {
    Hashtable env = new Hashtable();
    env.put(Context.INITIAL_CONTEXT_FACTORY, "com.sun.jndi.ldap.LdapCtxFactory");
    env.put(Context.PROVIDER_URL, url);
    env.put(Context.SECURITY_AUTHENTICATION, "simple");
    env.put(Context.SECURITY_PRINCIPAL, user);
    env.put(Context.SECURITY_CREDENTIALS, pwd);
    if (socketFactory != null) {
      env.put(Context.SECURITY_PROTOCOL, "ssl");
      env.put("java.naming.ldap.factory.socket", socketFactory);
    }
    return new InitialLdapContext(env, null);
  }
}
