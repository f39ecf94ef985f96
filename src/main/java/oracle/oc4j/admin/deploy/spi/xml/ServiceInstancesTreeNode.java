package oracle.oc4j.admin.deploy.spi.xml;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.enterprise.deploy.spi.exceptions.ConfigurationException;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import oracle.oc4j.admin.deploy.gui.Deployer;
import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;

/**
 * <p> The ServiceInstancesTreeNode is the wrapper for a ServiceInstancesType
 * and provides the needed interface for displaying it in a tree.
 */
public class ServiceInstancesTreeNode
    extends ConfigTreeNode
    implements ActionListener
{
	private ServiceInstancesType bean_;
    
    /**
     * These labels double as action commands: actionPerformed compares getActionCommand() against
     * them. Changing the text changes the dispatch as well.
     */
    private static final String ADD_SERVICE_INSTANCE_MENU_STRING = "Add Service Instance";
    private static final String REMOVE_SERVICE_INSTANCES_MENU_STRING = "Remove Service Instances";
    
    private JMenuItem addServiceInstanceMenuItem_;
    private JMenuItem removeServiceInstancesMenuItem_;
    
    /** 
    * Constructor.
    */
    public ServiceInstancesTreeNode(ConfigTreeNode rootNode, ServiceInstancesType bean)
    {
        super(bean);
        setRootNode(rootNode);
        bean_ = bean;
        
        // The add service instance menu item
        addServiceInstanceMenuItem_ = new JMenuItem(ADD_SERVICE_INSTANCE_MENU_STRING);
        addServiceInstanceMenuItem_.setBackground(Deployer.TreeBackgroundColor);
        addServiceInstanceMenuItem_.setFont(getFont());
        addServiceInstanceMenuItem_.addActionListener(this);

        // The remove service instances menu item
        removeServiceInstancesMenuItem_ = new JMenuItem(REMOVE_SERVICE_INSTANCES_MENU_STRING);
        removeServiceInstancesMenuItem_.setBackground(Deployer.TreeBackgroundColor);
        removeServiceInstancesMenuItem_.setFont(getFont());
        removeServiceInstancesMenuItem_.addActionListener(this); 
 
        // Establish default popup menu
        _popup = new JPopupMenu();
        _popup.add(addServiceInstanceMenuItem_);
        _popup.add(removeServiceInstancesMenuItem_); 
    }
    
    /**
     * Returns a string to represent itself on the view tree.
     */
    public String viewHeaderString()
    {
        return("Service Instances");
    }
    
    /**
     * Returns a string to represent itself on the view tree.
     */
    public String toString()
    {
        return(viewHeaderString());
    }
    
    /**
     * Build the JTree with this node as the root.
     */
    protected void buildChildJTree()
    {
		ServiceInstanceType[] serviceInstances = bean_.getServiceInstances();
        if (serviceInstances != null)
        {
            for (int i=0; i<serviceInstances.length; i++)
            {
                ServiceInstanceType serviceInstance = serviceInstances[i];
                // Null slots in the bean's array get no tree node.
                if (serviceInstance != null)
                {
                    ServiceInstanceTreeNode serviceInstanceTreeNode =
                        new ServiceInstanceTreeNode(getRootNode(),serviceInstance);
                    addChild(serviceInstanceTreeNode);
                }
            }
        }
    }

    /**
     * The user wants to do something.
     */
    public void actionPerformed(ActionEvent event)
    {
        try
        {
            // Add service instance
            if (event.getActionCommand().equals(ADD_SERVICE_INSTANCE_MENU_STRING))
            {
                // The instance is created with bean_ as its parent but joins the bean only if the
                // dialog is accepted. On cancel it is simply dropped.
                ServiceInstanceType newServiceInstance = new ServiceInstanceType(bean_,null);
                if (showAddDialog(newServiceInstance, "Add Service Instance"))
                {
					// The bean is updated before the tree, so a failure here leaves no tree node
					// without a bean behind it.
					bean_.addServiceInstance(newServiceInstance);
                    ServiceInstanceTreeNode newNode =
                        new ServiceInstanceTreeNode(this,newServiceInstance);
                    insertNode(newNode);
                }
            }
            
            // Remove service instances
            else if (event.getActionCommand().equals(REMOVE_SERVICE_INSTANCES_MENU_STRING))
            {
                // Removes this whole group node through the parent node, not the individual
                // instances one by one.
                if (confirmRemove())
                    getParentNode().remove((ConfigTreeNode)this);
            }
        } 
        catch (Throwable ex)
        {
            // actionPerformed cannot throw checked exceptions, so every failure is rethrown
            // unchecked.
            throw new ExtendedRuntimeException(ex);
        }
    }
    
    /**
     * Removes a node from the parent.
     */
    public void remove(ConfigTreeNode node)
        throws ConfigurationException
    {
        // Other node types are ignored, and neither the bean nor the tree changes.
        if (node instanceof ServiceInstanceTreeNode)
        {
			ServiceInstanceType serviceInstance = (ServiceInstanceType)node.getConfigBeanNode();
            // The bean entry is removed first, then the tree node, so the tree never shows an
            // instance the bean no longer holds.
            bean_.removeServiceInstance(serviceInstance);
            removeNode(node);
        }
    }
}
