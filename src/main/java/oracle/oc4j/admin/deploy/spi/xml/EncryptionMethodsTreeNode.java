/*
 * Shows an EncryptionMethodsConfigType in the config tree as a node labelled "Encryption Methods",
 * with one EncryptionMethodTreeNode child for each non-null entry in the bean's array. The
 * constructor builds a two-item popup menu, and both items route to actionPerformed. Adding
 * creates a new method bean and shows it in a dialog; only if the dialog returns true is the bean
 * added and a child node inserted. Removing asks for confirmation and then hands this node to its
 * parent's remove. Removal of a single child goes through remove here, which updates the bean
 * before the tree.
 */
package oracle.oc4j.admin.deploy.spi.xml;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.enterprise.deploy.spi.exceptions.ConfigurationException;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import oracle.oc4j.admin.deploy.gui.Deployer;
import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;

/**
 * Tree node that holds a set of EncryptionMethod config beans
 */
public class EncryptionMethodsTreeNode extends ConfigTreeNode implements ActionListener {

	/**
	 * The bean whose encryption methods this node lists and edits; the same object is given to the
	 * superclass.
	 */
	private EncryptionMethodsConfigType _bean = null;
	
    // Right click menu
    private static final String ADD_ENCRYPTION_METHOD_MENU_STRING = "Add Encryption Method";
    private static final String REMOVE_ENCRYPTION_METHODS_MENU_STRING = "Remove Encryption Methods";

    // Right click menu items
    private JMenuItem _addEncryptionMethodMenuItem    = null; 
    private JMenuItem _removeEncryptionMethodsMenuItem = null; 

    public EncryptionMethodsTreeNode(ConfigTreeNode rootNode, EncryptionMethodsConfigType encryptionMethods)
    {
        super(encryptionMethods);
        setRootNode(rootNode);
        _bean = encryptionMethods;

        // Add right click menu
        _addEncryptionMethodMenuItem = new JMenuItem(ADD_ENCRYPTION_METHOD_MENU_STRING);
        _addEncryptionMethodMenuItem.setBackground(Deployer.TreeBackgroundColor);
        _addEncryptionMethodMenuItem.setFont(getFont());
        _addEncryptionMethodMenuItem.addActionListener(this);

        _removeEncryptionMethodsMenuItem = new JMenuItem(REMOVE_ENCRYPTION_METHODS_MENU_STRING);
        _removeEncryptionMethodsMenuItem.setBackground(Deployer.TreeBackgroundColor);
        _removeEncryptionMethodsMenuItem.setFont(getFont());
        _removeEncryptionMethodsMenuItem.addActionListener(this);

        // _popup comes from the superclass. Both items share this node as their listener, so
        // actionPerformed tells them apart by action command, which is the item's label text.
        _popup = new JPopupMenu();
        _popup.add(_addEncryptionMethodMenuItem);
        _popup.add(_removeEncryptionMethodsMenuItem);
    }

    public String viewHeaderString()
    {
        return "Encryption Methods";
    }

    public String toString()
    {
        return viewHeaderString();
    }

    protected void buildChildJTree()
    {
    	// A null array produces no children, and null entries are skipped, so the child count can
    	// be lower than the array length.
    	EncryptionMethodConfigType[] encryptionMethods = _bean.getEncryptionMethods();
    	if (encryptionMethods != null) {
	        for (int i = 0; i < encryptionMethods.length; i++) {
	        	EncryptionMethodConfigType encryptionMethod = encryptionMethods[i];
	    		if (encryptionMethod != null) {
	                EncryptionMethodTreeNode encryptionMethodTreeNode = new EncryptionMethodTreeNode(getRootNode(), encryptionMethod);
	                addChild(encryptionMethodTreeNode);
	        	}
	        }
    	}
    }

    public void actionPerformed(ActionEvent event) {
        try {
            // The action command equals the menu label, so comparing it with the label constants
            // selects the branch.
            if (event.getActionCommand().equals(ADD_ENCRYPTION_METHOD_MENU_STRING)) {
            	// The new bean gets _bean as its parent before the dialog runs. It is only added
            	// to _bean after the dialog confirms, so cancelling leaves the list unchanged.
            	EncryptionMethodConfigType newEncryptionMethod = new EncryptionMethodConfigType(_bean);

                if (showAddDialog(newEncryptionMethod, ADD_ENCRYPTION_METHOD_MENU_STRING)) {
                    _bean.addEncryptionMethod(newEncryptionMethod);
                    EncryptionMethodTreeNode newNode =
                        new EncryptionMethodTreeNode(this, newEncryptionMethod);
                    insertNode(newNode);
                }                
            } else if (event.getActionCommand().equals(REMOVE_ENCRYPTION_METHODS_MENU_STRING)) {
            	if (confirmRemove()) {
            		// Removing the whole group is left to the parent node's remove, which decides
            		// what happens to the underlying bean.
            		getParentNode().remove(this);
            	}
            }
            return;
        }
        catch (Throwable ex) {
            throw new ExtendedRuntimeException(ex);
        }
    }

    public void remove(ConfigTreeNode node) throws ConfigurationException {
    	// Nodes of any other type are ignored. For a matching node the method is removed from the
    	// bean first and then from the tree.
    	if (node instanceof EncryptionMethodTreeNode) {
    		EncryptionMethodConfigType encryptionMethod = (EncryptionMethodConfigType)node.getConfigBeanNode();
            _bean.removeEncryptionMethod(encryptionMethod);
            removeNode(node);
    	}
    }

}
