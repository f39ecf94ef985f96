package oracle.oc4j.admin.deploy.spi.xml.archive;

import oracle.oc4j.admin.deploy.shared.util.XMLUtils;
import oracle.oc4j.admin.deploy.spi.xml.ConfigBeanNode;

import org.w3c.dom.Node;

/**
 * Maps <code>&lt;patch&gt;</code> element under versions or min-version or max-version
 */

public class OracleArchiveVersionPatchType extends ConfigBeanNode
{
	/**
	 * Stays null when the node is null or its name attribute is empty.
	 */
	String name = null; //patch name
	
	public OracleArchiveVersionPatchType(ConfigBeanNode parent, Node node) {
		super(null, parent, node);
		init();
	}

    /**
     * init  the  values from XML
     */
	private void init() {
		// The same relative xpath is used whether the parent is version, min-version or
		// max-version.
		setXpath("patch");
	
		if (getNode() != null) {
		
			String val = null;
			Node node = getNode();
		
			// get the attrib name
			val = XMLUtils.getAttribute(node, "name");
			if (!val.equals("")){
			    setPatchName(val);
			}
		}
	}
	

	/**
     * To retrieve the name attribute in patch node
	 * @return name 
	 */
	public String getPatchName() {
		return name;	
	}
	
	/**
     * To set  the name attribute in patch node
	 */
	private void setPatchName(String name) {
		this.name = name;
	}	
}
