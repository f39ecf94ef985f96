/*
 * Presents a ReliabilityServerType bean as a tree node with a right-click menu for adding its
 * single repository or removing the whole reliability node. Menu choices arrive in
 * actionPerformed. Adding builds a default repository and shows it in a dialog; only on
 * confirmation does it store the repository in the bean and insert a child node. Removal is handed
 * to the parent node. The enabled state of the add item mirrors whether the bean holds a
 * repository, and the constructor, actionPerformed and remove keep it in step.
 */
package oracle.oc4j.admin.deploy.spi.xml;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.enterprise.deploy.spi.exceptions.ConfigurationException;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import oracle.oc4j.admin.deploy.gui.Deployer;
import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;

public class ReliabilityServerTreeNode extends ConfigTreeNode implements ActionListener {
  private ReliabilityServerType _bean;

  // strings for popup menu
  private static final String ADD_REPOSITORY_MENU_STRING = "Add Repository";
  private static final String REMOVE_RELIABILITY_MENU_STRING = "Remove Reliability";
  private JMenuItem _addRepositoryMenuItem;
  private JMenuItem _removeReliabilityMenuItem;

  public ReliabilityServerTreeNode(ConfigTreeNode rootNode, ReliabilityServerType bean) {
    super(bean);
    setRootNode(rootNode);
    _bean = bean;

    // right click menu items in JPopupMenu
    _addRepositoryMenuItem = new JMenuItem(ADD_REPOSITORY_MENU_STRING);
    _addRepositoryMenuItem.setBackground(Deployer.TreeBackgroundColor);
    _addRepositoryMenuItem.setFont(getFont());
    _addRepositoryMenuItem.addActionListener(this);
    // Disable Menu Item if there is one already
    if (_bean.getRepository() != null) {
      _addRepositoryMenuItem.setEnabled(false);
    }
  
    _removeReliabilityMenuItem = new JMenuItem(REMOVE_RELIABILITY_MENU_STRING);
    _removeReliabilityMenuItem.setBackground(Deployer.TreeBackgroundColor);
    _removeReliabilityMenuItem.setFont(getFont());
    _removeReliabilityMenuItem.addActionListener(this);

    _popup =  new JPopupMenu();
    _popup.add(_addRepositoryMenuItem);
    _popup.add(_removeReliabilityMenuItem);
  }

  public String viewHeaderString() {
    return "Reliability";
  }

  public String toString() {
    return viewHeaderString();
  }

  /**
   * Adds at most one child, because the bean holds at most one repository; a bean without one
   * yields a node with no children.
   */
  protected void buildChildJTree() {
    try {
      ServerRepositoryType repository = _bean.getRepository();
      if (repository != null) {
        ServerRepositoryTreeNode serverRepositoryTreeNode = 
                        new ServerRepositoryTreeNode(getRootNode(), repository);
        addChild(serverRepositoryTreeNode);
      }
    } catch (Throwable t) {
      throw new ExtendedRuntimeException(t);
    }
  }


  public void actionPerformed(ActionEvent event) {
    try {
      // By default Swing uses a menu item's text as its action command, so the label constants
      // double as the command keys compared here.
      if (event.getActionCommand().equals(ADD_REPOSITORY_MENU_STRING) ) {
        // Only add if there isn't already one
        if (_bean.getRepository() == null) {
          ServerRepositoryType newRepository = _bean.defaultRepository();
          // When the dialog returns false, the new repository is dropped and the bean is left as
          // it was.
          if (showAddDialog(newRepository, "Add Repository")) {
            _bean.setRepository(newRepository);
            ServerRepositoryTreeNode newNode =
            new ServerRepositoryTreeNode(this, newRepository);
          insertNode(newNode);
          
          // Can only have one Repository
          _addRepositoryMenuItem.setEnabled(false);
          }
        }
      } else if (event.getActionCommand().equals(REMOVE_RELIABILITY_MENU_STRING) ) {
        if (confirmRemove()) {
          // The parent's remove does the work on both the tree and its bean; a declined
          // confirmation changes nothing.
          getParentNode().remove(this);
        }
      } 
    } catch (Throwable ex) {
      // Failures, including checked ConfigurationException, are rethrown unchecked because a
      // listener method cannot declare checked exceptions.
      throw new ExtendedRuntimeException(ex);
    }
  }

  public void remove(ConfigTreeNode node) throws ConfigurationException {
    // Only a repository child is handled; any other node type is ignored and left in place.
    if (node instanceof ServerRepositoryTreeNode ) {
      _bean.removeRepository();
      removeNode(node);

      // enable add Menu item
      _addRepositoryMenuItem.setEnabled(true);
    }
  }
}
