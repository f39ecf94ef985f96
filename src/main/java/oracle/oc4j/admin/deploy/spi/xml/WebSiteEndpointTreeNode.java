/*
 * Shows one web-site endpoint bean as a leaf in the configuration tree, labelled by its host, with
 * a popup menu that holds a single remove action. Choosing that action asks the user for
 * confirmation and then hands this node to its parent node's remove method. Any throwable raised
 * along the way is rethrown as an unchecked ExtendedRuntimeException.
 */
package oracle.oc4j.admin.deploy.spi.xml;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import oracle.oc4j.admin.deploy.gui.Deployer;
import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;

/**
 *   Class: WebSiteEndpointTreeNode
 */
public class WebSiteEndpointTreeNode extends ConfigTreeNode
implements ActionListener {

  //
  // Fields
  //
  private WebSiteEndpointType _bean;

  private static final String REMOVE_WEB_SITE_ENDPOINT_MENU_STRING = 
      "Remove Web Site";
  private JMenuItem _removeWebSiteEndpointMenuItem;
  
  //
  // Constructor
  //
  public WebSiteEndpointTreeNode(ConfigTreeNode rootNode, 
                                  WebSiteEndpointType webSiteEndpoint) {
    super(webSiteEndpoint);
    this.setRootNode(rootNode);
    
    // _bean keeps the typed reference that toString needs to call getHost.
    _bean = webSiteEndpoint;
    
    _removeWebSiteEndpointMenuItem = new 
        JMenuItem(REMOVE_WEB_SITE_ENDPOINT_MENU_STRING);
    _removeWebSiteEndpointMenuItem.setBackground(Deployer.TreeBackgroundColor);
    _removeWebSiteEndpointMenuItem.setFont(this.getFont());
    _removeWebSiteEndpointMenuItem.addActionListener(this);

    _popup = new JPopupMenu();
    _popup.add(_removeWebSiteEndpointMenuItem);
  }


  public String viewHeaderString() {
    return "Web Site";
  }

  public String toString() {
    // The label is null when the element had no non-blank host attribute and no host has been set
    // since.
    return _bean.getHost();
  }
  
  public boolean leaf() {
    return true;
  }

  public void actionPerformed(ActionEvent event) {
    try {
      if (event.getActionCommand().
          equals(REMOVE_WEB_SITE_ENDPOINT_MENU_STRING)) {
        // Nothing changes unless the user confirms, and the removal itself is left to the parent
        // node.
        if (confirmRemove())
          getParentNode().remove(this);
      }
    } catch (Throwable ex) {
      throw new ExtendedRuntimeException(ex);
    }
  }
}
