/*
 * Builds JNDI initial contexts. It rejects a null environment and otherwise returns the result of
 * RMIInitialContext.get() for that environment. A static initializer calls
 * IpAddressUtils.setIpAddressStack once, when the class loads.
 */
package oracle.j2ee.rmi;

import com.dorbevel.net.IpAddressUtils;
import com.dorbevel.server.rmi.RMIInitialContext;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

import javax.naming.Context;
import javax.naming.NamingException;
import javax.naming.spi.InitialContextFactory;

public class RMIInitialContextFactory
  implements InitialContextFactory
{

  private static final Map CONTEXTS = new HashMap();

  static
  {
    IpAddressUtils.setIpAddressStack();
  }

  public static void main(String[] args) throws Throwable
  {}

  public Context getInitialContext(Hashtable env) throws NamingException 
  {
    // A null environment fails here, before any context work, with a NamingException whose message
    // comes from RMIMessages.
    if(env == null)
      throw new NamingException(RMIMessages.excNoInitialContextEnvironment());

    return new RMIInitialContext(env).get();
  }

  public static void resetContexts()
  {
    CONTEXTS.clear();
  }

}
