package oracle.oc4j.admin.deploy.spi.xml;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import oracle.oc4j.admin.deploy.gui.Deployer;
import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;

/**
 * Leaf node whose label is the StringType value. Its only action is removal, which goes to the
 * parent node's remove() so the parent can update its bean.
 */
public class StringTreeNode
       extends ConfigTreeNode
       implements ActionListener
{
  private StringType _bean;

  // Menu strings
  private static final String REMOVE_MENU_STRING = "Remove";

  // Menu items
  private JMenuItem _removeMenuItem;
 
  public StringTreeNode(ConfigTreeNode rootNode, StringType bean)
  {
    super(bean);

    setRootNode(rootNode);
    _bean = bean;

    // Initialize menus
    
    // Remove menu item
    
    _removeMenuItem = new JMenuItem(REMOVE_MENU_STRING);
    _removeMenuItem.setBackground(Deployer.TreeBackgroundColor);    
    _removeMenuItem.setFont(getFont());
    _removeMenuItem.addActionListener(this);

    // Base popup menu object

    _popup = new JPopupMenu();
    _popup.add(_removeMenuItem);
  }

  // Begin TreeNode implementation

  public String viewHeaderString()
  {
    return toString();
  }

  public boolean leaf()
  {
    return true;
  }

  // End TreeNode implementation

  // Begin Object implementation
  
  public String toString()
  {
    return _bean.getValue();
  }

  // End Object implementation

  public void actionPerformed(ActionEvent event)
  {
    try
    {
      if (event.getActionCommand().equals(REMOVE_MENU_STRING))
      {
        // Confirm removal
        
        if (confirmRemove())
        {
          // Remove this node from the tree

          getParentNode().remove(this);
        }
      }
    }
    catch (Throwable ex)
    {
      // Failures from the confirm dialog or the parent's remove() are rethrown unchecked to fit
      // the ActionListener signature.
      throw new ExtendedRuntimeException(ex);
    }
  }
}
