/*
 * Shows one read or write namespace-resource entry in the configuration tree, with a popup item
 * that removes it. Its children are a groups node and a users node, each wrapping this entry's
 * bean together with a reflected write method of NamespaceResourceType. Removal is handed to the
 * parent node; under a NamespaceAccessTreeNode, that node clears the matching entry from the
 * namespace-access bean.
 */
package oracle.oc4j.admin.deploy.spi.xml;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.PrintWriter;
import java.lang.reflect.Method;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import oracle.oc4j.admin.deploy.gui.Deployer;
import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;

public class NamespaceResourceTreeNode
    extends ConfigTreeNode
    implements ActionListener
{

  public NamespaceResourceTreeNode(ConfigTreeNode rootNode,
                                   NamespaceResourceType bean)
  {
    super(bean);
    setRootNode(rootNode);
    _bean = bean;

    _removeNamespaceResourceMenuItem = new JMenuItem(REMOVE_NAMESPACE_RESOURCE_MENU_STRING);
    _removeNamespaceResourceMenuItem.setBackground(Deployer.TreeBackgroundColor);
    _removeNamespaceResourceMenuItem.setFont(getFont());
    _removeNamespaceResourceMenuItem.addActionListener(this);

    _popup = new JPopupMenu();
    _popup.add(_removeNamespaceResourceMenuItem);
  }

  public String viewHeaderString()
  {
    return "Namespace Resource";
  }

  public String toString()
  {
    //Configuration Management
    NamespaceResourceType resource = ((NamespaceAccessType)_bean.getConfigParent()).getNamespaceReadAccess();
    if (resource != null && resource.equals(_bean))
    {
      return "Read Access";
    }
    else
    {
      resource = ((NamespaceAccessType)_bean.getConfigParent()).getNamespaceWriteAccess();
      if (resource != null && resource.equals(_bean))
      {
        return "Write Access";
      }
      else
        return "";
    }
  }

  protected void buildChildJTree()
  {
    try
    {
      GroupsTreeNode groupsTreeNode;

      // getMethod looks up a public method by name and parameter types, here (PrintWriter,
      // String). If the method is missing it throws NoSuchMethodException, which is rethrown below
      // wrapped in ExtendedRuntimeException.
      Method xmlMethod =
      NamespaceResourceType.class.getMethod("writeGroupsXML",
                                            new Class[] { PrintWriter.class,
                                                          String.class } );
      // The groups and users children wrap the same bean, and each is paired with a different
      // method of it.
      groupsTreeNode =
      new GroupsTreeNode(getRootNode(),
                         new GroupsType(_bean, xmlMethod));
      addChild(groupsTreeNode);

      UsersTreeNode usersTreeNode;

      xmlMethod =
      NamespaceResourceType.class.getMethod("writeUsersXML",
                                            new Class[] { PrintWriter.class,
                                                          String.class } );
      usersTreeNode =
      new UsersTreeNode(getRootNode(),
                        new UsersType(_bean, xmlMethod));
      addChild(usersTreeNode);
    }
    catch(Throwable t)
    {
      throw new ExtendedRuntimeException(t);
    }
  }

  public void actionPerformed(ActionEvent event)
  {
    try
    {
      if (event.getActionCommand().equals(REMOVE_NAMESPACE_RESOURCE_MENU_STRING))
      {
        // confirmRemove gates the removal, and the parent node's remove, given this node, does the
        // detaching.
        if (confirmRemove())
          getParentNode().remove(this);
      }
    }
    catch (Throwable ex)
    {
      // Checked failures cannot leave actionPerformed, so they are wrapped in the unchecked
      // ExtendedRuntimeException.
      throw new ExtendedRuntimeException(ex);
    }
  }

  private NamespaceResourceType _bean;
  private static final String REMOVE_NAMESPACE_RESOURCE_MENU_STRING = "Remove Namespace Resource";
  private JMenuItem _removeNamespaceResourceMenuItem;
}
