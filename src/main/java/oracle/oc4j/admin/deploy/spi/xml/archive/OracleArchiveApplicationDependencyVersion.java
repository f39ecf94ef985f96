package oracle.oc4j.admin.deploy.spi.xml.archive;

import java.util.Vector;

import oracle.oc4j.admin.deploy.shared.util.XMLUtils;
import oracle.oc4j.admin.deploy.spi.xml.ConfigBeanNode;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Maps <code>&lt;min-version&gt;</code> or <code>&lt;max-version&gt;</code> of <code>&lt;application-dependency&gt;</code> element 
 * in the Oracle Deployment Archive XML file
 */

public class OracleArchiveApplicationDependencyVersion extends ConfigBeanNode
{
    String id = null;
    /**
     * Element name given by the parent, either "min-version" or "max-version". It is assigned
     * before init, which copies it into the xpath.
     */
    String xpath = null;
	OracleArchiveVersionPatchType[] patches = null;
	
	/**
	 * Constructor using the application-dependency/min-version or application-dependency/max-version node of the XMLDocument
	 */
	

	public OracleArchiveApplicationDependencyVersion(ConfigBeanNode parent, Node node, String xpath) {
		super(null, parent, node);
		this.xpath = xpath;
		init();
	}
	
    /**
     * Populate the data structures when the object is created
     */
	
	private void init() {
		setXpath(getVersionXpath()); //set the XPath for this object
		String val = null;
		Node node = getNode();
        
		// This local shadows the field of the same name. The field is set only through
		// setVersionPatches after the loop.
		Vector<OracleArchiveVersionPatchType> patches = new Vector<OracleArchiveVersionPatchType>();
		//find the id if there exists
		val = XMLUtils.getAttribute(node, "id");
		if (!val.equals("")) {
			setId(val);
		}

		if (getNode() != null) {
            NodeList nodes = node.getChildNodes(); //get the list of patch elements
            for (int i=0; i < nodes.getLength(); i++) {
                node = nodes.item(i);
                String name = node.getNodeName(); //fetch the name of the patch element
            
                // Only patch children are collected, in document order. Any other node is skipped.
                if (name.equals("patch")) { //if it is a patch element
    	            OracleArchiveVersionPatchType versionPatch = new OracleArchiveVersionPatchType(this, node); //create a patchType object for patch
    	            patches.add(versionPatch); //add this object to the vector
                } 
            }
	    }
	    // With no patch children the field stays null rather than becoming an empty array.
	    if (patches.size() > 0) {//if there existed some patches, then keep them in an array
		    setVersionPatches(patches.toArray(new OracleArchiveVersionPatchType[patches.size()]));
	    }
	}
	

    /**
 	 * Return the array containing all the patch elements
     * @return OracleArchiveVersionPatchType[]
     */
	public OracleArchiveVersionPatchType[] getVersionPatches() {
		return patches;	
	}

	/**
	 * To retrieve the ID attribute in min-version or max-version node
	 * @return id 
	 */	
	@Override
	public String getId() {
		return id;
	}
	
 	/**
	 * Sets the id attribute for this object
	 */	
	private void setId(String id) {
		this.id = id;
	}
	
 	/**
	 * Sets the value of the patches object 
	 */	
    private void setVersionPatches(OracleArchiveVersionPatchType[] patches) {
        this.patches = patches;
    }
    
    /**
     * Get the XPath string when parsing min and max versions
     * @return xpath 
     */
    private String getVersionXpath() {
        return xpath;
    }
}
