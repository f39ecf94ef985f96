/*
 * Holds one policy element of a deployment configuration: an optional runtime plus optional arrays
 * of policy references and server operations, where null means the part is absent. The Node
 * constructor parses these parts out of a DOM element in init. The add and remove methods grow or
 * shrink the arrays by copying and fire property-change events. writeXML emits the policy element
 * with each present part nested one tab deeper.
 */
package oracle.oc4j.admin.deploy.spi.xml;

import java.io.PrintWriter;
import java.util.Vector;

import javax.enterprise.deploy.spi.exceptions.ConfigurationException;

import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;
import oracle.oc4j.admin.deploy.shared.util.XMLUtils;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class PolicyType 
	extends ConfigBeanNode
{
	/**
	 * Parts of the policy; each stays null until something is set or parsed, and writeXML skips a
	 * null part entirely.
	 */
	ServerPortRuntimeType runtime_ = null;
	PolicyReferenceType[] policyReferences_ = null;
	ServerOperationType[] serverOperations_ = null;

	public PolicyType(ConfigBeanNode parent)
		throws ConfigurationException
	{
		// Builds an empty policy with no DOM node, so init sets only the xpath.
		this(parent, null);
	}

	public PolicyType(ConfigBeanNode parent, Node node)
		throws ConfigurationException
	{
		super(null, parent, node);
		init();
	}

	public void setRuntime(ServerPortRuntimeType runtime)
		throws ConfigurationException
	{
		ServerPortRuntimeType oldValue = runtime_;
		runtime_ = runtime;
		firePropertyChange("runtime", oldValue, runtime_);
	}

	public ServerPortRuntimeType getRuntime()
	{
		return runtime_;
	}

	/**
	 * Returns a new runtime bound to this policy without storing it; callers attach it with
	 * setRuntime once the user confirms.
	 */
	public ServerPortRuntimeType defaultRuntime()
		throws ConfigurationException
	{
		try
		{
			return new ServerPortRuntimeType(this, null);
		}
		catch (Throwable t)
		{
			throw new ExtendedRuntimeException(t);
		}
	}

	/**
	 * Does nothing when a runtime already exists, so an existing runtime is never replaced.
	 */
	public void addRuntime()
		throws ConfigurationException
	{
		if (runtime_ != null)
		{
			return;
		}

		ServerPortRuntimeType runtime =
			new ServerPortRuntimeType(this, null);
		setRuntime(runtime);
	}

	public void removeRuntime()
		throws ConfigurationException
	{
		if (runtime_ == null)
		{
			return;
		}

		setRuntime(null);
	}

	/**
	 * Unlike addPolicyReference and removePolicyReference, this setter fires no property-change
	 * event.
	 */
	public void setPolicyReferences(PolicyReferenceType[] policyReferences)
	{
		policyReferences_ = policyReferences;
	}

	public PolicyReferenceType[] getPolicyReferences()
	{
		return policyReferences_;
	}

	/**
	 * Returns an empty array, while the field itself uses null for no references.
	 */
	public PolicyReferenceType[] defaultPolicyReferences()
	{
		return new PolicyReferenceType[] {};
	}

	/**
	 * Seeds a one-element array holding a blank reference only when no array exists yet; an
	 * existing array, even an empty one, is kept.
	 */
	public void addPolicyReferences()
		throws ConfigurationException
	{
		if (policyReferences_ != null)
		{
			return;
		}

		PolicyReferenceType[] policyReferences =
			new PolicyReferenceType[1];
		policyReferences[0] = new PolicyReferenceType(this, null);

		setPolicyReferences(policyReferences);
	}

	public void removePolicyReferences()
	{
		if (policyReferences_ == null)
		{
			return;
		}

		setPolicyReferences(null);
	}

	/**
	 * Reparents the reference, then appends it by copying into an array one longer. For example,
	 * two existing references give a new array of three with the new one at index 2. The old array
	 * object is passed as the event's old value and is not modified.
	 */
	public void addPolicyReference(PolicyReferenceType policyReference)
	{
		policyReference.setParent(this);

		int existingPolicyReferencesCnt = 0;
		if (policyReferences_ != null)
		{
			existingPolicyReferencesCnt = policyReferences_.length;
		}

		PolicyReferenceType[] newPolicyReferences =
			new PolicyReferenceType[existingPolicyReferencesCnt + 1];
		// copy in the old ones
		for (int n = 0; n < existingPolicyReferencesCnt; n++)
		{
			newPolicyReferences[n] = policyReferences_[n];
		}
		// add in the new one
		newPolicyReferences[existingPolicyReferencesCnt] = 
			policyReference;

		PolicyReferenceType[] oldValue = policyReferences_;
		policyReferences_ = newPolicyReferences;
		firePropertyChange("policyReferences", oldValue, policyReferences_);
	}

	/**
	 * Builds an array one shorter and copies every element not equal to the argument, so it relies
	 * on exactly one element matching. Example: removing B from [A, B, C] gives [A, C]. Removing
	 * the last remaining reference leaves length 0, which is turned into null so the references
	 * section disappears from the XML.
	 */
	public void removePolicyReference(PolicyReferenceType policyReference)
	{

		int existingPolicyReferencesCnt = 0;
		if (policyReferences_ != null)
		{
			existingPolicyReferencesCnt = policyReferences_.length;
		}

		PolicyReferenceType[] newPolicyReferences =
			new PolicyReferenceType[existingPolicyReferencesCnt - 1];
		// copy in the old ones
		int newIndex = 0;
		for (int n = 0; n < existingPolicyReferencesCnt; n++)
		{
			if (!policyReference.equals(policyReferences_[n]))
			{
				newPolicyReferences[newIndex++] = policyReferences_[n];
			}
		}

		if (newPolicyReferences.length == 0)
		{
			newPolicyReferences = null;
		}

		PolicyReferenceType[] oldValue = policyReferences_;
		policyReferences_ = newPolicyReferences;
		firePropertyChange("policyReferences", oldValue, policyReferences_);
	}

	public void setServerOperations(ServerOperationType[] serverOperations)
	{
		serverOperations_ = serverOperations;
	}

	public ServerOperationType[] getServerOperations()
	{
		return serverOperations_;
	}

	public ServerOperationType[] defaultServerOperations()
	{
		return new ServerOperationType[] {};
	}

	public void addServerOperations()
		throws ConfigurationException
	{
		if (serverOperations_ != null)
		{
			return;
		}

		ServerOperationType[] serverOperations =
			new ServerOperationType[1];
		serverOperations[0] = new ServerOperationType(this, null);

		setServerOperations(serverOperations);
	}

	public void removeServerOperations()
	{
		if (serverOperations_ == null)
		{
			return;
		}

		setServerOperations(null);
	}

	/**
	 * Same copy-and-grow pattern as addPolicyReference, applied to server operations, with the
	 * operation reparented to this policy first.
	 */
	public void addServerOperation(ServerOperationType serverOperation)
	{
		serverOperation.setParent(this);
		// get the old length
		int existingServerOperationsCnt = 0;
		if (serverOperations_ != null)
		{
			existingServerOperationsCnt = serverOperations_.length;
		}
		// get new one
		ServerOperationType[] newServerOperations =
			new ServerOperationType[existingServerOperationsCnt + 1];
		// copy in the old ones
		for (int n = 0; n < existingServerOperationsCnt; n++)
		{
			newServerOperations[n] = serverOperations_[n];
		}
		// add in the new one
		newServerOperations[existingServerOperationsCnt] = 
			serverOperation;

		ServerOperationType[] oldValue = serverOperations_;
		serverOperations_ = newServerOperations;
		firePropertyChange("serverOperations", oldValue, serverOperations_);
	}

	/**
	 * Mirrors removePolicyReference: the argument must match exactly one operation, and an emptied
	 * list becomes null.
	 */
	public void removeServerOperation(ServerOperationType serverOperation)
	{
		// get the old length
		int existingServerOperationsCnt = 0;
		if (serverOperations_ != null)
		{
			existingServerOperationsCnt = serverOperations_.length;
		}
		// get new one
		ServerOperationType[] newServerOperations =
			new ServerOperationType[existingServerOperationsCnt - 1];
		// copy in the old ones
		int newIndex = 0;
		for (int n = 0; n < existingServerOperationsCnt; n++)
		{
			if (!serverOperation.equals(serverOperations_[n]))
			{
				newServerOperations[newIndex++] = serverOperations_[n];
			}
		}
		// check if empty
		if (newServerOperations.length == 0)
		{
			newServerOperations = null;
		}
		// swap them
		ServerOperationType[] oldValue = serverOperations_;
		serverOperations_ = newServerOperations;
		firePropertyChange("serverOperations", oldValue, serverOperations_);
	}

	public void writeXML(PrintWriter out, String indentation)
		throws ExtendedRuntimeException
	{
		// The start and end of the opening tag are written back to back, so the policy element
		// carries no attributes.
		XMLUtils.writeTagAttributeStart(out, indentation, "policy");
		XMLUtils.writeTagAttributeEnd(out, indentation, "policy");
		if (runtime_ != null)
		{
			runtime_.writeXML(out, indentation + "\t");
		}
		// Both writers check for null themselves, so absent sections produce no wrapper tag.
		writePolicyReferencesXML(out, indentation + "\t");
		writeServerOperationsXML(out, indentation + "\t");
		XMLUtils.writeTagEnd(out, indentation, "policy");
	}

	public void writePolicyReferencesXML(PrintWriter out, String indentation)
		throws ExtendedRuntimeException
	{
		if (policyReferences_ != null)
		{
			XMLUtils.writeTagStart(out, indentation, "policy-references");
			// Emits each reference through the inherited array writer, one tab inside the wrapper.
			writeXML(out, indentation + "\t", policyReferences_);
			XMLUtils.writeTagEnd(out, indentation, "policy-references");
		}
	}

	public void writeServerOperationsXML(PrintWriter out, String indentation)
		throws ExtendedRuntimeException
	{
		if (serverOperations_ != null)
		{
			XMLUtils.writeTagStart(out, indentation, "operations");
			writeXML(out, indentation + "\t", serverOperations_);
			XMLUtils.writeTagEnd(out, indentation, "operations");
		}
	}

	/**
	 * Sets the xpath first, then scans the node's direct children by name; any other child, such
	 * as whitespace text, is ignored.
	 */
	private void init()
		throws ConfigurationException
	{
		setXpath("policy");

		Vector policyReferences = new Vector();
		Vector serverOperations = new Vector();

		if (getNode() != null)
		{
			String val = null;
			Node node = getNode();

			NodeList nodes = node.getChildNodes();

			for(int i=0; i < nodes.getLength(); i++)
			{
				node = nodes.item(i);
				String name = node.getNodeName();

				// Each runtime element replaces the previous one, so when there are several the
				// last wins, and each replacement fires a property change.
				if(name.equals("runtime"))
				{
					ServerPortRuntimeType runtime =
						new ServerPortRuntimeType(this,node);
					setRuntime(runtime);
				}
				else if(name.equals("policy-references"))
				{
					// Only policy-reference children inside the wrapper become beans, and they are
					// collected in document order.
					NodeList operationNodes = node.getChildNodes();

					for (int op = 0; op < operationNodes.getLength(); op++)
					{
						node = operationNodes.item(op);
						name = node.getNodeName();
						if (name.equals("policy-reference"))
						{
							PolicyReferenceType configBean = new PolicyReferenceType(this, node);
							policyReferences.add(configBean);
						}
					}
				}
				else if(name.equals("operations"))
				{
					NodeList operationNodes = node.getChildNodes();

					for (int op = 0; op < operationNodes.getLength(); op++)
					{
						node = operationNodes.item(op);
						name = node.getNodeName();
						if (name.equals("operation"))
						{
							ServerOperationType configBean = new ServerOperationType(this, node);
							serverOperations.add(configBean);
						}
					}
				}
			}

			// Arrays are assigned only when something was found, so a wrapper with no entries
			// leaves the field null rather than an empty array.
			if (policyReferences.size() > 0)
			{
				policyReferences_ = (PolicyReferenceType[]) 
					policyReferences.toArray(new PolicyReferenceType[0]);
			}

			if (serverOperations.size() > 0)
			{
				serverOperations_ = (ServerOperationType[]) 
					serverOperations.toArray(new ServerOperationType[0]);
			}
		}
	}
}
