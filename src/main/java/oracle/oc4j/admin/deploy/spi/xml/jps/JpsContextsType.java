/*
 * Holds the jpsContexts element of a configuration document as a bean: an optional default
 * attribute and an ordered array of jpsContext child beans. The constructor parses the given DOM
 * node once in init. The setters and add and remove methods then replace the value or the array
 * and pass the old and new values to firePropertyChange. writeXML renders whatever state the bean
 * holds at that moment.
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

public class JpsContextsType	extends ConfigBeanNode
{
    // ====================================================================
    // Data members
    // ====================================================================
    String default_ = null;
    /**
     * Null, not an empty array, when the node has no jpsContext children; the add and remove
     * methods count null as zero entries.
     */
    JpsContextType	jpsContexts_[] = null;

    // ====================================================================
    // Constructors for this object
    // ====================================================================

    public JpsContextsType(ConfigBeanNode parent, Node node) throws ConfigurationException
    {
        super(null, parent, node);		// root ConfigBeanRoot null for normal objects
        init();
    }

    // ====================================================================
    // Bean property accessor methods for the fields represented by the
    // data members
    // ====================================================================

    public void setDefault(String default_)
    {
        String oldValue = this.default_;
        this.default_ = default_;
        firePropertyChange("default", oldValue, this.default_);
        return;
    }

    public String getDefault()
    {
        return default_;
    }

    public String defaultDefault()
    {
        return "";
    }

    public void setJpsContexts(JpsContextType jpsContexts[]) throws ConfigurationException
    {
        JpsContextType oldValue[] = jpsContexts_;
        jpsContexts_ = jpsContexts;
        firePropertyChange("jpsContexts", oldValue, jpsContexts_);
        return;
    }

    public JpsContextType[] getJpsContexts()
    {
        return jpsContexts_;
    }

    public JpsContextType[] defaultJpsContexts()
    {
        return new JpsContextType[0];
    }

    /**
     * Creates a single JpsContextType with no DOM node only when the array is null; if any
     * contexts exist it returns without change.
     */
    public void addJpsContexts() throws ConfigurationException
    {
        if (jpsContexts_ != null)
            return;
        JpsContextType temp[] = new JpsContextType[1];
        temp[0] = new JpsContextType(this, null);
        setJpsContexts(temp);
    }

    /**
     * Drops the whole array back to null; nothing happens if it is already null.
     */
    public void removeJpsContexts() throws ConfigurationException
    {
        if (jpsContexts_ == null)
            return;
        setJpsContexts(null);
    }

    /**
     * Re-parents the context to this bean, then copies the array into one a slot longer with the
     * argument last; for example, two existing contexts give a three-element array with the new
     * one at index 2.
     */
    public void addJpsContext(JpsContextType jpsContext) throws ConfigurationException
    {
        int n = 0;
        jpsContext.setParent(this);

        int existingJpsContextsCnt = 0;
        if (jpsContexts_ != null)
            existingJpsContextsCnt = jpsContexts_.length;
        JpsContextType newJpsContexts[] = new JpsContextType[existingJpsContextsCnt + 1];

        for (n = 0; n < existingJpsContextsCnt; n++) {
            newJpsContexts[n] = jpsContexts_[n];
        }

        newJpsContexts[existingJpsContextsCnt] = jpsContext;
        JpsContextType oldValue[] = jpsContexts_;
        jpsContexts_ = newJpsContexts;
        firePropertyChange("jpsContexts", oldValue, jpsContexts_);
    }

    /**
     * Keeps, in order, every element the argument's equals rejects; for example, removing the
     * middle of three contexts leaves the first and third. When nothing remains the field becomes
     * null, the same state init leaves for a node with no contexts.
     */
    public void removeJpsContext(JpsContextType jpsContext) throws ConfigurationException
    {
        int n = 0;
        int existingJpsContextsCnt = 0;
        if (jpsContexts_ != null)
            existingJpsContextsCnt = jpsContexts_.length;
        JpsContextType newJpsContexts[] = new JpsContextType[existingJpsContextsCnt - 1];
        int newIndex = 0;

        for (n = 0; n < existingJpsContextsCnt; n++) {
            if (!(jpsContext.equals(jpsContexts_[n])))
                newJpsContexts[newIndex++] = jpsContexts_[n];
        }

        if (newJpsContexts.length == 0)
            newJpsContexts = null;
        JpsContextType oldValue[] = jpsContexts_;
        jpsContexts_ = newJpsContexts;
        firePropertyChange("jpsContexts", oldValue, jpsContexts_);
    }

    /**
     * Only default is checked: it must be a String of length at least one, so a string of spaces
     * passes here even though init ignores such an attribute.
     */
    public boolean validatePropertyValue(String propertyName, Object value)
    {
        if (propertyName.equals("default")) {
            if (value == null || !(value instanceof String) || ((String) value).length() == 0)
                return false;
        }

        return true;
    }

    public void writeXML(PrintWriter out, String indent) throws ExtendedRuntimeException
    {
        // Opening tag with the default attribute, then the child contexts one tab deeper, then the
        // closing tag.
        XMLUtils.writeTagAttributeStart(out, indent, "jpsContexts");
        XMLUtils.writeAttribute(out, indent, "default", default_);
        XMLUtils.writeTagAttributeEnd(out, indent, "jpsContexts");

        writeXML(out, indent + "\t", jpsContexts_);

        XMLUtils.writeTagEnd(out, indent, "jpsContexts");
        return;
    }

    // ====================================================================
    // class specific methods
    // ====================================================================

    private void init() throws ConfigurationException
    {
        setXpath("jpsContexts");

        Vector jpsContexts = new Vector();

        if (getNode() != null) {
            String val = null;
            Node node = getNode();

            // The attribute is taken only when it has non-whitespace content, but the untrimmed
            // value is stored.
            if ((val = XMLUtils.getAttribute(node, "default")) != null && !(val.trim().equals(""))) {
                default_ = val;
            }

            NodeList nodes = node.getChildNodes();
            // Only direct children named jpsContext become beans, in document order; text,
            // comments and other elements are skipped.
            for (int i = 0; i < nodes.getLength(); i++) {
                node = nodes.item(i);
                String name = node.getNodeName();

                if (name.equals("jpsContext")) {
                    JpsContextType configBean = new JpsContextType(this, node);
                    jpsContexts.add(configBean);
                }
            }
        }

        // The setter runs only when at least one context was found, so it fires a change event
        // during construction; otherwise the field stays null.
        if (jpsContexts.size() > 0)
            setJpsContexts((JpsContextType[]) jpsContexts.toArray(new JpsContextType[0]));
        return;
    }
}
