/*
 * Leaf tree node for a location-mapping bean; it serves as its own root node and builds no popup
 * menu.
 */
package oracle.oc4j.admin.deploy.spi.xml;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class LocationMappingTreeNode extends ConfigTreeNode implements ActionListener
{
	private LocationMappingType _bean;

	public LocationMappingTreeNode(LocationMappingType locationMapping) {
		super(locationMapping);
		// This node is the root of its own tree rather than taking a root from a parent.
		setRootNode(this);
		_bean = locationMapping;
	}

	public String viewHeaderString() {
		return "Location Mapping";
	}

	public String toString() {
		return viewHeaderString();
	}

	public boolean leaf() {
		return true;
	}

	public void actionPerformed(ActionEvent event) {
	}
}
