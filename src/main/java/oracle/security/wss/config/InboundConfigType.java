/*
 * Read-only view of the checks on incoming messages: username, X.509 and SAML tokens, signature
 * verification and decryption.
 */
package oracle.security.wss.config;

/**
 * Inbound policy: the checks made on incoming messages, each an optional child element.
 */
public interface InboundConfigType
{
  VerifyUsernameTokenConfigType getVerifyUsernameToken();
  VerifyX509TokenConfigType getVerifyX509Token();
  VerifySamlTokenConfigType getVerifySamlToken();
  VerifySignatureConfigType getVerifySignature();
  DecryptConfigType getDecrypt();
}
