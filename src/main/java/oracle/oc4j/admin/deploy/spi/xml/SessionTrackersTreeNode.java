/*
 * Shows the session trackers of a parent bean as a Swing tree node with a popup menu for adding
 * one. The constructor takes the bean from the MultipleType's config parent and looks up
 * getSessionTrackers, addSessionTracker and removeSessionTracker on its runtime class by
 * reflection, so a bean lacking any of them stops construction. buildChildJTree reads the array
 * and adds one SessionTrackerTreeNode per non-null entry. Adding creates a tracker, shows the add
 * dialog and, once confirmed, adds it to the bean before inserting its tree node; remove also
 * updates the bean first and the tree second.
 */
package oracle.oc4j.admin.deploy.spi.xml;

import java.awt.event.ActionListener;

import javax.enterprise.deploy.spi.exceptions.ConfigurationException;

import oracle.oc4j.admin.deploy.gui.Deployer;
import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;
import oracle.oc4j.admin.deploy.spi.exceptions.ExtendedConfigurationException;

public class SessionTrackersTreeNode extends ConfigTreeNode implements ActionListener {
    /**
     * The bean on which the three reflective methods are invoked, taken from the MultipleType's
     * config parent.
     */
    private ConfigBeanNode _parentBean;

    /**
     * The menu label doubles as the action command that actionPerformed compares against.
     */
    private static final String ADD_SESSION_TRACKER_MENU_STRING = "Add Session Tracker";

    private javax.swing.JMenuItem _addSessionTrackerMenuItem;

    private SessionTrackerType[] sessionTrackerType = new SessionTrackerType[0];

    /**
     * Resolved once in the constructor and reused for every later read, add and remove.
     */
    private java.lang.reflect.Method _readMethod = null;
    private java.lang.reflect.Method _addMethod = null;
    private java.lang.reflect.Method _removeMethod = null;
    
    public SessionTrackersTreeNode(ConfigTreeNode rootNode, MultipleType sessionTrackers) {
        super(sessionTrackers);
        setRootNode(rootNode);
        _parentBean = sessionTrackers.getConfigParent();
        
        // Setup Popup Menu
        _addSessionTrackerMenuItem = new javax.swing.JMenuItem(ADD_SESSION_TRACKER_MENU_STRING);
        _addSessionTrackerMenuItem.setBackground(Deployer.TreeBackgroundColor);
        _addSessionTrackerMenuItem.setFont(getFont());
        // This node handles its own menu events through actionPerformed.
        _addSessionTrackerMenuItem.addActionListener(this);
        _popup = new javax.swing.JPopupMenu();
        _popup.add(_addSessionTrackerMenuItem);
        
        // Setup reflection for dynamic bean manipulation
        Class beanClass = _parentBean.getClass();
        try {
            // A null parameter-type array selects the no-argument getter; a NoSuchMethodException
            // is rethrown as ExtendedRuntimeException so the node is not built.
            _readMethod = beanClass.getMethod("getSessionTrackers", null);
        } catch (NoSuchMethodException ex) {
            throw new ExtendedRuntimeException(ex);
        }
        try {
            // The lookup needs a public method taking exactly SessionTrackerType; a method
            // declared with a supertype parameter would not match.
            _addMethod = beanClass.getMethod("addSessionTracker", new Class[] {SessionTrackerType.class});
        } catch (NoSuchMethodException ex) {
            throw new ExtendedRuntimeException(ex);
        }
        try {
            _removeMethod = beanClass.getMethod("removeSessionTracker", new Class[] {SessionTrackerType.class});
        } catch (NoSuchMethodException ex) {
            throw new ExtendedRuntimeException(ex);
        }
    }
    
    public String viewHeaderString() {
        return "Session Trackers";
    }

    public String toString() {
        return viewHeaderString();
    }
    
    protected void buildChildJTree() {
        try {
            // The cast holds only if the getter returns a SessionTrackerType[]; a null array adds
            // no children, and null entries are skipped.
            SessionTrackerType[] sessionTrackers = (SessionTrackerType[]) _readMethod.invoke(_parentBean, null);
            if (sessionTrackers != null) {
                for (int i = 0; i < sessionTrackers.length; i++) {
                    SessionTrackerType sessionTracker = sessionTrackers[i];
                    if (sessionTracker != null) {
                        SessionTrackerTreeNode sessionTrackerTreeNode = new SessionTrackerTreeNode(getRootNode(), sessionTracker);
                        addChild(sessionTrackerTreeNode);
                    }
                }
            }
        } catch (Throwable t) {
            // Reflection and cast failures alike reach the caller as ExtendedRuntimeException.
            throw new ExtendedRuntimeException(t);
        }
    }
    
    public void actionPerformed(java.awt.event.ActionEvent event) {
        try {
            if (event.getActionCommand().equals(ADD_SESSION_TRACKER_MENU_STRING)) {

                // The new tracker gets the parent bean up front so the dialog edits a bean that
                // already has its parent.
                SessionTrackerType newsessionTracker = new SessionTrackerType(_parentBean);
                if (showAddDialog(newsessionTracker, ADD_SESSION_TRACKER_MENU_STRING)) {
                    // The bean is updated before the tree: if the add call throws, no tree node is
                    // inserted.
                    _addMethod.invoke(_parentBean, new Object[] {newsessionTracker});
                    SessionTrackerTreeNode newNode = new SessionTrackerTreeNode(this, newsessionTracker);
                    insertNode(newNode);
                }
            }
        } catch (Throwable t) {
            throw new ExtendedRuntimeException(t);
        }
    }

    /**
     * @param node The ConfigTreeNode to remove.
     */
    public void remove(ConfigTreeNode node)
        throws ConfigurationException {
            // Remove the session tracker from the parent bean as well as from the tree.
            if (node instanceof SessionTrackerTreeNode) {
            try {
                // Nodes of any other type fall through with no change. The bean drops the tracker
                // first, and the tree node is removed only after that call returns.
                SessionTrackerType sessionTracker = (SessionTrackerType) node.getConfigBeanNode();
                _removeMethod.invoke(_parentBean, new Object[] { sessionTracker });
                removeNode(node);
            } catch (Throwable t) {
                // Wrapped as ExtendedConfigurationException so the failure fits this method's
                // declared ConfigurationException.
                throw new ExtendedConfigurationException(t);
            }
        }
    }
}
