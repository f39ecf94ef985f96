/*
 * Drives a Swing deployment tool built on the javax.enterprise.deploy API. It connects to a
 * server, opens an archive into a descriptor tree linked to configuration beans, and deploys,
 * redeploys, starts, stops and undeploys applications. Long operations run on inner Thread
 * subclasses that show a progress or status dialog and report the outcome through ProgressListener
 * callbacks. These threads share state through the controller's fields: the connection flag and
 * manager, the open archive with its deployable object, configuration and config-bean root, and
 * the selected target. The usual order is connect, open an archive, select a target, then deploy;
 * the deploy path connects and asks for a target itself when either step is missing.
 */
package oracle.oc4j.admin.deploy.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Enumeration;
import java.util.Map;
import java.util.Vector;

import javax.enterprise.deploy.model.DDBean;
import javax.enterprise.deploy.model.DDBeanRoot;
import javax.enterprise.deploy.model.DeployableObject;
import javax.enterprise.deploy.model.J2eeApplicationObject;
import javax.enterprise.deploy.shared.ActionType;
import javax.enterprise.deploy.shared.ModuleType;
import javax.enterprise.deploy.shared.StateType;
import javax.enterprise.deploy.shared.factories.DeploymentFactoryManager;
import javax.enterprise.deploy.spi.DConfigBean;
import javax.enterprise.deploy.spi.DConfigBeanRoot;
import javax.enterprise.deploy.spi.DeploymentConfiguration;
import javax.enterprise.deploy.spi.DeploymentManager;
import javax.enterprise.deploy.spi.Target;
import javax.enterprise.deploy.spi.TargetModuleID;
import javax.enterprise.deploy.spi.exceptions.ConfigurationException;
import javax.enterprise.deploy.spi.exceptions.DeploymentManagerCreationException;
import javax.enterprise.deploy.spi.exceptions.InvalidModuleException;
import javax.enterprise.deploy.spi.exceptions.OperationUnsupportedException;
import javax.enterprise.deploy.spi.status.DeploymentStatus;
import javax.enterprise.deploy.spi.status.ProgressEvent;
import javax.enterprise.deploy.spi.status.ProgressListener;
import javax.enterprise.deploy.spi.status.ProgressObject;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import oracle.oc4j.admin.deploy.model.file.CarFile;
import oracle.oc4j.admin.deploy.model.file.DeployableObjectIntf;
import oracle.oc4j.admin.deploy.model.file.EarDir;
import oracle.oc4j.admin.deploy.model.file.EarFile;
import oracle.oc4j.admin.deploy.model.file.EjbFile;
import oracle.oc4j.admin.deploy.model.file.RarFile;
import oracle.oc4j.admin.deploy.model.file.WarFile;
import oracle.oc4j.admin.deploy.model.xml.BeanNode;
import oracle.oc4j.admin.deploy.spi.ClusterHelper;
import oracle.oc4j.admin.deploy.spi.ConnectedDeploymentManagerBase;
import oracle.oc4j.admin.deploy.spi.ProprietaryConnectedDeploymentManager;
import oracle.oc4j.admin.deploy.spi.ProprietaryTarget;
import oracle.oc4j.admin.deploy.spi.ProprietaryTargetModuleID;
import oracle.oc4j.admin.deploy.spi.exceptions.ExtendedDeploymentManagerCreationException;
import oracle.oc4j.admin.deploy.spi.status.ClusterExtendedProgressEvent;
import oracle.oc4j.admin.deploy.spi.xml.AppType;
import oracle.oc4j.admin.deploy.spi.xml.ConfigBeanRootNode;
import oracle.oc4j.admin.deploy.spi.xml.TabFilterOutputStream;
import oracle.oc4j.admin.deploy.spi.xml.WarDepXml;
import oracle.oc4j.admin.jmx.shared.util.JarTool;

/**
 * Holds all shared state in the protected fields below. The inner threads read and write these
 * fields directly, and initSingleton keeps the latest instance for process-wide access.
 */
public class ControllerImpl implements Controller
{
  /**
   * Set true only when ConnectThread completes its whole connect path, and cleared by disconnect.
   * connect throws IllegalStateException when it is already true, and disconnect throws when it is
   * false.
   */
  protected boolean connected_;
  /**
   * Host typed into the connect dialog. It is shown in the disconnect confirmation and reset to
   * null on disconnect.
   */
  protected String connectedHost_;
  /**
   * The open archive. OpenArchiveThread assigns it only after the tree and configuration are
   * built, so it stays null when an open fails. It is also the key for looking up the application
   * name stored after a deploy.
   */
  protected File archiveFile_;
  /**
   * Model of the open archive, chosen by getDeployableObject from the file type. It is assigned
   * before OpenArchiveThread starts, because that thread builds the descriptor tree from it.
   */
  protected DeployableObjectIntf deployableObject_;
  /**
   * Descriptor tree of the open archive. Its nodes are BeanNode instances, and
   * integrateConfigBeanWithDDBean links each of them to a config bean.
   */
  protected ViewableJTree ddbeanTree_;
  /**
   * Set by ConnectThread. On each connect this field and deployTargetInfo_ are assigned the same
   * ClusterJTree or ConfigJTree object.
   */
  protected ViewableJTree managementTree_;
  protected DeployTargetInfo deployTargetInfo_;
  /**
   * Manager returned by a successful connect. getCurrentDeploymentManager uses a disconnected
   * manager in its place while offline.
   */
  protected DeploymentManager deployManager_;
  /**
   * Configuration of the open archive. It is replaced when an archive is opened, when a connect
   * migrates it, on restore and on fetch.
   */
  protected DeploymentConfiguration deployConfig_;
  protected JFrame parent_ = null;
  protected ControllerListener controllerListener_ = null;
  /**
   * Root config bean for the archive's main descriptor, set by integrateConfigBeansWithDDBeanTree.
   * selectTarget and DeployThread cast it to ConfigBeanRootNode, and to WarDepXml for web
   * archives.
   */
  protected DConfigBeanRoot configRoot_ = null;
  /**
   * Only one node is selected at a time. Its returnTargets() supplies the targets used for deploys
   * and uploads.
   */
  protected DeployTargetNode selectedTarget_ = null;
  /**
   * TargetSelectionListener instances, notified in the order they were added.
   */
  protected Vector targetListeners_ = new Vector();

  private static String singletonLock_ = "Lock";
  private static ControllerImpl singletonController_ = null;


  /**
   * The Deployer is used both as the owning frame for dialogs and as the listener told about
   * connection and archive changes.
   */
  public ControllerImpl(Deployer parent)
  {
    parent_ = parent;
    controllerListener_ = parent;
  }

  /**
   * Each call builds a new controller and replaces the one that getSingletonController returns.
   */
  public static Controller initSingleton(Deployer parent)
  {
    singletonController_ = new ControllerImpl(parent);

    return singletonController_;
  }

  public static Controller getSingletonController()
  {
    return singletonController_;
  }


  public JFrame getParent()
  {
    return parent_;
  }

  /**
   * A JButton source starts a connect. Any other source disconnects, with a confirmation prompt.
   */
  public void actionPerformed(ActionEvent e)
  {
    if (e.getSource() instanceof JButton)
      connect();
    else
      disconnect(true);
  }

  /**
   * Runs a first-time deploy of the open archive off the event thread. DeployThread connects and
   * asks for a target on its own when needed.
   */
  public void deploy()
  {
    DeployThread dt = new DeployThread(archiveFile_);
    dt.start();
  }

  /**
   * Start, stop and undeploy each pass the node to an OperationThread, so the server call and its
   * status dialog do not block the caller.
   */
  public void start(TargetModuleNode node)
  {
    OperationThread ut = new OperationThread(node, OperationThread.START);
    ut.start();
  }

  public void stop(TargetModuleNode node)
  {
    OperationThread ut = new OperationThread(node, OperationThread.STOP);
    ut.start();
  }

