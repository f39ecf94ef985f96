/*
 * Read-only view of the decrypt element: three optional child elements, each returned as its own
 * config view, and a list of property entries.
 */
package oracle.security.wss.config;

/**
 * Inbound decryption: the algorithms and elements accepted, and properties.
 */
public interface DecryptConfigType
{
  EncryptionMethodsConfigType getEncryptionMethods();
  KeytransportMethodsConfigType getKeytransportMethods();
  EncryptElementsConfigType getTbeElements();
  java.util.List getProperty();
}
