package oracle.oc4j.admin.deploy.spi.xml.archive;

import oracle.oc4j.admin.deploy.shared.util.XMLUtils;
import oracle.oc4j.admin.deploy.spi.xml.ConfigBeanNode;

import org.w3c.dom.Node;

/**
 * Maps 
 * <code>&lt;required-patch&gt;</code> or
 * <code>&lt;incompatible-patch&gt;</code> or 
 * <code>&lt;supersedes-patch&gt;</code> patches under <code>&lt;version-constraints&gt;</code> element of the Oracle Deployment Archive XML file
 */

public class OracleArchivePatch extends ConfigBeanNode
{
    String name = null;
    /**
     * One class maps three element kinds. The parent passes which one: required-patch,
     * incompatible-patch or supersedes-patch.
     */
    String patchXpath = null;
	
    /**
     * Constructor using any of the patch nodes as defined above
     */
	public OracleArchivePatch(ConfigBeanNode parent, Node node, String patchXpath) {
		super(null, parent, node);
		// This must be assigned before init(), which copies it into the xpath.
		this.patchXpath = patchXpath;
		init();
	}
		
    /**
     * Parse the nodes inside the patch node
     */
	private void init() {
	    setXpath(getPatchXpath());
	    Node node = getNode();
	    if (node != null) {
            // get the attribute name
		    String val = null;
		    val = XMLUtils.getAttribute(node, "name");
		    // An empty name leaves name null.
		    if (!val.equals("")) {
			    setName(val);
		    }		     
		}
	}
	
	/**
     * Return the patch name
     * @return String 
     */
	public String getName() {
		return name;
	}

	
	private void setName(String name) {
		this.name = name;
	}

	
	private String getPatchXpath() {
		return patchXpath;
	}

}
