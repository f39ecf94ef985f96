/*
 * Swing tree node for one KeyConfigType bean, labelled with the bean's alias. Its popup menu has a
 * single remove item; once confirmRemove returns true, the item detaches this node from its parent
 * node.
 */
package oracle.oc4j.admin.deploy.spi.xml;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import oracle.oc4j.admin.deploy.gui.Deployer;
import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;

public class KeyConfigTreeNode extends ConfigTreeNode implements ActionListener
{
  private KeyConfigType _bean;
  private String _displayText;
  private String _removeText;
  private JMenuItem _removeKeyConfigMenuItem;


  public KeyConfigTreeNode (ConfigTreeNode rootNode, KeyConfigType keyConfig, String displayText)
  { 
    super(keyConfig);
    setRootNode(rootNode);
    _bean = keyConfig;
    _displayText = displayText;

    // The menu text is also the item's action command, which actionPerformed compares against, so
    // both must be built from the same _displayText.
    _removeText = "Remove " + _displayText;
    _removeKeyConfigMenuItem = new JMenuItem(_removeText);
  _removeKeyConfigMenuItem.setBackground(Deployer.TreeBackgroundColor);
    _removeKeyConfigMenuItem.setFont(getFont());
    _removeKeyConfigMenuItem.addActionListener(this);
    _popup                 = new JPopupMenu();
    _popup.add(_removeKeyConfigMenuItem);
  }


  public String getDisplayText() {
    return _displayText;
  }

  public String viewHeaderString ()
  { 
    return _displayText;
  }
  

  public String toString()
  {
    // Returns null when no alias has been set on the bean.
    return _bean.getAlias();
  }
  
  public boolean leaf()
  {
    return true; 
  }

  public void actionPerformed (ActionEvent event)
  {
    try
    {
      // Any other action command is ignored.
      if (event.getActionCommand().equals (_removeText))
      {
        if (confirmRemove())
        {
          getParentNode().remove(this);
        }
      }
    }
    catch (Throwable ex)
    {
      // Any failure, including one during removal, is rethrown unchecked because actionPerformed
      // cannot declare checked exceptions.
      throw new ExtendedRuntimeException(ex);
    }
  }

}
