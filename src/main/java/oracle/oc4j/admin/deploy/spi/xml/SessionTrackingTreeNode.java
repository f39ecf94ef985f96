/*
 * Shows one session-tracking bean as a tree node whose single child is a SessionTrackersTreeNode
 * and whose popup offers removal. buildChildJTree wraps the bean together with its
 * writeSessionTrackersXML method in a MultipleType, through which the child reaches the bean's
 * tracker methods. Removal asks for confirmation and then hands this node to the parent node's
 * remove.
 */
package oracle.oc4j.admin.deploy.spi.xml;

import java.awt.event.ActionListener;
import java.io.PrintWriter;
import java.lang.reflect.Method;

import oracle.oc4j.admin.deploy.gui.Deployer;
import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;

public class SessionTrackingTreeNode extends ConfigTreeNode implements ActionListener {
    private SessionTrackingType _bean;

    private static final String REMOVE_SESSION_TRACKING_MENU_STRING = "Remove Session Tracking";

    private javax.swing.JMenuItem _removeSessionTrackingMenuItem;
    
    /**
     * The bean is kept so buildChildJTree can wrap it for the trackers child.
     */
    public SessionTrackingTreeNode(ConfigTreeNode rootNode, SessionTrackingType bean) {
        super(bean);
        setRootNode(rootNode);
        _bean = bean;
        
        // Setup Popup Menu
        _removeSessionTrackingMenuItem = new javax.swing.JMenuItem(REMOVE_SESSION_TRACKING_MENU_STRING);
        _removeSessionTrackingMenuItem.setBackground(Deployer.TreeBackgroundColor);
        _removeSessionTrackingMenuItem.setFont(getFont());
        _removeSessionTrackingMenuItem.addActionListener(this);
        _popup = new javax.swing.JPopupMenu();
        _popup.add(_removeSessionTrackingMenuItem);
    }
    
    public String viewHeaderString() {
        return "Session Tracking";
    }

    public String toString() {
        return viewHeaderString();
    }
    
    protected void buildChildJTree() {
        try {
            // Looked up by name with (PrintWriter, String) parameters; a missing method surfaces
            // as ExtendedRuntimeException when the child tree is built.
            Method xmlMethod = SessionTrackingType.class.getMethod("writeSessionTrackersXML", new Class[] {PrintWriter.class, String.class});
            SessionTrackersTreeNode sessionTrackersTreeNode = new SessionTrackersTreeNode(getRootNode(), new MultipleType(_bean, xmlMethod));
            addChild(sessionTrackersTreeNode);
        } catch (Throwable t) {
            throw new ExtendedRuntimeException(t);
        }
    }
    
    public void actionPerformed(java.awt.event.ActionEvent event) {
        try {
            if (event.getActionCommand().equals(REMOVE_SESSION_TRACKING_MENU_STRING)) {
                // Declining leaves everything as it is; the parent node decides how this node and
                // its bean are detached.
                if (confirmRemove()) {
                    getParentNode().remove(this);
                }
            }
        } catch (Throwable ex) {
            throw new ExtendedRuntimeException(ex);
        }
    }
}
