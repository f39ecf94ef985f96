/*
 * Shows one namespace bean as a leaf tree node whose label is the namespace URI, with a popup
 * holding a single remove item. Choosing it asks for confirmation and then hands the node to the
 * parent's remove, which updates the bean array and the tree.
 */
package oracle.oc4j.admin.deploy.spi.xml;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import oracle.oc4j.admin.deploy.gui.Deployer;
import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;

public class LoggingNamespaceTreeNode extends ConfigTreeNode
  implements ActionListener
{
  private LoggingNamespaceType _bean;
  private static final String REMOVE_NAMESPACE_MENU_STRING = "Remove Namespace";

  private JMenuItem _removeNamespaceMenuItem;

  public LoggingNamespaceTreeNode(ConfigTreeNode rootNode,
                                 LoggingNamespaceType namespace)
  {
    super(namespace);
    setRootNode(rootNode);
    _bean = namespace;

    _removeNamespaceMenuItem = new JMenuItem(REMOVE_NAMESPACE_MENU_STRING);
    _removeNamespaceMenuItem.setBackground(Deployer.TreeBackgroundColor);
    _removeNamespaceMenuItem.setFont(getFont());
    _removeNamespaceMenuItem.addActionListener(this);
    _popup = new JPopupMenu();
    _popup.add(_removeNamespaceMenuItem);
  }

  public String viewHeaderString()
  {
    return "Namespace";
  }

  public String toString()
  {
    // The tree label is the URI, while viewHeaderString gives the fixed "Namespace" header.
    return _bean.getUri();
  }

  public boolean leaf()
  {
    // A leaf, so no children are ever built below a namespace.
    return true;
  }

  public void actionPerformed(ActionEvent event)
  {
    try
    {
      if (event.getActionCommand().equals(REMOVE_NAMESPACE_MENU_STRING))
      {
        if (confirmRemove())
        {
          // When the parent is a LoggingNamespacesTreeNode, its remove drops the bean from the
          // array and then this node from the tree.
          getParentNode().remove(this);
        }
      }
    }
    catch (Throwable ex)
    {
      throw new ExtendedRuntimeException(ex);
    }
  }
}
