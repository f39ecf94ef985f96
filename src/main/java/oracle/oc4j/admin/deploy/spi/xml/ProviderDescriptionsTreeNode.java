/*
 * Shows, as a Swing tree node, the provider description beans of one parent config bean. The
 * constructor looks up the parent's getProviderDescriptions, addProviderDescription and
 * removeProviderDescription methods by reflection, and later calls run through those Method
 * objects. buildChildJTree reads the current array and creates one child node per entry. The popup
 * menu lets the user add a description through a dialog. Removals come in through remove, which
 * updates the bean first and the tree second.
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

public class ProviderDescriptionsTreeNode extends ConfigTreeNode
        implements ActionListener
{
	/**
	 * The bean that owns the provider descriptions, taken from the MultipleType handed to the
	 * constructor; every reflective call targets it.
	 */
	private ConfigBeanNode _parentBean;

	private final static String ADD_PROVIDER_DESCRIPTION_MENU_STRING =
			"Add Provider Description";

	private JMenuItem _addProviderDescriptionMenuItem;

	private ProviderDescriptionConfigBean[] providerDescriptionsType =
			new ProviderDescriptionConfigBean[0];
	private Method _readMethod = null;
	private Method _addMethod = null;
	private Method _removeMethod = null;

	public ProviderDescriptionsTreeNode(ConfigTreeNode rootNode, 
			MultipleType providerDescriptions)
    {
		super(providerDescriptions);
		setRootNode(rootNode);
		// Must be set before the reflective lookups below, because they inspect this object's
		// runtime class.
		_parentBean = providerDescriptions.getConfigParent();
		_addProviderDescriptionMenuItem =
				new JMenuItem(ADD_PROVIDER_DESCRIPTION_MENU_STRING);
		_addProviderDescriptionMenuItem
				.setBackground(Deployer.TreeBackgroundColor);
        _addProviderDescriptionMenuItem.setFont(getFont());
        _addProviderDescriptionMenuItem.addActionListener(this);
		// The popup holds a single item, whose events return to actionPerformed on this node.
		_popup = new JPopupMenu();
        _popup.add(_addProviderDescriptionMenuItem);
        // The parent bean's accessors are resolved reflectively
        Class beanClass = _parentBean.getClass();
        try
        {
            // A null parameter array is treated as an empty one by reflection, so this finds the
            // no-argument getter.
            _readMethod = beanClass.getMethod("getProviderDescriptions", null);
        }
        catch (NoSuchMethodException e)
        {
            // A parent bean without any one of the three methods fails construction at once with
            // an unchecked exception.
            throw new ExtendedRuntimeException(e);
        }
        try
        {
            _addMethod = beanClass.getMethod("addProviderDescription", 
				new Class[] {ProviderDescriptionConfigBean.class});
		}
        catch (NoSuchMethodException e)
		{
            throw new ExtendedRuntimeException(e);
        }
        try
        {
            _removeMethod = beanClass.getMethod("removeProviderDescription", 
				new Class[] {ProviderDescriptionConfigBean.class});
		}
        catch (NoSuchMethodException e)
		{
            throw new ExtendedRuntimeException(e);
        }
	}

	public String viewHeaderString()
    {
		return "Provider Descriptions";
	}

	public String toString()
    {
		return viewHeaderString();
	}

	/**
	 * Reads the parent's array afresh on each build. A null array produces no children, and null
	 * slots are skipped, so [a, null, b] gives two child nodes.
	 */
	protected void buildChildJTree()
    {
		try
		{
			ProviderDescriptionConfigBean[] providerDescriptions;
			// The reflective result is cast, so the getter must return a
			// ProviderDescriptionConfigBean array or a ClassCastException is wrapped below.
			providerDescriptions =
					(ProviderDescriptionConfigBean[])
					_readMethod.invoke(_parentBean, null);

			if (providerDescriptions != null)
			{
				for (int i = 0; i < providerDescriptions.length; i++)
				{
					ProviderDescriptionConfigBean providerDescription;
					providerDescription = providerDescriptions[i];

					if (providerDescription != null)
					{
						ProviderDescriptionTreeNode
								providerDescriptionTreeNode =
								new ProviderDescriptionTreeNode
										(getRootNode(), 
										providerDescription);
						addChild(providerDescriptionTreeNode);
					}
				}
			}
		}
		catch (Throwable t)
		{
			// Any failure, including an InvocationTargetException from the getter, surfaces as an
			// ExtendedRuntimeException.
			throw new ExtendedRuntimeException(t);
		}
	}

	public void actionPerformed(ActionEvent event)
    {
		try
		{
			// With no explicit action command set, a JMenuItem reports its label text, so this
			// matches the menu label constant.
			if (event.getActionCommand().equals(
					ADD_PROVIDER_DESCRIPTION_MENU_STRING))
			{
				// The new bean gets a null DOM node, so it starts empty rather than parsed from
				// XML.
				ProviderDescriptionConfigBean newProviderDescription =
						new ProviderDescriptionConfigBean
								(_parentBean, null);

				// The bean is attached to the parent only when the dialog reports acceptance; on
				// cancel it is discarded and neither the bean nor the tree changes.
				if (showAddDialog
						(newProviderDescription,
						"Add Provider Description"))
				{
					Object[] methodArgs = new Object[1];
					methodArgs[0] = newProviderDescription;
					// The bean is added to the parent before the tree node is inserted, so the
					// view never shows an entry the model lacks.
					_addMethod.invoke(_parentBean, methodArgs);
					ProviderDescriptionTreeNode newNode =
							new ProviderDescriptionTreeNode(this,
							newProviderDescription);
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
	 * Handles only ProviderDescriptionTreeNode children; any other node type is silently ignored.
	 */
	public void remove(ConfigTreeNode node)
            throws ConfigurationException
	{
		if (node instanceof ProviderDescriptionTreeNode)
		{
			try
			{
                ProviderDescriptionConfigBean providerDescription =
                    (ProviderDescriptionConfigBean)node.getConfigBeanNode();
				Object[] methodArgs = new Object[1];
				methodArgs[0] = providerDescription;
				// Removes the bean from the parent through reflection first, so a failure there
				// leaves the tree node in place.
				_removeMethod.invoke(_parentBean, methodArgs);
				removeNode(node);
			}
			catch (Throwable t)
			{
				// Failures are rethrown as a checked ConfigurationException subtype to match the
				// method's throws clause.
				throw new ExtendedConfigurationException(t);
			}
		}
	}
}
