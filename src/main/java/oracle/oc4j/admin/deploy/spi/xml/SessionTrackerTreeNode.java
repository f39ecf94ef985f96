/*
 * Shows one session tracker as a leaf in the config tree, labeled with the tracker's servlet name.
 * Its constructor builds a popup menu with a single remove item and registers the node as that
 * item's listener.
 */
package oracle.oc4j.admin.deploy.spi.xml;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import oracle.oc4j.admin.deploy.gui.Deployer;
import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;

public class SessionTrackerTreeNode extends ConfigTreeNode implements ActionListener {

  private SessionTrackerType _bean;
  private static final String REMOVE_SESSION_TRACKER_MENU_STRING = "Remove Session Tracker";
  private JMenuItem _removeSessionTrackerMenuItem;

  public SessionTrackerTreeNode(ConfigTreeNode rootNode, SessionTrackerType sessionTracker) {
    super(sessionTracker);
    setRootNode(rootNode);
    _bean = sessionTracker;
    _removeSessionTrackerMenuItem = new JMenuItem(REMOVE_SESSION_TRACKER_MENU_STRING);
    _removeSessionTrackerMenuItem.setBackground(Deployer.TreeBackgroundColor);
    _removeSessionTrackerMenuItem.setFont(getFont());
    _removeSessionTrackerMenuItem.addActionListener(this);
    _popup = new JPopupMenu();
    _popup.add(_removeSessionTrackerMenuItem);
  }

  public String viewHeaderString() {
    return("Session Tracker");
  }

  public String toString() {
    return(_bean.getServletName());
  }

  public boolean leaf() {
    return(true);
  }

  /**
   * The item's label doubles as its action command, so the equals check depends on the constant
   * that was passed to the JMenuItem constructor. The node is taken out of its parent only when
   * confirmRemove returns true, and any failure is rethrown as an ExtendedRuntimeException.
   */
  public void actionPerformed(ActionEvent event) {
    try {
      if ((event.getActionCommand().equals(REMOVE_SESSION_TRACKER_MENU_STRING)) && 
        confirmRemove())
        getParentNode().remove(this);
    } catch (Throwable ex) {
      throw(new ExtendedRuntimeException(ex));
    }
  }
}
