/*
 * Read-only view of an element holding a list of tbe-element entries, each naming an element by
 * namespace and local part plus a mode.
 */
package oracle.security.wss.config;

/**
 * The elements to be encrypted (repeated tbe-element children).
 */
public interface EncryptElementsConfigType
{
  java.util.List getTbeElement();

  interface TbeElementType
  {
    String getNameSpace();
    String getLocalPart();
    String getMode();
  }
}
