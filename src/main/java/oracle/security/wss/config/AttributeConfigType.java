/*
 * Read-only view of a configuration element that exposes one path string.
 */
package oracle.security.wss.config;

/**
 * The name=value file (path) whose lines become SAML attributes.
 */
public interface AttributeConfigType
{
  String getPath();
}
