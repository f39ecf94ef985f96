package oracle.oc4j.admin.deploy.spi.xml;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.enterprise.deploy.spi.exceptions.ConfigurationException;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import oracle.oc4j.admin.deploy.gui.Deployer;
import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;

/**
 * Tree node for a port's logging element, which holds at most one namespaces child. The Add
 * Namespaces item is disabled while that child exists and enabled again when it is removed.
 */
public class LoggingPortTreeNode extends ConfigTreeNode implements ActionListener  {
    private LoggingPortType _bean;
   
    // Add menu string.
    private static final String ADD_NAMESPACES_MENU_STRING = "Add Namespaces";

    // Remove menu string.
    private static final String REMOVE_LOGGING_MENU_STRING = "Remove Logging";                                     
  
    // Menu items for popup menu.
    private JMenuItem _addNamespacesMenuItem,
                      _removeLoggingMenuItem;

    public LoggingPortTreeNode(ConfigTreeNode rootNode,
                               ConfigBeanNode bean) {
        super(bean);
        setRootNode(rootNode);
        _bean = (LoggingPortType)bean;

        /*
         * Create the menu items, set background color, set font, and add action listener.
         */

        //Add Namespaces menu item.
        _addNamespacesMenuItem = new JMenuItem(ADD_NAMESPACES_MENU_STRING);
        _addNamespacesMenuItem.setBackground(Deployer.TreeBackgroundColor);
        _addNamespacesMenuItem.setFont(getFont());
        _addNamespacesMenuItem.addActionListener(this);

        //If a namespaces sub element exists (exactly one element), the user
        //may not add another one.
        if (_bean.getNamespaces() != null)
           _addNamespacesMenuItem.setEnabled(false);

        //Remove Logging menu item.
        _removeLoggingMenuItem = new JMenuItem(REMOVE_LOGGING_MENU_STRING);
        _removeLoggingMenuItem.setBackground(Deployer.TreeBackgroundColor);
        _removeLoggingMenuItem.setFont(getFont());
        _removeLoggingMenuItem.addActionListener(this);

        //Add the menu items to the popup menu.
        _popup = new JPopupMenu();
        _popup.add(_addNamespacesMenuItem);
        _popup.add(_removeLoggingMenuItem);
    }

    public String viewHeaderString() {
        return "Logging";
    }

    public String toString() {
        return viewHeaderString();
    }
   
    protected void buildChildJTree() {
        //Build a tree node for the namespaces element if a namespace element exists.
           LoggingNamespacesType namespaces = _bean.getNamespaces();
           if (namespaces != null) {
              LoggingNamespacesTreeNode loggingNamespacesTreeNode = new LoggingNamespacesTreeNode(getRootNode(), namespaces);
              addChild(loggingNamespacesTreeNode);
           } 
        }

        /**
         * Unlike the operation logging node, namespaces are added at once with no confirmation
         * dialog.
         */
        public void actionPerformed(ActionEvent event) {
        try {
            if (event.getActionCommand().equals(ADD_NAMESPACES_MENU_STRING)) {
                //Add Namespaces option selected. Add subtree for namespaces.
                if (_bean.getNamespaces() == null) {
                //Add the namespaces DDBean and add subtree.
                _bean.addNamespaces();
                // The tree node is built from the bean after addNamespaces, so it wraps the same
                // object the bean now holds.
                LoggingNamespacesTreeNode newNode = new LoggingNamespacesTreeNode(this, _bean.getNamespaces());
                insertNode(newNode);
                _addNamespacesMenuItem.setEnabled(false);
                }
            } else if (event.getActionCommand().equals(REMOVE_LOGGING_MENU_STRING)) {
                    //Remove Logging option selected.
                    if (confirmRemove()) {
                       //Confirm the removal and remove the node.
                       getParentNode().remove(this);
                    }
            }
        } catch (Throwable ex) {
            // actionPerformed cannot throw checked exceptions, so failures are rethrown unchecked.
            throw new ExtendedRuntimeException(ex);
        }
     }

  /*
   * Callback method from child node.
   */
  public void remove(ConfigTreeNode treeNode) throws ConfigurationException {
       // Only one namespaces child can exist, so any LoggingNamespacesTreeNode child is taken to
       // be that child; other children are ignored. The bean is cleared first, then the node is
       // removed.
       if (treeNode instanceof LoggingNamespacesTreeNode) {
                //Remove the subtree rooted at this node.
                _bean.removeNamespaces();
                removeNode(treeNode);
                _addNamespacesMenuItem.setEnabled(true);
        }
    }
}
