/*
 * Leaf tree node for a WebSiteBindingType, labelled with the bean's string form, with a single
 * popup action that removes it. After the user confirms, it asks its parent node to remove it, so
 * the parent decides how its bean is updated. Any exception raised while handling the action is
 * rethrown unchecked.
 */
package oracle.oc4j.admin.deploy.spi.xml;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import oracle.oc4j.admin.deploy.gui.Deployer;
import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;

public class WebSiteBindingTreeNode extends ConfigTreeNode implements ActionListener 
{
  private WebSiteBindingType _bean;
  private static final String REMOVE_WEB_SITE_BINDING_MENU_STRING = "Remove Web Site Binding";
  private JMenuItem _removeWebSiteBindingMenuItem;

  /**
   * The root node is passed in separately because this node is not the tree's root; the bean
   * becomes both the base bean and the label source.
   */
  public WebSiteBindingTreeNode(ConfigTreeNode rootNode, WebSiteBindingType webSiteBinding)
  {
    super(webSiteBinding);
    setRootNode(rootNode);
    _bean = webSiteBinding;
    _removeWebSiteBindingMenuItem = new JMenuItem(REMOVE_WEB_SITE_BINDING_MENU_STRING);
    _removeWebSiteBindingMenuItem.setBackground(Deployer.TreeBackgroundColor);
    _removeWebSiteBindingMenuItem.setFont(getFont());
    _removeWebSiteBindingMenuItem.addActionListener(this);
    _popup = new JPopupMenu();
    _popup.add(_removeWebSiteBindingMenuItem);
  }

  public String viewHeaderString()
  {
    return "Web Site Binding";
  }

  public String toString()
  {
    return _bean.toString();
  }

  public boolean leaf()
  {
    return true;
  }

  /**
   * Only the remove command is handled, and nothing changes unless confirmRemove returns true.
   */
  public void actionPerformed(ActionEvent e)
  {
    try 
    {
      if (e.getActionCommand().equals(REMOVE_WEB_SITE_BINDING_MENU_STRING)) 
      {
        if (confirmRemove()) 
        {
          getParentNode().remove(this);
        }
      }
    }
    catch (Throwable x) 
    {
      throw new ExtendedRuntimeException(x);
    }
  }
}
