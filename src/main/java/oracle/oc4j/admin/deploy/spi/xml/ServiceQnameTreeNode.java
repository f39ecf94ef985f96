/*
 * Shows a service qname bean as a leaf tree node labelled with its namespace URI, with a one-item
 * popup that asks the parent node to remove it.
 */
package oracle.oc4j.admin.deploy.spi.xml;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import oracle.oc4j.admin.deploy.gui.Deployer;
import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;

/**
 *   Class: ServiceQnameTreeNode
 */
public class ServiceQnameTreeNode extends ConfigTreeNode
implements ActionListener {

  //
  // Fields
  //
  private ServiceQnameType _bean;

  /**
   * This label is also the action command checked in actionPerformed.
   */
  private static final String REMOVE_SERVICE_QNAME_MENU_STRING = 
      "Remove Service Qname";
  private JMenuItem _removeServiceQnameMenuItem;
  
  //
  // Constructor
  //
  public ServiceQnameTreeNode(ConfigTreeNode rootNode, ServiceQnameType serviceQname) {
    super(serviceQname);
    this.setRootNode(rootNode);
    
    // Kept so that toString reads the current namespace URI when called, which lets the label
    // reflect later edits.
    _bean = serviceQname;
    
    // The item reports to this node, so its clicks arrive in actionPerformed here.
    _removeServiceQnameMenuItem = new 
        JMenuItem(REMOVE_SERVICE_QNAME_MENU_STRING);
    _removeServiceQnameMenuItem.setBackground(Deployer.TreeBackgroundColor);
    _removeServiceQnameMenuItem.setFont(this.getFont());
    _removeServiceQnameMenuItem.addActionListener(this);

    // The popup holds only the remove item; nothing can be added under a leaf.
    _popup = new JPopupMenu();
    _popup.add(_removeServiceQnameMenuItem);
  }


  public String viewHeaderString() {
    return "Service Qname";
  }

  public String toString() {
    // The tree shows the namespace URI, not the localpart. It is null until set or read.
    return _bean.getNamespaceUri();
  }
  
  /**
   * Service qnames are always leaves.
   */
  public boolean leaf() {
    return true;
  }

  public void actionPerformed(ActionEvent event) {
    try {
      if (event.getActionCommand().
          equals(REMOVE_SERVICE_QNAME_MENU_STRING)) {
        // Nothing happens unless the user confirms. The removal itself is done by the parent
        // node's remove.
        if (confirmRemove())
          getParentNode().remove(this);
      }
    } catch (Throwable ex) {
      // Failures from the confirmation or from the parent's remove are rethrown unchecked because
      // actionPerformed declares no exceptions.
      throw new ExtendedRuntimeException(ex);
    }
  }
}
