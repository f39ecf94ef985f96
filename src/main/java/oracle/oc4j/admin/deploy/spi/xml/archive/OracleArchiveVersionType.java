package oracle.oc4j.admin.deploy.spi.xml.archive;

import java.util.Vector;

import oracle.oc4j.admin.deploy.shared.util.XMLUtils;
import oracle.oc4j.admin.deploy.spi.xml.ConfigBeanNode;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Maps <code>&lt;version&gt;</code> element of the Oracle Deployment Archive XML file
 */

public class OracleArchiveVersionType extends ConfigBeanNode
{
	 /**
	  * versionId stays null when its attribute is empty. versionPatches stays null when there are
	  * no patch children.
	  */
	 String versionId = null; //to be fetched from version id
	 OracleArchiveVersionPatchType[] versionPatches = null;
	
	public OracleArchiveVersionType(ConfigBeanNode parent, Node node) {
		super(null, parent, node);
		init();
	}
	
    /**
     * Get the version id and the patches from XML
     */	
	private void init() {
	    setXpath("version"); //record the XPath as "version"
		Node node = getNode();
		Vector<OracleArchiveVersionPatchType> versionPatches = new Vector<OracleArchiveVersionPatchType>();
		if (node != null) {
			// get the attrib versionId
			String val = null;
			val = XMLUtils.getAttribute(node, "id");
			if (!val.equals("")) {
				setVersionId(val);
		    }

		    NodeList nodes = node.getChildNodes(); //get the child nodes of version element
		    for (int i=0; i < nodes.getLength(); i++) {
            	node = nodes.item(i);
            	String name = node.getNodeName(); //get the name of the element
            	// Only patch children are kept, in document order. Text and other elements are
            	// skipped.
            	if (name.equals("patch")) { //if it is a patch element
            		OracleArchiveVersionPatchType versionPatch = new OracleArchiveVersionPatchType(this, node); //create a patchType object for patch
            		versionPatches.add(versionPatch); //add this object to the vector
            	}
		    }
		} //if 
		// With no patches the field stays null rather than becoming an empty array.
		if (versionPatches.size() > 0) {//if there existed some patches, then keep them in an array
			// Given a zero-length array, toArray allocates one of the right size, for example 3
			// entries for 3 patches.
			setVersionPatches(versionPatches.toArray(new OracleArchiveVersionPatchType[0]));
		}
	}
	
	/**
     * Return the version id
     * @return versionId   
	 */
    public String getVersionId() {
		return versionId;
	}

	/**
     * Set the version id
	 */		
	private void setVersionId(String versionId) {
		this.versionId = versionId;
	}
	
	/**
     * Return the patches object
     * @return OracleArchiveVersionPatchType[]  
	 */	
	public OracleArchiveVersionPatchType[] getVersionPatches() {
		return versionPatches;
	}
	
	/**
     * Save the patches object
	 */		
	private void setVersionPatches(OracleArchiveVersionPatchType[] versionPatches) {
		this.versionPatches = versionPatches;
	}
}
