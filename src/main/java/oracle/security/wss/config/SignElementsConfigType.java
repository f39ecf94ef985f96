/*
 * A list of to-be-signed elements. Each entry names one element by namespace and local part, and
 * both can be set.
 */
package oracle.security.wss.config;

/**
 * The sign-elements settings of the WS-Security configuration.
 */
public interface SignElementsConfigType
{
  java.util.List getTbsElement();

  interface TbsElementType
  {
    void setNameSpace(java.lang.String nameSpace);
    java.lang.String getNameSpace();
    void setLocalPart(java.lang.String localPart);
    java.lang.String getLocalPart();
  }
}
