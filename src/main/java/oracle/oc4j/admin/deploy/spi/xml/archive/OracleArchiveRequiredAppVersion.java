/*
 * Reads the optional lower and upper bound from the node's direct children when constructed and
 * exposes them through getters only. One class, OracleArchiveApplicationDependencyVersion, parses
 * both bounds and is told which tag it came from. With a null node, only the xpath is set and both
 * getters return null.
 */
package oracle.oc4j.admin.deploy.spi.xml.archive;

import oracle.oc4j.admin.deploy.spi.xml.ConfigBeanNode;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Maps <code>&lt;required-app-version&gt;</code> of <code>&lt;version-constraints&gt;</code> in the
 * Oracle Deployment Archive XML file: the lowest and highest application version this archive
 * can be deployed over.
 */

public class OracleArchiveRequiredAppVersion extends ConfigBeanNode
{
    /**
     * Each bound stays null when its element is absent.
     */
	OracleArchiveApplicationDependencyVersion minVersion = null;
	OracleArchiveApplicationDependencyVersion maxVersion = null;

	/**
	 * Constructor using the required-app-version node of the XMLDocument
	 */
	public OracleArchiveRequiredAppVersion(ConfigBeanNode parent, Node node) {
		super(null, parent, node);
		init();
	}

    /**
     * Populate the data structures when the object is created
     */
	private void init() {
		setXpath("required-app-version");
		if (getNode() != null) {
			NodeList nodes = getNode().getChildNodes();
			// A repeated min-version or max-version replaces the earlier one.
			for (int i=0; i < nodes.getLength(); i++) {
				Node node = nodes.item(i);
				// Only min-version and max-version are used; other children, such as whitespace
				// text nodes, are skipped.
				String name = node.getNodeName();
				if (name.equals("min-version")) {
				    // Passing the tag name lets the same class be built for either bound.
				    this.minVersion = new OracleArchiveApplicationDependencyVersion(this, node, "min-version");
				}
				else if (name.equals("max-version")) {
				    this.maxVersion = new OracleArchiveApplicationDependencyVersion(this, node, "max-version");
				}
			}
		}
	}

	/**
	 * @return the min-version, or null
	 */
	public OracleArchiveApplicationDependencyVersion getMinVersion() {
		return minVersion;
	}

	/**
	 * @return the max-version, or null
	 */
	public OracleArchiveApplicationDependencyVersion getMaxVersion() {
		return maxVersion;
	}
}
