/*
 * Timestamp settings: whether a created time is included, and the expiry as a long.
 */
package oracle.security.wss.config;

/**
 * The timestamp settings of the WS-Security configuration.
 */
public interface TimestampConfigType
{
  void setCreated(boolean created);
  boolean isCreated();
  void setExpiry(long expiry);
  long getExpiry();
}
