/*
 * Wraps a security-role-mapping that sits inside a default-method-access element. Reading reuses
 * the superclass's parsing on the nested security-role-mapping child. Writing nests the
 * superclass's output one tab deeper between default-method-access tags. init swaps the node it
 * holds for that child, or for null when there is none, before handing off to the superclass.
 */
package oracle.oc4j.admin.deploy.spi.xml;

import java.io.PrintWriter;

import javax.enterprise.deploy.model.DDBean;
import javax.enterprise.deploy.spi.exceptions.ConfigurationException;

import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;
import oracle.oc4j.admin.deploy.shared.util.XMLUtils;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 *
 *  The DefaultMethodAccessType class is a SecurityRoleMappingConfigBean 
 *  which represents a default-method-access element.
 */
public class DefaultMethodAccessType extends SecurityRoleMappingConfigBean
{
	public DefaultMethodAccessType(DDBean stdBean,
												ConfigBeanNode parent,
												Node node) throws ConfigurationException
	{
		super(stdBean, parent, node);
		setXpath("assembly-descriptor/default-method-access/security-role-mapping");
	}

	public DefaultMethodAccessType(ConfigBeanNode parent,
												Node node) throws ConfigurationException
	{
		this(null, parent, node);
	}

	public void setName(String name) throws ConfigurationException
	{
		String oldValue = getName();
		super.setName(name);
		// The old name is captured before the superclass changes it, so listeners receive the
		// previous and new names together.
		firePropertyChange("name", oldValue, name);
	}


        public void writeXML(PrintWriter out, String indentation) throws ExtendedRuntimeException
        {
           XMLUtils.writeTagAttributeStart(out, indentation, "default-method-access");
           XMLUtils.writeTagAttributeEnd(out, indentation, "default-method-access");

           super.writeXML(out, indentation+"\t");

           XMLUtils.writeTagEnd(out, indentation, "default-method-access");
        }

	protected void init() throws ConfigurationException
	{
		setXpath("assembly-descriptor/default-method-access/security-role-mapping");

		boolean initSec = false;
		if (getNode() != null)
		{
			String val = null;
			Node node = getNode();
			NodeList nodes = node.getChildNodes();

			for(int i=0;i<nodes.getLength();i++)
			{
		    		node = nodes.item(i);
		    		String name = node.getNodeName();

		    		if (name.equals("security-role-mapping"))
		    		{
				    // From here on, the bean's node is the child rather than the
				    // default-method-access element. Each matching child repeats this swap and the
				    // superclass parse.
				    setNode(node);
				    super.init();
				    initSec = true;
				}
			}
		}

		if (initSec == false)
		{
			// When no child is found, the superclass still initializes, but with no node to read
			// from.
			setNode(null);
			super.init();
		}
	}
}
