/*
 * Read-write settings for an outgoing SAML token: issuer name, callback handler name, subject name
 * and its format, the subject confirmation method, one attribute, the SAML authority to use and
 * extra properties.
 */
package oracle.security.wss.config;

/**
 * The saml-token settings of the WS-Security configuration.
 */
public interface SamlTokenConfigType
{
  void setIssuerName(String issuerName);
  String getIssuerName();
  void setCbhandlerName(String cbhandlerName);
  String getCbhandlerName();
  void setName(String name);
  String getName();
  void setNameFormat(String nameFormat);
  String getNameFormat();
  void setSubjectConfirmationMethod(SubjectConfirmationMethodConfigType subjectConfirmationMethod);
  SubjectConfirmationMethodConfigType getSubjectConfirmationMethod();
  void setAttribute(AttributeConfigType attribute);
  AttributeConfigType getAttribute();
  java.util.List getProperty();
  void setSamlAuthority(SamlAuthorityConfigType samlAuthority);
  SamlAuthorityConfigType getSamlAuthority();
}
