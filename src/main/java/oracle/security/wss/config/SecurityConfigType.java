/*
 * Read-write settings shared by the global and port levels: the keystore, the signature and
 * encryption keys, nonce settings, the inbound and outbound policies and extra properties. Each
 * nested object is set or read whole.
 */
package oracle.security.wss.config;

/**
 * The security settings of the WS-Security configuration.
 */
public interface SecurityConfigType
{
  void setKeyStore(KeyStoreConfigType keyStore);
  KeyStoreConfigType getKeyStore();
  void setSignatureKey(KeyConfigType signatureKey);
  KeyConfigType getSignatureKey();
  void setEncryptionKey(KeyConfigType encryptionKey);
  KeyConfigType getEncryptionKey();
  void setNonceConfig(NonceConfigType nonceConfig);
  NonceConfigType getNonceConfig();
  void setInbound(InboundConfigType inbound);
  InboundConfigType getInbound();
  void setOutbound(OutboundConfigType outbound);
  OutboundConfigType getOutbound();
  java.util.List getProperty();
}
