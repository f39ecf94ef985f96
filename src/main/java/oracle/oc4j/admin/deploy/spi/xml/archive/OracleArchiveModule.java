package oracle.oc4j.admin.deploy.spi.xml.archive;

import java.io.PrintWriter;

import oracle.oc4j.admin.deploy.shared.util.XMLUtils;
import oracle.oc4j.admin.deploy.spi.xml.ConfigBeanNode;
import oracle.oc4j.admin.jmx.shared.deploy.Constants;

import org.w3c.dom.Node;

/**
 * Maps <code>&lt;modules&gt;/&lt;module&gt;</code> elements of the Oracle Deployment Archive XML file
 */

public class OracleArchiveModule extends ConfigBeanNode
{
    
    private String type = null;
    private String id = null;
	private String path = null;
	
	/**
	 * Attributes are read in the order type, id, path, and an empty value leaves that field null.
	 * A type that setType rejects throws out of this constructor, so id and path are then never
	 * read.
	 */
	public OracleArchiveModule(ConfigBeanNode parent, Node node) {
		super(null, parent, node);
		
		// type attribute
		String val = null;
		val = XMLUtils.getAttribute(node, "type");
		if (!val.equals("")) {
			setType(val);
		}

		// id attribute
		val = XMLUtils.getAttribute(node, "id");
		if (!val.equals("")) {
			setId(val);
		}

		// path attribute
		val = XMLUtils.getAttribute(node, "path");
		if (!val.equals("")) {
			setPath(val);
		}

	}
	
	/**
	 * Accepts only an exact, case-sensitive match against Constants.MODULE_TYPES. Otherwise the
	 * field keeps its value, and the rejected type becomes the exception message.
	 */
	protected void setType(String type) throws IllegalArgumentException {
	    for (int n=0; n<Constants.MODULE_TYPES.length; n++) {
	    	if (Constants.MODULE_TYPES[n].equals(type)) {
		 	  	this.type = type;
		  	  	return;
	    	}
		}
		throw new IllegalArgumentException(type);
    }

	/**
	 * To retrieve the type attribute in module node
	 * @return type    
	 */
	public String getType() {
	    return type;
	}

	/**
	 * Set the id attribute
     * @param id    
	 */	
    private void setId(String id) {
	    this.id = id;
    }

	/**
	 * To retrieve the id attribute in module node
	 * @return id   
	 */
	@Override
	public String getId() {
	    return id;
	}
	
	/**
	 * Set the path attribute
     * @param path    
	 */	
    private void setPath(String path) {
	    this.path = path;
    }

	/**
	 * To retrieve the path attribute in module node
	 * @return path   
	 */
	public String getPath() {
	    return path;
	}
	
	/**
	 * Return the XPath of this object
	 * @return xpath
	 */
	
	@Override
	public String getXpath() {
		// A fixed path below oracle-archive is returned here instead of a value stored through
		// setXpath.
		return "modules/module";
	}
	

	/**
	 * Write the XML containing this node to the stream. Include all the children.
	 * @param out Print stream to write to 
	 * @param indentation Indentation for readability
	 * @return nothing 
	 */
	@Override
	public void writeXML(PrintWriter out, String indentation) {
		// The tag is opened, the three attributes are written in a fixed order, and the tag is
		// closed. A module has no children, so the end tag follows at once.
		XMLUtils.writeTagAttributeStart(out, indentation, "module");
		XMLUtils.writeAttribute(out, indentation, "type", getType());
		XMLUtils.writeAttribute(out, indentation, "id", getId());
		XMLUtils.writeAttribute(out, indentation, "path", getPath());
		XMLUtils.writeTagAttributeEnd(out, indentation, "module");
		XMLUtils.writeTagEnd(out, indentation, "module");
	}
}
