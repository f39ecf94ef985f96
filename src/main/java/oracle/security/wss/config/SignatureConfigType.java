/*
 * Read-write outgoing signature settings: the signature method, the elements to sign, whether to
 * sign the body, an optional timestamp to add and extra properties.
 */
package oracle.security.wss.config;

/**
 * The signature settings of the WS-Security configuration.
 */
public interface SignatureConfigType
{
  void setSignatureMethod(java.lang.String signatureMethod);
  java.lang.String getSignatureMethod();
  void setTbsElements(SignElementsConfigType tbsElements);
  SignElementsConfigType getTbsElements();
  void setAddTimestamp(TimestampConfigType addTimestamp);
  TimestampConfigType getAddTimestamp();
  java.util.List getProperty();
  void setSignBody(boolean signBody);
  boolean isSignBody();
}
