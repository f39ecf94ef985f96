/*
 * Models one serviceInstanceRef element with a single ref attribute. The attribute is read from
 * the DOM node at construction and written back by writeXML as a tag with attributes only. setRef
 * fires a ref property-change event, and validatePropertyValue refuses a null, non-String or empty
 * ref.
 */
package oracle.oc4j.admin.deploy.spi.xml;

import java.io.PrintWriter;

import javax.enterprise.deploy.spi.exceptions.ConfigurationException;

import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;
import oracle.oc4j.admin.deploy.shared.util.XMLUtils;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ServiceInstanceRefType extends ConfigBeanNode	{

	String ref_		= null;

	public ServiceInstanceRefType(
			ConfigBeanNode	parent)
			throws ConfigurationException {
		// With no node, init only sets the xpath, and ref_ stays null until setRef is called.
		this(parent, null);
	}	

	public ServiceInstanceRefType(
			ConfigBeanNode	parent,
			Node node)
			throws ConfigurationException {
		super(null, parent, node);
		init();
	}	

	public void setRef(
			String ref) {

		String oldValue = ref_;
		ref_	= ref;
		firePropertyChange("ref", oldValue, ref_);
	}

	public String getRef()	{
		return ref_;
	}	

	public String defaultRef()	{
		return "";
	}


	public boolean validatePropertyValue(
			String propName,
			Object obj) {

		if(propName.equals("ref"))	{
			if(obj == null || !(obj instanceof String) || ((String)obj).length() == 0)	{
				return false;
			}
		}

		return true;
	}

	public void writeXML(
			PrintWriter out,
			String indent) throws ExtendedRuntimeException	{

		XMLUtils.writeTagAttributeStart(out, indent, "serviceInstanceRef");
		// ref_ is written with no emptiness check, so a null ref is passed to
		// XMLUtils.writeAttribute as it is.
		XMLUtils.writeAttribute(out, indent, "ref", ref_);
		XMLUtils.writeTagAttributeEnd(out, indent, "serviceInstanceRef");
		XMLUtils.writeTagEnd(out, indent, "serviceInstanceRef");
	}

	private void init()
		throws ConfigurationException	{

		setXpath("serviceInstanceRef");

		if(getNode() != null)	{

			String val = null; 

			Node node = getNode(); 

			val = XMLUtils.getAttribute(node, "ref"); 
			// A blank or whitespace-only attribute counts as absent and leaves ref_ null.
			if( val != null && !(val.trim().equals("") ) ) { 
				ref_ = val; 
			} 


			NodeList nodes = node.getChildNodes();

			for(int i = 0; i < nodes.getLength(); i++)	{
				node = nodes.item(i); 
				String nodeName = node.getNodeName(); 
			} 
		} 
	} 
}
