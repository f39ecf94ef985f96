/*
 * Shows a parent bean's config properties as a tree branch, with one child node for each property
 * and a popup menu to add more. The parent bean is the config parent of the given MultipleType.
 * Its class is looked up by reflection for methods to read the property array and to add or remove
 * a single ConfigPropertyType. Tree edits go through these methods, so the bean model and the
 * displayed tree change together. A child node's remove request comes back here through remove.
 */
package oracle.oc4j.admin.deploy.spi.xml;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.lang.reflect.Method;

import javax.enterprise.deploy.spi.exceptions.ConfigurationException;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import oracle.oc4j.admin.deploy.gui.Deployer;
import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;
import oracle.oc4j.admin.deploy.spi.exceptions.ExtendedConfigurationException;

public class ConfigPropertiesTreeNode extends ConfigTreeNode implements ActionListener {
	public ConfigPropertiesTreeNode(ConfigTreeNode rootNode, MultipleType configProperties) {
		super(configProperties);
		setRootNode(rootNode);

		_parentBean = configProperties.getConfigParent();
		_addConfigPropertyMenuItem = new JMenuItem(ADD_CONFIG_PROPERTY_MENU_STRING);
		_addConfigPropertyMenuItem.setBackground(Deployer.TreeBackgroundColor);
		_addConfigPropertyMenuItem.setFont(getFont());
		_addConfigPropertyMenuItem.addActionListener(this);
		_popup = new JPopupMenu();
		_popup.add(_addConfigPropertyMenuItem);
		
		// The three lookups run once, at construction, so a parent bean class that lacks any of
		// these methods fails right here with an ExtendedRuntimeException, not later when the menu
		// is used.
		Class beanClass = _parentBean.getClass();
		try { 
			_readMethod = beanClass.getMethod("getConfigProperties", null);
		} catch (NoSuchMethodException ex) { 
			throw new ExtendedRuntimeException(ex);
		}
		try { 
			_addMethod = beanClass.getMethod("addConfigProperty", new Class[] { ConfigPropertyType.class });
		} catch (NoSuchMethodException ex) { 
			throw new ExtendedRuntimeException(ex);
		}
		try { 
			_removeMethod = beanClass.getMethod("removeConfigProperty", new Class[] { ConfigPropertyType.class });
		} catch (NoSuchMethodException ex) { 
			throw new ExtendedRuntimeException(ex);
		}
	}

	/**
	* Returns A display string.
	*/	
	public String viewHeaderString() {
		return "Config Properties";
	}

	public String toString() {
		return viewHeaderString();
	}

	protected void buildChildJTree() {
		try { 
			// A null array adds no children, and null entries inside the array are skipped, so the
			// children are only the non-null properties, in array order.
			ConfigPropertyType[] configProperties = (ConfigPropertyType[])_readMethod.invoke(_parentBean, null);
			if (configProperties!=null) {
				for (int i=0; i<configProperties.length; i++) {
					ConfigPropertyType configProperty = configProperties[i];
					if (configProperty != null) {
						ConfigPropertyTreeNode configPropertyTreeNode = 
											new ConfigPropertyTreeNode(getRootNode(), configProperty);
						addChild(configPropertyTreeNode);
					}
				}
			}
		} catch (Throwable t) { 
			throw new ExtendedRuntimeException(t);
		}
	}

	/**
	* @param event the ActionEvent
	*/
    public void actionPerformed(ActionEvent event) {
    	try { 
			if (event.getActionCommand().equals(ADD_CONFIG_PROPERTY_MENU_STRING)) {
				// The new property is built against the parent bean but only handed to
				// addConfigProperty when the add dialog returns true. A cancelled dialog leaves
				// both the bean and the tree unchanged.
				ConfigPropertyType newConfigProperty = new ConfigPropertyType(_parentBean);
				if (showAddDialog( newConfigProperty, ADD_CONFIG_PROPERTY_MENU_STRING)) {
					_addMethod.invoke(_parentBean, new Object[] { newConfigProperty });
					ConfigPropertyTreeNode newNode = new ConfigPropertyTreeNode(this, newConfigProperty);
					insertNode(newNode);
				}
			}
		} catch (Throwable t) { 
			throw new ExtendedRuntimeException(t);
		}
    }

   /**
	* Removes the selected node from the JTree-Model and from the Oracle-Model
	*/
    public void remove (ConfigTreeNode node) throws ConfigurationException {
		// Other node types are ignored without error. The property is removed from the bean first
		// and from the tree second, so if the reflective call throws, the node stays visible and
		// the failure is rethrown as an ExtendedConfigurationException.
		if (node instanceof ConfigPropertyTreeNode) {
			try { 
				ConfigPropertyType configProperty = (ConfigPropertyType)node.getConfigBeanNode();
				_removeMethod.invoke(_parentBean, new Object[] { configProperty });
				removeNode(node);
			} catch (Throwable t) { 
				throw new ExtendedConfigurationException(t);
			}
		}
	}
	
	private ConfigBeanNode _parentBean;
	private Method _readMethod;
	private Method _addMethod;
	private Method _removeMethod;

	private static final String ADD_CONFIG_PROPERTY_MENU_STRING = "Add Config Property";
	private JMenuItem _addConfigPropertyMenuItem;

	private ConfigPropertyType[] configPropertiesType = new ConfigPropertyType[0];
}
