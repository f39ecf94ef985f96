package oracle.oc4j.admin.deploy.spi.xml.archive;

import java.util.Vector;

import oracle.oc4j.admin.deploy.spi.xml.ConfigBeanNode;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Maps <code>&lt;version-constraints&gt;</code> element of the Oracle Deployment Archive XML file
 */

public class OracleArchiveVersionConstraintsType extends ConfigBeanNode
{
	/**
	 * requiredAppVersion is null when absent, and the last one wins if it repeats. Each array
	 * stays null, never empty, when no child of its kind is found.
	 */
	OracleArchiveRequiredAppVersion requiredAppVersion = null;
	OracleArchivePatch[] requiredPatches = null;
	OracleArchivePatch[] incompatiblePatches = null;
	OracleArchivePatch[] supersedesPatches = null;
	OracleArchiveApplicationDependency[] applicationDependencies = null;
	
	
	/**
	 * Constructor using the version-constraints element of the XMLDocument
	 */
	public OracleArchiveVersionConstraintsType(ConfigBeanNode parent, Node node) {
		super(null, parent, node);
        init();
	}
	
    /**
     * Fetches the various nodes inside the version-constraints element
     */	
	private void init() {
		// The xpath is set before the null check, so it holds even when there is no node.
		setXpath("version-constraints"); //set the unique XPath for searching this element
		// These locals shadow the fields of the same names. The fields are filled only through the
		// setters after the loop.
		Vector<OracleArchivePatch> requiredPatches = new Vector<OracleArchivePatch>();
		Vector<OracleArchivePatch> incompatiblePatches = new Vector<OracleArchivePatch>();
		Vector<OracleArchivePatch> supersedesPatches = new Vector<OracleArchivePatch>(); 	
		Vector<OracleArchiveApplicationDependency> applicationDependencies = new Vector<OracleArchiveApplicationDependency>();
		if (getNode() != null) {
			Node node = getNode();	

			NodeList nodes = node.getChildNodes(); //fetch the list of elements
			// Children are matched by exact node name. Text, comment and unknown elements fall
			// through, and each patch kind keeps document order in its own list.
			for (int i=0; i < nodes.getLength(); i++) {
				node = nodes.item(i); //fetch the next item in the list
				String name = node.getNodeName(); //get the name of the node
				if (name.equals("required-app-version")) {//if the element is required-app-version then keep it separately
					// A repeated required-app-version replaces the earlier one.
					this.requiredAppVersion = new OracleArchiveRequiredAppVersion(this, node);
				}
				else if (name.equals("required-patch")){ //if the element is required-patch then add it to the vector
					// The third argument tells the shared OracleArchivePatch class which patch
					// kind it maps, and becomes its xpath.
					OracleArchivePatch requiredPatch = new OracleArchivePatch(this, node, "required-patch"); //create object of type OracleArchivePatch
					requiredPatches.add(requiredPatch);
				}
				else if (name.equals("incompatible-patch")) {
					OracleArchivePatch incompatiblePatch = new OracleArchivePatch(this, node, "incompatible-patch"); //create object of type OracleArchivePatch
					incompatiblePatches.add(incompatiblePatch);
				}
				else if (name.equals("supersedes-patch")) {
					OracleArchivePatch supersedesPatch = new OracleArchivePatch(this, node, "supersedes-patch"); //create object of type OracleArchivePatch
					supersedesPatches.add(supersedesPatch);
				}
				else if (name.equals("application-dependency")) {
					OracleArchiveApplicationDependency applicationDependency = new OracleArchiveApplicationDependency(this, node); //create object of type OracleArchiveApplicationDependency
					applicationDependencies.add(applicationDependency); //add this to the vector
				}
			}			
		} //if
		// Empty lists are never stored, so callers see null rather than a zero-length array.
		if (requiredPatches.size() > 0) { //if some required-patch were encountered
			setRequiredPatches(requiredPatches.toArray(new OracleArchivePatch[requiredPatches.size()])); //add all of them to the OracleArchivePatch[] object
		}
		if (incompatiblePatches.size() > 0) {
			setIncompatiblePatches(incompatiblePatches.toArray(new OracleArchivePatch[incompatiblePatches.size()])); //add all of incompatible-patch to OracleArchivePatch[] object
		}
		if (supersedesPatches.size() > 0) {
			setSupersedesPatches(supersedesPatches.toArray(new OracleArchivePatch[supersedesPatches.size()])); //add all of supersedes-patch to OracleArchivePatch[] object
		}
		if (applicationDependencies.size() > 0) {
			setApplicationDependencies(applicationDependencies.toArray(new OracleArchiveApplicationDependency[applicationDependencies.size()])); //add all of application-dependency to OracleArchiveApplicationDependency object
		}
	}

	/**
	 * To retrieve the required-app-version element
	 * @return OracleArchiveRequiredAppVersion 
	 */		
	public OracleArchiveRequiredAppVersion getRequiredAppVersion() {
		return requiredAppVersion;
	}
	
	/**
	 * To retrieve the required-patch element array
	 * @return OracleArchivePatch[] 
	 */		
	
	public OracleArchivePatch[] getRequiredPatches() {
		return requiredPatches;
	}
	/**
	 * To retrieve the incompatible-patch element array
	 * @return OracleArchivePatch[] 
	 */			
	public OracleArchivePatch[] getIncompatiblePatches() {
		return incompatiblePatches;
	}

	/**
	 * To retrieve the supersedes-patch element array
	 * @return OracleArchivePatch[] 
	 */			
	public 	OracleArchivePatch[] getSupersedesPatches() {
		return supersedesPatches;
	}

	/**
	 * To retrieve the application-dependency element array
	 * @return OracleArchiveApplicationDependency[] 
	 */			
	public OracleArchiveApplicationDependency[] getApplicationDependencies() {
		return applicationDependencies;
	}

	/**
	 * Set the required-patch element 
	 */
   private void setRequiredPatches(OracleArchivePatch[] requiredPatches) {
        this.requiredPatches = requiredPatches;
    }

	/**
	 * Set the incompatible-patch element 
	 */   
    private void setIncompatiblePatches(OracleArchivePatch[] incompatiblePatches) {
        this.incompatiblePatches = incompatiblePatches;
    }
    
    /**
	 * Set the supersedes-patch element 
	 */    
    private void setSupersedesPatches(OracleArchivePatch[] supersedesPatches) {
        this.supersedesPatches = supersedesPatches;
    }

    /**
	 * Set the application-dependency element 
	 */  
    private void setApplicationDependencies(OracleArchiveApplicationDependency[] applicationDependencies) {
        this.applicationDependencies = applicationDependencies;
	}
}
