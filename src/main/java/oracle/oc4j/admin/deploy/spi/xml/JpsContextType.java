/*
 * Holds one jpsContext element of the deployment configuration as an editable bean. It has a name
 * attribute, a list of serviceInstanceRef children and at most one jpsContextRef child. The
 * constructor reads these from a DOM node when one is given, and the add, remove and set methods
 * change them afterwards. The name and service-instance setters fire property-change events.
 * writeXML writes the element back with the children nested in the same order that init reads
 * them. The list is held as an array that is replaced rather than edited in place, so listeners
 * get distinct old and new values.
 */
package oracle.oc4j.admin.deploy.spi.xml;

import java.io.PrintWriter;
import java.util.Vector;

import javax.enterprise.deploy.spi.exceptions.ConfigurationException;

import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;
import oracle.oc4j.admin.deploy.shared.util.XMLUtils;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class JpsContextType extends ConfigBeanNode {

    /**
     * Stays null until set, or until init reads a non-blank name attribute.
     */
    String name_ = null;
    /**
     * Null means no serviceInstanceRef children; removing the last ref turns an emptied array back
     * into null, so an empty array is not kept.
     */
    ServiceInstanceRefType[] serviceInstanceRefs_ = null;
    /**
     * At most one; null means no jpsContextRef child is written.
     */
    JpsContextRefType jpsContextRef_ = null;

    /**
     * Creates an empty context with no backing DOM node, as JpsContextsTreeNode does when the user
     * adds a context.
     */
    public JpsContextType(ConfigBeanNode parent) throws ConfigurationException {
        this(parent, null);
    }

    /**
     * init must run after super so that getNode() returns the given node; with a null node every
     * field keeps its null default.
     */
    public JpsContextType(ConfigBeanNode parent, Node node) throws ConfigurationException {
        super(null, parent, node);
        init();
    }

    public void setName(String name) {
        String oldVal = this.name_;
        this.name_ = name;
        firePropertyChange("name", oldVal, this.name_);
    }

    public String getName() {
        return this.name_;
    }

    /**
     * The empty default fails validatePropertyValue, so a real name must still be entered.
     */
    public String defaultName() {
        return "";
    }

    public void setServiceInstanceRefs(ServiceInstanceRefType[] serviceInstanceRefs) throws ConfigurationException {
        ServiceInstanceRefType[] oldVal = this.serviceInstanceRefs_;
        this.serviceInstanceRefs_ = serviceInstanceRefs;
        firePropertyChange("serviceInstanceRefs", oldVal, this.serviceInstanceRefs_);
    }

    public ServiceInstanceRefType[] getServiceInstanceRefs() {
        return this.serviceInstanceRefs_;
    }

    public ServiceInstanceRefType[] defaultServiceInstanceRefs() {
        return new ServiceInstanceRefType[0];
    }

    /**
     * Does nothing if refs already exist; otherwise the list goes from null to a one-element array
     * holding a fresh ref with no DOM node.
     */
    public void addServiceInstanceRefs() throws ConfigurationException {
        if (this.serviceInstanceRefs_!=null) {
            return;
        }
        ServiceInstanceRefType[] serviceInstanceRefs = new ServiceInstanceRefType[1];
        serviceInstanceRefs[0] = new ServiceInstanceRefType(this, null);
        setServiceInstanceRefs(serviceInstanceRefs);
    }

    /**
     * Clears the whole list to null, firing the event only when a list was present.
     */
    public void removeServiceInstanceRefs() throws ConfigurationException {
        if (this.serviceInstanceRefs_==null) {
            return;
        }
        setServiceInstanceRefs(null);
    }

    /**
     * Reparents the ref to this context, then appends it by copying into an array one longer: with
     * 2 refs the new one lands at index 2 of a 3-element array.
     */
    public void addServiceInstanceRef(ServiceInstanceRefType serviceInstanceRef) throws ConfigurationException {
        serviceInstanceRef.setParent(this);
        int existingServiceInstanceRefsCnt = 0;
        if (serviceInstanceRefs_ != null) {
            existingServiceInstanceRefsCnt = serviceInstanceRefs_.length;
        }
        ServiceInstanceRefType[] newServiceInstanceRefs = new ServiceInstanceRefType[existingServiceInstanceRefsCnt+1];
        for (int n=0; n<existingServiceInstanceRefsCnt; n++) {
            newServiceInstanceRefs[n] = serviceInstanceRefs_[n];
        }
        newServiceInstanceRefs[existingServiceInstanceRefsCnt] = serviceInstanceRef;
        ServiceInstanceRefType[] oldVal = serviceInstanceRefs_;
        serviceInstanceRefs_ = newServiceInstanceRefs;
        firePropertyChange("serviceInstanceRefs", oldVal, serviceInstanceRefs_);
    }

    /**
     * Builds an array one shorter and copies every element not equal to the argument, so the
     * argument is expected to occur exactly once; removing b from [a, b, c] gives [a, c].
     */
    public void removeServiceInstanceRef(ServiceInstanceRefType serviceInstanceRef) throws ConfigurationException {
        int existingServiceInstanceRefsCnt = 0;
        if (serviceInstanceRefs_ != null) {
            existingServiceInstanceRefsCnt = serviceInstanceRefs_.length;
        }
        ServiceInstanceRefType[] newServiceInstanceRefs = new ServiceInstanceRefType[existingServiceInstanceRefsCnt-1];
        int newIndex=0;
        for (int n=0; n<existingServiceInstanceRefsCnt; n++) {
            if (!serviceInstanceRef.equals(serviceInstanceRefs_[n])) {
                newServiceInstanceRefs[newIndex++] = serviceInstanceRefs_[n];
            }
        }
        // An emptied list is stored as null, matching the no-children state that init leaves.
        if (newServiceInstanceRefs.length==0) {
            newServiceInstanceRefs = null;
        }
        ServiceInstanceRefType[] oldVal = this.serviceInstanceRefs_;
        serviceInstanceRefs_ = newServiceInstanceRefs;
        firePropertyChange("serviceInstanceRefs", oldVal, this.serviceInstanceRefs_);
    }

    public JpsContextRefType getJpsContextRef() {
        return this.jpsContextRef_;
    }

    public void setJpsContextRef(JpsContextRefType jpsContextRef) throws ConfigurationException {
        this.jpsContextRef_ = jpsContextRef;
    }

    /**
     * Wraps any failure from the constructor in an unchecked exception, because this method
     * declares no checked ones.
     */
    public JpsContextRefType defaultJpsContextRef() {
        try {
            return new JpsContextRefType(this,null);
        } catch (Throwable ex) {
            throw new ExtendedRuntimeException(ex);
        }
    }

    /**
     * Does nothing if a ref exists; otherwise creates one with no DOM node.
     */
    public void addJpsContextRef() throws ConfigurationException {
        if (this.jpsContextRef_!=null) {
            return;
        }
        JpsContextRefType jpsContextRef = new JpsContextRefType(this, null);
        setJpsContextRef(jpsContextRef);
    }

    public void removeJpsContextRef() throws ConfigurationException {
        if (this.jpsContextRef_==null) {
            return;
        }
        setJpsContextRef(null);
    }

    /**
     * Only the name property is checked: null, a non-String or "" fail. Any other property and
     * value pass.
     */
    public boolean validatePropertyValue(String prop, Object value) {
        if ((prop.equals("name"))
                      &&
            (((value == null)||(!(value instanceof String))||(((String)value).length()==0)))) {
            return false;
        }
        return true;
    }

    /**
     * Start tag and name attribute come first, then the service-instance refs and the optional
     * context ref one tab deeper, then the end tag; the children must be written between the tags
     * to stay nested.
     */
    public void writeXML(PrintWriter out, String indent) throws ExtendedRuntimeException {
        XMLUtils.writeTagAttributeStart(out, indent, "jpsContext");
        XMLUtils.writeAttribute(out, indent, "name", name_);
        XMLUtils.writeTagAttributeEnd(out, indent, "jpsContext");
        writeXML(out, indent+"\t", serviceInstanceRefs_);
        if (this.jpsContextRef_!=null) {
            jpsContextRef_.writeXML(out, indent+"\t");
        }
        XMLUtils.writeTagEnd(out, indent, "jpsContext");
    }

    private void init() throws ConfigurationException {
        this.setXpath("jpsContext");
        Vector serviceInstanceRefs = new Vector();
        if (this.getNode()!=null) {
            String val = null;
            Node node = this.getNode();
            val = XMLUtils.getAttribute(node, "name");
            // A missing or whitespace-only attribute leaves the name null rather than blank.
            if (val!=null && !val.trim().equals("")) {
                this.name_ = val;
            }
            // Children are scanned in document order; nodes with other names, such as text nodes,
            // match neither branch and are skipped.
            NodeList nodes = node.getChildNodes();
            for (int i=0; i<nodes.getLength(); i++) {
                node = nodes.item(i);
                String name = node.getNodeName();
                if (name.equals("serviceInstanceRef")) {
                    ServiceInstanceRefType configBean = new ServiceInstanceRefType(this, node);
                    serviceInstanceRefs.add(configBean);
                }
                else
                if (name.equals("jpsContextRef")) {
                    // If several jpsContextRef elements appear, each replaces the one before, so
                    // the last one is kept.
                    this.jpsContextRef_ = new JpsContextRefType(this, node);
                }
            }
        }
        // Set only when at least one ref was found, so a context without refs keeps a null array
        // and fires no event.
        if (serviceInstanceRefs.size()>0) {
            setServiceInstanceRefs((ServiceInstanceRefType[])serviceInstanceRefs.toArray(new ServiceInstanceRefType[0]));
        }
    }
}
