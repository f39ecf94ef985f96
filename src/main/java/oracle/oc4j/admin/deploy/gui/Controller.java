/*
 * Declares the operations the deployer's windows call on one controller object: opening, closing
 * and planning a deployment archive, connecting to and disconnecting from a server, choosing and
 * reporting deploy targets, and acting on deployed applications. Because it extends
 * ActionListener, the same object also receives button events, and most operations that act on an
 * application take the tree node that was selected.
 */
package oracle.oc4j.admin.deploy.gui;

import java.awt.event.ActionListener;
import java.io.File;

import javax.enterprise.deploy.spi.Target;
import javax.swing.JFrame;

/**
 * The deployer's controller: the operations of the menus, the status pane's Connect button (as
 * ActionListener) and the server trees' popups. ControllerImpl is the one implementation.
 */
public interface Controller extends ActionListener
{
  JFrame getParent();

  // Archive and deployment plan

  boolean openDeploymentArchive(File archiveFile);

  boolean closeDeploymentArchive(boolean allowCancel);

  void saveDeploymentPlan();

  void restoreDeploymentPlan();

  void showDeploymentPlan();

  void fetchDeploymentPlan();

  ViewableJTree getDeployTree();

  // Server

  void connect();

  void disconnect();

  ViewableJTree getManagementTree();

  void uploadSharedLibrary();

  void exit(int exitCode);

  // Targets

  boolean isDeployTargetSelected();

  Target[] getSelectedTargets();

  void addTargetSelectionListener(TargetSelectionListener lsnr);

  void selectTarget(DeployTargetNode node);

  void deselectTarget(DeployTargetNode node);

  boolean promptUserForDeployTarget();

  // Applications

  void deploy();

  void redeploy();

  void redeploy(TargetModuleNode node);

  void start(TargetModuleNode node);

  void stop(TargetModuleNode node);

  void undeploy(TargetModuleNode node);
}
