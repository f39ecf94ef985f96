/*
 * Checks on an incoming SAML token: the subject confirmation methods accepted, plus extra
 * properties.
 */
package oracle.security.wss.config;

/**
 * The verify-saml-token settings of the WS-Security configuration.
 */
public interface VerifySamlTokenConfigType
{
  void setSubjectConfirmationMethods(SubjectConfirmationMethodsConfigType subjectConfirmationMethods);
  SubjectConfirmationMethodsConfigType getSubjectConfirmationMethods();
  java.util.List getProperty();
}
