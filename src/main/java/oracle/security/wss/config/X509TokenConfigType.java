/*
 * Settings for an outgoing X.509 token: a callback handler name and extra properties.
 */
package oracle.security.wss.config;

/**
 * The x509-token settings of the WS-Security configuration.
 */
public interface X509TokenConfigType
{
  void setCbhandlerName(String cbhandlerName);
  String getCbhandlerName();
  java.util.List getProperty();
}
