/*
 * Builds Domain objects that describe an OC4J RMI connection. An Oc4jRmiDomain is built for
 * server-wide access, and an Oc4jRmiApplicationLevelDomain is built when an application name is
 * given or the domain string contains "default". Two parsers turn URL strings into host, port and
 * optional application name. The deployer parser builds the domain directly, while the jmx4ant
 * parser reuses the getDomain overloads.
 */
package oracle.oc4j.admin.jmx.client;

import java.util.StringTokenizer;

import oracle.oc4j.admin.jmx.shared.Domain;
import oracle.oc4j.admin.jmx.shared.Oc4jRmiApplicationLevelDomain;
import oracle.oc4j.admin.jmx.shared.Oc4jRmiDomain;

/**
 * This is a factory for constructing Oc4jDomain objects
 */
public class Oc4jDomainFactory {

    public static Domain getDomain(String host, int rmiPort, String login, String pwd) {
        return new Oc4jRmiDomain(host, rmiPort, login, pwd);
    }

    public static Domain getDomain(String host, int rmiPort, String login, String pwd, String appName) {
        return new Oc4jRmiApplicationLevelDomain(host, rmiPort, login, pwd, appName);
    }

    public static Domain getDomain(String host, int rmiPort) {
        return new Oc4jRmiDomain(host, rmiPort);
    }

    public static Domain getDomain(String host, int rmiPort, String appName) {
        return new Oc4jRmiApplicationLevelDomain(host, rmiPort, appName);
    }

    /**
     * The test is a case-sensitive substring search, so any string containing "default" anywhere,
     * not just as a whole token, selects the application-level domain.
     */
    public static Domain getDomain(String domain) {
        if (domain.indexOf("default") != -1)
            return new Oc4jRmiApplicationLevelDomain(domain);
        else
            return new Oc4jRmiDomain(domain);
    }

    public static Domain getDomain(String domain, String login, String pwd) {
        if (domain.indexOf("default") != -1)
            return new Oc4jRmiApplicationLevelDomain(domain, login, pwd);
        else
            return new Oc4jRmiDomain(domain, login, pwd);
    }


    /**
     * Example: "deployer:oc4j:rmis:myhost:23943" splits on colons into five tokens; after two are
     * skipped "rmis" sets the ormis protocol, host becomes "myhost" and the port is 23943. Empty
     * tokens are dropped by StringTokenizer, and input with exactly two tokens makes the third
     * nextToken throw NoSuchElementException.
     */
    public static Domain getDomainFromDeployerUrl(String deployerUrl, String login, String pwd) {
        String host, protocolProperty;
        protocolProperty = null;
        StringTokenizer strTok = new StringTokenizer(deployerUrl, ":");
        if (strTok.countTokens() < 1)
            throw new IllegalArgumentException("Invalid deployer url: " + deployerUrl);
        // A single token falls back to the local host on the default RMI port
        if (strTok.countTokens() == 1)
            return new Oc4jRmiDomain("localhost", 23791, login, pwd);
        // Skip the two leading tokens of the deployer url
        strTok.nextToken();
        strTok.nextToken();
        host = strTok.nextToken();

        // When a protocol token sits where the host is expected, it is consumed and the following
        // token becomes the host.
        if ("rmis".equalsIgnoreCase(host) || "ormis".equalsIgnoreCase(host)) {
            protocolProperty = "ormis";
            host = strTok.nextToken();
        }
        if ("rmi".equalsIgnoreCase(host) || "ormi".equalsIgnoreCase(host)) {
            host = strTok.nextToken();
        }

        // Without a port token the RMI port stays at 23791; a non-numeric port throws
        // NumberFormatException, and any tokens after the port are ignored.
        int port = 23791;
        if (strTok.countTokens() > 0)
            port = Integer.parseInt(strTok.nextToken());
        Domain domain = new Oc4jRmiDomain(host, port, login, pwd);
        // Among these factory methods, only this one turns off connection caching, and the
        // wire-protocol property is added only for the rmis or ormis form.
        domain.setConnectionCaching(false);
        if (protocolProperty != null)
            domain.addProperty("com.oracle.jmx.remote.oc4j.wireprotocol", protocolProperty);
        return domain;
    }


    public static Domain getDomainFromJmx4antUrl(String url, String login, String pwd) {
        if (url == null) {
            throw new IllegalArgumentException("JMX url cannot be null");
        }
        if ((!url.startsWith("jmx://")) && (!url.startsWith("JMX://"))) {
            throw new IllegalArgumentException("Invalid JMX url. The url must be of the form jmx://host:port");
        }
        if (url.length() < 7) {
            throw new IllegalArgumentException("Invalid JMX url. The url must be of the form jmx://host:port");
        }
        String hostPort = url.substring(6);

        StringTokenizer strTok = new StringTokenizer(hostPort, ":");
        if (strTok.countTokens() < 2) {
            throw new IllegalArgumentException("Invalid JMX url. The url must be of the form jmx://host:port");
        }

        String host = strTok.nextToken();
        int port = Integer.parseInt(strTok.nextToken());
        if (strTok.countTokens() > 0) {
            String appName = strTok.nextToken();
            return getDomain(host, port, login, pwd, appName);
        } else {
            return getDomain(host, port, login, pwd);
        }
    }


}
