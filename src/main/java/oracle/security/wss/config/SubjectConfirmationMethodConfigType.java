/*
 * Holds one subject confirmation method as a string that can be read and replaced.
 */
package oracle.security.wss.config;

/**
 * The subject-confirmation-method settings of the WS-Security configuration.
 */
public interface SubjectConfirmationMethodConfigType
{
  void setConfirmationMethod(java.lang.String confirmationMethod);
  java.lang.String getConfirmationMethod();
}
