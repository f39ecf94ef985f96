package oracle.oc4j.admin.deploy.spi;

import java.io.File;
import java.io.InputStream;

import javax.enterprise.deploy.shared.ModuleType;
import javax.enterprise.deploy.spi.Target;
import javax.enterprise.deploy.spi.TargetModuleID;
import javax.enterprise.deploy.spi.exceptions.TargetException;
import javax.enterprise.deploy.spi.status.ProgressObject;

/**
 * DeploymentManager used when no server connection is available.
 *
 * In this mode only the operations implemented in DeploymentManagerBase,
 * such as isLocaleSupported, are available; all server operations
 * throw IllegalStateException.
 *
 */
public class DisconnectedDeploymentManager extends DeploymentManagerBase {

  /**
   * Shutdown the connection.
   * Nothing to release in disconnected mode.
   */
  public void release() {
  }

  /**
   * Retrieves an array of javax.enterprise.deploy.spi.Target objects
   * representing to the caller all deployment targets
   * accessible using this DeploymentManager.
   * This method is not supported in disconnected mode.
   * It always throws IllegalStateException
   *
   * @exception IllegalStateException always
   * @see #release
   */
  public Target[] getTargets() throws IllegalStateException {
    // Thrown regardless of state, as in every server operation of this class; no connection is
    // ever opened, so there is nothing to list.
    throw new IllegalStateException("Operation not supported "+
                                    "in disconnected mode");
  }

  /**
   * The distribute API is the part of the API that supports the
   * deploy action of JSR-88.
   *
   * This method is not supported in disconnected mode.
   * It always throws IllegalStateException
   *
   * @param targetList Deployment mbeanArchive targets
   * @param moduleArchive application or module archive file
   * @param deploymentPlan plan for deployment this should include
   * application.xml <Emphasis>plus</Emphasis> any orion deployment descriptors
   * for modules
   * @exception IllegalStateException always
   * @see #release
   */
  public ProgressObject distribute(Target[] targetList,
                                   File moduleArchive,
                                   File deploymentPlan) throws IllegalStateException {
    // The arguments are never examined, so null targets, archive or plan give the same exception.
    throw new IllegalStateException("Operation not supported "+
                                    "in disconnected mode");
  }

  /**
   * The distribute API is the part of the API that supports the
   * deploy action of JSR-88.
   *
   * This method is not supported in disconnected mode.
   * It always throws IllegalStateException
   *
   * @param targetList Deployment mbeanArchive targets
   * @param moduleArchive application or module archive input stream
   * @param deploymentPlan plan for deployment this should include
   * application.xml <Emphasis>plus</Emphasis> any orion deployment descriptors
   * for modules
   * @exception IllegalStateException always
   * @see #release
   */
  public ProgressObject distribute(Target[] targetList,
                                   InputStream moduleArchive,
                                   InputStream deploymentPlan) throws IllegalStateException {
    // The streams are neither read nor closed here; they stay with the caller.
    throw new IllegalStateException("Operation not supported "+
                                    "in disconnected mode");
  }

  /**
   * The distribute API is the part of the API that supports the
   * deploy action of JSR-88.
   *
   * This method is not supported in disconnected mode.
   * It always throws IllegalStateException
   *
   * @param targetList Deployment mbeanArchive targets
   * @param type module type of the archive
   * @param moduleArchive application or module archive input stream
   * @param deploymentPlan plan for deployment this should include
   * application.xml <Emphasis>plus</Emphasis> any orion deployment descriptors
   * for modules
   * @exception IllegalStateException always
   * @see #release
   */
  public ProgressObject distribute(Target[] targetList,
                                   ModuleType type,
                                   InputStream moduleArchive,
                                   InputStream deploymentPlan) throws IllegalStateException {
    // This overload, taking an explicit ModuleType, is not among the abstract methods of
    // DeploymentManagerBase; it also rejects every call.
    throw new IllegalStateException("Operation not supported "+
                                    "in disconnected mode");
  }

  /**
   * Start an enterprise application or module
   * Supports a javax.enterprise.deploy.spi.start operation
   * of JSR-88.
   *
   * This method is not supported in disconnected mode.
   * It always throws IllegalStateException
   *
   * @param moduleIDList array of javax.enterprise.deploy.spi.TargetModuleID
   * identifying the J2EE applications
   * @exception IllegalStateException always
   */
  public ProgressObject start(TargetModuleID[] moduleIDList)
    throws IllegalStateException {
    // Start requires a running server; the module list, even if null or empty, is not inspected.
    throw new IllegalStateException("Operation not supported "+
                                    "in disconnected mode");
  }

  /**
   * Stops an enterprise application.
   * This method is used for supporting the
   * javax.enterprise.deploy.spi.stop operation of JSR-88.
   *
   * This method is not supported in disconnected mode.
   * It always throws IllegalStateException
   *
   * @param moduleIDList array of javax.enterprise.deploy.spi.TargetModuleID
   * identifying the J2EE application
   * @exception IllegalStateException always
   * @see #release
   */
  public ProgressObject stop(TargetModuleID[] moduleIDList)
    throws IllegalStateException {
    // Same rule as start(): any module list, including null, gets IllegalStateException.
    throw new IllegalStateException("Operation not supported "+
                                    "in disconnected mode");
  }