  public void undeploy(TargetModuleNode node)
  {
    String title = "Confirm Undeploy";
    String message = "Undeploy application " + node.getName() + "?";

    // Any answer other than Yes leaves the application deployed.
    int ret = GuiUtil.showYesNoDialog(title, message);

    if (ret != JOptionPane.YES_OPTION)
      return;

    OperationThread ut = new OperationThread(node, OperationThread.UNDEPLOY);
    ut.start();
  }


  public boolean isDeployTargetSelected()
  {
    return (selectedTarget_ != null);
  }

  /**
   * Precondition: a target is selected, which isDeployTargetSelected reports.
   */
  public Target[] getSelectedTargets()
  {
    return selectedTarget_.returnTargets();
  }

  /**
   * A listener added while a target is already selected is told about it at once, so it starts in
   * step with the current selection.
   */
  public void addTargetSelectionListener(TargetSelectionListener lsnr)
  {
    targetListeners_.add(lsnr);

    if (selectedTarget_ != null)
      lsnr.targetSelected(selectedTarget_);
  }

  public void selectTarget(DeployTargetNode node)
  {
    // If we're replacing the current target, confirm.
    if (selectedTarget_ != null)
    {
      int confirm = GuiUtil.showYesNoDialog("Confirm Target",
          "Replace current target " + selectedTarget_.targetName() +
          " with " + node.targetName() + "?");

      // Only an explicit No keeps the current target; any other answer goes on to replace it.
      if (confirm == JOptionPane.NO_OPTION)
        return;
    }

    // The old node is unmarked before the new one is marked, so at most one node shows as
    // targeted.
    if (selectedTarget_ != null)
      selectedTarget_.targeted(false);

    node.targeted(true);
    selectedTarget_ = node;

    // With an archive open, its configuration is pointed at the first target of the new selection.
    // A failure here is ignored, and listeners are still notified.
    if (configRoot_ != null)
    {
      try
      {
        ((ConfigBeanRootNode)configRoot_).setConfigTarget(
            selectedTarget_.returnTargets()[0]);
      }
      catch (Exception ex)
      {
        // ignore
      }
    }

    // Notify all target listeners.
    Enumeration e = targetListeners_.elements();

    while (e.hasMoreElements())
      ((TargetSelectionListener)e.nextElement()).targetSelected(selectedTarget_);
  }

  public void deselectAllTargets()
  {
    if (isDeployTargetSelected())
    {
      deselectTarget(selectedTarget_);
    }
  }

  /**
   * Clears the selection whichever node is passed. Callers pass the selected node, as
   * deselectAllTargets does.
   */
  public void deselectTarget(DeployTargetNode node)
  {
    node.targeted(false);
    selectedTarget_ = null;

    // Notify all target listeners.
    Enumeration e = targetListeners_.elements();

    while (e.hasMoreElements())
      ((TargetSelectionListener)e.nextElement()).targetDeselected(node);
  }

  /**
   * Returns false only when the targets dialog is cancelled. Otherwise the chosen node goes
   * through selectTarget, whose own confirmation can still keep the old target.
   */
  public boolean promptUserForDeployTarget()
  {
    DeployTargetNode[] targets = deployTargetInfo_.getAllPossibleTargets();

    TargetsDialog targetsDialog = new TargetsDialog(parent_, targets);

    if (targetsDialog.showDialog() == false)
      return false;

    selectTarget(targetsDialog.getTarget());

    return true;
  }

  public void redeploy()
  {
    new Thread()
      {
        public void run()
        {
          // After a successful deploy, AppInfoManager maps archive to name. That mapping lets the
          // redeploy dialog preselect the application last deployed from this file; a null name
          // just leaves no default.
          String appName = (String)AppInfoManager.getStoredObject(
              ControllerImpl.this.archiveFile_);
          DeployThread dt =
            new DeployThread(appName, ControllerImpl.this.archiveFile_);

          dt.run();  // we're already in a thread -- no need to spawn another.
        }
      }.start();
  }

  public void redeploy(TargetModuleNode node)
  {
    // Uses the other half of the stored mapping, from application name to archive. When no archive
    // is stored and one is open, the user may choose the open one. The confirm dialog then
    // supplies the archive actually used, which can differ from the one offered.
    File archive = (File)AppInfoManager.getStoredObject(node.getName());

    if (archive == null && archiveFile_ != null)
    {
      String title = "Specify Redeploy Archive";
      String message =
        "Do you want to use the currently open archive for the redeploy?";

      if (GuiUtil.showYesNoDialog(title, message) == JOptionPane.YES_OPTION)
        archive = archiveFile_;  // Use currently open archive file
    }

    ConfirmRedeployDialog crDlg =
      new ConfirmRedeployDialog(parent_, node.getName(), archive, true);

    if (crDlg.confirmRedeployment() == false)
      return;

    DeployThread dt =
      new DeployThread(node.getName(), crDlg.getArchiveFile());
    dt.start();
  }

  public void connect()
  {
    connect(null, false);
  }

  /**
   * Reads the connection settings from the dialog, then ConnectThread opens the connection in the
   * background behind a progress dialog. With synchronous true, the caller blocks until the
   * thread's run has ended through success, failure or cancel. connectForDeploy relies on this so
   * it can test connected_ straight afterwards.
   */
  public void connect(String dlgTitle, boolean synchronous)
  {
    if (connected_)
      throw new IllegalStateException(
          "Connect may not be called when already connected");

    ConnectDialog dlg = new ConnectDialog(parent_, dlgTitle);

    if (dlg.showDialog() == false)
      return;

    boolean cluster = dlg.isClusterConnection();
    boolean opmn = dlg.isOpmnManaged();
    String oc4j = dlg.getOc4j();
    String host = dlg.getHost();
    int port = dlg.getPort();
    String user = dlg.getUsername();
    String pwd = dlg.getPassword();
    boolean ssl = dlg.isSsl();
    boolean mas = dlg.isMAS();
    ConnectThread ct = new ConnectThread(mas, cluster, opmn,
        oc4j, host, port, user, pwd, ssl);
    ct.showDialog();
    ct.start();

    if (synchronous == true)
      ct.waitTilFinished();
  }

  /**
   * Connects synchronously when offline, then asks for a target if none is selected. Returns false
   * when the connection did not come up or the targets dialog was cancelled.
   */
  protected boolean connectForDeploy()
  {
    if (connected_ == false)
    {
      connect("Enter login info for J2EE platform to deploy to:", true);

      if (connected_ == false)
      {
        GuiUtil.errDialog("Cannot Deploy - not connected to server");
        return false;
      }
    }

    // If deploy target hasn't been selected, prompt user.
    if (!isDeployTargetSelected())
      return promptUserForDeployTarget();
    else
      return true;
  }

  public void disconnect()
  {
    disconnect(true);
  }

  public void disconnect(boolean confirm)
  {
    if (connected_ == false)
      throw new IllegalStateException(
          "Disonnect may not be called when not connected");

    // If we're not confirming or the confirmation is OK...
    if ((confirm == false) ||
        (GuiUtil.showYesNoDialog("Confirm Disconnect",
                                 "Disconnect from " + connectedHost_ + "?")
         == JOptionPane.YES_OPTION))
    {
      // Targets are deselected first, so target listeners hear targetDeselected before the
      // controller listener learns of the disconnect and the manager is released.
      deselectAllTargets();
      controllerListener_.disconnectedFromServer();
      connected_ = false;
      connectedHost_ = null;

      if (deployManager_ != null)
        deployManager_.release();
    }
  }

  protected File promptUserToSpecifyArchive()
  {
    return promptUserToSpecifyArchive(null);
  }

  protected File promptUserToSpecifyArchive(String title)
  {
    return GuiUtil.promptUserToSpecifyFile(title, new J2eeArchiveFileFilter());
  }

