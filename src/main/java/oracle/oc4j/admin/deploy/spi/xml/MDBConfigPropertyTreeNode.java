/*
 * Shows one MDB config property as a leaf in the deployment configuration tree, labelled with the
 * property's name, and offers a popup item to remove it.
 */
package oracle.oc4j.admin.deploy.spi.xml;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import oracle.oc4j.admin.deploy.gui.Deployer;
import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;

/**
 * TreeNode to display the Mdb config properties value.
*/
public class MDBConfigPropertyTreeNode extends ConfigTreeNode implements ActionListener
{
  private MDBConfigPropertyType _bean;
  private final static String REMOVE_CONFIG_PROPERTY_MENU_STRING = "Remove Config Property";
  private JMenuItem _removeConfigPropertyMenuItem;

  /**
   * Public Constructor
  */
  public MDBConfigPropertyTreeNode(ConfigTreeNode rootNode, 
                                   MDBConfigPropertyType configProperty)
  {
    super(configProperty);
    setRootNode(rootNode);

    _bean = configProperty;

    _removeConfigPropertyMenuItem = new JMenuItem(REMOVE_CONFIG_PROPERTY_MENU_STRING);
    _removeConfigPropertyMenuItem.setBackground(Deployer.TreeBackgroundColor);
    _removeConfigPropertyMenuItem.setFont(getFont());
    _removeConfigPropertyMenuItem.addActionListener(this);

    _popup = new JPopupMenu();
    _popup.add(_removeConfigPropertyMenuItem);
  }

  /**
  ** This View's name
  */
  public String viewHeaderString()
  { return "Config Property"; }

  /**
  ** returns the display String for the node
  */
  public String toString()
  { return _bean.getName(); }

  /**
   * Always a leaf, since a config property has no child nodes to build.
   */
  public boolean leaf()
  { return true; }

  public void actionPerformed(ActionEvent event)
  {
    // Any failure, including a ConfigurationException from the parent, is rethrown unchecked
    // because actionPerformed cannot declare it.
    try
    {
      /*
      ** remove a config property
      */
      if(event.getActionCommand().equals(REMOVE_CONFIG_PROPERTY_MENU_STRING))
      {
        // Removal is handed to the parent tree node's remove, so the parent decides how the bean
        // and node are dropped; declining the confirmation does nothing.
        if(confirmRemove())
        { getParentNode().remove(this); }
      }
    }
    catch(Throwable ex)
    { throw new ExtendedRuntimeException(ex); }
  }
}
