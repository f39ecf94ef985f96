/*
 * Shows the serviceProviders list in the configuration tree, one child node per provider, with a
 * popup menu to add a provider or remove the whole list. A menu click reaches actionPerformed,
 * which matches the command against the menu labels. For an add, it builds a provider bean whose
 * parent is this node's bean and shows the add dialog. Only if the dialog accepts does it add the
 * provider to the bean and then to the tree. Removing a child goes through remove, which updates
 * the bean before the tree.
 */
package oracle.oc4j.admin.deploy.spi.xml;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.enterprise.deploy.spi.exceptions.ConfigurationException;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import oracle.oc4j.admin.deploy.gui.Deployer;
import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;

public class ServiceProvidersTreeNode extends ConfigTreeNode implements ActionListener{

    /**
     * The serviceProviders bean this node edits. Adds and removes change it before the tree.
     */
    private ServiceProvidersType bean_;

	private static final String ADD_SERVICE_PROVIDER_MENU_STRING = "Add Service Provider";
	private static final String REMOVE_SERVICE_PROVIDERS_MENU_STRING = "Remove Service Providers";

	private JMenuItem addServiceProviderMenuItem_;
	private JMenuItem removeServiceProvidersMenuItem_;
  
    public ServiceProvidersTreeNode(ConfigTreeNode rootNode, ServiceProvidersType bean){
        super(bean);
        setRootNode(rootNode);
        bean_= bean;
        // create add service provider menu item
		addServiceProviderMenuItem_= new JMenuItem(ADD_SERVICE_PROVIDER_MENU_STRING);
        addServiceProviderMenuItem_.setBackground(Deployer.TreeBackgroundColor);
        addServiceProviderMenuItem_.setFont(getFont());
		addServiceProviderMenuItem_.addActionListener(this);
        
		// create remove service providers menu item
		removeServiceProvidersMenuItem_=new JMenuItem(REMOVE_SERVICE_PROVIDERS_MENU_STRING);
        removeServiceProvidersMenuItem_.setBackground(Deployer.TreeBackgroundColor);
        removeServiceProvidersMenuItem_.setFont(getFont());
		removeServiceProvidersMenuItem_.addActionListener(this);

		// Both items send their events to this node, and actionPerformed tells them apart by
		// label.
		_popup = new JPopupMenu();
        _popup.add(addServiceProviderMenuItem_ );
		_popup.add(removeServiceProvidersMenuItem_);
    }

    public String viewHeaderString(){
        return "Service Providers";
    }

    public String toString(){
        // The label is fixed header text and is not read from the bean.
        return viewHeaderString();
    }

    /**
     * Builds one ServiceProviderTreeNode for each non-null provider, passing the root node down. A
     * null list adds no children.
     */
    protected void buildChildJTree(){
        ServiceProviderType[] serviceProviders = bean_.getServiceProviders();
          
        if (serviceProviders != null) 
            {
                for (int i= 0; i < serviceProviders.length;i++)
                    {
                        ServiceProviderType serviceProvider = serviceProviders[i];
                        if (serviceProvider != null)
                            {
                                ServiceProviderTreeNode serviceProviderTreeNode = new ServiceProviderTreeNode(getRootNode(),serviceProvider);
                                addChild(serviceProviderTreeNode);
                            }
                    }
            }
    }


    /** Invoked when an action occurs.
     */
    public void actionPerformed(ActionEvent event){
		try {
			if (event.getActionCommand().equals(ADD_SERVICE_PROVIDER_MENU_STRING)) {
				// The new bean gets a null node, so its fields start null until the dialog fills
				// them.
				ServiceProviderType newServiceProvider =new ServiceProviderType(bean_, null);
				// Neither the model nor the tree changes unless the dialog returns true.
				if (showAddDialog(newServiceProvider,ADD_SERVICE_PROVIDER_MENU_STRING))
					{
						bean_.addServiceProvider(newServiceProvider);
						ServiceProviderTreeNode newNode = new ServiceProviderTreeNode(this,newServiceProvider);
						insertNode(newNode);
					}
			} else if (event.getActionCommand().equals(REMOVE_SERVICE_PROVIDERS_MENU_STRING)) {
				if (confirmRemove()) {
					// The parent node removes this whole list node. What happens to the beans
					// depends on that parent's remove method.
					getParentNode().remove(this);	
				}
			}
		} catch (Throwable ex) {
			// Any Throwable, including a ConfigurationException from the bean, is wrapped in the
			// unchecked ExtendedRuntimeException because the listener method cannot throw checked
			// exceptions.
			throw new ExtendedRuntimeException(ex);
		}
    }

    public void remove(ConfigTreeNode node) throws ConfigurationException{
        // Only ServiceProviderTreeNode children are handled, and other nodes are ignored. The
        // provider bean is taken from the child and removed from the list before the child tree
        // node is removed.
        if (node instanceof ServiceProviderTreeNode)
        {
            ServiceProviderType serviceProvider=(ServiceProviderType)node.getConfigBeanNode();
            bean_.removeServiceProvider(serviceProvider);
            removeNode(node);
        }
    }


}
