/*
 * Leaf tree node for a default-mapping config bean, labelled "Default Mapping", whose popup holds
 * a single remove item. Choosing that item asks for confirmation and then calls the parent node's
 * remove with this node, so the parent performs the removal. Any failure there is rethrown wrapped
 * in an unchecked exception.
 */
package oracle.oc4j.admin.deploy.spi.xml;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import oracle.oc4j.admin.deploy.gui.Deployer;
import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;

public class DefaultMappingTreeNode extends ConfigTreeNode implements ActionListener{

  private DefaultMappingType _bean;

  private static final String REMOVE_DEFAULT_MAPPING_MENU_STRING = "Remove Default Mapping";

  private JMenuItem _removeDefaultMappingMenuItem;

  public DefaultMappingTreeNode(ConfigTreeNode rootNode, DefaultMappingType bean){

    super(bean);

    setRootNode(rootNode);
    _bean = bean;
    _removeDefaultMappingMenuItem = new JMenuItem(REMOVE_DEFAULT_MAPPING_MENU_STRING);
    _removeDefaultMappingMenuItem.setBackground(Deployer.TreeBackgroundColor);
    // The item uses this node's font so the popup matches the tree label.
    _removeDefaultMappingMenuItem.setFont(this.getFont());
    _removeDefaultMappingMenuItem.addActionListener(this);

    _popup = new JPopupMenu();
    _popup.add(_removeDefaultMappingMenuItem);

  }

  public String viewHeaderString(){
    return "Default Mapping";
  }

  public String toString(){
    return viewHeaderString();
  }

  /**
   * Always a leaf, so the tree treats this node as having no children.
   */
  public boolean leaf(){
    return true;
  }

  /** standard interface for an ActionListener, fired from the popup menu */
  public void actionPerformed(ActionEvent event){

    try{
      // The label constant doubles as the action command because no explicit command is set on the
      // item.
      if(event.getActionCommand().equals(REMOVE_DEFAULT_MAPPING_MENU_STRING)){
        if(confirmRemove()){
          ConfigTreeNode parent = getParentNode();
          parent.remove(this);
        }
      }

    } catch (Throwable ex){
      // actionPerformed cannot declare checked exceptions, so errors from the parent's remove are
      // wrapped.
      throw new ExtendedRuntimeException(ex);
    }
  }
}
