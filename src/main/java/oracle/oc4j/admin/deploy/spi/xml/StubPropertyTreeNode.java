/*
 * Leaf tree node for one stub property, labelled with the property's name. Its popup offers only
 * removal: after confirmation it calls its parent node's remove(), which is where the property is
 * deleted from the backing bean and the node from the tree.
 */
package oracle.oc4j.admin.deploy.spi.xml;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import oracle.oc4j.admin.deploy.gui.Deployer;
import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;

public class StubPropertyTreeNode
       extends ConfigTreeNode
       implements ActionListener
{
  private StubPropertyType _bean;
  private static final String REMOVE_STUB_PROPERTY_MENU_STRING = "Remove Stub Property";
  private JMenuItem _removeStubPropertyMenuItem;
 
  public StubPropertyTreeNode(ConfigTreeNode rootNode,
                              StubPropertyType stubProperty)
  {
    super(stubProperty);

    setRootNode(rootNode);
    _bean = stubProperty;

    _removeStubPropertyMenuItem = new JMenuItem(REMOVE_STUB_PROPERTY_MENU_STRING);
    _removeStubPropertyMenuItem.setBackground(Deployer.TreeBackgroundColor);
    _removeStubPropertyMenuItem.setFont(getFont());
    _removeStubPropertyMenuItem.addActionListener(this);

    // Base popup menu object

    _popup = new JPopupMenu();
    _popup.add(_removeStubPropertyMenuItem);
  }

  // Begin ConfigTreeNode implementation
  
  public String viewHeaderString()
  {
    return "Stub Property";
  }

  public boolean leaf()
  {
    // Always a leaf, so the tree shows no children below a single stub property.
    return true;
  }

  // End ConfigTreeNode implementation

  // Begin Object implementation

  public String toString()
  {
    // The label tracks the bean's current name, so a renamed property shows its new name the next
    // time the node is drawn.
    return _bean.getName();
  }

  // End Object implementation

  public void actionPerformed(ActionEvent event)
  {
    try
    {
      // The item's action command defaults to its label, so comparing with the constant matches
      // clicks on the remove item.
      if (event.getActionCommand().equals(REMOVE_STUB_PROPERTY_MENU_STRING))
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
      // Failures, including a checked ConfigurationException from the parent's remove(), are
      // rethrown unchecked because actionPerformed cannot declare them.
      throw new ExtendedRuntimeException(ex);
    }
  }
}
