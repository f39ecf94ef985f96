/*
 * Maps one extendedPropertySetRef XML element, which carries only a ref attribute, to a bean.
 * Building it with a DOM node makes init read ref from that node, and building it without one
 * leaves ref null. setRef reports each change through firePropertyChange, and writeXML writes the
 * element back with its ref attribute.
 */
package oracle.oc4j.admin.deploy.spi.xml.jps;

import java.io.PrintWriter;

import javax.enterprise.deploy.spi.exceptions.ConfigurationException;

import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;
import oracle.oc4j.admin.deploy.shared.util.XMLUtils;
import oracle.oc4j.admin.deploy.spi.xml.ConfigBeanNode;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ExtendedPropertySetRefType extends ConfigBeanNode
{

    //--------------------------------------------------------------------------
    //   Constructor
    //--------------------------------------------------------------------------

    public ExtendedPropertySetRefType (ConfigBeanNode parent)
        throws ConfigurationException
    {
        // Passes a null node, so init reads nothing and ref stays null until setRef is called.
        this(parent, null);
    }

    public ExtendedPropertySetRefType (ConfigBeanNode parent, Node node)
        throws ConfigurationException
    {
        super(null, parent, node);
        // init runs only after super(null, parent, node) has completed, so the node it reads
        // through getNode is the one passed in here.
        init();
    }

    //--------------------------------------------------------------------------
    //   set/get property methods
    //--------------------------------------------------------------------------

    public void setRef(String ref)
    {
        // Keeps the previous value so that the change event carries both the old and the new ref.
        String oldValue = ref_;
        ref_ = ref;
        firePropertyChange("ref", oldValue, ref_);
    }

   /**
    *  Returns the property ref.
    *  @Return Returns the String property ref locally key, the property ref
    *          of an <code>ExtendedPropertySet</code> bean.
    */
    public String getRef()
    {
        return ref_;
    }

    public String defaultRef()
    {
        // The default is the empty string, while getRef returns null for an unset ref, so callers
        // can tell unset from default.
        return "";
    }

    public boolean validatePropertyValue (String name, Object value)
    {
        // Rejects a ref that is null, not a String, or of length zero; " " has length 1 and passes
        // here, although init ignores the same whitespace-only text in XML. Any other property
        // name is accepted.
        if (name.equals("ref") &&
            (value == null || !(value instanceof String) || ((String)value).length() == 0))
            return false;

        return true;
    }

    //--------------------------------------------------------------------------
    //   Write XML
    //--------------------------------------------------------------------------

    public void writeXML (PrintWriter out, String indentation) throws ExtendedRuntimeException
    {
        XMLUtils.writeTagAttributeStart(out, indentation, "extendedPropertySetRef");
        // ref goes into the opening tag as an attribute, and the element has no child content, so
        // the closing tag follows at once.
        XMLUtils.writeAttribute(out, indentation, "ref", ref_);
        XMLUtils.writeTagAttributeEnd(out, indentation, "extendedPropertySetRef");
        XMLUtils.writeTagEnd(out, indentation, "extendedPropertySetRef");
    }

    //--------------------------------------------------------------------------
    //   Initializing properties
    //--------------------------------------------------------------------------

    private void init() throws ConfigurationException
    {
        setXpath("extendedPropertySetRef");

        if (getNode() != null)
        {
            String      val = null;
            Node        node = getNode();

            val = XMLUtils.getAttribute(node, "ref");
            // A missing, empty or whitespace-only attribute leaves ref_ null rather than setting
            // an empty string.
            if ( !(val==null || val.trim().equals("")) ) ref_ = val;

            NodeList    nodes = node.getChildNodes();
            String      name = "";

            for (int i=0; i<nodes.getLength(); i++)
            {
                node = nodes.item(i);
                name = node.getNodeName();
            }
        }
    }

    //--------------------------------------------------------------------------
    //   private (instance) fields
    //--------------------------------------------------------------------------

    String                              ref_ = null;

} // ExtendedPropertySetRefType
