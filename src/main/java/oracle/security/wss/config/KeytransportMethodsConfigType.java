/*
 * Read-only view of a list of accepted key transport method texts.
 */
package oracle.security.wss.config;

/**
 * Accepted key transport algorithms (repeated keytransport-method texts).
 */
public interface KeytransportMethodsConfigType
{
  java.util.List getKeytransportMethod();
}
