/*
 * Shows a JmsAddressType as a leaf labelled with its JNDI destination name. Its popup holds one
 * item that removes the node. The constructor connects that item to this node's actionPerformed,
 * which asks for confirmation and then passes this node to the parent node's remove.
 */
package oracle.oc4j.admin.deploy.spi.xml;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import oracle.oc4j.admin.deploy.gui.Deployer;
import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;

/**
 *   Class: JmsAddressTreeNode
 */
public class JmsAddressTreeNode extends ConfigTreeNode
implements ActionListener {

  //
  // Fields
  //
  private JmsAddressType _bean;

  /**
   * This label is also the action command checked in actionPerformed.
   */
  private static final String REMOVE_JMS_ADDRESS_MENU_STRING = 
      "Remove Jms Address";
  /**
   * Created and connected in the constructor.
   */
  private JMenuItem _removeJmsAddressMenuItem;
  
  //
  // Constructor
  //
  public JmsAddressTreeNode(ConfigTreeNode rootNode, JmsAddressType jmsAddress) {
    // The superclass receives the bean, and _bean keeps a typed reference for toString.
    super(jmsAddress);
    this.setRootNode(rootNode);
    
    _bean = jmsAddress;
    
    _removeJmsAddressMenuItem = new 
        JMenuItem(REMOVE_JMS_ADDRESS_MENU_STRING);
    _removeJmsAddressMenuItem.setBackground(Deployer.TreeBackgroundColor);
    _removeJmsAddressMenuItem.setFont(this.getFont());
    _removeJmsAddressMenuItem.addActionListener(this);

    // _popup is inherited. It is replaced here with a menu that holds only the remove item.
    _popup = new JPopupMenu();
    _popup.add(_removeJmsAddressMenuItem);
  }


  /**
   * The header text is fixed and differs from the destination name that toString shows in the
   * tree.
   */
  public String viewHeaderString() {
    return "Jms Address";
  }

  public String toString() {
    // The tree shows the destination name. It is null until set or read.
    return _bean.getJndiDestinationName();
  }
  
  /**
   * JMS addresses are always leaves.
   */
  public boolean leaf() {
    return true;
  }

  public void actionPerformed(ActionEvent event) {
    try {
      if (event.getActionCommand().
          equals(REMOVE_JMS_ADDRESS_MENU_STRING)) {
        // Nothing happens unless the user confirms. The removal itself is done by the parent
        // node's remove.
        if (confirmRemove())
          getParentNode().remove(this);
      }
    } catch (Throwable ex) {
      // Any failure, including one from the parent's remove, is rethrown unchecked because
      // actionPerformed cannot declare checked exceptions.
      throw new ExtendedRuntimeException(ex);
    }
  }
}