  /**
   * Synchronized on the controller, so two opens cannot interleave their close-and-replace steps.
   * An archive that is already open is closed first, and cancelling that close aborts the open. A
   * null argument asks the user for a file. Returns true as soon as the background open starts;
   * OpenArchiveThread reports any later failure itself.
   */
  synchronized public boolean openDeploymentArchive(File archiveFile)
  {
    if ((archiveFile_ != null) && (closeDeploymentArchive(true) == false))
      return false;  // Cancelled

    if (archiveFile == null)
    {
      archiveFile = promptUserToSpecifyArchive();

      if (archiveFile == null)
        return false;  // Cancelled
    }

    // Assigned here, before the thread starts, because OpenArchiveThread reads it. archiveFile_ is
    // assigned only when that thread succeeds.
    deployableObject_ = getDeployableObject(archiveFile);

    if (deployableObject_ == null)
      return false;  // Couldn't get a deployable object

    // Open the archive in a background thread
    OpenArchiveThread oat = new OpenArchiveThread(archiveFile);
    oat.showDialog();
    oat.start();

    return true;
  }

  /**
   * Offline, a disconnected manager lets an archive be opened and configured without a server.
   * ConnectThread later moves that configuration onto the connected manager.
   */
  protected DeploymentManager getCurrentDeploymentManager()
    throws DeploymentManagerCreationException
  {
    DeploymentManager mgr = null;

    if (connected_ == true)
      // If connected_ to server, use the deploymentManager for the server
      mgr = deployManager_;
    else
    {
      // If not connected_ to server, get disconnected deployment manager
      DeploymentFactoryManager factoryMgr = DeploymentFactoryManager.getInstance();
      mgr = factoryMgr.getDisconnectedDeploymentManager("deployer:oc4j");
    }

    return mgr;
  }

  /**
   * A directory is treated as an exploded EAR. For a file, the extension picks the type, and .jar
   * is further split by whether it holds an application client descriptor. Returns null for any
   * other name. Returns null also when construction throws, after showing an error dialog.
   */
  protected DeployableObjectIntf getDeployableObject(File archiveFile)
  {
    DeployableObjectIntf deployableObjectIntf = null;

    try
    {
      if (archiveFile.isDirectory())
        deployableObjectIntf = new EarDir(archiveFile);
      else
      {
        String fileName = archiveFile.getName();

        if (fileName.indexOf('.') >= 0)
        {
          // The extension runs from the first dot. For example, "a.war" yields ".war", while
          // "a.b.war" yields ".b.war", which matches no branch and leaves the result null.
          String fileExtension = fileName.substring(fileName.indexOf('.'));

          if (fileExtension.equalsIgnoreCase(".jar"))
          {
            if (isClientArchive(archiveFile) == true)
              deployableObjectIntf = new CarFile(archiveFile);
            else
              deployableObjectIntf = new EjbFile(archiveFile);
          }
          else if (fileExtension.equalsIgnoreCase(".war"))
          {
            deployableObjectIntf = new WarFile(archiveFile);
          }
          else if (fileExtension.equalsIgnoreCase(".rar"))
          {
            deployableObjectIntf = new RarFile(archiveFile);
          }
          else if (fileExtension.equalsIgnoreCase(".ear"))
          {
            deployableObjectIntf = new EarFile(archiveFile);
          }
        }
      }
    }
    catch (Throwable t)
    {
      GuiUtil.errDialog(composeError("Error creating DeployableObjectIntf: ", t));
      System.out.println("Error creating DeployableObjectIntf: " + t);
      t.printStackTrace();
    }

    return deployableObjectIntf;
  }

  /**
   * The JarTool is closed in finally whether hasEntry succeeds or throws. An IOException raised
   * while opening the jar propagates to getDeployableObject, which reports it and returns null.
   */
  protected boolean isClientArchive(File archiveFile) throws IOException
  {
    JarTool jt = null;

    try
    {
      jt = new JarTool(archiveFile);

      if (jt.hasEntry("META-INF/application-client.xml") == false)
        return false;
      else
        return true;
    }
    finally
    {
      if (jt != null)
        jt.close();
    }
  }

  public ViewableJTree getManagementTree()
  {
    return managementTree_;
  }

  public ViewableJTree getDeployTree()
  {
    return ddbeanTree_;
  }

  public boolean closeDeploymentArchive(boolean allowCancel)
  {

    String title = "Save Deployment Plan";
    String message = "Do you want to save the currently open deployment plan?";
    int val = JOptionPane.YES_OPTION;

    /**
     *  Tell the controller listener (the Deployer) that we may possibly changing the archive's status
     */

    controllerListener_.maybeChangingArchiveStatus();

    if (allowCancel)
      val = GuiUtil.showYesNoCancelDialog(title, message);
    else
      val = GuiUtil.showYesNoDialog(title, message);

    // With allowCancel, Cancel returns false and leaves the archive open. Without it, only Yes or
    // No is offered and the close always goes ahead. Yes saves through saveDeploymentPlan; if the
    // user cancels that method's file prompt, nothing is saved but the archive still closes.
    if (allowCancel && (val == JOptionPane.CANCEL_OPTION))
      return false;
    else if (val == JOptionPane.YES_OPTION)
      saveDeploymentPlan();

    // Only the archive fields are cleared here. deployConfig_, ddbeanTree_ and configRoot_ keep
    // their values until the next open replaces them.
    deployableObject_ = null;
    archiveFile_ = null;
    controllerListener_.archiveClosed();

    return true;
  }

  /**
   * Writes the current configuration to a file the user chooses, through a TabFilterOutputStream.
   * Errors appear in a dialog built by composeError. The file stream is closed in finally on every
   * path once it has been opened.
   */
  public void saveDeploymentPlan()
  {
    File deplFile = GuiUtil.promptUserToSpecifyFile();
    if (deplFile == null)
      return;

    FileOutputStream configOutputStream = null;

    try
    {
        configOutputStream = new FileOutputStream(deplFile);

        TabFilterOutputStream filterOutputStream = new TabFilterOutputStream(configOutputStream);

        deployConfig_.save(filterOutputStream);

    }
    catch (ConfigurationException ce)
    {
      GuiUtil.errDialog(composeError("Error saving configuration - ", ce));
      ce.printStackTrace();
    }
    catch (Throwable t)
    {
      GuiUtil.errDialog(composeError("Error: ", t));
      t.printStackTrace();
    }
    finally
    {
      try
      {
        if (configOutputStream != null)
          configOutputStream.close();
      }
      catch (IOException ioe)
      {
        System.out.println("Error closing FileOutputStream on file " +
                           deplFile.getName());
        ioe.printStackTrace();
      }
    }

  }

  /**
   * Needs an open archive. It rebuilds the deployable object from archiveFile_, creates a new
   * configuration from the current manager, and restores it from the chosen file. deployConfig_ is
   * replaced only after restore succeeds, so a failed restore returns with the earlier
   * configuration still in place.
   */
  public void restoreDeploymentPlan()
  {
    FileInputStream configInputStream = null;
    DeploymentConfiguration deployConfig;

    File deplFile = GuiUtil.promptUserToSpecifyFile();
    if (deplFile == null)
      return;

    try
    {

      deployableObject_ = getDeployableObject(archiveFile_);
      deployConfig = getCurrentDeploymentManager().
                        createConfiguration(deployableObject_);

      configInputStream = new FileInputStream(deplFile);

      deployConfig.restore(configInputStream);

      deployConfig_ = deployConfig;

    }
    catch (ConfigurationException ce)
    {
      GuiUtil.errDialog(composeError("Error restoring configuration - ", ce));
      ce.printStackTrace();
      return;
    }
    catch (Throwable t)
    {
      GuiUtil.errDialog(composeError("Error: ", t));
      t.printStackTrace();
      return;
    }
    finally
    {
      try
      {
        if (configInputStream != null)
          configInputStream.close();
      }
      catch (IOException ioe)
      {
        System.out.println("Error closing FileInputStream on file " +
                           deplFile.getName());
        ioe.printStackTrace();
      }
    }

    // A new tree is built so the restored configuration's beans link to fresh descriptor nodes. A
    // linking failure closes the archive without offering Cancel.
    ddbeanTree_ = new ViewableJTree(deployableObject_.getStdXml());

    try
    {
      integrateConfigBeansWithDDBeanTree();
    }
    catch (ConfigurationException ce)
    {
      ce.printStackTrace();
      GuiUtil.errDialog(composeError("Error creating configuration - ", ce));
      closeDeploymentArchive(false);
      return;
    }

    ddbeanTree_.revalidate();

    controllerListener_.archiveReopen();
  }

