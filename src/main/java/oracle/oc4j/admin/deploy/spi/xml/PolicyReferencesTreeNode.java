/*
 * Shows a policy's list of policy references as a tree node with one child node per reference, and
 * lets the user add and remove entries. It never touches the parent bean's fields directly. The
 * constructor resolves the bean's read, add and remove methods by reflection. buildChildJTree
 * calls the reader to build the children, actionPerformed calls the adder once the add dialog is
 * confirmed, and remove calls the remover before dropping the child node. The bean list and the
 * tree are kept in step by always changing the bean first.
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

public class PolicyReferencesTreeNode 
	extends ConfigTreeNode
	implements ActionListener
{
	private ConfigBeanNode parentBean_;
	private PolicyReferenceType[] policyReferencesType =
								  new PolicyReferenceType[0];
	
	// menu strings
	private static final String ADD_POLICY_REFERENCE_MENU_STRING = "Add Policy Reference";
	
	// context menu items

	private JMenuItem addPolicyReferenceMenuItem_;

	
	private Method readMethod_     = null;
	private Method addMethod_      = null;
	private Method removeMethod_   = null;

	public PolicyReferencesTreeNode(ConfigTreeNode rootNode,
									 MultipleType policyReferences)
	{
		super(policyReferences);
		setRootNode(rootNode);

		// The bean whose reference array is edited; all three reflective calls are invoked on it.
		parentBean_ = policyReferences.getConfigParent();		

		addPolicyReferenceMenuItem_ = new JMenuItem(ADD_POLICY_REFERENCE_MENU_STRING);
		addPolicyReferenceMenuItem_.setBackground(Deployer.TreeBackgroundColor);
		addPolicyReferenceMenuItem_.setFont(getFont());
		addPolicyReferenceMenuItem_.addActionListener(this);

		_popup = new JPopupMenu();
		_popup.add(addPolicyReferenceMenuItem_);

		// Each lookup fails fast with an ExtendedRuntimeException, so a parent bean lacking
		// getPolicyReferences, addPolicyReference(PolicyReferenceType) or
		// removePolicyReference(PolicyReferenceType) cannot produce this node; PolicyType offers
		// all three.
		Class beanClass = parentBean_.getClass();
		try
		{
			// A null parameter list selects the no-argument getter.
			readMethod_ = beanClass.getMethod("getPolicyReferences", 
											null);
		}
		catch (NoSuchMethodException ex)
		{
			throw new ExtendedRuntimeException(ex);
		}
		try
		{
			addMethod_ = beanClass.getMethod("addPolicyReference", 
											 new Class[] { PolicyReferenceType.class });
		}
		catch (NoSuchMethodException ex)
		{
			throw new ExtendedRuntimeException(ex);
		}
		try
		{
			removeMethod_ = beanClass.getMethod("removePolicyReference", 
												new Class[] { PolicyReferenceType.class });
		}
		catch (NoSuchMethodException ex)
		{
			throw new ExtendedRuntimeException(ex);
		}
	}

	public String viewHeaderString()
	{
		return "Policy References";
	}

	public String toString()
	{
		return viewHeaderString();
	}

	protected void buildChildJTree()
	{
		try
		{
			// The getter returns null when no references exist, which leaves this node with no
			// children; null slots in the array are skipped.
			PolicyReferenceType[] policyReferences = (PolicyReferenceType[]) readMethod_.invoke(parentBean_, 
																			   null);
			if (policyReferences != null)
			{
				for (int i = 0; i < policyReferences.length; i++)
				{
					PolicyReferenceType policyReference = policyReferences[i];
					if (policyReference != null)
					{
						PolicyReferenceTreeNode policyReferenceTreeNode = 
							new PolicyReferenceTreeNode(getRootNode(),
														policyReference);
						addChild(policyReferenceTreeNode);
					}
				}
			}
		}
		catch (Throwable t)
		{
			throw new ExtendedRuntimeException(t);
		}
	}

	public void actionPerformed(ActionEvent event)
	{
		try
		{
			if (event.getActionCommand().equals(ADD_POLICY_REFERENCE_MENU_STRING))
			{
				PolicyReferenceType newPolicyReference = 
					new PolicyReferenceType(parentBean_);

				// The dialog edits the fresh reference, and only when it returns true is the
				// reference appended to the bean and a node inserted, so a cancelled dialog leaves
				// both untouched.
				if (showAddDialog(newPolicyReference,	ADD_POLICY_REFERENCE_MENU_STRING))
				{
					addMethod_.invoke(parentBean_, new Object[] { newPolicyReference });

					PolicyReferenceTreeNode newNode = 
						new PolicyReferenceTreeNode(this, newPolicyReference);

					insertNode(newNode);
				}
			}
		}
		catch (Throwable t)
		{
			throw new ExtendedRuntimeException(t);
		}		
	}

	public void remove(ConfigTreeNode node)
		throws ConfigurationException 
	{
		// Other node types are ignored. The bean is updated before the tree, so if the reflective
		// call throws, the child node stays visible and the failure surfaces as an
		// ExtendedConfigurationException.
		if (node instanceof PolicyReferenceTreeNode)
		{
			try
			{
				PolicyReferenceType policyReference = (PolicyReferenceType) node.getConfigBeanNode();
				removeMethod_.invoke(parentBean_, new Object[] { policyReference });

				removeNode(node);
			}
			catch (Throwable t)
			{
				throw new ExtendedConfigurationException(t);
			}
		}
	}
}
