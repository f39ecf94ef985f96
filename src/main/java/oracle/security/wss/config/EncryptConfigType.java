/*
 * Read-only view of the encrypt element; ConfigVisitor.visitOutbound reads getRecipientKey and
 * isUseRequestCert to decide whether the recipient alias must be in the keystore.
 */
package oracle.security.wss.config;

/**
 * Outbound encryption: recipient key, algorithms, elements to encrypt and properties.
 */
public interface EncryptConfigType
{
  KeyConfigType getRecipientKey();
  boolean isUseRequestCert();
  String getEncryptionMethod();
  String getKeytransportMethod();
  EncryptElementsConfigType getTbeElements();
  java.util.List getProperty();
}
