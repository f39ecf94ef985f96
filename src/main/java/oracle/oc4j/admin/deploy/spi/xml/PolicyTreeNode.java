/*
 * Shows one policy bean as a tree node whose children are an optional runtime node, then a
 * policy-references group and a server-operations group, in the same order PolicyType.writeXML
 * emits them. Each group node gets a MultipleType pairing the bean with the PolicyType method that
 * writes that section. The context menu adds a runtime or removes the whole policy. The Add
 * Runtime item stays enabled only while the bean has no runtime, which keeps at most one runtime
 * per policy.
 */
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

public class PolicyTreeNode 
	extends ConfigTreeNode 
	implements ActionListener
{
	private PolicyType bean_;
	
	// menu strings
	private static final String ADD_RUNTIME_MENU_STRING = 
		"Add Runtime";
	private static final String REMOVE_POLICY_MENU_STRING = 
		"Remove Policy";

	// context menu items
	private JMenuItem addRuntimeMenuItem_;
	private JMenuItem removePolicyMenuItem_;

	public PolicyTreeNode(ConfigTreeNode rootNode, 
						  PolicyType policy)
	{
		super(policy);
		setRootNode(rootNode);
		bean_ = policy;

		addRuntimeMenuItem_ = new JMenuItem(ADD_RUNTIME_MENU_STRING);
		addRuntimeMenuItem_.setBackground(Deployer.TreeBackgroundColor);
		addRuntimeMenuItem_.setFont(getFont());
		addRuntimeMenuItem_.addActionListener(this);

		// A policy loaded with a runtime already present starts with Add Runtime disabled.
		if (bean_.getRuntime() != null)
		{
			addRuntimeMenuItem_.setEnabled(false);
		}

		removePolicyMenuItem_ = new JMenuItem(REMOVE_POLICY_MENU_STRING);
		removePolicyMenuItem_.setBackground(Deployer.TreeBackgroundColor);
		removePolicyMenuItem_.setFont(getFont());
		removePolicyMenuItem_.addActionListener(this);

		_popup = new JPopupMenu();
		_popup.add(addRuntimeMenuItem_);
		_popup.add(removePolicyMenuItem_);
	}

	public String viewHeaderString()
	{
		return "Policy";
	}

	public String toString()
	{
		return viewHeaderString();
	}

	protected void buildChildJTree()
	{

		ServerPortRuntimeType runtime = bean_.getRuntime();
		if (runtime != null)
		{
			ServerPortRuntimeTreeNode serverPortRuntimeTreeNode = 
				new ServerPortRuntimeTreeNode(getRootNode(), runtime);
			addChild(serverPortRuntimeTreeNode);
		}

		try
		{
			// The method must exist on PolicyType with (PrintWriter, String) parameters; a failed
			// lookup or node construction aborts the build as an ExtendedRuntimeException.
			Method xmlMethod = 
				PolicyType.class.getMethod("writePolicyReferencesXML", 
										  new Class[] { PrintWriter.class, String.class });
			PolicyReferencesTreeNode policyReferencesTreeNode = 
				new PolicyReferencesTreeNode(getRootNode(), 
											new MultipleType(bean_, xmlMethod));
			addChild(policyReferencesTreeNode);
		}
		catch (Throwable t)
		{
			throw new ExtendedRuntimeException(t);
		}

		try
		{
			Method xmlMethod = 
				PolicyType.class.getMethod("writeServerOperationsXML", 
										  new Class[] { PrintWriter.class, String.class });
			ServerOperationsTreeNode serverOperationsTreeNode = 
				new ServerOperationsTreeNode(getRootNode(), 
											new MultipleType(bean_, xmlMethod));
			addChild(serverOperationsTreeNode);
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
			if (event.getActionCommand().equals(ADD_RUNTIME_MENU_STRING))
			{
				ServerPortRuntimeType newRuntime =
					bean_.defaultRuntime();

				// On confirmation the runtime is stored on the bean before its node is inserted,
				// and the menu item is disabled until remove re-enables it.
				if (showAddDialog(newRuntime,
								ADD_RUNTIME_MENU_STRING))
				{
					bean_.setRuntime(newRuntime);

					ServerPortRuntimeTreeNode newNode = 
						new ServerPortRuntimeTreeNode(this,
													newRuntime);
					insertNode(newNode);
					addRuntimeMenuItem_.setEnabled(false);
				}
			}
			else if (event.getActionCommand().equals(REMOVE_POLICY_MENU_STRING))
			{
				if (confirmRemove())
				{
					// The parent node performs the actual detachment of this policy.
					getParentNode().remove(this);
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
		// Only the runtime child is handled here; requests for other children are ignored.
		// Clearing the bean and the node re-enables Add Runtime.
		if (node instanceof ServerPortRuntimeTreeNode)
		{
			bean_.removeRuntime();
			removeNode(node);

			addRuntimeMenuItem_.setEnabled(true);
		}
	}
}
