/*
 * Read-write settings for an outgoing username token: name, password and its type, callback
 * handler name, whether a nonce and a created time are added, and extra properties.
 */
package oracle.security.wss.config;

/**
 * The username-token settings of the WS-Security configuration.
 */
public interface UsernameTokenConfigType
{
  void setPassword(String password);
  String getPassword();
  void setCbhandlerName(String cbhandlerName);
  String getCbhandlerName();
  void setPasswordType(String passwordType);
  String getPasswordType();
  void setAddCreated(boolean addCreated);
  boolean isAddCreated();
  void setName(String name);
  String getName();
  void setAddNonce(boolean addNonce);
  boolean isAddNonce();
  java.util.List getProperty();
}
