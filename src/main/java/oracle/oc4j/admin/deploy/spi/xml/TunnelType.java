/*
 * Represents a tunnel element, which carries no attributes or child elements. Writing emits only
 * its opening and closing tags, and construction sets its xpath to "tunnel".
 */
package oracle.oc4j.admin.deploy.spi.xml;

import org.w3c.dom.Node;

/**
 * Tunnel
 *
 */

public class TunnelType extends ConfigBeanNode
{
    //no attributes or sub-elements

    public TunnelType( ConfigBeanNode parent )
        throws javax.enterprise.deploy.spi.exceptions.ConfigurationException
    {
        // A null node creates a new tunnel that was not read from a document.
        this(parent, null);
    }

    public TunnelType( ConfigBeanNode parent, Node node )

        throws javax.enterprise.deploy.spi.exceptions.ConfigurationException
    {
        super(null, parent, node);
        init();
    }

    public void writeXML( java.io.PrintWriter out, String tabs )
        throws oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException
    {
        // The start tag is opened and closed at once because there are no attributes, and the end
        // tag follows with nothing between them.
        oracle.oc4j.admin.deploy.shared.util.XMLUtils.writeTagAttributeStart( out, tabs, "tunnel" );

        oracle.oc4j.admin.deploy.shared.util.XMLUtils.writeTagAttributeEnd( out, tabs, "tunnel" );

        oracle.oc4j.admin.deploy.shared.util.XMLUtils.writeTagEnd( out, tabs, "tunnel" );
    }

    private void init()
            throws javax.enterprise.deploy.spi.exceptions.ConfigurationException

    {
        // The xpath is set even when no node was given.
        setXpath("tunnel");
        if (getNode() != null)
        {
            String val = null;
            org.w3c.dom.Node node = getNode();
            org.w3c.dom.NodeList nodes = node.getChildNodes();
            for (int i=0; i < nodes.getLength(); i++)
            {
                node = nodes.item(i);
                String name = node.getNodeName();

            }
        }


    }


}
