/*
 * Shows a RequestTrackerType bean as a leaf in the configuration tree, labelled with the servlet
 * name it holds. Its single right-click action asks the parent node to remove it after
 * confirmation.
 */
package oracle.oc4j.admin.deploy.spi.xml;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import oracle.oc4j.admin.deploy.gui.Deployer;
import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;

public class RequestTrackerTreeNode extends ConfigTreeNode implements ActionListener {
  private RequestTrackerType _bean;

  // strings for popup menu
  private static final String REMOVE_REQUEST_TRACKER_MENU_STRING = "Remove Request Tracker";
  private JMenuItem _removeRequestTrackerMenuItem;

  public RequestTrackerTreeNode(ConfigTreeNode rootNode, RequestTrackerType requestTracker) {
    super(requestTracker);
    setRootNode(rootNode);
    _bean = requestTracker;

    // right click menu items in JPopupMenu
    _removeRequestTrackerMenuItem = new JMenuItem(REMOVE_REQUEST_TRACKER_MENU_STRING);
    _removeRequestTrackerMenuItem.setBackground(Deployer.TreeBackgroundColor);
    _removeRequestTrackerMenuItem.setFont(getFont());
    _removeRequestTrackerMenuItem.addActionListener(this);
  
    _popup =  new JPopupMenu();
    _popup.add(_removeRequestTrackerMenuItem);
  }

  public String viewHeaderString() {
    return "Request Tracker";
  }

  public String toString() {
    // The label is the bean's servlet name rather than the fixed header, which tells several
    // trackers under one parent apart.
    return _bean.getServletName();
  }
  
  public boolean leaf() {
    return true;
  }

  public void actionPerformed(ActionEvent event) {
    try {
      // Swing makes a menu item's text its default action command, so this compares against the
      // same constant used as the label.
      if (event.getActionCommand().equals(REMOVE_REQUEST_TRACKER_MENU_STRING) ) {
        if (confirmRemove()) {
          getParentNode().remove(this);
        }
      } 
    } catch (Throwable ex) {
      // Wrapping lets failures from confirmRemove or the parent's remove escape a listener method
      // that cannot declare checked exceptions.
      throw new ExtendedRuntimeException(ex);
    }
  }
}