  /**
   * Builds the configuration from an application already on the server. It needs a connection, a
   * manager of type ConnectedDeploymentManagerBase, and an open archive with its configuration,
   * target info and tree. A connected manager of any other type returns without a message.
   */
  public void fetchDeploymentPlan()
  {
    if (connected_ == true)
    {
      if (deployManager_ instanceof ConnectedDeploymentManagerBase)
      {
        if (deployConfig_ == null || deployTargetInfo_ == null || ddbeanTree_ == null)
        {
          GuiUtil.errDialog("Must open application first");
          return;
        }
      }
      else
        return;
    }
    else
    {
      GuiUtil.errDialog("Cannot fetch deployment plan - not connected to server");
      return;
    }

    // The application last deployed from the open archive, if any, becomes the dialog's default
    // choice.
    String appName = (String)AppInfoManager.getStoredObject(archiveFile_);
      // Pick up appName from currently open archive - if possible
    String[] apps = deployTargetInfo_.getAppsForSelectedTargets();
    boolean webapp = deployableObject_ instanceof WarFile;

    DeployOptionsDialog dod = new DeployOptionsDialog(parent_, apps, null,
                                    DeployOptionsDialog.FETCH_PLAN,
                                    webapp);

    if (appName != null)
    {
      dod.setDefaultAppsComboItem(appName);
    }

    if (dod.showDialog() == false)
      return;

    appName = dod.getApplication();
      // Retrieve app name of application to fetch deployment plan of
    ProprietaryTargetModuleID moduleId = (ProprietaryTargetModuleID)
      deployTargetInfo_.getOneTargetModuleIDForApp(appName);

    if (appName != null && appName.length() > 0)
    {

      try
      {
        deployableObject_ = getDeployableObject(archiveFile_);
        ConnectedDeploymentManagerBase cdmb =
          (ConnectedDeploymentManagerBase)deployManager_;
        // Creates the configuration from the archive together with the chosen application's module
        // ID. The result is then linked to a new tree, just as when an archive is opened.
        deployConfig_ = cdmb.createConfiguration(deployableObject_, moduleId);
      }
      catch (InvalidModuleException ime)
      {
        ime.printStackTrace();
        GuiUtil.errDialog(composeError("Error - invalid module: ", ime));
        closeDeploymentArchive(false);
        return;
      }

      try
      {
        ddbeanTree_ = new ViewableJTree(deployableObject_.getStdXml());

        integrateConfigBeansWithDDBeanTree();

      }
      catch (ConfigurationException ce)
      {
        ce.printStackTrace();
        GuiUtil.errDialog(composeError("Error creating configuration - ", ce));
        closeDeploymentArchive(false);
        return;
      }

      ddbeanTree_.revalidate();

      controllerListener_.archiveReopen();

    }
    else
    {
      GuiUtil.errDialog("Must choose an application");
      return;
    }

  }  // fetchDeploymentPlan


  /**
   * Serializes the configuration in memory through the same tab filter used for saving, then shows
   * it as text. UTF-8 decoding is tried first; the platform default charset is used only when
   * UTF-8 is reported unsupported.
   */
  public void showDeploymentPlan()
  {
    ByteArrayOutputStream configOutputStream = null;
    String deplPlan;

    try
    {
        configOutputStream = new ByteArrayOutputStream();

        TabFilterOutputStream filterOutputStream = new TabFilterOutputStream(configOutputStream);

        deployConfig_.save(filterOutputStream);
        configOutputStream.close();

        try
        {
          deplPlan = configOutputStream.toString("UTF-8");
        }
        catch (UnsupportedEncodingException unEx)
        {
          deplPlan = configOutputStream.toString();
        }

        TextDialog dialog = new TextDialog(parent_, "Deployment Plan", deplPlan);
        dialog.showDialog();
    }
    catch (ConfigurationException ce)
    {
      GuiUtil.errDialog(composeError("Error showing configuration - ", ce));
      ce.printStackTrace();
      return;
    }
    catch (Throwable t)
    {
      GuiUtil.errDialog(composeError("Error: ", t));
      t.printStackTrace();
      return;
    }
    finally
    {
      try
      {
        if (configOutputStream != null)
          configOutputStream.close();

      }
      catch (IOException ioe)
      {
        System.out.println("Error closing ByteArrayOutputStream");
        ioe.printStackTrace();
      }
    }

  }  // showDeploymentPlan

  public void verifyDeploymentConfiguration()
  {
  }

  public void uploadSharedLibrary()
  {
    UploadSharedLibOptionsDialog uod = new UploadSharedLibOptionsDialog(parent_);

    if (uod.showDialog() == false)
      return;

    Vector files = uod.getFiles();

    // A null or empty file list returns without starting a thread.
    if (files == null || files.size() == 0)
      return;

    // No node is passed, so run builds the displayed name from the library name and version.
    OperationThread thread = new OperationThread(null, OperationThread.UPLOAD_SHARED_LIB);
    thread.setLibName(uod.getName());
    thread.setLibVersion(uod.getVersion());
    thread.setFiles(files);

    thread.start();

  }

  /**
   * The open archive is closed first, so Cancel can still abort the exit. After that, deploy
   * history is saved, the window hidden and the connection dropped without a prompt, and the JVM
   * exits with exitCode.
   */
  public void exit(int exitCode)
  {
    if (archiveFile_ != null)
    {
      if (closeDeploymentArchive(true) == false)
        return;  // Cancelled
    }

    // Save deploy history

    AppInfoManager.saveToFile();
    parent_.hide();

    if (connected_)
      disconnect(false);

    System.exit(exitCode);
  }

  /**
   * Create a config tree and integrate (link) with ddbeantree_
   */

