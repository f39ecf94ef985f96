/*
 * An EJB module bean inside an application whose remote flag is read from and written to the
 * application's first orion-application bean. The key is the module id of the bean's first parent.
 * Both the getter and the setter look up that application bean on each call, so the value is never
 * held here.
 */
package oracle.oc4j.admin.deploy.spi.xml;

import java.util.Vector;

import javax.enterprise.deploy.model.DDBean;
import javax.enterprise.deploy.spi.exceptions.ConfigurationException;

import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;

import org.w3c.dom.Node;

/**
 * EJB module bean inside an application. Its remote flag is not stored here but in the root's
 * orion-application bean, keyed by this module's id.
 */
public class EjbModuleEmbConfigBean extends EjbModuleConfigBean {
    public
    EjbModuleEmbConfigBean(DDBean stdBean, ConfigBeanNode parent, Node node)
        throws ConfigurationException {
	super(stdBean, parent, node);
    }

    public
    EjbModuleEmbConfigBean(ConfigBeanNode parent, Node node)
        throws ConfigurationException {
        this(null, parent, node);
    }

    /**
     * Set the remote flag of the ejb-module element.
     */
    public void
    setRemote(BooleanType remote)
	throws ConfigurationException  {
	// The old value is read before the write so listeners get the previous flag, not the new one.
	BooleanType oldValue = getRemote();
	// The first parent must be a ConfigBeanRootNode, because its module id is the key for the
	// flag.
	applicationConfigBean().remote(((ConfigBeanRootNode)getFirstParent()).getModuleId(), remote);
	firePropertyChange("remote", oldValue, remote);
    }

    /**
     * Get the remote flag of the ejb-module element.
     */
    public BooleanType
    getRemote() {
	// The value comes from the application bean on every call, so changes made there are seen
	// without refreshing this bean.
	return applicationConfigBean().remote(((ConfigBeanRootNode)getFirstParent()).getModuleId());
    }

    public BooleanType
    defaultRemote() {
	try {
	    // Each call builds a new BooleanType holding "false" with this bean as its parent.
	    return new BooleanType(this, "false");
	} catch (Throwable t) {
	    throw new ExtendedRuntimeException(t);
	}
    }

    /**
     * The root must hold at least one orion-application bean.
     */
    private ApplicationConfigBean applicationConfigBean() {
	ConfigBeanRootNode earRoot = determineRoot();
        Vector beans = earRoot.getChildBean("orion-application");
        return (ApplicationConfigBean)beans.elementAt(0);
    }
}
