/*
 * Subclasses supply the applications node and its path. This class builds a popup from the kinds
 * the clicked node belongs to and routes the chosen item, by its text, to the controller or to the
 * node's own add, remove, instantiate or refresh method. After a change it tells the
 * DefaultTreeModel which subtree changed and moves the selection. Deploy and undeploy callbacks
 * replace or drop application nodes by name under the applications node.
 */
package oracle.oc4j.admin.deploy.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Vector;

import javax.enterprise.deploy.spi.DeploymentManager;
import javax.enterprise.deploy.spi.TargetModuleID;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * Base of the server trees that hold deployed applications. Its popup menus start, stop, redeploy
 * and undeploy an application through the controller, select or deselect a deploy target, and
 * add, remove, instantiate or refresh the nodes that allow it. It keeps the applications node up
 * to date as applications are deployed and undeployed.
 */
public abstract class AppJTreeBase extends ViewableJTree implements ActionListener
{
  /**
   * Menu texts double as action commands, and actionPerformed matches on these exact strings, so
   * changing one changes both.
   */
  protected static final String START_MENU_STRING = "Start";
  protected static final String STOP_MENU_STRING = "Stop";
  protected static final String REDEPLOY_MENU_STRING = "Redeploy";
  protected static final String UNDEPLOY_MENU_STRING = "Undeploy";
  protected static final String SELECT_TARGET_MENU_STRING = "Select Target for Deployment";
  protected static final String DESELECT_TARGET_MENU_STRING = "Deselect Target";
  /**
   * Ends in a space because the child type is appended: a childType of "Pool" gives "Add Pool",
   * which actionPerformed matches by prefix.
   */
  protected static final String ADD_MENU_STRING = "Add ";
  protected static final String REMOVE_MENU_STRING = "Remove";
  protected static final String INSTANTIATE_MENU_STRING = "Instantiate";
  protected static final String REFRESH_MENU_STRING = "Refresh";

  protected Controller _controller;
  protected DeploymentManager _manager;

  protected AppJTreeBase(ViewableJTreeNode rootNode, DeploymentManager manager,
                         boolean showRoot)
  {
    super(rootNode, showRoot);
    _manager = manager;
    _controller = ControllerImpl.getSingletonController();

    // An applications root that is also the tree root is told about this tree.
    if (rootNode instanceof AppRootNode)
      ((AppRootNode)rootNode).setAppTree(this);
  }

  /** The node whose children are the deployed applications. */
  public abstract AppRootNode getAppRootNode();

  /** The path from the root to the applications node. */
  public abstract TreePath getAppRootPath();

  /**
   * The items that apply to the node, in one menu; null when none do.
   */
  public JPopupMenu getPopupForNode(ViewableJTreeNode node)
  {
    Vector items = new Vector();

    // A node can belong to several kinds, and the items for each are added in this fixed order
    // into one menu.
    if (node instanceof TargetModuleNode && node.getParent() instanceof AppRootNode)
    {
      items.add(START_MENU_STRING);
      items.add(STOP_MENU_STRING);
      items.add(REDEPLOY_MENU_STRING);
      items.add(UNDEPLOY_MENU_STRING);
    }

    if (node instanceof DeployTargetNode)
    {
      // Only one of the two target items is offered, chosen by the node's current state.
      if (((DeployTargetNode)node).targeted())
        items.add(DESELECT_TARGET_MENU_STRING);
      else
        items.add(SELECT_TARGET_MENU_STRING);
    }

    if (node instanceof ModifiableRootNode)
      items.add(ADD_MENU_STRING + ((ModifiableRootNode)node).childType());
    if (node instanceof RemoveableNode)
      items.add(REMOVE_MENU_STRING);
    if (node instanceof InstantiateableNode)
      items.add(INSTANTIATE_MENU_STRING);
    if (node instanceof RefreshableNode)
      items.add(REFRESH_MENU_STRING);

    if (items.isEmpty())
      return null;

    JPopupMenu popup = new JPopupMenu();

    for (int i = 0; i < items.size(); i++)
    {
      JMenuItem item = new JMenuItem((String)items.elementAt(i));
      item.setBackground(Deployer.MenuBackgroundColor);
      item.setFont(GuiUtil.getRegularFont());
      // Every item reports back to this tree, which dispatches on the item's text.
      item.addActionListener(this);
      popup.add(item);
    }

    return popup;
  }

