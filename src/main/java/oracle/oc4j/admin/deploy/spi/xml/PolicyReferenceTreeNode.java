/*
 * Shows one policy reference as a leaf tree node labelled with its uri; its only popup item
 * removes it after confirmation by asking the parent node to remove this node.
 */
package oracle.oc4j.admin.deploy.spi.xml;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import oracle.oc4j.admin.deploy.gui.Deployer;
import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;

public class PolicyReferenceTreeNode extends ConfigTreeNode
    implements ActionListener
{
  private  PolicyReferenceType bean_ = null;
  
  private static final String REMOVE_POLICY_REFERENCE_MENU_STRING = "Remove Policy Reference";
  
  private JMenuItem removePolicyReferenceMenuItem_;

  public PolicyReferenceTreeNode(ConfigTreeNode rootNode, PolicyReferenceType policyReference)
  {
    super(policyReference);
    
    setRootNode(rootNode);
    
    bean_ = policyReference;
    
    // add popup for tree element
    removePolicyReferenceMenuItem_ = new JMenuItem(REMOVE_POLICY_REFERENCE_MENU_STRING);
    removePolicyReferenceMenuItem_.setBackground(Deployer.TreeBackgroundColor);
    removePolicyReferenceMenuItem_.setFont(this.getFont());
    removePolicyReferenceMenuItem_.addActionListener(this);
    
    _popup = new JPopupMenu();
    _popup.add(removePolicyReferenceMenuItem_);
  }

  /**
   * Returns the header for this PolicyReferenceTreeNode
   * @return String
   */
  public String viewHeaderString()
  {
    return "Policy Reference";
  }

  /**
   * The tree label is the reference's uri rather than the header string, so sibling references are
   * told apart by uri.
   */
  public String toString()
  {
    return bean_.getUri();
  }
  
  /**
   * Always true, so this node never has children to build.
   */
  public boolean leaf()
  {
    return true;
  }

  /**
   * implementation of the ActionListener
   * @param action the ActionEvent to act on
   */
  public void actionPerformed(ActionEvent action)
  {
    // Since actionPerformed cannot throw checked exceptions, any failure, including one from the
    // parent's remove, is rethrown wrapped in ExtendedRuntimeException.
    try
    {
      if ( action.getActionCommand().equals(REMOVE_POLICY_REFERENCE_MENU_STRING))
      {
        // If confirmRemove returns false, neither the tree nor the bean changes.
        if ( confirmRemove() )
        {
          ConfigTreeNode parentNode = this.getParentNode();
          parentNode.remove(this);
        }
      }
    }
    catch(Throwable ex)
    {
      throw new ExtendedRuntimeException(ex);
    }
  }

 
}
