/*
 * A web module bean used when the module is embedded in an application. It stores its id in the
 * enclosing application's configuration rather than in its own descriptor. Both id accessors find
 * the root, take its first "orion-application" bean, and key the id by this module's module id, so
 * several embedded modules can share one application bean.
 */
package oracle.oc4j.admin.deploy.spi.xml;

import java.util.Vector;

import javax.enterprise.deploy.model.DDBean;
import javax.enterprise.deploy.spi.exceptions.ConfigurationException;

import org.w3c.dom.Node;

public class WarModuleEmbConfigBean extends WarModuleConfigBean {
    public
    WarModuleEmbConfigBean(DDBean stdBean, ConfigBeanNode parent, Node node) 
        throws ConfigurationException {
	super(stdBean, parent, node);
    }

    public
    WarModuleEmbConfigBean(ConfigBeanNode parent, Node node)
        throws ConfigurationException {
        this(null, parent, node);
    }

    /**
     * Set the id.
     */
    public void
    setId(String id)
	throws ConfigurationException  {
	ConfigBeanRootNode earRoot = determineRoot();
        // The root must hold at least one orion-application bean. An empty Vector makes
        // elementAt(0) throw ArrayIndexOutOfBoundsException.
        Vector beans = earRoot.getChildBean("orion-application");
        ApplicationConfigBean appConfigBean = (ApplicationConfigBean)beans.elementAt(0);

	// The first parent must be a ConfigBeanRootNode, whose module id becomes the key under which
	// the id is stored.
	appConfigBean.id(((ConfigBeanRootNode)getFirstParent()).getModuleId(), id);
    }

    /**
     * Get the id. 
     */
    public String
    getId() {
	ConfigBeanRootNode earRoot = determineRoot();
        Vector beans = earRoot.getChildBean("orion-application");
        ApplicationConfigBean appConfigBean = (ApplicationConfigBean)beans.elementAt(0);

	// The id is read back under the same module-id key that setId writes.
	return appConfigBean.id(((ConfigBeanRootNode)getFirstParent()).getModuleId());
    }

    public String
    defaultId() {
	return "";
    }
}
