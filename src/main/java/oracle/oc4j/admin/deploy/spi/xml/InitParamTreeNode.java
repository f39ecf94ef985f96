/*
 * Shows one InitParamType bean as a leaf in the configuration tree, labelled with the parameter's
 * name. Its popup menu holds a single remove item; after the user confirms, the node hands itself
 * to its parent's remove method, which updates the parent's bean and tree.
 */
package oracle.oc4j.admin.deploy.spi.xml;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import oracle.oc4j.admin.deploy.gui.Deployer;
import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;

public class InitParamTreeNode extends ConfigTreeNode
  implements ActionListener {

  private InitParamType _bean;

  private static final String REMOVE_INIT_PARAM_MENU_STRING = "Remove Init Param";

  // menu items for popup menu
  private JMenuItem _removeParamMenuItem;

  public InitParamTreeNode(ConfigTreeNode rootNode, InitParamType param) {
  
    super(param);

    setRootNode(rootNode);
    _bean = param;


    // create popup menu items
    _removeParamMenuItem = new JMenuItem(REMOVE_INIT_PARAM_MENU_STRING);
    _removeParamMenuItem.setBackground(Deployer.TreeBackgroundColor);
    _removeParamMenuItem.setFont(getFont());
    _removeParamMenuItem.addActionListener(this);

    // create popup menu
    _popup = new JPopupMenu();
    _popup.add(_removeParamMenuItem);
  }

  // returns string to show in gui
  public String viewHeaderString() {

    return "Init Param";
  }

  public String toString() {

    // The tree label is the parameter name from the bean, not the fixed "Init Param" header.
    return _bean.getName();
  }

  // an init param has no children
  public boolean leaf() {

    return true;
  }

  ////////////////////////////////////////////////////////////////////////////
  //                     POPUP MENU METHODS
  ////////////////////////////////////////////////////////////////////////////
  @Override
  public void actionPerformed(ActionEvent event) {

    try {
    
      // The menu text doubles as the action command, so this match depends on the label constant.
      if (event.getActionCommand().equals(REMOVE_INIT_PARAM_MENU_STRING)) {

        // confirm
        if (confirmRemove()) {
        
          getParentNode().remove(this);
        }
      }
    
    }
    catch (Throwable ex) {
      // Checked exceptions from the parent's remove cannot leave actionPerformed, so they are
      // wrapped in ExtendedRuntimeException.
      throw new ExtendedRuntimeException(ex);
    }
  }
}
