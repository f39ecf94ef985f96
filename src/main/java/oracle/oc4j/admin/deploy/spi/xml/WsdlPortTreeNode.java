/*
 * Shows one wsdl-port bean as a leaf in the configuration tree, labelled by its namespace URI,
 * with a popup menu that offers only removal. The menu action asks the user for confirmation and
 * then delegates to the parent node's remove method. Any throwable is rewrapped as an unchecked
 * ExtendedRuntimeException.
 */
package oracle.oc4j.admin.deploy.spi.xml;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import oracle.oc4j.admin.deploy.gui.Deployer;
import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;

/**
 *   Class: WsdlPortTreeNode
 */
public class WsdlPortTreeNode extends ConfigTreeNode
implements ActionListener {

  //
  // Fields
  //
  private WsdlPortType _bean;

  private static final String REMOVE_WSDL_PORT_MENU_STRING = 
      "Remove Wsdl Port";
  private JMenuItem _removeWsdlPortMenuItem;
  
  //
  // Constructor
  //
  public WsdlPortTreeNode(ConfigTreeNode rootNode, WsdlPortType wsdlPort) {
    super(wsdlPort);
    this.setRootNode(rootNode);
    
    // _bean keeps the typed reference that toString needs to call getNamespaceUri.
    _bean = wsdlPort;
    
    _removeWsdlPortMenuItem = new 
        JMenuItem(REMOVE_WSDL_PORT_MENU_STRING);
    _removeWsdlPortMenuItem.setBackground(Deployer.TreeBackgroundColor);
    _removeWsdlPortMenuItem.setFont(this.getFont());
    _removeWsdlPortMenuItem.addActionListener(this);

    _popup = new JPopupMenu();
    _popup.add(_removeWsdlPortMenuItem);
  }


  public String viewHeaderString() {
    return "Wsdl Port";
  }

  public String toString() {
    // The label is null when the element had no non-blank namespaceURI attribute and none has been
    // set since.
    return _bean.getNamespaceUri();
  }
  
  public boolean leaf() {
    return true;
  }

  public void actionPerformed(ActionEvent event) {
    try {
      if (event.getActionCommand().
          equals(REMOVE_WSDL_PORT_MENU_STRING)) {
        if (confirmRemove())
          getParentNode().remove(this);
      }
    } catch (Throwable ex) {
      throw new ExtendedRuntimeException(ex);
    }
  }
}