  /**
   * Popup actions apply to the selected node, which the popup selected before it opened.
   */
  public void actionPerformed(ActionEvent e)
  {
    // The casts below rely on the selection being the node the popup was built for, so it is of
    // the kind the chosen item was offered for.
    TreePath path = getSelectionPath();
    String command = e.getActionCommand();

    // With nothing selected there is nothing to act on, and no repaint either.
    if (path == null)
      return;

    ViewableJTreeNode node = (ViewableJTreeNode)path.getLastPathComponent();

    if (command.equals(START_MENU_STRING))
      _controller.start((TargetModuleNode)node);
    else if (command.equals(STOP_MENU_STRING))
      _controller.stop((TargetModuleNode)node);
    else if (command.equals(REDEPLOY_MENU_STRING))
      _controller.redeploy((TargetModuleNode)node);
    else if (command.equals(UNDEPLOY_MENU_STRING))
      _controller.undeploy((TargetModuleNode)node);
    else if (command.equals(SELECT_TARGET_MENU_STRING))
      _controller.selectTarget((DeployTargetNode)node);
    else if (command.equals(DESELECT_TARGET_MENU_STRING))
      _controller.deselectTarget((DeployTargetNode)node);
    else if (command.startsWith(ADD_MENU_STRING))
    {
      // A null child means nothing was added, and the tree is left as it is.
      ViewableJTreeNode child = ((ModifiableRootNode)node).addNewChildNode();
      if (child != null)
      {
        nodeStructureChanged(node);
        setSelectionPath(path.pathByAddingChild(child));
      }
    }
    else if (command.equals(REMOVE_MENU_STRING))
    {
      // Taken before removeNode, since removal may detach the node and leave it without a parent.
      TreeNode parent = node.getParent();
      if (((RemoveableNode)node).removeNode())
      {
        nodeStructureChanged(parent);
        // The selection moves to the parent, because the removed node's path no longer leads
        // anywhere.
        setSelectionPath(path.getParentPath());
      }
    }
    else if (command.equals(INSTANTIATE_MENU_STRING))
    {
      TreeNode parent = node.getParent();
      if (((InstantiateableNode)node).instantiateNode())
        nodeStructureChanged(parent);
    }
    else if (command.equals(REFRESH_MENU_STRING))
    {
      // The node's subtree is reloaded in the model only when refreshNode reports a change.
      if (((RefreshableNode)node).refreshNode())
        nodeStructureChanged(node);
    }

    // Runs for every command, including one that no branch matched.
    repaint();
  }

  /**
   * Needs a DefaultTreeModel. nodeStructureChanged makes the JTree reload the node's children,
   * which collapses what was expanded beneath it.
   */
  protected void nodeStructureChanged(TreeNode node)
  {
    ((DefaultTreeModel)getModel()).nodeStructureChanged(node);
  }

  /**
   * Adds the node of a newly deployed application, replacing the node of an earlier deployment
   * of the same name.
   */
  public void newAppDeployed(String appName, TargetModuleID id, boolean selectApp)
  {
    addAppNode(appName, new TargetModuleNode(id), selectApp);
  }

  /**
   * Adds the node of an application newly deployed to the members of a cluster.
   */
  public void newClusterAppDeployed(String appName, TargetModuleID[] ids, boolean selectApp)
  {
    addAppNode(appName, new ClusterAppRootNode.ClusterAppNode(ids), selectApp);
  }

  /**
   * Because the old node is removed first, a re-deployed name ends with a single node, the new
   * one.
   */
  private void addAppNode(String appName, TargetModuleNode node, boolean selectApp)
  {
    AppRootNode appRoot = getAppRootNode();
    // Builds the children first if they weren't, so the old node can be found.
    removeAppNode(appName);
    appRoot.addJTreeChild(node);
    // One structure notification covers both the removal and the addition.
    nodeStructureChanged(appRoot);

    TreePath path = getAppRootPath().pathByAddingChild(node);
    // makeVisible expands the ancestors, so the new node can be seen even when the selection is
    // not moved.
    makeVisible(path);
    if (selectApp)
      setSelectionPath(path);
  }

  private void removeAppNode(String appName)
  {
    AppRootNode appRoot = getAppRootNode();
    TargetModuleNode old = appRoot.getApplicationNode(appName);
    if (old != null)
      appRoot.removeJTreeChild(old);
  }

  /**
   * Removes the node of an undeployed application from its parent.
   */
  public void appUnDeployed(TargetModuleNode node, TargetModuleID id)
  {
    // The node must still be attached. Its parent is the subtree reported changed, and it need not
    // be the applications node.
    ViewableJTreeNodeSupport parent = (ViewableJTreeNodeSupport)node.getParent();
    parent.removeJTreeChild(node);
    nodeStructureChanged(parent);
  }

  /**
   * Removes the node of the named application, if this tree has one.
   */
  public void appUnDeployed(String appName)
  {
    AppRootNode appRoot = getAppRootNode();
    TargetModuleNode node = appRoot.getApplicationNode(appName);
    // Names that are not in the tree are ignored, so undeploying an application this tree never
    // showed does nothing.
    if (node != null)
    {
      appRoot.removeJTreeChild(node);
      nodeStructureChanged(appRoot);
    }
  }

  public TargetModuleID getOneTargetModuleIDForApp(String appName)
  {
    TargetModuleNode node = getAppRootNode().getApplicationNode(appName);
    // Null when the tree has no application of that name.
    return (node != null) ? node.getTargetModuleID() : null;
  }

  /** The names of the applications of this tree. */
  public String[] getAppsForSelectedTargets()
  {
    Vector names = new Vector();

    for (Enumeration e = getAppRootNode().children(); e.hasMoreElements(); )
    {
      Object node = e.nextElement();
      // Children of other kinds under the applications node are skipped.
      if (node instanceof TargetModuleNode)
        names.add(((TargetModuleNode)node).getName());
    }

    // Names come in child order, and no applications gives an empty array.
    return (String[])names.toArray(new String[names.size()]);
  }
}
