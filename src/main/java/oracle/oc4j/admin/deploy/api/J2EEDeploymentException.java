/*
 * Checked exception carrying a message, a cause or both; the constructors pass them straight to
 * Exception.
 */
package oracle.oc4j.admin.deploy.api;

/**
 * A deployment step failed.
 */
public class J2EEDeploymentException extends Exception
{
  public J2EEDeploymentException(String message)
  {
    super(message);
  }

  public J2EEDeploymentException(Throwable cause)
  {
    super(cause);
  }

  public J2EEDeploymentException(String message, Throwable cause)
  {
    super(message, cause);
  }
}
