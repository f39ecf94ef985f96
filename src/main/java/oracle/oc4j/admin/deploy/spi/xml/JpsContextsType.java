/*
 * Holds the jpsContexts element: an optional default attribute and a list of jpsContext children,
 * each parsed into a JpsContextType. The constructor reads both from a DOM node. The add and
 * remove methods replace the array and fire property-change events. writeXML writes the element
 * back with each context nested one tab deeper. A null array stands for no children, and the
 * remove path never leaves an empty array behind.
 */
package oracle.oc4j.admin.deploy.spi.xml;

import java.io.PrintWriter;
import java.util.Vector;

import javax.enterprise.deploy.spi.exceptions.ConfigurationException;

import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;
import oracle.oc4j.admin.deploy.shared.util.XMLUtils;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class JpsContextsType extends ConfigBeanNode {

    /**
     * Stays null unless set, or unless init reads a non-blank default attribute.
     */
    String default_ = null;
    /**
     * Null when there are no contexts; removing the last context resets it to null.
     */
    JpsContextType[] jpsContexts_ = null;

    /**
     * Pass a null node for an empty bean. init must follow super so that getNode() returns the
     * given node.
     */
    public JpsContextsType(ConfigBeanNode parent, Node node) throws ConfigurationException {
        super(null, parent, node);
        init();
    }

    public void setDefault(String def) {
        String oldVal = this.default_;
        this.default_ = def;
        firePropertyChange("default", oldVal, this.default_);
    }

    public String getDefault() {
        return this.default_;
    }

    /**
     * This default fails validatePropertyValue, so the user must supply a non-empty value.
     */
    public String defaultDefault() {
        return "";
    }

    public void setJpsContexts(JpsContextType[] jpsContexts) throws ConfigurationException {
        JpsContextType[] oldVal = this.jpsContexts_;
        this.jpsContexts_ = jpsContexts;
        firePropertyChange("jpsContexts", oldVal, this.jpsContexts_);
    }

    public JpsContextType[] getJpsContexts() {
        return this.jpsContexts_;
    }

    public JpsContextType[] defaultJpsContexts() {
        return new JpsContextType[0];
    }

    /**
     * Does nothing if contexts exist; otherwise starts the list with one new context that has no
     * DOM node.
     */
    public void addJpsContexts() throws ConfigurationException {
        if (this.jpsContexts_!=null) {
            return;
        }
        JpsContextType[] jpsContexts = new JpsContextType[1];
        jpsContexts[0] = new JpsContextType(this, null);
        setJpsContexts(jpsContexts);
    }

    public void removeJpsContexts() throws ConfigurationException {
        if (this.jpsContexts_==null) {
            return;
        }
        setJpsContexts(null);
    }

    /**
     * Reparents the context, then copies into an array one longer: with 2 contexts the new one
     * lands at index 2 of a 3-element array.
     */
    public void addJpsContext(JpsContextType jpsContext) throws ConfigurationException {
        jpsContext.setParent(this);
        int existingJpsContextsCnt = 0;
        if (jpsContexts_ != null) {
            existingJpsContextsCnt = jpsContexts_.length;
        }
        JpsContextType[] newJpsContexts = new JpsContextType[existingJpsContextsCnt+1];
        for (int n=0; n<existingJpsContextsCnt; n++) {
            newJpsContexts[n] = jpsContexts_[n];
        }
        newJpsContexts[existingJpsContextsCnt] = jpsContext;
        JpsContextType[] oldVal = jpsContexts_;
        jpsContexts_ = newJpsContexts;
        firePropertyChange("jpsContexts", oldVal, jpsContexts_);
    }

    /**
     * Copies every element not equal to the argument into an array one shorter, so the argument
     * must be present exactly once; removing b from [a, b, c] gives [a, c].
     */
    public void removeJpsContext(JpsContextType jpsContext) throws ConfigurationException {
        int existingJpsContextsCnt = 0;
        if (jpsContexts_ != null) {
            existingJpsContextsCnt = jpsContexts_.length;
        }
        JpsContextType[] newJpsContexts = new JpsContextType[existingJpsContextsCnt-1];
        int newIndex=0;
        for (int n=0; n<existingJpsContextsCnt; n++) {
            if (!jpsContext.equals(jpsContexts_[n])) {
                newJpsContexts[newIndex++] = jpsContexts_[n];
            }
        }
        // An emptied list is stored as null, so getJpsContexts returns null, which
        // JpsContextsTreeNode treats as having no children.
        if (newJpsContexts.length==0) {
            newJpsContexts = null;
        }
        JpsContextType[] oldVal = this.jpsContexts_;
        jpsContexts_ = newJpsContexts;
        firePropertyChange("jpsContexts", oldVal, this.jpsContexts_);
    }

    /**
     * Only default is validated: it must be a non-empty String. Every other property and value is
     * accepted.
     */
    public boolean validatePropertyValue(String prop, Object value) {
        if ((prop.equals("default"))
                      &&
            (((value == null)||(!(value instanceof String))||(((String)value).length()==0)))) {
            return false;
        }
        return true;
    }

    /**
     * Start tag with the default attribute, then the contexts, then the end tag; this order keeps
     * the contexts inside the element.
     */
    public void writeXML(PrintWriter out, String indent) throws ExtendedRuntimeException {
        XMLUtils.writeTagAttributeStart(out, indent, "jpsContexts");
        XMLUtils.writeAttribute(out, indent, "default", default_);
        XMLUtils.writeTagAttributeEnd(out, indent, "jpsContexts");
        writeXML(out, indent+"\t", jpsContexts_);
        XMLUtils.writeTagEnd(out, indent, "jpsContexts");
    }

    private void init() throws ConfigurationException {
        this.setXpath("jpsContexts");
        Vector jpsContexts = new Vector();
        if (this.getNode()!=null) {
            String val = null;
            Node node = this.getNode();
            val = XMLUtils.getAttribute(node, "default");
            // A missing or whitespace-only attribute leaves default null.
            if (val!=null && !val.trim().equals("")) {
                this.default_ = val;
            }
            NodeList nodes = node.getChildNodes();
            for (int i=0; i<nodes.getLength(); i++) {
                node = nodes.item(i);
                String name = node.getNodeName();
                // Only jpsContext children are kept, in document order; other nodes, such as text,
                // are skipped.
                if (name.equals("jpsContext")) {
                    JpsContextType configBean = new JpsContextType(this, node);
                    jpsContexts.add(configBean);
                }
            }
        }
        // Set only when contexts were found, so an element without children keeps a null field and
        // fires no event.
        if (jpsContexts.size()>0) {
            setJpsContexts((JpsContextType[])jpsContexts.toArray(new JpsContextType[0]));
        }
    }
}