  protected void integrateConfigBeansWithDDBeanTree()
    throws ConfigurationException
  {
    // Get configBeanTree for root node of ddbeantree_

    DDBeanRoot beanRoot = ddbeanTree_.getRealRootNode();
    // The root config bean is kept in configRoot_ for selectTarget and DeployThread. Linking then
    // starts from the main descriptor's root.
    configRoot_ = deployConfig_.getDConfigBeanRoot(beanRoot);

    integrateConfigBeanWithDDBean(configRoot_, beanRoot);

    DConfigBeanRoot confRoot = null;

    // For multimodule applications, we need to get DConfigBeanRoots
    // (root config beans) for each of the modules and link to the
    // root DD nodes for the modules.

    if (deployableObject_ instanceof J2eeApplicationObject)
    {
      // Each contained module gets its own root config bean, linked to its own descriptor root.
      // EJB and WAR modules also link a webservices descriptor. When that lookup or link throws,
      // the module is taken to have no such descriptor and is skipped.
      DeployableObject[] deplObjs =
        ((J2eeApplicationObject)deployableObject_).getDeployableObjects();

      if (deplObjs != null)
      {
        for (int n = 0; n < deplObjs.length; ++n)
        {
          beanRoot = deplObjs[n].getDDBeanRoot();
          confRoot = deployConfig_.getDConfigBeanRoot(beanRoot);
          integrateConfigBeanWithDDBean(confRoot, beanRoot);

          if (deplObjs[n].getType().equals(ModuleType.EJB))
          {
            try
            {
              beanRoot = deplObjs[n].getDDBeanRoot("META-INF/webservices.xml");
              confRoot = deployConfig_.getDConfigBeanRoot(beanRoot);
              integrateConfigBeanWithDDBean(confRoot, beanRoot);
            }
            catch (Throwable t)
            {
              // module has no webservices descriptor
            }
          }

          if (deplObjs[n].getType().equals(ModuleType.WAR))
          {
            try
            {
              beanRoot = deplObjs[n].getDDBeanRoot("WEB-INF/webservices.xml");
              confRoot = deployConfig_.getDConfigBeanRoot(beanRoot);
              integrateConfigBeanWithDDBean(confRoot, beanRoot);
            }
            catch (Throwable t)
            {
              // module has no webservices descriptor
            }
          }
        }
      }
    }
    else  // simple module case
    {
      // A single module gets the same optional webservices linking, with the path chosen by its
      // module type.
      if (deployableObject_.getType().equals(ModuleType.EJB))
      {
        try
        {
          beanRoot = deployableObject_.getDDBeanRoot("META-INF/webservices.xml");
          confRoot = deployConfig_.getDConfigBeanRoot(beanRoot);
          integrateConfigBeanWithDDBean(confRoot, beanRoot);
        }
        catch (Throwable t)
        {
          // module has no webservices descriptor
        }
      }

      if (deployableObject_.getType().equals(ModuleType.WAR))
      {
        try
        {
          beanRoot = deployableObject_.getDDBeanRoot("WEB-INF/webservices.xml");
          confRoot = deployConfig_.getDConfigBeanRoot(beanRoot);
          integrateConfigBeanWithDDBean(confRoot, beanRoot);
        }
        catch (Throwable t)
        {
          // module has no webservices descriptor
        }
      }
    }
  }

  /**
   * Depth-first walk. For each XPath the config bean declares, every matching child descriptor
   * bean gets its child config bean, is linked to it, and is walked in turn. Recursion ends where
   * getXpaths returns null or an empty array. Each child descriptor bean must be a BeanNode for
   * the link cast to hold.
   */
  protected void integrateConfigBeanWithDDBean(DConfigBean configBean,
                                               DDBean ddBean)
    throws ConfigurationException
  {
    String[] xpaths = configBean.getXpaths();

    if (xpaths == null)
      return;

    for (int x = 0; x < xpaths.length; ++x)
    {
      DDBean ddKids[] = ddBean.getChildBean(xpaths[x]);

      if (ddKids != null)
      {
        for (int dk = 0; dk < ddKids.length; ++dk)
        {
          DConfigBean configKid = configBean.getDConfigBean(ddKids[dk]);

          // Link the config bean to its tree node.

          ((BeanNode)ddKids[dk]).setLinkedConfigBean(configKid);

          // Recursively integrate child tree nodes

          integrateConfigBeanWithDDBean(configKid, ddKids[dk]);
        }
      }
    }
  }

  /**
   * The top message is followed by a newline, and cause messages are appended with no separator.
   * For example, msg "Error: ", message "A", then causes "B" and "C" give "Error: A\nBC".
   */
  private static String composeError(String msg, Throwable t)
  {
    String errMsg = "";

    if (msg != null)
      errMsg = msg;

    errMsg += t.getMessage() + "\n";

    while (t.getCause() != null)
    {
      t = t.getCause();
      errMsg += t.getMessage();
    }

    return errMsg;
  }

  /**
   * Runs one start, stop, undeploy or shared-library upload on its own thread. It listens both for
   * server progress and for the status dialog's cancel button. name_, version_, files_, file_ and
   * targets_ are used only for an upload.
   */
  class OperationThread extends Thread implements ProgressListener,
    DialogListener
  {
    /**
     * Values of method_. Each selects both the label set in the constructor and the manager call
     * made in run.
     */
    protected static final int START = 0;
    protected static final int STOP = 1;
    protected static final int UNDEPLOY = 2;
    protected static final int UPLOAD_SHARED_LIB = 3;

    protected int method_;
    protected String appName_;
    protected String methodName_;
    protected TargetModuleNode appNode_;
    protected OperationStatusDialog statusDlg_;
    protected ProgressObject progressObject_;
    protected Vector files_;
    protected int file_;
    protected String name_;
    protected String version_;
    protected String codeSource_;
    protected Target[] targets_;

    OperationThread(TargetModuleNode node, int method)
    {
      if (node != null)
      {
        appNode_ = node;
        appName_ = appNode_.getName();
      }

      method_ = method;

      if (method_ == START)
        methodName_ = "Start";
      else if (method_ == STOP)
        methodName_ = "Stop";
      else if (method_ == UNDEPLOY)
        methodName_ = "Undeploy";
      else if (method_ == UPLOAD_SHARED_LIB)
      {
        methodName_ = "Upload Shared Library";
        file_ = 0;

      }
    }

    public void setFiles(Vector files)
    {
      files_ = files;
    }

    public void setLibName(String name)
    {
      name_ = name;
    }

    public void setLibVersion(String version)
    {
      version_ = version;
    }

    /**
     * Cancel reaches the server only after the operation has returned its ProgressObject. Before
     * that, and for an upload, which never gets one, pressing Cancel does nothing.
     */
    public void cancelButtonPressed()
    {
      try
      {
        if (progressObject_ != null)
          progressObject_.cancel();
      }
      catch (OperationUnsupportedException oue)
      {
        oue.printStackTrace();
      }
    }

    public void handleProgressEvent(ProgressEvent event)
    {
      // Synchronizing on this thread object keeps two progress events from updating the dialog at
      // the same time.
      synchronized (this)
      {
        DeploymentStatus status = event.getDeploymentStatus();
        String targetName = null;
        StateType state = null;

        // Cluster events carry the sub-target id and that target's state, so the dialog can show
        // progress per instance. Plain events leave both values null.
        if (event instanceof ClusterExtendedProgressEvent)
        {
          targetName = ((ClusterExtendedProgressEvent)event).getTargetID();
          state = ((ClusterExtendedProgressEvent)event).getSubTargetState();
        }

        statusDlg_.updateStatus(status.getMessage(), targetName, state);

        if (status.isCompleted())
        {
          if (status.getAction() == ActionType.CANCEL)
          {
            statusDlg_.operationCompleted(OperationStatus.CANCELED);
          }
          else
          {
            if (method_ == UNDEPLOY)
            {
              // A completed undeploy removes the application from the target info, so the
              // management tree no longer lists it.
              deployTargetInfo_.appUnDeployed(appNode_, event.getTargetModuleID());
            }

            if (method_ == UPLOAD_SHARED_LIB)
            {
              // Not reached today: Upload Shared Library publishes all files in one call and
              // completes at once, without a progress object.
              file_++;
              if (file_ < files_.size())
              {
                codeSource_ = ((File)files_.elementAt(file_)).getName();
                ProprietaryConnectedDeploymentManager pcDeplMgr =
                (ProprietaryConnectedDeploymentManager)deployManager_;
                return;
              }

            }

            statusDlg_.operationCompleted(OperationStatus.SUCCESS);
          }
        }
        else if (status.isFailed())
        {
          statusDlg_.operationCompleted(OperationStatus.FAILURE);
        }
        else if (status.isRunning())
        {
        }
      }
    }

    public void run()
    {
      // An upload first makes sure there is a connection and a target, then labels itself as name
      // and version. For example, name "lib" and version "2" give "lib 2".
      if (method_ == UPLOAD_SHARED_LIB)
      {
        if (connectForDeploy() == false)
          return;

        appName_ = name_ + " " + version_;
        targets_ = getSelectedTargets();
      }

      TargetModuleID[] ids = null;

      if (appNode_ != null)
        ids = appNode_.getAllTargetModuleIDs();

      String[] instanceNames = null, targetNames = null;

      // Target and instance names are filled only when there is more than one module ID; with one
      // or none, the dialog gets nulls. Each instance name is the "as_instance" component parsed
      // from the target name.
      if (ids != null && ids.length > 1)
      {
        instanceNames = new String[ids.length];
        targetNames = new String[ids.length];
        for (int i = 0; i < targetNames.length; ++i)
        {
          targetNames[i] = ((ProprietaryTarget)ids[i].getTarget()).getName();
          Map uriMap = ClusterHelper.getDeployerURIComponents(targetNames[i]);
          instanceNames[i] = (String)uriMap.get("as_instance");
        }
      }

      // The dialog must exist before the manager call, because this thread is the listener passed
      // to that call and its events update statusDlg_.
      statusDlg_ = new OperationStatusDialog(ControllerImpl.this.parent_, this,
                                             methodName_, appName_,
                                             targetNames, instanceNames);
      statusDlg_.showDialog();

      try
      {
        ProprietaryConnectedDeploymentManager pcDeplMgr =
          (ProprietaryConnectedDeploymentManager)deployManager_;

        switch (method_)
        {
          case START:
            progressObject_ = pcDeplMgr.start(ids, this);
            break;
          case STOP:
            progressObject_ = pcDeplMgr.stop(ids, this);
            break;
          case UNDEPLOY:
            progressObject_ = pcDeplMgr.undeploy(ids, this);
            break;
          case UPLOAD_SHARED_LIB:
            codeSource_ = ((File)files_.elementAt(file_)).getName();
            // Publishing uploads the files and returns when done; there is no progress object.
            pcDeplMgr.publishSharedLibrary(targets_, name_, version_, null, null, null,
                (File[])files_.toArray(new File[files_.size()]), null, null);
            statusDlg_.operationCompleted(OperationStatus.SUCCESS);
            return;
          default:
            break;
        }

        // The cancel button is enabled only when the server operation reports that it can be
        // cancelled.
        if (progressObject_.isCancelSupported())
          statusDlg_.enableCancelButton();
      }
      catch (Throwable t)
      {
        // Any throw from the cast or the manager call ends in operationFailed, which marks the
        // dialog as failed.
        statusDlg_.operationFailed(t);
        t.printStackTrace();
      }
    }

  }


