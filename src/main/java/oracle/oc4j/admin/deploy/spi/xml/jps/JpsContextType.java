/*
 * Models a jpsContext element: a name attribute that validation requires to be non-empty, a
 * repeating list of serviceInstanceRef children and an optional jpsContextRef child. The
 * constructor parses these from an optional DOM node. The add and remove methods edit the
 * references by replacing the array as a whole, firing a change event each time, and writeXML
 * emits the name attribute with the references one tab deeper.
 */
package oracle.oc4j.admin.deploy.spi.xml.jps;

import java.io.PrintWriter;
import java.util.Vector;

import javax.enterprise.deploy.spi.exceptions.ConfigurationException;

import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;
import oracle.oc4j.admin.deploy.shared.util.XMLUtils;
import oracle.oc4j.admin.deploy.spi.xml.ConfigBeanNode;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class JpsContextType extends ConfigBeanNode {
	
	String name_ = null;
	/**
	 * Null when no serviceInstanceRef child exists; init and removeServiceInstanceRef leave null
	 * instead of an empty array.
	 */
	ServiceInstanceRefType[] serviceInstanceRefs_ = null;
	JpsContextRefType jpsContextRef_ = null;
	
	/**
	 * Passes a null node, so init parses nothing and every field starts null.
	 */
	public JpsContextType(ConfigBeanNode parent) throws ConfigurationException {
      this(parent, null);		
	}		
	
	public JpsContextType(ConfigBeanNode parent, Node node) throws ConfigurationException {
		super(null, parent, node);
		
		init();
	}
	
	
	
	public void setName(String name) {
		String oldValue = name_;		
		name_ = name;
		firePropertyChange("name", oldValue, name_);
	}
	
	public String getName() {
		return name_;
	}
	
	public String defaultName() {		
		return "";
	}
	
	
	public void setServiceInstanceRefs(ServiceInstanceRefType[] serviceInstanceRefs) throws ConfigurationException {
		ServiceInstanceRefType[] oldValue = serviceInstanceRefs_;		
		serviceInstanceRefs_ = serviceInstanceRefs;
		firePropertyChange("serviceInstanceRefs", oldValue, serviceInstanceRefs_);
	}
	
	public ServiceInstanceRefType[] getServiceInstanceRefs() {
		return serviceInstanceRefs_;
	}
	
	/**
	 * Returns a new empty array, which differs from the null that getServiceInstanceRefs reports
	 * when there are no references.
	 */
	public ServiceInstanceRefType[] defaultServiceInstanceRefs() {		
		return new ServiceInstanceRefType[0];
	}

   /**
    * Does nothing if an array exists; otherwise it seeds one reference bean without a DOM node.
    */
   public void addServiceInstanceRefs() throws ConfigurationException {
		if (serviceInstanceRefs_ != null) return;
		
		ServiceInstanceRefType[] serviceInstanceRefs = new ServiceInstanceRefType[1];
		
		serviceInstanceRefs[0] = new ServiceInstanceRefType(this, null);
		setServiceInstanceRefs(serviceInstanceRefs);
	}

	public void removeServiceInstanceRefs() throws ConfigurationException {
		if (serviceInstanceRefs_ == null) return;
		
		setServiceInstanceRefs(null);
	}
	
	/**
	 * Reparents the bean, then copies the array into one a slot longer with the bean at the end.
	 * When the field is null the count stays 0, so the result is a one-element array holding just
	 * this reference.
	 */
	public void addServiceInstanceRef(ServiceInstanceRefType serviceInstanceRef) throws ConfigurationException {
		serviceInstanceRef.setParent(this);
		
		int existingServiceInstanceRefsCnt = 0; 
		if (serviceInstanceRefs_ != null) {
			existingServiceInstanceRefsCnt = serviceInstanceRefs_.length;	
		}
        
		ServiceInstanceRefType [] newServiceInstanceRefs = new ServiceInstanceRefType[existingServiceInstanceRefsCnt+1];
        
		for (int n=0;n<existingServiceInstanceRefsCnt;n++) newServiceInstanceRefs[n] = serviceInstanceRefs_[n];
		newServiceInstanceRefs[existingServiceInstanceRefsCnt] = serviceInstanceRef;
		ServiceInstanceRefType[] oldValue = serviceInstanceRefs_;		
		serviceInstanceRefs_ = newServiceInstanceRefs;
		firePropertyChange("serviceInstanceRefs", oldValue, serviceInstanceRefs_);
	}	

	/**
	 * Keeps every entry not equal to the given bean in an array one slot shorter, so the bean is
	 * expected exactly once in a non-null array. For example, removing r1 from [r1, r2] gives
	 * [r2], and removing the only entry gives null.
	 */
	public void removeServiceInstanceRef(ServiceInstanceRefType serviceInstanceRef) throws ConfigurationException {
		int existingServiceInstanceRefsCnt = 0; 
		if (serviceInstanceRefs_ != null) {
			existingServiceInstanceRefsCnt = serviceInstanceRefs_.length;	
		}
        
		ServiceInstanceRefType [] newServiceInstanceRefs = new ServiceInstanceRefType[existingServiceInstanceRefsCnt-1];
		int newIndex = 0;
		for (int n=0;n<existingServiceInstanceRefsCnt;n++) {
			if (!serviceInstanceRef.equals(serviceInstanceRefs_[n])) {
				newServiceInstanceRefs[newIndex++] = serviceInstanceRefs_[n];
			}
		}
		
		// If no serviceInstanceRefs remain, then we need to remove the serviceInstanceRef document elements		
		if (newServiceInstanceRefs.length == 0) newServiceInstanceRefs = null;
		
		ServiceInstanceRefType[] oldValue = serviceInstanceRefs_;
		serviceInstanceRefs_ = newServiceInstanceRefs;
		firePropertyChange("serviceInstanceRefs", oldValue, serviceInstanceRefs_);
	}

	
	public JpsContextRefType getJpsContextRef() {
		return jpsContextRef_;
	}
	
	/**
	 * Only assigns the field; unlike setServiceInstanceRefs, it fires no change event.
	 */
	public void setJpsContextRef(JpsContextRefType jpsContextRef) throws ConfigurationException {
		jpsContextRef_ = jpsContextRef;
	}
	
	/**
	 * Wraps any constructor failure in the unchecked ExtendedRuntimeException, so callers need not
	 * handle ConfigurationException.
	 */
	public JpsContextRefType defaultJpsContextRef() {		
		try {
			return new JpsContextRefType(this, null);
		} catch (Throwable t) {
			throw new ExtendedRuntimeException(t);
		}
	}	
	
	public void addJpsContextRef() throws ConfigurationException {
		if (jpsContextRef_ != null) return;
		
		JpsContextRefType jpsContextRef = new JpsContextRefType(this, null);
		setJpsContextRef(jpsContextRef);		
	}

	public void removeJpsContextRef() throws ConfigurationException {
		if (jpsContextRef_ == null) return;
		
		setJpsContextRef(null);
	}	
	
	
	/**
	 * Requires name to be a non-empty string; every other property name passes.
	 */
	public boolean validatePropertyValue(String name, Object value) {
		if (name.equals("name")) {
			if ((value == null) ||
			    !(value instanceof String) ||
			    ((String)value).length() == 0) {
				return false;
			}
		}
		return true;
	}
	
	
	
	public void writeXML(PrintWriter out, String indentation) throws ExtendedRuntimeException {
		XMLUtils.writeTagAttributeStart(out, indentation, "jpsContext");
			XMLUtils.writeAttribute(out, indentation, "name", name_);		
		XMLUtils.writeTagAttributeEnd(out, indentation, "jpsContext");

			// The inherited array writer receives serviceInstanceRefs_, which may be null, and the
			// optional context reference is written after the service references.
			writeXML(out, indentation + "\t", serviceInstanceRefs_);
			if (jpsContextRef_ != null) jpsContextRef_.writeXML(out, indentation + "\t");

		XMLUtils.writeTagEnd(out, indentation, "jpsContext");
	}

	
	/**
	 * Sets the xpath, keeps the name attribute only if it is non-blank, and gathers
	 * serviceInstanceRef children in document order. A later jpsContextRef element replaces an
	 * earlier one, and the reference array is installed only when at least one reference was
	 * found.
	 */
	private void init() throws ConfigurationException {
		setXpath("jpsContext");
		
		Vector serviceInstanceRefs = new Vector();

		if (getNode() != null) {
			String val = null;
			Node node = getNode();
			val = XMLUtils.getAttribute(node, "name");
			if (val != null && !val.trim().equals("")) name_ = val;

			NodeList nodes = node.getChildNodes();
			for (int i=0; i<nodes.getLength(); i++) {
				node = nodes.item(i);
				String name = node.getNodeName();
	
				if (name.equals("serviceInstanceRef")) {
					ServiceInstanceRefType configBean = new ServiceInstanceRefType(this, node);
					serviceInstanceRefs.add(configBean);
				} else if (name.equals("jpsContextRef")) {
					jpsContextRef_ = new JpsContextRefType(this, node);
				}
			}
		}
		
		if (serviceInstanceRefs.size() > 0) {
			setServiceInstanceRefs((ServiceInstanceRefType[])serviceInstanceRefs.toArray(new ServiceInstanceRefType[0]));
		}
    }
}
