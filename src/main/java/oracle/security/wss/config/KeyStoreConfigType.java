/*
 * Read-only view of a keystore's path, store password and type.
 */
package oracle.security.wss.config;

/**
 * A keystore named by its path, password (store-pass) and type attributes.
 */
public interface KeyStoreConfigType
{
  String getPath();
  String getStorePass();
  String getType();
}