  /**
   * Deploys or redeploys one archive. Names and options are gathered through dialogs on this
   * thread, the configuration is serialized to bytes, and the archive and plan go to the manager.
   * The outcome comes back through handleProgressEvent.
   */
  class DeployThread extends Thread implements DialogListener, ProgressListener
  {
    /**
     * Chosen by the constructor: false for a first deploy of the open archive, true for a redeploy
     * under an existing application name.
     */
    protected boolean redeploy_;
    protected String method_;
    protected String appName_;
    protected File deployArchiveFile_;
    protected TargetModuleID moduleID_;
    protected String contextRoot_;
    protected OperationStatusDialog statusDlg_;
    protected ProgressObject progressObject_;

    DeployThread(File archive)
    {
      redeploy_ = false;
      deployArchiveFile_ = archive;
      method_ = "Deploy";
    }

    DeployThread(String appName, File archive)
    {
      appName_ = appName;
      deployArchiveFile_ = archive;
      redeploy_ = true;
      method_ = "Redeploy";
    }


    /**
     * On success, the name-to-archive and archive-to-name mappings are both stored.
     * redeploy(TargetModuleNode) looks up an archive by name, while redeploy() and
     * fetchDeploymentPlan look up a name by archive.
     */
    public void operationCompleted(OperationStatus status)
    {
      if (status.succeeded())
      {
        deployTargetInfo_.newAppDeployed(appName_, moduleID_, true);
        controllerListener_.deployCompleted();

        /**
         * Remember app name and archive file, mapped both ways
         */

        AppInfoManager.storeObject(appName_, deployArchiveFile_);
        AppInfoManager.storeObject(deployArchiveFile_, appName_);
      }

      statusDlg_.operationCompleted(status);
    }


    public void handleProgressEvent(ProgressEvent event)
    {
      synchronized (this)
      {
        DeploymentStatus status = event.getDeploymentStatus();
        String targetName = null;
        StateType state = null;

        if (event instanceof ClusterExtendedProgressEvent)
        {
          targetName = ((ClusterExtendedProgressEvent)event).getTargetID();
          state = ((ClusterExtendedProgressEvent)event).getSubTargetState();
        }

        statusDlg_.updateStatus(status.getMessage(), targetName, state);

        if (status.isCompleted())
        {
          if (status.getAction() == ActionType.CANCEL)
            operationCompleted(OperationStatus.CANCELED);
          else
          {
            ProprietaryTargetModuleID app =
              (ProprietaryTargetModuleID)event.getTargetModuleID();
            ProprietaryConnectedDeploymentManager pcDeplMgr;

            // For a standalone EJB, WAR or client module, the module ID is looked up by
            // application name on the first selected target. For other archives, the event's own
            // module ID is used.
            if (deployableObject_ instanceof EjbFile ||
                deployableObject_ instanceof WarFile ||
                deployableObject_ instanceof CarFile)
            {
              pcDeplMgr = (ProprietaryConnectedDeploymentManager)deployManager_;
              moduleID_ = pcDeplMgr.getTargetModuleIDForApplication(
                appName_, getSelectedTargets()[0]);
            }
            else
              moduleID_ = app;

            // The recorded name becomes the server's name for the application: the "name" key of
            // its ObjectName, or the module ID string when there is no ObjectName.
            if (app.getObjectName() != null)
              appName_ = app.getObjectName().getKeyProperty("name");
            else
              appName_ = app.getModuleID();

            operationCompleted(OperationStatus.SUCCESS);
          }
        }
        else if (status.isFailed())
        {
          operationCompleted(OperationStatus.FAILURE);
        }
        else if (status.isRunning())
        {
        }
      }
    }

    public void cancelButtonPressed()
    {
      try
      {
        if (progressObject_ != null)
          progressObject_.cancel();
      }
      catch (OperationUnsupportedException oue)
      {
        oue.printStackTrace();
      }
    }

