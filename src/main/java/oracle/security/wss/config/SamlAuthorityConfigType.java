/*
 * Read-write SAML authority settings: the endpoint address, the user name and password to
 * authenticate with, whether a signature is required, and extra properties.
 */
package oracle.security.wss.config;

/**
 * The saml-authority settings of the WS-Security configuration.
 */
public interface SamlAuthorityConfigType
{
  void setAuthUserName(String authUserName);
  String getAuthUserName();
  void setEndpointAddress(String endpointAddress);
  String getEndpointAddress();
  void setAuthPassword(String authPassword);
  String getAuthPassword();
  void setRequireSignature(boolean requireSignature);
  boolean isRequireSignature();
  java.util.List getProperty();
}
