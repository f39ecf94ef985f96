/*
 * Displays one message destination mapping as a standalone tree node whose label comes from the
 * standard deployment descriptor bean when one is attached. It acts as its own root and has no
 * children or menu actions.
 */
package oracle.oc4j.admin.deploy.spi.xml;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import oracle.oc4j.admin.deploy.model.xml.MessageDestinationBean;

public class MessageDestinationMappingTreeNode extends ConfigTreeNode implements ActionListener {
  private MessageDestinationMappingType _bean;

  public MessageDestinationMappingTreeNode (ConfigBeanNode bean) {
    super(bean);
    // The node heads its own tree, built in MessageDestinationMappingType.subTrees, so it is its
    // own root.
    setRootNode (this);
   // The bean must be a MessageDestinationMappingType, or this cast throws ClassCastException.
   _bean = (MessageDestinationMappingType)bean;
  }

  public String viewHeaderString() {
    return "Message Destination Mapping";
  }

  public String toString() {
    // The label uses the DD bean, a MessageDestinationBean, when the mapping has one.
    if (_bean.getDDBean() == null) {
      return viewHeaderString();
    }
    return ((MessageDestinationBean)_bean.getDDBean()).getMessageDestinationName();
  }

  /**
   * Returns true so default values are shown for this mapping.
   */
  public boolean showDefaults () {
    return true;
  }

  public void actionPerformed (ActionEvent e) {}
}