    public void run()
    {
      if (connectForDeploy() == false)
        return;

      // Only web archives get a context-root field in the options dialog.
      boolean webapp = deployableObject_ instanceof WarFile;

      // Applications on the selected targets

      String[] apps = deployTargetInfo_.getAppsForSelectedTargets();

      // Decide on targets for deployment

      Target[] deployTargets = getSelectedTargets();

      String[] instanceNames = null, targetNames = null;
      // Target and instance names are prepared only for deploys to more than one target, in the
      // same way as OperationThread.run.
      if (deployTargets.length > 1)
      {
        instanceNames = new String[deployTargets.length];
        targetNames = new String[deployTargets.length];
        for (int i = 0; i < targetNames.length; ++i)
        {
          targetNames[i] = ((ProprietaryTarget)deployTargets[i]).getName();
          Map uriMap = ClusterHelper.getDeployerURIComponents(targetNames[i]);
          instanceNames[i] = (String)uriMap.get("as_instance");
        }
      }

      ByteArrayOutputStream configOutputStream = null;

      if (redeploy_ == true)
      {
        // Put up dialog for app name and confirmation
        DeployOptionsDialog dod = new DeployOptionsDialog(parent_, apps, null,
                                      DeployOptionsDialog.REDEPLOY, webapp);

        // A redeploy preselects the stored application name, and the user may pick a different
        // one.
        if (appName_ != null)
          dod.setDefaultAppsComboItem(appName_);

        if (dod.showDialog() == false)
          return;

        appName_ = dod.getApplication();

        ConfirmRedeployDialog crDlg =
          new ConfirmRedeployDialog(parent_, appName_, archiveFile_, false);

        if (crDlg.confirmRedeployment() == false)
          return;

        statusDlg_ = new OperationStatusDialog(ControllerImpl.this.parent_, this,
                                               method_, appName_,
                                               targetNames, instanceNames);
        statusDlg_.showDialog();
      }
      else
      /**
       * Deploy See what is entered for application name and context root
       */
      {
        // The application id already in the configuration is the default name offered for a first
        // deploy.
        String currentAppName =
          ((ConfigBeanRootNode)configRoot_).getApplicationId();

        DeployOptionsDialog dod = new DeployOptionsDialog(parent_, apps, null,
                                      DeployOptionsDialog.DEPLOY, webapp, currentAppName);

        if (webapp)
        {
          try
          {
            // Prefills the dialog with the context root already configured. A failure, such as the
            // config root not being a WarDepXml, is ignored.
            contextRoot_ =
              ((WarDepXml)configRoot_).getContextRoot();

            if (contextRoot_ != null && contextRoot_.length() > 0)
              dod.setContextRoot(contextRoot_);
          }
          catch (Exception ex)
          {
            // ignore
          }
        }

        if (dod.showDialog() == false)
          return;

        // getAppName is the name under which to deploy, while getApplication is the parent
        // application chosen from the list.
        appName_ = dod.getAppName();
          // Retrieve deployment options from deploy options dialog box


        String parentApp = dod.getApplication();

        // Writing the name and parent into the config root puts them into the plan that is
        // serialized below.
        try
        {
          ((ConfigBeanRootNode)configRoot_).setApplicationId(appName_);
          AppType appType = new AppType((ConfigBeanRootNode)configRoot_);
          appType.setValue(parentApp);
          ((ConfigBeanRootNode)configRoot_).setParentApp(appType);
        }
        catch (Exception ex)
        {
          // ignore
        }

        if (webapp == true)
        {
          contextRoot_ = dod.getContextRoot();

          try
          {
            ((WarDepXml)configRoot_).setContextRoot(contextRoot_);
          }
          catch (Exception ex)
          {
            // ignore
          }
        }

        ConfirmDeployDialog crDlg = new ConfirmDeployDialog(
          ControllerImpl.this.parent_, appName_, ControllerImpl.this.selectedTarget_);


        if (crDlg.confirmDeployment() == false)
          return;

        statusDlg_ = new OperationStatusDialog(
          ControllerImpl.this.parent_, this, method_, appName_,
          targetNames, instanceNames);
        statusDlg_.showDialog();

      }

      try
      {
        DeploymentConfiguration config = null;
        DConfigBeanRoot configBeanRoot = null;

        // When redeploying an archive other than the open one, a separate deployable object and
        // configuration are built from it, with the chosen name set as the application id.
        // Otherwise the open archive's configuration is used unchanged.
        if (redeploy_ == true &&
            deployArchiveFile_ != archiveFile_)
            // Redeploying a different app using nonopen archive as template
        {
          DeployableObjectIntf deployableObjectIntf =
            getDeployableObject(deployArchiveFile_);

          if (deployableObjectIntf == null)
          {
            statusDlg_.operationFailed(
              "Couldn't create DeployableObjectIntf, aborting Deployment");
            return;
          }

          new ViewableJTree(deployableObjectIntf.getStdXml());

          DeploymentManager mgr = getCurrentDeploymentManager();

          config = mgr.createConfiguration(deployableObjectIntf);
          DDBeanRoot beanRoot = deployableObjectIntf.getDDBeanRoot();
          configBeanRoot = config.getDConfigBeanRoot(beanRoot);
          ((ConfigBeanRootNode)configBeanRoot).setApplicationId(appName_);
        }
        else
        {
          DDBeanRoot beanRoot = deployableObject_.getDDBeanRoot();
          configBeanRoot = deployConfig_.getDConfigBeanRoot(beanRoot);
          config = deployConfig_;
        }

        configOutputStream = new ByteArrayOutputStream();
        // The plan is held in memory so it can be passed to the manager as a ByteArrayInputStream.
        config.save(configOutputStream);
        configOutputStream.close();

      }
      catch (DeploymentManagerCreationException de)
      {
        statusDlg_.operationFailed("Deployment Error - Could not create Disconnected " +
                                   "DeploymentManager: " + de.getMessage());
        de.printStackTrace();
        return;
      }
      catch (ConfigurationException ce)
      {
        statusDlg_.operationFailed("ConfigurationException occured while " +
                                   "deploying: " + ce.getMessage());
        ce.printStackTrace();
        return;
      }
      catch (Throwable t)
      {
        statusDlg_.operationFailed("Exception occured while deploying: " +
                                   t.getMessage());
        t.printStackTrace();
        return;
      }
      finally
      {
        try
        {
          if (configOutputStream != null)
            configOutputStream.close();
        }
        catch (IOException ioe)
        {
          System.out.println("Error closing ByteArrayOutputStream");
          ioe.printStackTrace();
        }
      }

      try
      {
        ProprietaryConnectedDeploymentManager pcDeplMgr =
          (ProprietaryConnectedDeploymentManager)deployManager_;

        // A redeploy targets every module ID of the application across its targets, while a first
        // deploy distributes to the selected targets.
        if (redeploy_ == true)
        {
          progressObject_ = pcDeplMgr.redeploy(
            deployTargetInfo_.getAllTargetModuleIDsForApp(appName_),
            new File(deployArchiveFile_.getAbsolutePath()),
            new ByteArrayInputStream(configOutputStream.toByteArray()));
        }
        else
        {
          progressObject_ = pcDeplMgr.distribute(
            deployTargets,
            new File(deployArchiveFile_.getAbsolutePath()),
            new ByteArrayInputStream(configOutputStream.toByteArray()));
        }

        // The listener is added after the call returns, so completion handling runs through this
        // thread's handleProgressEvent.
        progressObject_.addProgressListener(this);

        if (progressObject_.isCancelSupported())
          statusDlg_.enableCancelButton();
      }
      catch (Throwable t)
      {
        statusDlg_.operationFailed("ERROR: " + t.getMessage());
        t.printStackTrace();
      }
    }


  }

  /**
   * Opens an archive in the background, building its DD tree and configuration
   */

  class OpenArchiveThread extends Thread
  {
    protected ProgressDialog openProgressDlg_;
    protected File fileToOpen_;

    /**
     * The progress dialog is created here, so the caller can show it before starting the thread.
     */
    public OpenArchiveThread(File archive)
    {
      fileToOpen_ = archive;
      openProgressDlg_ = new ProgressDialog(ControllerImpl.this.parent_,
        "Opening File " + fileToOpen_.getName() + "...", "Open File");
      openProgressDlg_.setIndeterminate(false);
    }

    public void showDialog()
    {
      openProgressDlg_.showDialog();
    }

    /**
     * Builds the tree, gets a manager (connected or disconnected), creates the configuration and
     * links it to the tree. Each failure disposes the progress dialog and returns. A null manager
     * or a failure after creation also closes the archive without offering Cancel.
     */
    public void run()
    {
      ddbeanTree_ = new ViewableJTree(deployableObject_.getStdXml());

      DeploymentManager mgr = null;

      try
      {

        mgr = getCurrentDeploymentManager();
        if (mgr == null)
        {
          closeDeploymentArchive(false);
          openProgressDlg_.dispose();
          return;
        }
      }
      catch (DeploymentManagerCreationException de)
      {
        de.printStackTrace();
        GuiUtil.errDialog(composeError("Could not create Disconnected DeploymentManager: ", de));
        openProgressDlg_.dispose();
        return;
      }

      try
      {
        // An IllegalStateException is expected here from a disconnected manager and is swallowed.
        // Any other exception leaves run.
        mgr.getTargets();
      }
      catch (IllegalStateException illStEx)
      {
        // Exception is caught because getTargets() is illegal for DisconnectedDeploymentManager
      }

      try
      {
        deployConfig_ = mgr.createConfiguration(deployableObject_);
      }
      catch (InvalidModuleException ime)
      {
        ime.printStackTrace();
        GuiUtil.errDialog(composeError("Error - invalid module: ", ime));
        closeDeploymentArchive(false);
        openProgressDlg_.dispose();
        return;
      }

      try
      {
        integrateConfigBeansWithDDBeanTree();
      }
      catch (ConfigurationException ce)
      {
        ce.printStackTrace();
        GuiUtil.errDialog(composeError("Error creating configuration - ", ce));
        closeDeploymentArchive(false);
        openProgressDlg_.dispose();
        return;
      }

      // The listener is told first, and archiveFile_ is assigned only once the whole open has
      // succeeded.
      controllerListener_.archiveOpen(fileToOpen_);
      archiveFile_ = fileToOpen_;
      openProgressDlg_.finished("Done.", 500);
      openProgressDlg_.dispose();
    }

  }

