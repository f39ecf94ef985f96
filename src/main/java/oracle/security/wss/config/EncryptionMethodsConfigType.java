/*
 * Read-only view of a list of accepted encryption method texts.
 */
package oracle.security.wss.config;

/**
 * Accepted data encryption algorithms (repeated encryption-method texts).
 */
public interface EncryptionMethodsConfigType
{
  java.util.List getEncryptionMethod();
}
