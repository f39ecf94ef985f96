/*
 * Holds a sas-context element with one optional caller-propagation value drawn from none,
 * supported and required. init reads that child from a DOM node through setCallerPropagation. The
 * setter keeps a private copy of the last value so that change events have an old value to report.
 * writeXML always writes the element and nests caller-propagation inside it only when its value is
 * non-empty.
 */
package oracle.oc4j.admin.deploy.spi.xml;

import java.io.PrintWriter;

import javax.enterprise.deploy.spi.exceptions.ConfigurationException;

import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;
import oracle.oc4j.admin.deploy.shared.util.XMLUtils;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Bean for a <sas-context> element, whose only child is caller-propagation. A null value is left
 * out of the written XML.
 */
public class SasContextType extends ConfigBeanNode
{
	StringType _callerPropagation = null;
	/**
	 * A separate StringType rather than the caller's object, so changing the object passed to the
	 * setter does not also change the recorded old value.
	 */
	StringType _oldCallerPropagation = null;

	public SasContextType(ConfigBeanNode parent)
	throws ConfigurationException
	{
		this(parent, null);
	}

	public SasContextType(ConfigBeanNode parent, Node node)
	throws ConfigurationException
	{
		super(null, parent, node);
		init();
	}

	/** Setter for property callerPropagation; the event reports a copy of the last value. */
	public void setCallerPropagation(StringType callerPropagation)
	throws ConfigurationException
	{
		_callerPropagation = callerPropagation;
		// The event fires before the copy is refreshed, so it carries the previous value; the copy
		// is then synced for the next call.
		firePropertyChange("callerPropagation", _oldCallerPropagation, _callerPropagation);

		if (_callerPropagation != null)
		{
			if (_oldCallerPropagation == null)
			{
				_oldCallerPropagation = defaultCallerPropagation();
			}
			_oldCallerPropagation.setValue(_callerPropagation.getValue());
		}
		else
		{
			_oldCallerPropagation = null;
		}
	}

	public StringType getCallerPropagation()
	{
		return _callerPropagation;
	}

	/**
	 * Allowed values are none, supported and required; the default is none.
	 */
	public StringType defaultCallerPropagation()
	{
		try
		{
			return new StringType(this, new String[] {"none", "supported", "required"}, "none");
		}
		catch (Throwable t)
		{
			throw new ExtendedRuntimeException(t);
		}
	}

	public void writeXML(PrintWriter out, String indentation)
	throws ExtendedRuntimeException
	{
		XMLUtils.writeTagAttributeStart(out, indentation, "sas-context");
		// The element is written even with no caller-propagation, which gives an empty
		// sas-context.
		XMLUtils.writeTagAttributeEnd(out, indentation, "sas-context");

		if (_callerPropagation != null && _callerPropagation.getValue() != null &&
		 _callerPropagation.getValue().length() > 0)
		{
			// The child is indented one tab deeper than its parent.
			XMLUtils.writeTag(out, indentation + "\t", "caller-propagation", _callerPropagation);
		}

		XMLUtils.writeTagEnd(out, indentation, "sas-context");
	}

	private void init() throws ConfigurationException
	{
		setXpath("sas-context");

		if (getNode() != null)
		{
			NodeList nodes = getNode().getChildNodes();
			for (int i = 0; i < nodes.getLength(); i++)
			{
				Node node = nodes.item(i);
				// Other child nodes are ignored; if several caller-propagation children appear,
				// the last one read wins.
				if (node.getNodeName().equals("caller-propagation"))
				{
					StringType callerPropagation = defaultCallerPropagation();
					callerPropagation.setValue(XMLUtils.getValue(node));
					setCallerPropagation(callerPropagation);
				}
			}
		}
	}
}