  /**
   * Opens a connection from settings collected by connect. It builds the management tree and, when
   * an archive is open, moves its configuration onto the new manager. finished_ and canceled_
   * coordinate with waitTilFinished and with the progress dialog's cancel button.
   */
  class ConnectThread extends Thread implements ActionListener
  {
    boolean cluster_;
    boolean opmn_;
    String oc4j_;
    String host_;
    int port_;
    String user_;
    String pwd_;
    boolean ssl_;
    boolean mas_;
    String url_;
    boolean finished_ = false;
    boolean canceled_ = false;
    protected ProgressDialog connectProgressDlg_ = null;

    public ConnectThread(boolean mas, boolean cluster, boolean opmn, String oc4j,
        String host, int port, String user, String pwd, boolean ssl)
    {
      cluster_ = cluster;
      opmn_ = opmn;
      oc4j_ = oc4j;
      host_ = host;
      port_ = port;
      user_ = user;
      pwd_ = pwd;
      ssl_ = ssl;
      mas_ = mas;

      if (mas_)
        url_ = "deployer:mas:" + host_ + ":" + port_;
      else
      {
        url_ = "deployer:" +
               ((cluster_) ? "cluster" : "oc4j") +
               ((ssl_) ? ":ormis" : "") +
               ((opmn_) ? ":opmn://" : ":") +
               host_ + ":" + port_ +
               ((opmn_) ? ("/" + oc4j_) : "");
      }

      // The thread itself is the dialog's ActionListener, so pressing Cancel calls
      // actionPerformed.
      connectProgressDlg_ = new ProgressDialog(ControllerImpl.this.parent_,
        "Connecting to URL " + url_, "Connecting", this);
    }

    public void showDialog()
    {
      connectProgressDlg_.showDialog();
    }

    public void run()
    {
      // Checked again here because the flag may have changed between connect and the moment this
      // thread runs.
      if (connected_)
        throw new IllegalStateException(
            "Connect may not be called when already connected");

      DeploymentFactoryManager factoryMgr = DeploymentFactoryManager.getInstance();
      ByteArrayOutputStream configOutStream = null;
      ByteArrayInputStream configInStream = null;
      File savedConfigFile = null;

      try
      {
        deployManager_ = factoryMgr.getDeploymentManager(url_, user_, pwd_);

        // A cancel pressed while getDeploymentManager was blocking takes effect here. The finally
        // block still marks the thread finished.
        if (canceled_)
          return;

        connectProgressDlg_.setCancelable(false);  // Don't allow cancel once connection has been made

        // Both tree types also serve as deployTargetInfo_, which supplies targets and applications
        // to the dialogs.
        if (cluster_)
        {
          ClusterJTree cltree = ClusterJTree.createClusterJTree(deployManager_, oc4j_, url_);
          managementTree_ = cltree;
          deployTargetInfo_ = cltree;
        }
        else
        {
          ConfigJTree cotree = ConfigJTree.createConfigJTree(deployManager_, host_+":"+port_);
          // Outside a cluster, the first target's name replaces oc4j_ and becomes the connection
          // string shown to the listener.
          oc4j_ = deployManager_.getTargets()[0].getName();
          managementTree_ = cotree;
          deployTargetInfo_ = cotree;
        }

        // The configuration built against the disconnected manager is saved to bytes, a new
        // configuration is created on the connected manager, the bytes are restored into it, and
        // the tree is relinked to its beans.
        if (deployableObject_ != null)  // if an archive is open
        {
          // Carry the current configuration over to the connected manager
          configOutStream = new ByteArrayOutputStream();

          deployConfig_.save(configOutStream);
          configOutStream.close();

          deployConfig_ = deployManager_.createConfiguration(deployableObject_);

          configInStream = new ByteArrayInputStream(configOutStream.toByteArray());

          deployConfig_.restore(configInStream);

          configInStream.close();

          integrateConfigBeansWithDDBeanTree();
        }

        connectProgressDlg_.finished("Connected.", 500);

        // Set only at the end of the success path, so a caller woken by waitTilFinished sees true
        // only after a full connect.
        connected_ = true;
        connectedHost_ = host_;

      }
      catch (ConfigurationException ce)
      {
        connectProgressDlg_.dispose();
        GuiUtil.errDialog(composeError("Error creating configuration - ", ce));
        ce.printStackTrace();
        return;
      }
      catch (ExtendedDeploymentManagerCreationException edmce)
      {
        connectProgressDlg_.dispose();
        GuiUtil.errDialog(composeError("Error creating deployment manager: ", edmce));
        edmce.printStackTrace();
        return;
      }
      catch (DeploymentManagerCreationException de)
      {
        connectProgressDlg_.dispose();
        GuiUtil.errDialog(composeError("Error creating deployment manager: ", de));
        de.printStackTrace();
        return;
      }
      catch (Throwable t)
      {
        connectProgressDlg_.dispose();
        GuiUtil.errDialog(composeError("Error: ", t));
        t.printStackTrace();
        return;
      }
      finally
      {
        // Runs on every exit, whether success, failure or cancel, so a synchronous connect never
        // waits forever.
        synchronized (this)
        {
          finished_ = true;
          notifyAll();
        }
        try
        {
          if (configOutStream != null)
            configOutStream.close();
        }
        catch (IOException ioe)
        {
          System.out.println("Error closing FileOutputStream on file " +
            savedConfigFile.getName());
          ioe.printStackTrace();
        }
        try
        {
          if (configInStream != null)
            configInStream.close();
        }
        catch (IOException ioe)
        {
          System.out.println("Error closing FileInputStream on file " +
            savedConfigFile.getName());
          ioe.printStackTrace();
        }
      }

      // Reached only on success, because cancel and every catch return before this point. The
      // listener is notified on the Swing event thread.
      Runnable connectedRunnable = new Runnable()
        {
          public void run()
          {
            // Prepend "cluster:" to cluster instance names, if needed

            String connectionString = ((cluster_) ? ("cluster: ") : "") +
                                      oc4j_;

            controllerListener_.connectedToServer(connectionString, cluster_);
          }
        };

      SwingUtilities.invokeLater(connectedRunnable);
    }

    /**
     * Returns at once if run has already finished. Otherwise it waits for one notifyAll, sent
     * either by run's finally or by a cancel. If the waiting thread is interrupted, the exception
     * is printed and the method returns.
     */
    public void waitTilFinished()
    {
      synchronized (this)
      {
        if (finished_)  // could be finished running already
          return;

        try
        {
          wait();
        }
        catch (InterruptedException ie)
        {
          ie.printStackTrace();
        }
      }
    }

    public void actionPerformed(ActionEvent e)
    {
      // The flag makes run return once the manager call comes back. The interrupt and notifyAll
      // wake this thread and any synchronous caller that is waiting.
      canceled_ = true;
      interrupt();

      synchronized (this)
      {
        notifyAll();
      }

      connectProgressDlg_.dispose();
    }
  }
}
