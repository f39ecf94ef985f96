/*
 * Builds the leaf tree node for a single config property. Its popup menu holds one remove item.
 * Once the user confirms, the node asks its parent node to remove it, and that parent updates both
 * the bean model and the tree.
 */
package oracle.oc4j.admin.deploy.spi.xml;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import oracle.oc4j.admin.deploy.gui.Deployer;
import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;

public class ConfigPropertyTreeNode extends ConfigTreeNode implements ActionListener {
    public ConfigPropertyTreeNode(ConfigTreeNode rootNode, ConfigPropertyType configProperty) {
        super(configProperty);
        setRootNode(rootNode);

        _bean = configProperty;
	
        _removeConfigPropertyMenuItem = new JMenuItem(REMOVE_CONFIG_PROPERTY_MENU_STRING);
        _removeConfigPropertyMenuItem.setBackground(Deployer.TreeBackgroundColor);
        _removeConfigPropertyMenuItem.setFont(getFont());
        _removeConfigPropertyMenuItem.addActionListener(this);
        _popup = new JPopupMenu();
        _popup.add(_removeConfigPropertyMenuItem);
    }

	/**
	 * Returns A display string.
	 */	
    public String viewHeaderString() {
        return "Config Property";
    }
    
    public String toString() {
        // The tree label is the property's own name, not the fixed header string.
        return _bean.getName();
    }
    
    public boolean leaf() {
        return true;
    }
    
	/**
	 * @param event the ActionEvent
	 */
    public void actionPerformed(ActionEvent event) {
		try { 
			if (event.getActionCommand().equals(REMOVE_CONFIG_PROPERTY_MENU_STRING)) {
				// Removal is delegated to the parent node, which handles deleting it from the
				// bean. Any failure, including one raised as a checked ConfigurationException,
				// reaches the event caller wrapped in an ExtendedRuntimeException.
				if (confirmRemove()) {
					getParentNode().remove(this);
				}
			}
		} catch (Throwable ex) { 
			throw new ExtendedRuntimeException(ex);
		}
    }

    private ConfigPropertyType _bean;

    private static final String REMOVE_CONFIG_PROPERTY_MENU_STRING = "Remove Config Property";
    private JMenuItem _removeConfigPropertyMenuItem;
}
