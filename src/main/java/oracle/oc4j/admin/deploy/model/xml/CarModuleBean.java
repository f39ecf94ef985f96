/*
 * Models the application-client element of a client module descriptor. buildChildDDBean maps each
 * child element name to the bean class that wraps it, getChildNodeNames and getRootXPath report
 * the element names and root path this bean handles, and createSpecialJTreeChildren groups the
 * reference kinds into labelled tree folders. The module URI is not read from XML; it is kept in a
 * field set through setURI.
 */
package oracle.oc4j.admin.deploy.model.xml;

import java.util.Collection;
import java.util.Vector;

import javax.enterprise.deploy.model.DDBean;

import org.w3c.dom.Node;

public class CarModuleBean extends CommonBeanNode {
	
	/**
	 * Null until setURI is called; toString falls back to it.
	 */
	protected String _carUri;
	
    /**
     * Element names returned by getChildNodeNames, one for each name buildChildDDBean recognises.
     */
    private final static String[] CHILD_NODES = new String[] {
            "description",
            "display-name",
            "icon",
            "env-entry",
            "ejb-ref",
            "service-ref",
            "resource-ref",
            "resource-env-ref",
            "message-destination-ref",
            "persistence-unit-ref",
    		"post-construct",
    		"pre-destroy",
    		"callback-handler",
    		"message-destination"
    };


	public CarModuleBean(Node node, DDBean parent) {
		super(node, parent);
	}

	public String getDisplayName() {
		return nodeValue("display-name");
	}

	public String getDescription() {
		return nodeValue("description");
	}

	/**
	 * Returns the small-icon field, or "" if none is present.
	 */
	public String getSmallIcon() {
		return nodeValue("icon/small-icon");

	}

	/**
	 * Returns the large-icon field, or "" if none is present.
	 */
	public String getLargeIcon() {
		return nodeValue("icon/large-icon");

	}

	public String getURI() {
		return this._carUri;
	}

	public void setURI(String carUri) {
		this._carUri = carUri;
	}	
	
	/**
	 * Only six reference kinds get a folder here; persistence-unit-ref, the lifecycle callbacks,
	 * callback-handler and message-destination are not grouped. A fresh set of folders is built on
	 * each call, which buildChildJTree makes only when its children are stale.
	 */
	protected Collection createSpecialJTreeChildren() {
		Vector vec = new Vector();
		vec.add(new CollectionJTreeNode(this, "env-entry", "Env Entries", true));
		vec.add(new CollectionJTreeNode(this, "ejb-ref", "Ejb Refs", true));
		vec.add(new CollectionJTreeNode(this, "service-ref", "Service Refs", true));
		vec.add(new CollectionJTreeNode(this, "resource-ref", "Resource Refs", true));
		vec.add(new CollectionJTreeNode(this, "resource-env-ref", "Resource Env Refs", true));
		vec.add(new CollectionJTreeNode(this, "message-destination-ref", "Message Destination Refs", true));
		return vec;
	}

	public String jtreeToolTip() {
		return "CAR Module";
	}
	
    /**
     * nodeValue returns "" both for a missing display-name and for more than one, so either case
     * shows the URI instead, which may itself be null.
     */
    public String toString() {
        String val = getDisplayName();
        if (val == null || val.equals(""))
            val = getURI();
        return val;
    }

    /**
     * Each recognised name yields a bean wrapping the element with this as parent; display-name,
     * description and callback-handler share StringBean and the two lifecycle names share
     * LifeCycleCallBackBean, told apart by the name passed in. Any other node, including text and
     * comment nodes, yields null.
     */
    protected BeanNode buildChildDDBean(Node node) {
        String name = node.getNodeName();
        
        if (name.equals("icon")) {
            return new IconBean(node, this);
        } else if (name.equals("display-name")) {
            return new StringBean(node, this, "display-name");
        } else if (name.equals("description")) {
            return new StringBean(node, this, "description");
        } else if (name.equals("env-entry")) {
            return new EnvEntryBean(node, this);
        } else if (name.equals("ejb-ref")) {
            return new EjbRefBean(node, this);
        } else if (name.equals("service-ref")) {
            return new ServiceRefBean(node, this);
        } else if (name.equals("resource-ref")) {
            return new ResourceRefBean(node, this);
        } else if (name.equals("resource-env-ref")) {
            return new ResourceEnvRefBean(node, this);            
        } else if (name.equals("message-destination-ref")) {
        	return new MessageDestinationRefBean(node, this);
        } else if (name.equals("persistence-unit-ref")) {
        	return new PersistenceUnitRefBean(node, this);
        } else if (name.equals("post-construct")) {
        	return new LifeCycleCallBackBean(node, this, "post-construct");
        } else if (name.equals("pre-destroy")) {
        	return new LifeCycleCallBackBean(node, this, "pre-destroy");
        } else if (name.equals("callback-handler")) {
        	return new StringBean(node, this, "callback-handler");
        } else if (name.equals("message-destination")) {
        	return new MessageDestinationBean(node, this);
        }  
        
        return null;
    }


	protected String getRootXPath() {
		return("application-client");
	}

	protected String[] getChildNodeNames() {
		return(CHILD_NODES);
	}

}
