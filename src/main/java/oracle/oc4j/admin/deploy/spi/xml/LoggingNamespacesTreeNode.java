package oracle.oc4j.admin.deploy.spi.xml;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.enterprise.deploy.spi.exceptions.ConfigurationException;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import oracle.oc4j.admin.deploy.gui.Deployer;
import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;

/**
 * Shows the namespaces container as a tree node with one child per non-null namespace bean, plus a
 * popup with add and remove-all items. Add builds a blank namespace bean with no DOM node and
 * shows it in a dialog. On acceptance it appends the bean to the container and inserts a matching
 * child node. remove(ConfigTreeNode) is what child namespace nodes call. It updates the bean array
 * first and then the tree, so both stay in step.
 */
public class LoggingNamespacesTreeNode extends ConfigTreeNode
  implements ActionListener
{
  private LoggingNamespacesType _bean;
  private static final String ADD_NAMESPACE_MENU_STRING = "Add Namespace";
  private static final String REMOVE_NAMESPACES_MENU_STRING = "Remove Namespaces";

  private JMenuItem _addNamespaceMenuItem;
  private JMenuItem _removeNamespacesMenuItem;

  public LoggingNamespacesTreeNode(ConfigTreeNode rootNode, 
                                   LoggingNamespacesType bean)
  {
    super(bean);
    setRootNode(rootNode);
    _bean = bean;

    _addNamespaceMenuItem = new JMenuItem(ADD_NAMESPACE_MENU_STRING);
    _addNamespaceMenuItem.setBackground(Deployer.TreeBackgroundColor);
    _addNamespaceMenuItem.setFont(getFont());
    _addNamespaceMenuItem.addActionListener(this);
    _removeNamespacesMenuItem = new JMenuItem(REMOVE_NAMESPACES_MENU_STRING);
    _removeNamespacesMenuItem.setBackground(Deployer.TreeBackgroundColor);
    _removeNamespacesMenuItem.setFont(getFont());
    _removeNamespacesMenuItem.addActionListener(this);
    _popup = new JPopupMenu();
    _popup.add(_addNamespaceMenuItem);
    _popup.add(_removeNamespacesMenuItem);
  }

  public String viewHeaderString()
  {
    return "Namespaces";
  }

  public String toString()
  {
    return viewHeaderString();
  }

  /**
   * A null array builds no children, and null entries are skipped rather than shown.
   */
  protected void buildChildJTree()
  {
    LoggingNamespaceType[] namespaces = _bean.getNamespaces();
    if (namespaces != null)
    {
      for (int i=0; i<namespaces.length; i++)
      {
        LoggingNamespaceType namespace = namespaces[i];
        if (namespace != null)
        {
          LoggingNamespaceTreeNode namespaceNode =
            new LoggingNamespaceTreeNode(getRootNode(), namespace);
          addChild(namespaceNode);
        }
      }
    }
  }

  public void actionPerformed(ActionEvent event)
  {
    try
    {
      if (event.getActionCommand().equals(ADD_NAMESPACE_MENU_STRING))
      {
        // Add a new namespace.
        LoggingNamespaceType newNamespace = new LoggingNamespaceType(_bean, null);
        // The dialog edits a bean that is not yet attached; if it is cancelled the bean is dropped
        // and the array is untouched.
        if (showAddDialog(newNamespace, "Add Namespace"))
        {
          // The bean goes into the array before its node is inserted, so the tree never shows a
          // namespace the container does not hold.
          _bean.addNamespace(newNamespace);
          LoggingNamespaceTreeNode newNode =
            new LoggingNamespaceTreeNode(this, newNamespace);
          insertNode(newNode);
        }
      }
      else if (event.getActionCommand().equals(REMOVE_NAMESPACES_MENU_STRING))
      {
        if (confirmRemove())
        {
          // Removing the whole container is passed up to this node's own parent.
          getParentNode().remove(this);
        }
      }
    }
    catch (Throwable ex)
    {
      throw new ExtendedRuntimeException(ex);
    }
  }

  /**
   * Children that are not namespace nodes are ignored; for a namespace node the bean is removed
   * from the container's array before the node leaves the tree.
   */
  public void remove(ConfigTreeNode node)
    throws ConfigurationException
  {
    if (node instanceof LoggingNamespaceTreeNode)
    {
      LoggingNamespaceType namespace =
        (LoggingNamespaceType)node.getConfigBeanNode();
      _bean.removeNamespace(namespace);
      removeNode(node);
    }
  }
}
