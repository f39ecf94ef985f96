/*
 * Read-only view of one keystore entry's alias and key password.
 */
package oracle.security.wss.config;

/**
 * A key of the keystore: its alias and key password (key-pass).
 */
public interface KeyConfigType
{
  String getAlias();
  String getKeyPass();
}
