/*
 * Wraps a whole persistence document. The constructor hands the DOM node to the shared
 * PersistenceUnitInfoXMLFactory, keeps the parsed PersistenceConfig, and wraps each unit config it
 * lists in a PersistenceUnitType. writeXML serializes that same PersistenceConfig through the
 * factory rather than writing from the wrapper array.
 */
package oracle.oc4j.admin.deploy.spi.xml.persistence;

import java.io.PrintWriter;
import java.util.List;

import oracle.oc4j.admin.deploy.spi.xml.ConfigBeanNode;
import oracle.oc4j.persistence.config.PersistenceConfig;
import oracle.oc4j.persistence.config.PersistenceUnitConfig;
import oracle.oc4j.persistence.config.PersistenceUnitInfoXMLFactory;

import org.w3c.dom.Node;

/**
 *  Represents /persistence
 */
@SuppressWarnings({"unchecked"})
public class PersistenceType extends ConfigBeanNode {
    PersistenceConfig persistenceConfig;
    private String location;
    private PersistenceUnitType[] persistenceUnits;

    public PersistenceType(ConfigBeanNode parent, Node node, String loc) {
        super(null, parent, node);
        this.location = loc;
        init();
    }

    public String getLocation() {
        return location;
    }

    public PersistenceUnitType[] getPersitenceUnits() {
        return persistenceUnits;
    }

    // Returns a fixed absolute path instead of one set through setXpath.
    public String getXpath() {
	return "/persistence";
    }

    public void writeXML(PrintWriter pw, String indent) {
        PersistenceUnitInfoXMLFactory.getInstance().writePersistenceXML(
                persistenceConfig, pw, indent);
    }

    private void init() {
        // Without a config parent, the context id passed to the parser is the empty string.
        String contextId = this.getConfigParent() != null ? this.getConfigParent().getId() : "";
        persistenceConfig =
                    PersistenceUnitInfoXMLFactory.getInstance().parsePersistenceXML(contextId,
                        this.getNode());
        
        List<PersistenceUnitConfig> units =
                    persistenceConfig.getPersitenceUnitConfigs();
        // The wrapper array is built once here, in the order the parsed config lists its units.
        persistenceUnits = new PersistenceUnitType[units.size()];
        for (int i = 0; i < units.size(); i++) {
            persistenceUnits[i] = new PersistenceUnitType(this, units.get(i));
        }
    }
}
