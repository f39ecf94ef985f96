/*
 * Shows a service instance as a branch of the configuration tree and keeps that branch in step
 * with its ServiceInstanceType bean. buildChildJTree creates one child node for each property,
 * property set ref, extended property and extended property set ref in the bean. The popup items
 * add any of these four kinds, after a dialog, to both the bean and the tree, or remove the whole
 * instance through its parent. remove is the matching path for children: it drops a child from the
 * bean first and then from the tree.
 */
package oracle.oc4j.admin.deploy.spi.xml;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.enterprise.deploy.spi.exceptions.ConfigurationException;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import oracle.oc4j.admin.deploy.gui.Deployer;
import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;

public class ServiceInstanceTreeNode extends ConfigTreeNode 
	implements ActionListener	{

	/**
	 * Backing bean: every add and remove goes through it before the tree changes, and toString
	 * reads its name for the label.
	 */
	private ServiceInstanceType bean_;
	private static final String ADD_PROPERTY_MENU_STRING = "Add Property";	
	private static final String ADD_PROPERTY_SET_REF_MENU_STRING = "Add Property Set Ref";	
	private static final String ADD_EXTENDED_PROPERTY_MENU_STRING = "Add Extended Property";	
	private static final String ADD_EXTENDED_PROPERTY_SET_REF_MENU_STRING = "Add Extended Property Set Ref";	
	private static final String REMOVE_SERVICE_INSTANCE_MENU_STRING = "Remove Service Instance";	
	private JMenuItem addPropertyMenuItem_;
	private JMenuItem addPropertySetRefMenuItem_;
	private JMenuItem addExtendedPropertyMenuItem_;
	private JMenuItem addExtendedPropertySetRefMenuItem_;
	private JMenuItem removeServiceInstanceMenuItem_;

	/**
	* Constructor
	*
	*/
	public ServiceInstanceTreeNode(
			ConfigTreeNode	rootNode,
			ServiceInstanceType serviceInstance) {

		super(serviceInstance);

		setRootNode(rootNode);
		bean_	= serviceInstance;

		// The five items are built alike, and each registers this node as its listener. All menu
		// clicks therefore arrive at actionPerformed, which tells them apart by their text.
		addPropertyMenuItem_	= new JMenuItem(ADD_PROPERTY_MENU_STRING);
		addPropertyMenuItem_.setBackground(Deployer.TreeBackgroundColor);
		addPropertyMenuItem_.setFont(getFont());
		addPropertyMenuItem_.addActionListener(this);
		addPropertySetRefMenuItem_	= new JMenuItem(ADD_PROPERTY_SET_REF_MENU_STRING);
		addPropertySetRefMenuItem_.setBackground(Deployer.TreeBackgroundColor);
		addPropertySetRefMenuItem_.setFont(getFont());
		addPropertySetRefMenuItem_.addActionListener(this);
		addExtendedPropertyMenuItem_	= new JMenuItem(ADD_EXTENDED_PROPERTY_MENU_STRING);
		addExtendedPropertyMenuItem_.setBackground(Deployer.TreeBackgroundColor);
		addExtendedPropertyMenuItem_.setFont(getFont());
		addExtendedPropertyMenuItem_.addActionListener(this);
		addExtendedPropertySetRefMenuItem_	= new JMenuItem(ADD_EXTENDED_PROPERTY_SET_REF_MENU_STRING);
		addExtendedPropertySetRefMenuItem_.setBackground(Deployer.TreeBackgroundColor);
		addExtendedPropertySetRefMenuItem_.setFont(getFont());
		addExtendedPropertySetRefMenuItem_.addActionListener(this);
		removeServiceInstanceMenuItem_	= new JMenuItem(REMOVE_SERVICE_INSTANCE_MENU_STRING);
		removeServiceInstanceMenuItem_.setBackground(Deployer.TreeBackgroundColor);
		removeServiceInstanceMenuItem_.setFont(getFont());
		removeServiceInstanceMenuItem_.addActionListener(this);

		// Items appear in the popup in the order they are added, with removal last.
		_popup	= new JPopupMenu();
		_popup.add(addPropertyMenuItem_);
		_popup.add(addPropertySetRefMenuItem_);
		_popup.add(addExtendedPropertyMenuItem_);
		_popup.add(addExtendedPropertySetRefMenuItem_);
		_popup.add(removeServiceInstanceMenuItem_);
	} 


	/**
	* Presentation of this node's label.
	* @return String 	The discriptive string.
	*/
	public String viewHeaderString()	{
		return "Service Instance";
	}	

	public String toString()	{
		return bean_.getName();
	}

	/**
	 * Children are grouped by kind in a fixed order: properties, property set refs, extended
	 * properties, then extended property set refs. A null array or null entry is skipped. For
	 * example, a bean with two properties, one null property slot and one extended property yields
	 * three children, with the two properties first.
	 */
	protected void buildChildJTree()	{
		PropertyConfigBean[] properties = bean_.getProperties();
		if(properties != null)	{
			for(int i = 0; i < properties.length; i++)	{
				PropertyConfigBean property = properties[i];
				if(property != null)	{
					PropertyTreeNode propertyTreeNode =
						new PropertyTreeNode(
							getRootNode(),
							property);
					addChild(propertyTreeNode);
				}
			}
		}
		PropertySetRefType[] propertySetRefs = bean_.getPropertySetRefs();
		if(propertySetRefs != null)	{
			for(int i = 0; i < propertySetRefs.length; i++)	{
				PropertySetRefType propertySetRef = propertySetRefs[i];
				if(propertySetRef != null)	{
					PropertySetRefTreeNode propertySetRefTreeNode =
						new PropertySetRefTreeNode(
							getRootNode(),
							propertySetRef);
					addChild(propertySetRefTreeNode);
				}
			}
		}
		ExtendedPropertyType[] extendedProperties = bean_.getExtendedProperties();
		if(extendedProperties != null)	{
			for(int i = 0; i < extendedProperties.length; i++)	{
				ExtendedPropertyType extendedProperty = extendedProperties[i];
				if(extendedProperty != null)	{
					ExtendedPropertyTreeNode extendedPropertyTreeNode =
						new ExtendedPropertyTreeNode(
							getRootNode(),
							extendedProperty);
					addChild(extendedPropertyTreeNode);
				}
			}
		}
		ExtendedPropertySetRefType[] extendedPropertySetRefs = bean_.getExtendedPropertySetRefs();
		if(extendedPropertySetRefs != null)	{
			for(int i = 0; i < extendedPropertySetRefs.length; i++)	{
				ExtendedPropertySetRefType extendedPropertySetRef = extendedPropertySetRefs[i];
				if(extendedPropertySetRef != null)	{
					ExtendedPropertySetRefTreeNode extendedPropertySetRefTreeNode =
						new ExtendedPropertySetRefTreeNode(
							getRootNode(),
							extendedPropertySetRef);
					addChild(extendedPropertySetRefTreeNode);
				}
			}
		}
	}

	public void actionPerformed(
			ActionEvent event) {

		try	{
			// Each add branch builds a new bean whose parent is this instance's bean and shows the
			// add dialog. Only if the dialog returns true is the bean added to the model and a
			// tree node inserted; a cancelled dialog leaves both unchanged.
			if(event.getActionCommand().equals(ADD_PROPERTY_MENU_STRING))	{
				PropertyConfigBean newProperty = new PropertyConfigBean(bean_);
				if(showAddDialog(newProperty, ADD_PROPERTY_MENU_STRING))	{
					bean_.addProperty(newProperty);
					PropertyTreeNode newNode =
						new PropertyTreeNode(
							this,
							newProperty);
					insertNode(newNode);
				}	
			}
			else if(event.getActionCommand().equals(ADD_PROPERTY_SET_REF_MENU_STRING))	{
				PropertySetRefType newPropertySetRef = new PropertySetRefType(bean_, null);
				if(showAddDialog(newPropertySetRef, ADD_PROPERTY_SET_REF_MENU_STRING))	{
					bean_.addPropertySetRef(newPropertySetRef);
					PropertySetRefTreeNode newNode =
						new PropertySetRefTreeNode(
							this,
							newPropertySetRef);
					insertNode(newNode);
				}	
			}
			else if(event.getActionCommand().equals(ADD_EXTENDED_PROPERTY_MENU_STRING))	{
				ExtendedPropertyType newExtendedProperty = new ExtendedPropertyType(bean_);
				if(showAddDialog(newExtendedProperty, ADD_EXTENDED_PROPERTY_MENU_STRING))	{
					bean_.addExtendedProperty(newExtendedProperty);
					ExtendedPropertyTreeNode newNode =
						new ExtendedPropertyTreeNode(
							this,
							newExtendedProperty);
					insertNode(newNode);
				}	
			}
			else if(event.getActionCommand().equals(ADD_EXTENDED_PROPERTY_SET_REF_MENU_STRING))	{
				ExtendedPropertySetRefType newExtendedPropertySetRef = new ExtendedPropertySetRefType(bean_, null);
				if(showAddDialog(newExtendedPropertySetRef, ADD_EXTENDED_PROPERTY_SET_REF_MENU_STRING))	{
					bean_.addExtendedPropertySetRef(newExtendedPropertySetRef);
					ExtendedPropertySetRefTreeNode newNode =
						new ExtendedPropertySetRefTreeNode(
							this,
							newExtendedPropertySetRef);
					insertNode(newNode);
				}	
			}
			else if(event.getActionCommand().equals(REMOVE_SERVICE_INSTANCE_MENU_STRING))	{
				// Removal is handed to the parent, so the parent's remove updates its own bean and
				// tree; this node does not detach itself.
				if(confirmRemove())	{
					getParentNode().remove(this);
				}
			}	
		}
		catch(Throwable ex)	{
			// Failures from dialogs or bean updates are rethrown unchecked, since actionPerformed
			// cannot declare checked exceptions.
			throw new ExtendedRuntimeException(ex);
		}
	}

	/**
	 * Called by child nodes after they confirm removal. The node's type selects the bean list it
	 * is removed from, and each cast relies on every tree node kind wrapping the matching bean
	 * kind, as buildChildJTree and actionPerformed set them up. A node of any other type is
	 * ignored, so neither the bean nor the tree changes.
	 */
	public void remove(
			ConfigTreeNode node) throws ConfigurationException	{
		if(node instanceof PropertyTreeNode)	{
			PropertyConfigBean property = (PropertyConfigBean)node.getConfigBeanNode();
			// The bean is updated before the tree, so the model no longer holds the item once its
			// node disappears.
			bean_.removeProperty(property);
			removeNode(node);
		}
		else if(node instanceof PropertySetRefTreeNode)	{
			PropertySetRefType propertySetRef = (PropertySetRefType)node.getConfigBeanNode();
			bean_.removePropertySetRef(propertySetRef);
			removeNode(node);
		}
		else if(node instanceof ExtendedPropertyTreeNode)	{
			ExtendedPropertyType extendedProperty = (ExtendedPropertyType)node.getConfigBeanNode();
			bean_.removeExtendedProperty(extendedProperty);
			removeNode(node);
		}
		else if(node instanceof ExtendedPropertySetRefTreeNode)	{
			ExtendedPropertySetRefType extendedPropertySetRef = (ExtendedPropertySetRefType)node.getConfigBeanNode();
			bean_.removeExtendedPropertySetRef(extendedPropertySetRef);
			removeNode(node);
		}
	}
}
