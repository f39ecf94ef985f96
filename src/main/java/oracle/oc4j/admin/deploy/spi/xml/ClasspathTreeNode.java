/*
 * Represents one classpath entry as a leaf in the configuration tree, labelled with the entry's
 * path, with a popup that holds a single remove action. Removal is confirmed by the user and then
 * handed to the parent tree node, which, when it is a ClasspathsTreeNode, removes the entry from
 * the owning bean and then drops this node.
 */
package oracle.oc4j.admin.deploy.spi.xml;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import oracle.oc4j.admin.deploy.gui.Deployer;
import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;

public class ClasspathTreeNode extends ConfigTreeNode
   implements ActionListener
{

  // members
  private ClasspathType _bean;

  // menu items
  private static final String REMOVE_CLASSPATH_MENU_STRING = "Remove Classpath";
  private JMenuItem _removeClasspathMenuItem;

  // constructors
  public ClasspathTreeNode(ConfigTreeNode rootNode,
                           ClasspathType classpath)
  {
    super(classpath);
    setRootNode(rootNode);
    _bean = classpath;

    // configure menus
    _removeClasspathMenuItem = new JMenuItem(REMOVE_CLASSPATH_MENU_STRING);
    _removeClasspathMenuItem.setBackground(Deployer.TreeBackgroundColor);
    _removeClasspathMenuItem.setFont(getFont());
    _removeClasspathMenuItem.addActionListener(this);
    _popup = new JPopupMenu();
    _popup.add(_removeClasspathMenuItem);
  }

  // main methods
  public String viewHeaderString()
  {
    return "Classpath";
  }

  public String toString()
  {
    return _bean.getPath();
  }

  // query methods
  public boolean leaf()
  {
    return true;
  }

  // ActionListener
  public void actionPerformed(ActionEvent event)
  {
    try
    {
      String command = event.getActionCommand();
      // The command string is the menu label itself, so the label constant and this check must
      // stay the same text.
      if (command.equals(REMOVE_CLASSPATH_MENU_STRING))
      {
        if (confirmRemove())
          getParentNode().remove(this);
      }
    }
    catch (Throwable ex)
    {
      // Any failure, including one from the parent's remove, is rethrown unchecked because
      // actionPerformed cannot declare checked exceptions.
      throw new ExtendedRuntimeException(ex);
    }
  }
}
