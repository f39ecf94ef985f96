/*
 * Swing tree node for a KeyTransportMethodConfigType bean, labelled with the chosen method value.
 * Its popup menu holds one remove item that detaches the node from its parent after confirmRemove
 * returns true.
 */
package oracle.oc4j.admin.deploy.spi.xml;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import oracle.oc4j.admin.deploy.gui.Deployer;
import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;

public class KeyTransportMethodTreeNode extends ConfigTreeNode implements ActionListener
{
  private KeyTransportMethodConfigType _bean;


  /**
   * Used both as the menu text and as the action command compared in actionPerformed.
   */
  private static final String REMOVE_KEY_TRANSPORT_METHOD_MENU_STRING = "Remove Key Transport Method";
  private JMenuItem _removeKeyTransportMethodMenuItem;


  public KeyTransportMethodTreeNode (ConfigTreeNode rootNode, KeyTransportMethodConfigType keyTransportMethod)
  { 
    super(keyTransportMethod);
    setRootNode(rootNode);
    _bean = keyTransportMethod;

    _removeKeyTransportMethodMenuItem = new JMenuItem(REMOVE_KEY_TRANSPORT_METHOD_MENU_STRING);
  _removeKeyTransportMethodMenuItem.setBackground(Deployer.TreeBackgroundColor);
    _removeKeyTransportMethodMenuItem.setFont(getFont());
    _removeKeyTransportMethodMenuItem.addActionListener(this);

    _popup                 = new JPopupMenu();
    _popup.add(_removeKeyTransportMethodMenuItem);
  }

  public String viewHeaderString ()
  { 
    return "Key Transport Method";
  }

  public String toString()
  {
    // Falls back to the header text when no method is set; for example, a bean built without a DOM
    // node shows "Key Transport Method". A method object whose value is null yields null.
    if (_bean.getMethod() != null) {
      return _bean.getMethod().getValue();
    } else {
      return viewHeaderString();
    }
  }
  
  public boolean leaf()
  {
    return true; 
  }

  public void actionPerformed (ActionEvent event)
  {
    try
    {
      if (event.getActionCommand().equals (REMOVE_KEY_TRANSPORT_METHOD_MENU_STRING))
      {
        if (confirmRemove())
        {
          getParentNode().remove(this);
        }
      }
    }
    catch (Throwable ex)
    {
      // Rethrown unchecked because actionPerformed cannot declare checked exceptions.
      throw new ExtendedRuntimeException(ex);
    }
  }

}
