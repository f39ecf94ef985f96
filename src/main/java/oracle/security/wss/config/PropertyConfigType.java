/*
 * A name and value pair, read and set as plain strings.
 */
package oracle.security.wss.config;

/**
 * The property settings of the WS-Security configuration.
 */
public interface PropertyConfigType
{
  void setValue(String value);
  String getValue();
  void setName(String name);
  String getName();
}
