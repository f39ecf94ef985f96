/*
 * Presents a namespace-access configuration bean as a node of the deployment configuration tree,
 * with a popup menu for adding a read or write access entry and for removing the whole node. The
 * bean holds at most one read and one write NamespaceResourceType. buildChildJTree shows each
 * entry that is present as a NamespaceResourceTreeNode child, actionPerformed creates and attaches
 * new entries, and remove detaches them again. Each add item is disabled while its entry exists,
 * so the bean, the child nodes and the menu state are changed together.
 */
package oracle.oc4j.admin.deploy.spi.xml;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.enterprise.deploy.spi.exceptions.ConfigurationException;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import oracle.oc4j.admin.deploy.gui.Deployer;
import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;

public class NamespaceAccessTreeNode
    extends ConfigTreeNode
    implements ActionListener
{

  public NamespaceAccessTreeNode(ConfigTreeNode rootNode,
                                 NamespaceAccessType bean)
  {
    super(bean);
    setRootNode(rootNode);
    _bean = bean;

    _addReadAccessMenuItem = new JMenuItem(ADD_READ_ACCESS_MENU_STRING);
    _addReadAccessMenuItem.setBackground(Deployer.TreeBackgroundColor);
    _addReadAccessMenuItem.setFont(getFont());
    _addReadAccessMenuItem.addActionListener(this);
    // An add item starts disabled when the bean, as parsed from XML, already holds that entry,
    // because the bean keeps only one read and one write entry.
    if (_bean.getNamespaceReadAccess() != null)
      _addReadAccessMenuItem.setEnabled(false);

    _addWriteAccessMenuItem = new JMenuItem(ADD_WRITE_ACCESS_MENU_STRING);
    _addWriteAccessMenuItem.setBackground(Deployer.TreeBackgroundColor);
    _addWriteAccessMenuItem.setFont(getFont());
    _addWriteAccessMenuItem.addActionListener(this);
    if (_bean.getNamespaceWriteAccess() != null)
      _addWriteAccessMenuItem.setEnabled(false);

    _removeNamespaceAccessMenuItem = new JMenuItem(REMOVE_NAMESPACE_ACCESS_MENU_STRING);
    _removeNamespaceAccessMenuItem.setBackground(Deployer.TreeBackgroundColor);
    _removeNamespaceAccessMenuItem.setFont(getFont());
    _removeNamespaceAccessMenuItem.addActionListener(this);

    _popup = new JPopupMenu();
    _popup.add(_addReadAccessMenuItem);
    _popup.add(_addWriteAccessMenuItem);
    _popup.add(_removeNamespaceAccessMenuItem);
  }

  public String viewHeaderString()
  {
    return "Namespace Access";
  }

  public String toString()
  {
    return "Namespace Access";
  }

  protected void buildChildJTree()
  {
    //Configuration Management
    NamespaceResourceType readAccess = _bean.getNamespaceReadAccess();
    // A child node is built only for an entry the bean actually holds, so a bean with neither
    // entry gets no children.
    if (readAccess != null)
    {
      NamespaceResourceTreeNode readAccessTreeNode =
        new NamespaceResourceTreeNode(getRootNode(),
                                      readAccess);
      addChild(readAccessTreeNode);
    }
    
    NamespaceResourceType writeAccess = _bean.getNamespaceWriteAccess();
    if (writeAccess != null)
    {
      NamespaceResourceTreeNode writeAccessTreeNode =
        new NamespaceResourceTreeNode(getRootNode(),
                                      writeAccess);
      addChild(writeAccessTreeNode);
    }
  }

  public void actionPerformed(ActionEvent event)
  {
    // Each command is matched against the item labels, which Swing uses as the action command when
    // none is set explicitly.
    try
    {
      //Configuration Management
      if (event.getActionCommand().equals(ADD_READ_ACCESS_MENU_STRING))
      {
        // Returns early when a read entry already exists, so an existing entry is never replaced
        // even if the disabled item is somehow triggered.
        if (_bean.getNamespaceReadAccess() != null)
          return;
        
        // The new entry has no DOM node, so it starts empty. It is attached to the bean only if
        // the user confirms the add dialog; otherwise it is simply dropped.
        NamespaceResourceType newReadAccess =
        new NamespaceResourceType(_bean,
                                  null,
                                  NamespaceResourceType.READ_ACCESS);
        if (showAddDialog(newReadAccess,
                          ADD_READ_ACCESS_MENU_STRING))
        {
          _bean.setNamespaceReadAccess(newReadAccess);
          NamespaceResourceTreeNode newNode =
            new NamespaceResourceTreeNode(this,
                                          newReadAccess);
          // The bean, the visible tree and the menu are updated in the same branch, so the menu
          // cannot offer a second read entry.
          insertNode(newNode);
          _addReadAccessMenuItem.setEnabled(false);
        }
      }
      
      else if (event.getActionCommand().equals(ADD_WRITE_ACCESS_MENU_STRING))
      {
        if (_bean.getNamespaceWriteAccess() != null)
          return;
        
        NamespaceResourceType newWriteAccess =
        new NamespaceResourceType(_bean,
                                  null,
                                  NamespaceResourceType.WRITE_ACCESS);
        if (showAddDialog(newWriteAccess,
                          ADD_WRITE_ACCESS_MENU_STRING))
        {
          _bean.setNamespaceWriteAccess(newWriteAccess);
          NamespaceResourceTreeNode newNode =
            new NamespaceResourceTreeNode(this,
                                          newWriteAccess);
          insertNode(newNode);
          _addWriteAccessMenuItem.setEnabled(false);
        }
      }
      
      else if (event.getActionCommand().equals(REMOVE_NAMESPACE_ACCESS_MENU_STRING))
      {
        // confirmRemove gates the removal, and the parent node's remove, given this node, does the
        // detaching.
        if (confirmRemove())
          getParentNode().remove(this);
      }
    }
    catch (Throwable ex)
    {
      // actionPerformed cannot throw checked exceptions, so any failure, including a
      // ConfigurationException from the bean setters, is rethrown wrapped in the unchecked
      // ExtendedRuntimeException.
      throw new ExtendedRuntimeException(ex);
    }
  }

  /**
   * Called by a NamespaceResourceTreeNode child from its remove item; the child's bean must be a
   * NamespaceResourceType or the cast fails. It is matched against the read entry first, then the
   * write entry, and the match is cleared from the bean, its node is removed and its add item is
   * enabled again. A child matching neither entry leaves everything unchanged.
   */
  public void remove(ConfigTreeNode node)
    throws ConfigurationException
  {
    NamespaceResourceType resource =
      (NamespaceResourceType)node.getConfigBeanNode();

    if (resource.equals(_bean.getNamespaceReadAccess()))
    {
      _bean.removeNamespaceReadAccess();
      removeNode(node);
      _addReadAccessMenuItem.setEnabled(true);
    }
    else if (resource.equals(_bean.getNamespaceWriteAccess()))
    {
      _bean.removeNamespaceWriteAccess();
      removeNode(node);
      _addWriteAccessMenuItem.setEnabled(true);
    }
  }

  /**
   * The bean whose read and write entries the children and the two add items mirror.
   */
  private NamespaceAccessType _bean;
  private static final String ADD_READ_ACCESS_MENU_STRING = "Add Read Access";
  private static final String ADD_WRITE_ACCESS_MENU_STRING = "Add Write Access";
  private static final String REMOVE_NAMESPACE_ACCESS_MENU_STRING = "Remove Namespace Access";
  private JMenuItem _removeNamespaceAccessMenuItem;
  private JMenuItem _addReadAccessMenuItem;
  private JMenuItem _addWriteAccessMenuItem;
}
