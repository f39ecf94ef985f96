/*
 * Checks on an incoming X.509 token, given only as extra properties.
 */
package oracle.security.wss.config;

/**
 * The verify-x509-token settings of the WS-Security configuration.
 */
public interface VerifyX509TokenConfigType
{
  java.util.List getProperty();
}
