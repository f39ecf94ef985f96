/*
 * Read-write nonce settings: how long nonces are cached and the allowed clock skew, both as
 * BigIntegers.
 */
package oracle.security.wss.config;

/**
 * The nonce settings of the WS-Security configuration.
 */
public interface NonceConfigType
{
  void setCacheTtl(java.math.BigInteger cacheTtl);
  java.math.BigInteger getCacheTtl();
  void setClockSkew(java.math.BigInteger clockSkew);
  java.math.BigInteger getClockSkew();
}
