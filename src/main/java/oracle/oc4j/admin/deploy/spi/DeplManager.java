package oracle.oc4j.admin.deploy.spi;

import java.util.Locale;

import javax.enterprise.deploy.spi.DeploymentManager;

/**
 * The DeploymentManager of this toolkit, connected or disconnected, as
 * seen by the configuration beans.
 */
public interface DeplManager extends DeploymentManager {

  /**
   * @return true for a manager connected to a server, false otherwise
   */
  public boolean isConnected();

  /**
   * @return the Locale used for messages
   */
  public Locale getCurrentLocale();
}
