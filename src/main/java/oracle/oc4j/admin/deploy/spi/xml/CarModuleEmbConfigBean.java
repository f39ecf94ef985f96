/*
 * A client module bean inside an application that looks up, and creates on first request, its
 * client invocation mappings. It reaches the application root, takes that root's first
 * orion-application bean, and keys the mappings by the module id of its own first parent. Because
 * the mappings live in the application bean, every module bean with the same module id shares the
 * same mappings object.
 */
package oracle.oc4j.admin.deploy.spi.xml;

import java.util.Vector;

import javax.enterprise.deploy.model.DDBean;
import javax.enterprise.deploy.spi.exceptions.ConfigurationException;

import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;

import org.w3c.dom.Node;

/**
 * Client module bean inside an application. Its client invocation settings (the client-module
 * element) are not stored here but in the root's orion-application bean, keyed by this module's
 * id.
 */
public class CarModuleEmbConfigBean extends CarModuleConfigBean {
    public
    CarModuleEmbConfigBean(DDBean stdBean, ConfigBeanNode parent, Node node)
        throws ConfigurationException {
	super(stdBean, parent, node);
    }

    public
    CarModuleEmbConfigBean(ConfigBeanNode parent, Node node)
        throws ConfigurationException {
        this(null, parent, node);
    }

    /**
     * Returns the client invocation mappings of this module, adding empty ones to the
     * application when it has none yet. The root must hold at least one orion-application bean.
     */
    public CarInvocationMappingsType
    getClientInvocationMappings() {
	// The root found here is the application's, not this module's, since the mappings are kept at
	// application level.
	ConfigBeanRootNode earRoot = determineRoot();
        Vector beans = earRoot.getChildBean("orion-application");
        ApplicationConfigBean appConfigBean = (ApplicationConfigBean)beans.elementAt(0);
	// The first parent must be a ConfigBeanRootNode, and its module id is the key used both to
	// look up and to store the mappings.
	String path = ((ConfigBeanRootNode)getFirstParent()).getModuleId();

	CarInvocationMappingsType mappings = appConfigBean.clientInvocation(path);
	// The mappings are created only on first request and stored at once, so later calls for the
	// same module id return that same object.
	if (mappings == null) {
	    try {
		mappings = new CarInvocationMappingsType(appConfigBean, path);
		appConfigBean.clientInvocation(path, mappings);
	    } catch (ConfigurationException ex) {
		// The getter cannot declare ConfigurationException, so a failure building the empty
		// mappings surfaces unchecked.
		throw new ExtendedRuntimeException(ex);
	    }
	}
	return mappings;
    }
}
