/*
 * Writes an element such as service-qname or soap-header back out as XML, keeping its attributes.
 * The element's tag name is passed in and also given to StringBean as the xpath. writeXML writes
 * the opening tag (through XMLUtils when attributes exist), then the encoded text of the DOM node
 * on an indented line, then the closing tag.
 */
package oracle.oc4j.admin.deploy.model.xml;

import java.io.PrintWriter;

import javax.enterprise.deploy.model.DDBean;

import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;
import oracle.oc4j.admin.deploy.shared.util.XMLUtils;

import org.w3c.dom.Node;

/**
 * Represents a service-qname element
 */
public class ServiceQNameBean extends StringBean
{
    /**
     * The tag name used for both the opening and the closing tag.
     */
    String relativeXpath;
    
    /**
     * Constructor
     * @param node DOM node for this BeanNode
     * @param parent parent bean of this subbean
     */
    public ServiceQNameBean(Node node, DDBean parent, String xpath)
    {
        super(node, parent, xpath);
        relativeXpath = xpath;
    }
    
    /**
     * write out the XML
     * @param out stream to write to
     */
    public void writeXML(PrintWriter out, String indent)
        throws ExtendedRuntimeException 
    {
        if ( getAttributeNames() != null )
        {
            XMLUtils.writeTagAttributeStart(out, indent, relativeXpath);
            String[] attrs = getAttributeNames();
            String nextAttr;
            for ( int i = 0; i < attrs.length; i++)
            {
                nextAttr = getAttributeValue(attrs[i]);
                // Attributes whose value is null or empty are left out of the output.
                if ( nextAttr != null && !nextAttr.equals("") )
                {
                    XMLUtils.writeAttribute(out, indent, attrs[i], 
                                            getAttributeValue(attrs[i]));
                }
            }
            XMLUtils.writeTagAttributeEnd(out, indent, relativeXpath);
        }
        else
        {
            // Uses print rather than println, so the value from the next statement follows on this
            // same line.
            out.print(indent + "<" + relativeXpath + ">");
        }
        out.println(indent + "\t" + 
                    XMLUtils.encode(XMLUtils.getValue(getNode()))) ;        
        out.println(indent + "</" + relativeXpath + ">");
    }    
}