  /**
   * Retrieves an array of javax.enterprise.deploy.spi.TargetModuleID
   * objects representing to the caller all targets instances of
   * modules of the specified type in the running state.
   * This method is not supported in disconnected mode.
   * It always throws IllegalStateException
   *
   * @param moduleType javax.enterprise.deploy.shared.ModuleType
   * defining the type of modules to be returned
   * @param targetList javax.enterprise.deploy.spi.Target array
   * identifying targeted server instances or clusters
   * @exception IllegalStateException always
   * @see #release
   */
  public TargetModuleID[] getRunningModules(ModuleType moduleType,
                                            Target[] targetList)
   throws TargetException, IllegalStateException {
    // TargetException is declared for the interface but never thrown here; only
    // IllegalStateException escapes.
    throw new IllegalStateException("Operation not supported "+
                                    "in disconnected mode");
  }

  /**
   * Retrieves an array of javax.enterprise.deploy.spi.TargetModuleID
   * objects representing to the caller all targets instances of
   * modules of the specified type in the non-running state.
   * This method is not supported in disconnected mode.
   * It always throws IllegalStateException
   *
   * @param moduleType javax.enterprise.deploy.shared.ModuleType
   * defining the type of modules to be returned
   * @param targetList javax.enterprise.deploy.spi.Target array
   * identifying targeted server instances or clusters
   * @exception IllegalStateException always
   * @see #release
   */
  public TargetModuleID[] getNonRunningModules(ModuleType moduleType,
                                               Target[] targetList)
    throws TargetException, IllegalStateException {
    // No query is attempted, so a null targetList cannot cause any other exception type.
    throw new IllegalStateException("Operation not supported "+
                                    "in disconnected mode");
  }

  /**
   * Retrieves an array of javax.enterprise.deploy.spi.TargetModuleID
   * objects representing to the caller all deployed
   * instances of modules of the specified type.
   * This method is not supported in disconnected mode.
   * It always throws IllegalStateException
   *
   * @param moduleType javax.enterprise.deploy.shared.ModuleType
   * defining the type of modules to be returned
   * @param targetList javax.enterprise.deploy.spi.Target array
   * identifying targeted server instances or clusters
   * @exception IllegalStateException always
   * @see #release
   */
  public TargetModuleID[] getAvailableModules(ModuleType moduleType,
                                              Target[] targetList)
    throws TargetException, IllegalStateException {
    // Covers running and non-running modules alike; with no server, both are unavailable.
    throw new IllegalStateException("Operation not supported "+
                                    "in disconnected mode");
  }

  /** Undeploy an enterprise application, module. This method is used
   * for supporing the javax.enterprise.deploy.spi.undeploy operation
   * of JSR-88.
   *
   * This method is not supported in disconnected mode.
   * It always throws IllegalStateException
   *
   * @param moduleIDList array of javax.enterprise.deploy.spi.TargetModuleID
   * identifying the J2EE application
   * @exception IllegalStateException always
   * @see #release
   */
  public ProgressObject undeploy(TargetModuleID[] moduleIDList)
    throws IllegalStateException {
    // Undeploy never touches any server state in this mode; the call fails before any work.
    throw new IllegalStateException("Operation not supported "+
                                    "in disconnected mode");
  }

  /**
   * Tells whether redeploy is supported.
   *
   * This method always returns false for the DisconnectedDeploymentManager
   *
   * @return boolean false
   */
  public boolean isRedeploySupported() {
    // Reports false, yet redeploy() below throws IllegalStateException rather than the
    // UnsupportedOperationException the declaration also allows.
    return false;
  }

  /**
   * Redeploys modules from an archive file and deployment plan.
   *
   * This method is not supported in disconnected mode.
   * It always throws IllegalStateException
   *
   * @param moduleIDList modules to redeploy
   * @param moduleArchive application or module archive file
   * @param deploymentPlan plan for deployment this should include
   * application.xml <Emphasis>plus</Emphasis> any orion deployment descriptors
   * for modules
   * @exception IllegalStateException always
   * @see #release
   */
  public ProgressObject redeploy(TargetModuleID[] moduleIDList,
                                   File moduleArchive,
                                   File deploymentPlan)
    throws UnsupportedOperationException, IllegalStateException {
    // Callers catching only UnsupportedOperationException will not see this exception.
    throw new IllegalStateException("Operation not supported "+
                                    "in disconnected mode");
  }  

  /**
   * Redeploys modules from an archive stream and deployment plan.
   *
   * This method is not supported in disconnected mode.
   * It always throws IllegalStateException
   *
   * @param moduleIDList modules to redeploy
   * @param moduleArchive application or module archive input stream
   * @param deploymentPlan plan for deployment this should include
   * application.xml <Emphasis>plus</Emphasis> any orion deployment descriptors
   * for modules
   * @exception IllegalStateException always
   * @see #release
   */      
  public ProgressObject redeploy(TargetModuleID[] moduleIDList,
                                 InputStream moduleArchive,
                                 InputStream deploymentPlan)
    throws UnsupportedOperationException,
    IllegalStateException {
    // The stream-based variant follows the same rule and leaves both streams unread.
    throw new IllegalStateException("Operation not supported "+
                                    "in disconnected mode");
  }

}
