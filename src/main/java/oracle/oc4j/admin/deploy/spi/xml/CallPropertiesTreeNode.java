/*
 * Shows the call properties of a configuration bean as a GUI tree node with one child per property
 * and an Add Call Property popup item. The node works on the owning bean, the MultipleType's
 * config parent, only through three methods looked up by reflection in the constructor:
 * getCallProperties, addCallProperty and removeCallProperty. buildChildJTree reads the array to
 * build CallPropertyTreeNode children, actionPerformed adds a bean and a node after the add dialog
 * is confirmed, and remove, called from a child's own remove action, removes the bean and then the
 * tree node.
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

/**
 *  Class for representing the call-properties tag
 */
public class CallPropertiesTreeNode extends ConfigTreeNode implements ActionListener
{
    /**
     * The bean that owns the call properties and receives the reflective calls, not the
     * MultipleType itself.
     */
    private ConfigBeanNode _parentBean;

    private static final String ADD_CALL_PROPERTY_MENU_STRING = "Add Call Property";
    private JMenuItem _addCallPropertyMenuItem;

    private CallPropertyType[] callPropertyType = new CallPropertyType[0];
    private Method _readMethod = null;
    private Method _addMethod = null;
    private Method _removeMethod = null;

    public CallPropertiesTreeNode(ConfigTreeNode rootNode, MultipleType callProperties)
    {
        super(callProperties);
        setRootNode(rootNode);
        _parentBean = callProperties.getConfigParent();

        _addCallPropertyMenuItem = new JMenuItem(ADD_CALL_PROPERTY_MENU_STRING);
        _addCallPropertyMenuItem.setBackground(Deployer.TreeBackgroundColor);
        _addCallPropertyMenuItem.setFont(getFont());
        _addCallPropertyMenuItem.addActionListener(this);

        _popup = new JPopupMenu();
        _popup.add(_addCallPropertyMenuItem);

        // Class.getMethod finds public methods only, inherited ones included; if the parent's
        // class lacks any of the three, the constructor throws ExtendedRuntimeException and no
        // node is made.
        Class beanClass = _parentBean.getClass();
        try
        {
                // A null parameter-type array selects the no-argument getter.
                _readMethod = beanClass.getMethod("getCallProperties", (Class[])null);
        }
        catch (NoSuchMethodException ex)
        {
                throw new ExtendedRuntimeException(ex);
        }
        try
        {
                _addMethod = beanClass.getMethod("addCallProperty", new Class[]{CallPropertyType.class});
        }
        catch (NoSuchMethodException ex)
        {
                throw new ExtendedRuntimeException(ex);
        }
        try
        {
                _removeMethod = beanClass.getMethod("removeCallProperty", new Class[]{CallPropertyType.class});
        }
        catch (NoSuchMethodException ex)
        {
                throw new ExtendedRuntimeException(ex);
        }
    }

    /**
     *  Main text to display for node
     */
    @Override
	public String viewHeaderString()
    {
        return "Call Properties";
    }


    /**
     *  String representation of the node.
     */
    @Override
	public String toString()
    {
        return viewHeaderString();
    }

    @Override
    protected void buildChildJTree()
        {
            try
            {
                    CallPropertyType[] callProperties = (CallPropertyType[])_readMethod.invoke(_parentBean, (Object[])null);
                // A null array builds no children and null entries are skipped, so an array of
                // three with one null gives two child nodes.
                if(callProperties != null)
                {
                    for(int i = 0;i < callProperties.length;i++)
                    {
                        CallPropertyType callProperty = callProperties[i];
                        if(callProperty != null)
                        {
                            CallPropertyTreeNode callPropertyTreeNode = new CallPropertyTreeNode(getRootNode(), callProperty);
                            addChild(callPropertyTreeNode);
                        }
                    }
                }
            }
            catch(Throwable t)
            {
                throw new ExtendedRuntimeException(t);
            }

        }

    /**
     *  Pop up menu options
     *
     *@param  event  java.awt.event.ActionEvent
     */
    public void actionPerformed(ActionEvent event)
    {
        try
        {
                if (event.getActionCommand().equals(ADD_CALL_PROPERTY_MENU_STRING))
            {
                    // The new property is parented to the owning bean, the same bean that will
                    // receive addCallProperty.
                    CallPropertyType newCallProperty = new CallPropertyType(_parentBean);
                if (showAddDialog(newCallProperty, ADD_CALL_PROPERTY_MENU_STRING))
                {
                        // The bean is updated before the tree; if the reflective call throws, no
                        // tree node is inserted and the error surfaces as
                        // ExtendedRuntimeException.
                        _addMethod.invoke(_parentBean, new Object[]{newCallProperty});
                    CallPropertyTreeNode newNode = new CallPropertyTreeNode(this, newCallProperty);
                    insertNode(newNode);
                }
            }
        }
        catch (Throwable t)
        {
                throw new ExtendedRuntimeException(t);
        }
    }


    /**
     *  Remove a child node from this one.
     */
        @Override
		public void remove(ConfigTreeNode node) throws ConfigurationException
    {
        // Nodes of any other type are ignored without error.
        if (node instanceof CallPropertyTreeNode)
        {
            try
            {
	            CallPropertyType callProperty = (CallPropertyType)node.getConfigBeanNode();
                        // If removeCallProperty throws, removeNode is not reached, so the tree
                        // keeps the node and the failure is rethrown as
                        // ExtendedConfigurationException.
                        _removeMethod.invoke(_parentBean, callProperty);
                removeNode(node);
            }
            catch (Throwable t)
            {
                throw new ExtendedConfigurationException(t);
            }
        }
    }
}
