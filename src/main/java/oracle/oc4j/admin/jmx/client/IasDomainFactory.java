package oracle.oc4j.admin.jmx.client;

import java.util.StringTokenizer;

import oracle.oc4j.admin.jmx.shared.Domain;
import oracle.oc4j.admin.jmx.shared.IasRmiDomain;

/**
 * <p>This is the IasDomainFactory class. Using this class, you can obtain
 * Domains that will serve to connect to MBeanServers managed by Java
 * Programs running on IAS.</p>
 */

public class IasDomainFactory {

  /**
   * Creates a new Domain.
   *
   * @param host the host of the remote server
   * @param rmiPort the RMI port to connect to
   * @param login user to use for connecting
   * @param pwd password to use for connecting
   * @return the created Domain instance
   */
  public static Domain getDomain(String host, int rmiPort,
                                 String login, String pwd)
  {
    return new IasRmiDomain(host, rmiPort, login, pwd);
  }

  /**
   * Creates a new Domain.
   *
   * @param host the host of the remote server
   * @param rmiPort the RMI port to connect to
   * @return the created Domain instance
   */
  public static Domain getDomain(String host, int rmiPort)
  {
    return new IasRmiDomain(host, rmiPort);
  }

  /**
   * Creates a new Domain from a domain string.
   *
   * @param domain domain entry to retrieve host
   * and port from
   * @return the created Domain instance
   */
  public static Domain getDomain(String domain)
  {
    return new IasRmiDomain(domain);
  }

  /**
   * Creates a new Domain from a domain string.
   *
   * @param domain domain entry to retrieve host
   * and port from
   * @param login user to use for connecting
   * @param pwd password to use for connecting
   * @return the newly created domain
   */
  public static Domain getDomain(String domain, String login, String pwd)
  {
    return new IasRmiDomain(domain, login, pwd);
  }

  /**
   * Given a deployer URL
   * return a Domain to be used to connect to the MBeanServer.
   *
   * @param deployerUrl deployer url
   * @param login user to use for connecting
   * @param pwd password to use for connecting
   * @return the newly created domain
   */
  public static Domain getDomainFromDeployerUrl(String deployerUrl, String login, String pwd)
  {
    String protocolProperty = null;
    StringTokenizer strTok = new StringTokenizer(deployerUrl,":");
    Domain domain = null;
    // Fewer than one token means the url is empty or only colons.
    if (strTok.countTokens() < 1)
    {
      throw new IllegalArgumentException("Invalid deployer url: " + deployerUrl);
    }
    else if (strTok.countTokens() == 1)
    {
      // A url without any colon maps to localhost on port 23791.
      domain = new IasRmiDomain("localhost", 23791, login, pwd);
    }
    else
    {
      // The first two tokens are skipped. For example, "x:y:ormis:h:23791" gives the ormis wire
      // protocol, host "h" and port 23791.
      strTok.nextToken();
      strTok.nextToken();
      String host = strTok.nextToken();
      if ("rmis".equalsIgnoreCase(host) || "ormis".equalsIgnoreCase(host))
      {
          protocolProperty = "ormis";
          host = strTok.nextToken();
      }
      // A plain rmi or ormi token is skipped as well. The port defaults to 23791 when absent.
      if ("rmi".equalsIgnoreCase(host) || "ormi".equalsIgnoreCase(host))
          host = strTok.nextToken();
      int port = 23791;
      if (strTok.countTokens() > 0)
          port = Integer.parseInt(strTok.nextToken());
      domain = new IasRmiDomain(host, port, login, pwd);
      // Domains built from a deployer url never use connection caching.
      domain.setConnectionCaching(false);
     if (protocolProperty != null)
          domain.addProperty("com.oracle.jmx.remote.oc4j.wireprotocol", protocolProperty);
    }
    return domain;
  }

}
