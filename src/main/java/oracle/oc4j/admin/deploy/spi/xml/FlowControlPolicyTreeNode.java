/*
 * Shows one FlowControlPolicyType as a leaf labelled Flow Control Policy, whose popup offers
 * Remove Flow Control Policy. After confirmation the node passes itself to its parent node's
 * remove method.
 */
package oracle.oc4j.admin.deploy.spi.xml;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.enterprise.deploy.spi.exceptions.ConfigurationException;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import oracle.oc4j.admin.deploy.gui.Deployer;
import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;

public class FlowControlPolicyTreeNode extends ConfigTreeNode implements ActionListener
{
  private FlowControlPolicyType _bean;

  private static final String REMOVE_FLOW_CONTROL_POLICY_MENU_STRING = "Remove Flow Control Policy";
  private JMenuItem _removeFlowControlPolicyMenuItem;

  public FlowControlPolicyTreeNode(ConfigTreeNode rootNode, FlowControlPolicyType bean)
  {
    super(bean);
    setRootNode(rootNode);

    _bean = bean;

    _removeFlowControlPolicyMenuItem  = new JMenuItem(REMOVE_FLOW_CONTROL_POLICY_MENU_STRING);
    _removeFlowControlPolicyMenuItem.setBackground(Deployer.TreeBackgroundColor);
    _removeFlowControlPolicyMenuItem.setFont(getFont());
    _removeFlowControlPolicyMenuItem.addActionListener(this);

    _popup = new JPopupMenu();
    _popup.add(_removeFlowControlPolicyMenuItem);
  }

  public String viewHeaderString()
  {
    return "Flow Control Policy";
  }

  public String toString()
  {
    // The label does not depend on the bean's values, so every policy node reads the same.
    return viewHeaderString();
  }

  protected boolean leaf()
  {
    return true;
  }

  /**
   * No children are added here, because the policy's settings are attributes of its bean rather
   * than child elements.
   */
  protected void buildChildJTree()
  {
  }

  public void actionPerformed(ActionEvent event)
  {
    try {
      if(event.getActionCommand().equals(REMOVE_FLOW_CONTROL_POLICY_MENU_STRING)) {
        if(confirmRemove()) {
          getParentNode().remove(this);
        }
      }
    } catch(Throwable ex) {
      // Failures during confirmation or removal propagate as an unchecked exception from the event
      // handler.
      throw new ExtendedRuntimeException(ex);
    }
  }

  public void remove(ConfigTreeNode node) throws ConfigurationException {}
}
