/*
 * Checked exception that only wraps the cause of a failure to build a node's view.
 */
package oracle.oc4j.admin.deploy.gui;

/**
 * Thrown when the view of a tree node cannot be built.
 */
public class CreationException extends Exception
{
  public CreationException(Throwable cause)
  {
    super(cause);
  }
}
