/*
 * Shows one service provider in the configuration tree, with its properties as child nodes, and
 * offers a popup menu to add a property or to remove the provider. Menu clicks reach
 * actionPerformed, which matches the command text against the menu labels. It changes the
 * ServiceProviderType bean first and then updates the tree to match.
 */
package oracle.oc4j.admin.deploy.spi.xml;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.enterprise.deploy.spi.exceptions.ConfigurationException;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import oracle.oc4j.admin.deploy.gui.Deployer;
import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;

public class ServiceProviderTreeNode extends ConfigTreeNode implements ActionListener{

    /**
     * The bean this node shows. Each add or remove made from this node changes this bean before
     * the tree changes.
     */
    private ServiceProviderType bean_;

	private static final String ADD_PROPERTY_MENU_STRING = "Add Property";
	private static final String REMOVE_SERVICE_PROVIDER_MENU_STRING = "Remove Service Provider";

	private JMenuItem addPropertyMenuItem_;
	private JMenuItem removeServiceProviderMenuItem_;
  
    public ServiceProviderTreeNode(ConfigTreeNode rootNode, ServiceProviderType serviceProvider){
        super(serviceProvider);
        setRootNode(rootNode);
        bean_= serviceProvider;
        // create add property menu item
		addPropertyMenuItem_= new JMenuItem(ADD_PROPERTY_MENU_STRING);
        addPropertyMenuItem_.setBackground(Deployer.TreeBackgroundColor);
        addPropertyMenuItem_.setFont(getFont());
		addPropertyMenuItem_.addActionListener(this);
        
		// create remove service provider menu item
		removeServiceProviderMenuItem_=new JMenuItem(REMOVE_SERVICE_PROVIDER_MENU_STRING);
        removeServiceProviderMenuItem_.setBackground(Deployer.TreeBackgroundColor);
        removeServiceProviderMenuItem_.setFont(getFont());
		removeServiceProviderMenuItem_.addActionListener(this);

		// Both items use this node as their listener, so actionPerformed tells them apart by their
		// label text.
		_popup = new JPopupMenu();
        _popup.add(addPropertyMenuItem_ );
		_popup.add(removeServiceProviderMenuItem_);
    }

    public String viewHeaderString(){
        return "Service Provider";
    }

    public String toString(){
        // The tree label is the provider's name attribute, which is null for a provider read
        // without a name.
        return bean_.getName();
    }

    /**
     * Adds one PropertyTreeNode for each non-null property. A null array adds no children.
     */
    protected void buildChildJTree(){
        PropertyConfigBean[] properties = bean_.getProperties();
          
        if (properties != null) 
            {
                for (int i= 0; i < properties.length;i++)
                    {
                        PropertyConfigBean property = properties[i];
                        if (property != null)
                            {
                                PropertyTreeNode propertyTreeNode = new PropertyTreeNode(getRootNode(),property);
                                addChild(propertyTreeNode);
                            }
                    }
            }
    }


    /** Invoked when an action occurs.
     */
    public void actionPerformed(ActionEvent event){
		try {
			if (event.getActionCommand().equals(ADD_PROPERTY_MENU_STRING)) {
				PropertyConfigBean newProperty =new PropertyConfigBean(bean_);
				// The property is added to the bean and the tree only when the add dialog returns
				// true.
				if (showAddDialog(newProperty,ADD_PROPERTY_MENU_STRING))
					{
						bean_.addProperty(newProperty);
						PropertyTreeNode newNode = new PropertyTreeNode(this,newProperty);
						insertNode(newNode);
					}
			} else if (event.getActionCommand().equals(REMOVE_SERVICE_PROVIDER_MENU_STRING)) {
				if (confirmRemove()) {
					// The parent node decides how to remove this node.
					// ServiceProvidersTreeNode.remove drops the bean from its list and then
					// removes the tree node.
					getParentNode().remove(this);	
				}
			}
		} catch (Throwable ex) {
			// Any failure, checked or not, is rethrown as the unchecked ExtendedRuntimeException,
			// because actionPerformed cannot declare ConfigurationException.
			throw new ExtendedRuntimeException(ex);
		}
    }

    public void remove(ConfigTreeNode node) throws ConfigurationException{
        // Only PropertyTreeNode children are handled, and any other node is ignored. The bean's
        // property list is updated before the tree node is removed.
        if (node instanceof PropertyTreeNode)
        {
            PropertyConfigBean property=(PropertyConfigBean)node.getConfigBeanNode();
            bean_.removeProperty(property);
            removeNode(node);
        }
    }


}
