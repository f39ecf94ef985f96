package oracle.oc4j.admin.deploy.spi.xml;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.PrintWriter;
import java.lang.reflect.Method;

import javax.enterprise.deploy.spi.exceptions.ConfigurationException;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import oracle.oc4j.admin.deploy.gui.Deployer;
import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;

/**
 * Implementation of the ConfigTreeNode interface for ServiceRefMappingType beans.
 */
public class ServiceRefMappingTreeNode extends ConfigTreeNode
	implements ActionListener
{
	/**
	 * associated ServiceRefMapping ConfigBean
	 */
	private ServiceRefMappingConfigBean _bean;

	/**
	 * name of the "Add Service Qname" context menu option
	 */
	private static final String ADD_SERVICE_QNAME_MENU_STRING = "Add Service Qname";

	/**
	 * name of the "Add Type Mappings" context menu option
	 */
	private static final String ADD_TYPE_MAPPINGS_MENU_STRING = "Add Type Mappings";

	/**
	 * "Add Service Qname" context menu item
	 */
	private JMenuItem _addServiceQnameMenuItem;

	/**
	 * "Add Type Mappings" context menu item
	 */
	private JMenuItem _addTypeMappingsMenuItem;

	/**
	 * ServiceRefMappingTreeNode Constructor
	 * @param bean associated ServiceRefMapping ConfigBean
	 */
	public ServiceRefMappingTreeNode(ConfigBeanNode bean)
	{
		// The node is the root of its own tree; children built from getRootNode() receive this
		// node.
		super(bean);
		setRootNode(this);

		// The bean must be a ServiceRefMappingConfigBean; any other ConfigBeanNode fails this cast
		// with a ClassCastException.
		_bean = (ServiceRefMappingConfigBean)bean;

		_addServiceQnameMenuItem = new JMenuItem(ADD_SERVICE_QNAME_MENU_STRING);
		_addServiceQnameMenuItem.setBackground(Deployer.TreeBackgroundColor);
		_addServiceQnameMenuItem.setFont(getFont());
		_addServiceQnameMenuItem.addActionListener(this);
		// Only one Service Qname is allowed, so the add option starts disabled when the bean
		// already has one.
		if (_bean.getServiceQname() != null)
			_addServiceQnameMenuItem.setEnabled(false);

		_addTypeMappingsMenuItem = new JMenuItem(ADD_TYPE_MAPPINGS_MENU_STRING);
		_addTypeMappingsMenuItem.setBackground(Deployer.TreeBackgroundColor);
		_addTypeMappingsMenuItem.setFont(getFont());
		_addTypeMappingsMenuItem.addActionListener(this);
		// Only one type mappings element is allowed; the add option starts disabled when it is
		// already set.
		if (_bean.getTypeMappings() != null)
			_addTypeMappingsMenuItem.setEnabled(false);

		_popup = new JPopupMenu();
		_popup.add(_addServiceQnameMenuItem);
		_popup.add(_addTypeMappingsMenuItem);
	}

	/**
	 * Return a "pretty" view-specific name for this JTree node.
	 * @return a "pretty" view-specific name for this JTree node
	 */
	public String viewHeaderString()
	{
		return "Service Reference Mapping";
	}

	/**
	 * Return the String that should be used for the node data in the JTree
	 * @return the String that should be used for the node data in the JTree
	 */
	public String toString()
	{
		return _bean.getName();
	}

	/**
	 * Build the Service Reference Mapping JTree from the associated Service Reference Mapping ConfigBean.
	 */
	protected void buildChildJTree()
	{
		// Children are added in a fixed order: service qname and type mappings only when set, then
		// stub properties, call properties and port infos.
		ServiceQnameType serviceQname = _bean.getServiceQname();
		if (serviceQname != null)
		{
			ServiceQnameTreeNode serviceQnameTreeNode = new ServiceQnameTreeNode(getRootNode(), serviceQname);
			addChild(serviceQnameTreeNode);
		}

		TypeMappingsType typeMappings = _bean.getTypeMappings();
		if (typeMappings != null)
		{
			WSDTypeMappingsTreeNode typeMappingsTreeNode = new WSDTypeMappingsTreeNode(
				this, typeMappings);
			addChild(typeMappingsTreeNode);
		}

		try
		{
			// The writer method is looked up by name and by the (PrintWriter, String) signature.
			// If it is renamed or its parameters change, building the tree throws
			// ExtendedRuntimeException.
			Method xmlMethod = ServiceRefMappingConfigBean.class.getMethod(
				"writeStubPropertiesXML", new Class[] {PrintWriter.class, String.class});
			StubPropertiesTreeNode stubPropertiesTreeNode
				= new StubPropertiesTreeNode(getRootNode(),
				new MultipleType(_bean, xmlMethod));
			addChild(stubPropertiesTreeNode);
		}
		catch (Throwable t)
		{
			throw new ExtendedRuntimeException(t);
		}

		try
		{
			Method xmlMethod = ServiceRefMappingConfigBean.class.getMethod(
				"writeCallPropertiesXML", new Class[] {PrintWriter.class, String.class});
			CallPropertiesTreeNode callPropertiesTreeNode
				= new CallPropertiesTreeNode(getRootNode(),
				new MultipleType(_bean, xmlMethod));
			addChild(callPropertiesTreeNode);
		}
		catch (Throwable t)
		{
			throw new ExtendedRuntimeException(t);
		}

		try
		{
			Method xmlMethod = ServiceRefMappingConfigBean.class.getMethod(
				"writePortInfosXML", new Class[] {PrintWriter.class, String.class});
			PortInfosTreeNode portInfosTreeNode
				= new PortInfosTreeNode(getRootNode(),
				new MultipleType(_bean, xmlMethod));
			addChild(portInfosTreeNode);
		}
		catch (Throwable t)
		{
			throw new ExtendedRuntimeException(t);
		}
	}

	/**
	 * Do we want to show the default values in a add dialog box?
	 * @return true always
	 */
	public boolean showDefaults()
	{
		return true;
	}

	/**
	 * Respond to a menu action.
	 * @param event menu item to respond to
	 */
	public void actionPerformed(ActionEvent event)
	{
		try
		{
			if (event.getActionCommand().equals(ADD_SERVICE_QNAME_MENU_STRING))
			{
				// The bean is changed only when the add dialog is confirmed; a cancelled dialog
				// leaves it untouched.
				ServiceQnameType newServiceQname = _bean.defaultServiceQname();
				if (showAddDialog(newServiceQname, ADD_SERVICE_QNAME_MENU_STRING))
				{
					_bean.setServiceQname(newServiceQname);
					// insert the new node
					ServiceQnameTreeNode newNode = new ServiceQnameTreeNode(this, newServiceQname);
					insertNode(newNode);
					// since you can only have one Service Qname, disable this option
					_addServiceQnameMenuItem.setEnabled(false);
				}

			}
			else if (event.getActionCommand().equals(ADD_TYPE_MAPPINGS_MENU_STRING))
			{
				// This repeats the check behind the disabled menu item, so an existing type
				// mappings element is never replaced.
				if (_bean.getTypeMappings() == null) // only add if property unset
				{
					_bean.addTypeMappings();
					WSDTypeMappingsTreeNode newNode = new WSDTypeMappingsTreeNode(this, _bean.getTypeMappings());
					insertNode(newNode);
					_addTypeMappingsMenuItem.setEnabled(false);
				}
			}
		}
		catch (Throwable ex)
		{
			throw new ExtendedRuntimeException(ex);
		}
	}

	public void remove(ConfigTreeNode node)
		throws ConfigurationException
	{
		// Removing a single-valued child re-enables its add option. Nodes of any other type are
		// ignored without error.
		if (node instanceof ServiceQnameTreeNode)
		{
			_bean.removeServiceQname();
			removeNode(node);
			_addServiceQnameMenuItem.setEnabled(true);
		}
		else if (node instanceof WSDTypeMappingsTreeNode)
		{
			_bean.removeTypeMappings();
			removeNode(node);
			_addTypeMappingsMenuItem.setEnabled(true);
		}
	}
}
