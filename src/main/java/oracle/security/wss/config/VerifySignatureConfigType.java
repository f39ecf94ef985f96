/*
 * Checks on an incoming signature: accepted signature methods, the elements that must be signed,
 * whether the body must be signed, an optional timestamp check and extra properties.
 */
package oracle.security.wss.config;

/**
 * The verify-signature settings of the WS-Security configuration.
 */
public interface VerifySignatureConfigType
{
  void setSignatureMethods(SignatureMethodsConfigType signatureMethods);
  SignatureMethodsConfigType getSignatureMethods();
  void setTbsElements(SignElementsConfigType tbsElements);
  SignElementsConfigType getTbsElements();
  void setVerifyTimestamp(TimestampConfigType verifyTimestamp);
  TimestampConfigType getVerifyTimestamp();
  java.util.List getProperty();
  void setSignBody(boolean flag);
  boolean isSignBody();
}
