/*
 * Read-only view of a list of accepted subject confirmation methods.
 */
package oracle.security.wss.config;

/**
 * The subject-confirmation-methods settings of the WS-Security configuration.
 */
public interface SubjectConfirmationMethodsConfigType
{
  java.util.List getConfirmationMethod();
}
