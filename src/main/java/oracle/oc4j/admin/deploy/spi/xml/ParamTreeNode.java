package oracle.oc4j.admin.deploy.spi.xml;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import oracle.oc4j.admin.deploy.gui.Deployer;
import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;

/**
 * Leaf tree node for a single ParamType. Its popup offers only removal, which the parent tree node
 * carries out.
 */
public class ParamTreeNode extends ConfigTreeNode 
  implements ActionListener 
{

  private ParamType   _bean;

  private static final String REMOVE_PARAM_MENU_STRING = "Remove Param";
  private JMenuItem   _removeParamMenuItem;

  public ParamTreeNode(ConfigTreeNode rootNode, ParamType param)
  {
    super(param);
    
    setRootNode(rootNode);

    _bean = param;

    _removeParamMenuItem = new JMenuItem(REMOVE_PARAM_MENU_STRING);
    _removeParamMenuItem.setBackground(Deployer.TreeBackgroundColor);
    _removeParamMenuItem.setFont(getFont());
    _removeParamMenuItem.addActionListener(this);

    _popup = new JPopupMenu();
    _popup.add(_removeParamMenuItem);
  }
  
  /**
   * get the view header display string for this JTree node.
   */
  public String viewHeaderString()
  {
    return "Param";
  }

  /**
   * Get the view string of this JTree node.
   */
  public String toString()
  {
    // The label is the param name, which is null for a param that was never named.
    return (_bean.getName());
  }

  /**
   * query if this node is a leaf.
   * @return true if this node is a leaf, false otherwise.
   */
  public boolean leaf()
  {
    return (true);
  }

  public void actionPerformed(ActionEvent event)
  {
    try
    {
      if(event.getActionCommand().equals(REMOVE_PARAM_MENU_STRING))
      {
        if(confirmRemove())
        {
          // Removal goes through the parent, which drops the bean from its owner as well as the
          // tree. The parent must be a ConfigTreeNode.
          ConfigTreeNode parentNode = getParentNode();
          parentNode.remove(this);
        }
      }
    }
    catch (Throwable ex)
    {
      // actionPerformed cannot declare checked exceptions, so any failure, including the parent's
      // ConfigurationException, is wrapped unchecked.
      throw new ExtendedRuntimeException(ex);
    }
  }
}
