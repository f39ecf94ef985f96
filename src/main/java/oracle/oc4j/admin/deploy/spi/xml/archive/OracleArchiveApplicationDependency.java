package oracle.oc4j.admin.deploy.spi.xml.archive;

import oracle.oc4j.admin.deploy.shared.util.XMLUtils;
import oracle.oc4j.admin.deploy.spi.xml.ConfigBeanNode;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Maps <code>&lt;application-dependency&gt;</code> element of the Oracle Deployment Archive XML file
 */

public class OracleArchiveApplicationDependency extends ConfigBeanNode
{
    /**
     * name stays null when its attribute is empty, and each bound stays null when its element is
     * absent.
     */
    String name = null;
	OracleArchiveApplicationDependencyVersion minVersion = null;
	OracleArchiveApplicationDependencyVersion maxVersion = null;
	
	/**
	 * Constructor using the application-dependency node of the XMLDocument
	 */
	public OracleArchiveApplicationDependency(ConfigBeanNode parent, Node node) {
		super(null, parent, node);
		init();
	}
	

    /**
     * Populate the data structures when the object is created
     */
	private void init() {
		setXpath("application-dependency");
		if (getNode() != null) {
				String val = null;
				Node node = getNode();
				
				// get the attrib name
				val = XMLUtils.getAttribute(node, "name");
				if (!val.equals("")) {
					setName(val);
				}
				
				NodeList nodes = node.getChildNodes();
				// Text and other nodes are skipped by name. A repeated min-version or max-version
				// replaces the earlier one.
				for (int i=0; i < nodes.getLength(); i++) {
					node = nodes.item(i); //fetch the next element in the list
					String name = node.getNodeName(); //get the name of this node
					if (name.equals("min-version")) {
					    // One class maps both bounds, so the element name is passed in and becomes
					    // that object's xpath.
					    this.minVersion = new OracleArchiveApplicationDependencyVersion(this, node, "min-version");
					}
					else if (name.equals("max-version")) {
					    this.maxVersion = new OracleArchiveApplicationDependencyVersion(this, node, "max-version");
					}
				}	
		}
	}
	
	/**
	 * To retrieve the OracleArchiveApplicationDependencyVersion object for min-version node
	 * @return OracleArchiveApplicationDependencyVersion for min-version node
	 */
	public OracleArchiveApplicationDependencyVersion getMinVersion() {
		return minVersion;
	}
	
	/**
	 * To retrieve the OracleArchiveApplicationDependencyVersion object for max-version node
	 * @return OracleArchiveApplicationDependencyVersion for max-version node
	 */
	public OracleArchiveApplicationDependencyVersion getMaxVersion() {
		return maxVersion;
	}
	
	/**
	 * To retrieve the String object for attribute name in the application-dependency node
	 * @return String 
	 */	
	public String getName() {
	    return name;
	}

	/**
	 * Set the name attribute
	 * @param name 
	 */	
  private void setName(String name) {
	    this.name = name;
    }
}
