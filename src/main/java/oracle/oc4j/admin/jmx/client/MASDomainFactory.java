package oracle.oc4j.admin.jmx.client;

import java.util.StringTokenizer;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.j2ee.util.TraceLogger;
import oracle.oc4j.admin.jmx.shared.Domain;
import oracle.oc4j.admin.jmx.shared.MASDomain;

/**
 * <p>This is the MASDomainFactory class. Using this class, you can obtain
 * Domains that will serve to connect to MBeanServers managed by Java
 * Programs running on an MAS Server.</p>
 */

public class MASDomainFactory {

  private static Logger logger_ = TraceLogger.getLogger(MASDomainFactory.class);

  /**
   * Creates a new Domain.
   *
   * @param host the host of the remote server
   * @param port the port to connect to
   * @param login user to use for connecting
   * @param pwd password to use for connecting
   * @return the created Domain instance
   */
  public static Domain getDomain(String host, int port,
                                 String login, String pwd)
  {
    if (logger_.isLoggable(Level.FINE))
        logger_.fine("Get Domain for " + host + " and " + port);
    return new MASDomain(host, port, login, pwd);
  }

  /**
   * Creates a new Domain.
   *
   * @param host the host of the remote server
   * @param port the port to connect to
   * @return the created Domain instance
   */
  public static Domain getDomain(String host, int port)
  {
    if (logger_.isLoggable(Level.FINE))
        logger_.fine("Get Domain for " + host + " and " + port);
    return new MASDomain(host, port);
  }

  /**
   * Creates a Domain if the input contains "mas"
   *
   * @param domain domain entry to retrieve host
   * and port from
   * @return the created Domain instance
   */
  public static Domain getDomain(String domain)
  {
    Domain dom;
    // Returns null instead of throwing when the string has neither "mas" nor "MAS". The check is
    // case-sensitive, so "Mas" alone gives null.
    if (domain.indexOf("mas") == -1 && domain.indexOf("MAS") == -1)
        dom = null;
    else
    {
        dom = new MASDomain(domain);
        if (logger_.isLoggable(Level.FINE))
            logger_.fine("Get Domain for " + dom.getHost() + " and " +
                  dom.getPort());
    }
    return dom;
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
    Domain dom;
    // Same rule as the single-argument form: null unless "mas" or "MAS" appears.
    if (domain.indexOf("mas") == -1 && domain.indexOf("MAS") == -1)
        dom = null;
    else
    {
        dom = new MASDomain(domain, login, pwd);
		if (logger_.isLoggable(Level.FINE))
        	logger_.fine("Get Domain for " + dom.getHost() + " and " +
                      dom.getPort());
    }
    return dom;

  }

  /**
   * Given a deployer URL return a Domain to be used to connect
   * to the MBeanServer.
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
    // At least two tokens are required. Unlike IasDomainFactory, a url with no colon is rejected.
    if (strTok.countTokens() < 2)
    {
      throw new IllegalArgumentException("Invalid deployer url: " + deployerUrl);
    }
    else
    {
      // The first two tokens are skipped. Host and port are optional: "x:y" gives localhost:9999,
      // and "x:y:h:1234" gives host "h" on port 1234.
      strTok.nextToken();
      strTok.nextToken();
      String host = "localhost";
      int port = 9999;
      if (strTok.countTokens() > 0)
      {
          host = strTok.nextToken();
          // A non-numeric port throws NumberFormatException.
          if (strTok.countTokens() > 0)
            port = Integer.parseInt(strTok.nextToken());
      }
      domain = new MASDomain(host, port, login, pwd);
	  if (logger_.isLoggable(Level.FINE))
          logger_.fine("Get Domain for " + domain.getHost() + " and " +
                       domain.getPort());
      // Domains built from a deployer url never use connection caching.
      domain.setConnectionCaching(false);
      if (protocolProperty != null)
          domain.addProperty("com.oracle.jmx.remote.oc4j.wireprotocol", protocolProperty);
    }
    return domain;
  }

}
