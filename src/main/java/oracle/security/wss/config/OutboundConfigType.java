/*
 * Read-write outbound settings: the tokens to add (username, X.509, SAML) and the signature and
 * encryption to apply. Each is a nested configuration object that its setter replaces as a whole.
 */
package oracle.security.wss.config;

/**
 * The outbound settings of the WS-Security configuration.
 */
public interface OutboundConfigType
{
  void setUsernameToken(UsernameTokenConfigType usernameToken);
  UsernameTokenConfigType getUsernameToken();
  void setX509Token(X509TokenConfigType x509Token);
  X509TokenConfigType getX509Token();
  void setSamlToken(SamlTokenConfigType samlToken);
  SamlTokenConfigType getSamlToken();
  void setSignature(SignatureConfigType signature);
  SignatureConfigType getSignature();
  void setEncrypt(EncryptConfigType encrypt);
  EncryptConfigType getEncrypt();
}
