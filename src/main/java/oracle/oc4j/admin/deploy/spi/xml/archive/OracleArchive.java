package oracle.oc4j.admin.deploy.spi.xml.archive;

import java.util.ArrayList;
import java.util.List;

import oracle.oc4j.admin.deploy.shared.util.XMLUtils;
import oracle.oc4j.admin.deploy.spi.xml.ConfigBeanNode;
import oracle.oc4j.admin.deploy.spi.xml.StringType;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Maps <code>&lt;oracle-archive&gt;</code> element of the Oracle Deployment Archive XML file
 */

public class OracleArchive extends ConfigBeanNode
{
	/**
	 * Each field stays null when its attribute or child element is absent; modules is never an
	 * empty array.
	 */
	StringType archiveType = null;
	OracleArchiveVersionType oracleArchiveVersion = null;
	OracleArchiveVersionConstraintsType oracleArchiveVersionConstraintsType = null;
	OracleArchiveModule[] modules = null;
						
	/**
	 * Constructor using the archive node of the XMLDocument
	 */
    public OracleArchive (ConfigBeanNode parent,  Node node)
    {
        super (null,parent,node);                
            init();

    }
    
    /**
     * Parse the Document (XML) file for OracleArchiveConfig to fetch the 
     * various properties inside <code>&lt;oracle-archive&gt;</code>
     */
	private void init() {
		
		// The xpath is set before the null check, so even an instance without a node reports
		// "oracle-archive".
		setXpath("oracle-archive");
		if (getNode() != null) {		
            
			// get the attrib archiveType
			String val = null;
			Node node = getNode();
			val = XMLUtils.getAttribute(node, "archive-type");
			// An empty archive-type leaves archiveType null.
			if (!val.equals("")) {
				// Builds a StringType over the values full, patch and upgrade, with full given as
				// its default, then stores the parsed value in it.
				StringType type = defaultArchiveType();
				type.setValue(val);
				setArchiveType(type);
			}
			
			NodeList nodes = node.getChildNodes();
			// The child list also holds text and comment nodes; their names match none of the
			// tests below, so they are skipped. If version or version-constraints repeats, the
			// last one wins.
			for (int i=0; i < nodes.getLength(); i++) {
				node = nodes.item(i);
				String name = node.getNodeName();
				if (name.equals("version")) {
					//set version node
					oracleArchiveVersion = new OracleArchiveVersionType(this, node);
				}
				else if (name.equals("version-constraints")) { //if there exists constraints node
					//set version constraints node
					oracleArchiveVersionConstraintsType = new OracleArchiveVersionConstraintsType(this, node);
				}
				else if (name.equals("modules")) { //if there exists modules node
					// Each modules element replaces the array built from an earlier one, unless it
					// holds no module children.
					addModules(node);
				}
			}	
        }
	}
	
	/**
     * Add the modules node
     * @param Node
	 */
	private void addModules(Node node) {
		List<OracleArchiveModule> modulesList = new ArrayList<OracleArchiveModule>();
		NodeList nodes = node.getChildNodes();
		for (int i=0; i < nodes.getLength(); i++) {
		    node = nodes.item(i);
		    if (node.getNodeName().equals("module")) {
			    modulesList.add(new OracleArchiveModule(this, node));
		    }
        }
		// With no module children the field keeps its previous value, which is null if it was
		// never set.
		if (!modulesList.isEmpty()) {
			modules = modulesList.toArray(new OracleArchiveModule[modulesList.size()]);
		}

	}
	
	/**
     * Get the version element
     * @return OracleArchiveVersionType
	 */
	public OracleArchiveVersionType getArchiveVersion() {
	    return oracleArchiveVersion;
	}
	
	/**
     * Get the version-constraints element
     * @return OracleArchiveVersionConstraintsType
	 */
	public OracleArchiveVersionConstraintsType getArchiveVersionConstraints() {
	    return oracleArchiveVersionConstraintsType;
	}

	/**
     * Get the attribute archive-type
     * @return String
	 */	
	public String getArchiveType() {
		if (archiveType == null) {
			return "full";
		}
		return archiveType.toString();
	}
	
	/**
	 * Set the value of Archive/@archive-type
	 * @return nothing
	 */	
	private void setArchiveType(StringType archiveType) {
		this.archiveType = archiveType;
	}
	
	/**
	 * Default Archive/@archive-type
	 * @return StringType
	 */
	private StringType defaultArchiveType() {
	    // Allowed archive types, with full as the default.
	    String[] tags = new String[3];
	    tags[0] = "full";
	    tags[1] = "patch";
        tags[2] = "upgrade";
		return new StringType(this, tags, "full");
	}
	/**
     * Get the array of OracleArchiveModule elements
     * @return OracleArchiveModule[]
     */

	public OracleArchiveModule[] getModules() {
		return modules;
	}
}
