/*
 * Checks on an incoming username token: whether a nonce and a created time are required, the
 * accepted password type, and extra properties.
 */
package oracle.security.wss.config;

/**
 * The verify-username-token settings of the WS-Security configuration.
 */
public interface VerifyUsernameTokenConfigType
{
  void setRequireNonce(boolean requireNonce);
  boolean isRequireNonce();
  void setRequireCreated(boolean requireCreated);
  boolean isRequireCreated();
  void setPasswordType(String passwordType);
  String getPasswordType();
  java.util.List getProperty();
}
