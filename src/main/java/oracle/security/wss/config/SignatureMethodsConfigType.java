/*
 * Read-only view of a list of accepted signature method texts.
 */
package oracle.security.wss.config;

/**
 * The signature-methods settings of the WS-Security configuration.
 */
public interface SignatureMethodsConfigType
{
  java.util.List getSignatureMethod();
}
