/*
 * Two commands with no results or checked exceptions, so callers get no feedback from either.
 */
package oracle.oc4j.admin.jmx.client.deploy;

/**
 * Control of a deployment operation in progress.
 */
public interface OperationLifeCycle
{
  public void cancel();

  public void stop();
}
