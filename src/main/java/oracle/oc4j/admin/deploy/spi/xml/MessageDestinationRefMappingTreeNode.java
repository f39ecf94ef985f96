/*
 * Displays one message destination reference mapping as a tree node that acts as its own root and
 * is labelled from the standard descriptor bean when present. Its only possible child is a node
 * for the mapping's location mapping, and it defines no menu actions.
 */
package oracle.oc4j.admin.deploy.spi.xml;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import oracle.oc4j.admin.deploy.model.xml.MessageDestinationRefBean;

public class MessageDestinationRefMappingTreeNode extends ConfigTreeNode implements ActionListener {
  private MessageDestinationRefMappingType _bean;

  public MessageDestinationRefMappingTreeNode (ConfigBeanNode bean) {
    super(bean);
    // The node is the root of its own tree, so it sets itself as root node.
    setRootNode (this);
   // The bean must be a MessageDestinationRefMappingType, or this cast throws ClassCastException.
   _bean = (MessageDestinationRefMappingType)bean;
  }

  public String viewHeaderString() {
    return "Message Destination Ref Mapping";
  }

  public String toString() {
    // The label uses the DD bean, a MessageDestinationRefBean, when the mapping has one.
    if (_bean.getDDBean() == null) {
      return viewHeaderString();
    }
    return ((MessageDestinationRefBean)_bean.getDDBean()).getMessageDestinationRefName();
  }
  
  /**
   * Adds at most one child: a location mapping node when the bean has a location mapping, and none
   * when it is null.
   */
  protected void buildChildJTree () {
    LocationMappingType locationMapping = _bean.getLocationMapping();
    if (locationMapping != null) {
      LocationMappingTreeNode locationMappingTreeNode = new LocationMappingTreeNode (locationMapping);
      addChild (locationMappingTreeNode);
    }
  }  

  /**
   * Returns true so default values are shown for this mapping.
   */
  public boolean showDefaults () {
    return true;
  }

  /**
   * No menu items are registered, so this handler has nothing to do.
   */
  public void actionPerformed (ActionEvent e) {}
}
