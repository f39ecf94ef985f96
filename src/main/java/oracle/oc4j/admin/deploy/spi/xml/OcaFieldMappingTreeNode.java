/*
 * Shows one oca field mapping as a leaf in the configuration tree, labelled with the mapping's
 * name. The constructor builds a popup with a single remove item. Choosing it asks for
 * confirmation and then hands this node to its parent's remove method, which does the actual
 * removal.
 */
package oracle.oc4j.admin.deploy.spi.xml;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import oracle.oc4j.admin.deploy.gui.Deployer;
import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;

/**
 * Leaf tree node for one oca field mapping. Its only action is removal.
 */
public class OcaFieldMappingTreeNode
    extends ConfigTreeNode
    implements ActionListener
{

  public OcaFieldMappingTreeNode(ConfigTreeNode rootNode,
                             OcaFieldMappingType ocaFieldMapping)
  {
    super(ocaFieldMapping);
    setRootNode(rootNode);
    // Kept so that toString can read the current name; a null name gives a null label.
    _bean = ocaFieldMapping;

    // The item's label doubles as its action command, which actionPerformed compares against the
    // same constant.
    _removeOcaFieldMappingMenuItem = new JMenuItem(REMOVE_OCA_FIELD_MAPPING_MENU_STRING);
    _removeOcaFieldMappingMenuItem.setBackground(Deployer.TreeBackgroundColor);
    _removeOcaFieldMappingMenuItem.setFont(getFont());
    _removeOcaFieldMappingMenuItem.addActionListener(this);

    // _popup is inherited from ConfigTreeNode; this node's menu holds only the remove item.
    _popup = new JPopupMenu();
    _popup.add(_removeOcaFieldMappingMenuItem);
  }

  public String viewHeaderString()
  {
    return "Oca Field Mapping";
  }

  public String toString()
  {
    // The tree label is the field's name.
    return _bean.getName();
  }

  /**
   * Oca field mappings have no child nodes.
   */
  public boolean leaf()
  {
    return true;
  }

  public void actionPerformed(ActionEvent event)
  {
    try
    {
      if (event.getActionCommand().equals(REMOVE_OCA_FIELD_MAPPING_MENU_STRING))
      {
        // The parent node removes the field and its bean.
        if (confirmRemove())
          getParentNode().remove(this);
      }
    }
    catch (Throwable ex)
    {
      // actionPerformed cannot declare checked exceptions, so failures are rethrown unchecked.
      throw new ExtendedRuntimeException(ex);
    }
  }

  private OcaFieldMappingType _bean;
  private static final String REMOVE_OCA_FIELD_MAPPING_MENU_STRING = "Remove Oca Field Mapping";
  private JMenuItem _removeOcaFieldMappingMenuItem;
}
