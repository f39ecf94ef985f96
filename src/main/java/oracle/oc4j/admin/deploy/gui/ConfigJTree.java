/*
 * Tree for one directly connected server, whose root is a J2eeServerNode built from the manager's
 * first target; the private constructor leaves the factory as the only way to create it.
 * Application lookups go through the server's apps node, which is linked back to this tree on
 * every fetch. The tree reports the server node as its single deploy target.
 */
package oracle.oc4j.admin.deploy.gui;

import javax.enterprise.deploy.spi.DeploymentManager;
import javax.enterprise.deploy.spi.Target;
import javax.enterprise.deploy.spi.TargetModuleID;
import javax.swing.tree.TreePath;

/**
 * The tree of a single connected server. Its root is the server (a J2eeServerNode, the one
 * possible deploy target) with its applications, web sites, data sources, JVMs and libraries.
 */
public class ConfigJTree extends AppJTreeBase implements DeployTargetInfo
{
  private ConfigJTree(J2eeServerNode rootNode, DeploymentManager manager)
  {
    super(rootNode, manager, true);
  }

  /**
   * The server is the manager's first target; name is the label of the root node.
   */
  public static ConfigJTree createConfigJTree(DeploymentManager manager, String name)
  {
    // Only targets[0] is used, so an empty array fails here.
    Target[] targets = manager.getTargets();

    return new ConfigJTree(new J2eeServerNode(targets[0], manager, name), manager);
  }

  protected J2eeServerNode getServerNode()
  {
    return (J2eeServerNode)getRootNode();
  }

  public AppRootNode getAppRootNode()
  {
    J2eeServerNode server = getServerNode();
    // The server node creates its children on first request.
    server.getChildCount();
    AppRootNode appRoot = server.getAppsNode();
    // The link is set on every call, so the apps node always refers to this tree.
    appRoot.setAppTree(this);
    return appRoot;
  }

  public TreePath getAppRootPath()
  {
    // The path has two steps, the server root and then its apps node; getAppRootNode forces the
    // server's children to exist first.
    return new TreePath(getServerNode()).pathByAddingChild(getAppRootNode());
  }

  public String getTreeHeader()
  {
    return "J2EE Server " + getServerNode().getName();
  }

  public String getTreeName()
  {
    return "Server";
  }

  ////////// DEPLOYTARGETINFO

  public DeployTargetNode[] getAllPossibleTargets()
  {
    return new DeployTargetNode[] { getServerNode() };
  }

  public TargetModuleID[] getAllTargetModuleIDsForApp(String appName)
  {
    // Null when no application of that name is shown; otherwise all module IDs that node holds.
    TargetModuleNode node = getAppRootNode().getApplicationNode(appName);
    return (node != null) ? node.getAllTargetModuleIDs() : null;
  }
}
