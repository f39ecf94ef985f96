/*
 * Wraps a DOM inbound-resourceadapter element. The constructor scans its direct children, builds a
 * MessageAdapter15Bean for each messageadapter child and records them under that name. writeXML
 * writes connection-definition children and then messageadapter children, one tab deeper. The tree
 * methods give messageadapter as the single child path and add no special children.
 */
package oracle.oc4j.admin.deploy.model.xml;

import java.io.PrintWriter;
import java.util.Collection;
import java.util.Vector;

import javax.enterprise.deploy.model.DDBean;

import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class InboundResourceAdapter15Bean extends BeanNode{

    //CONSTRUCTOR
    public InboundResourceAdapter15Bean( Node node, DDBean parent )
    {
        super( node, parent );
        // init follows super so that this bean is available as the parent of each
        // MessageAdapter15Bean.
        init( node );
    }

    //WRITER METHOD
    public void writeXML( PrintWriter out, String indentation ) throws ExtendedRuntimeException
    {
        out.println( indentation + "<" + "inbound-resourceadapter" + ">" );
        writeAll( getChildBean( "connection-definition" ), out, indentation + "\t" );
        writeAll( getChildBean( "messageadapter" ), out, indentation + "\t" );
        out.println( indentation + "</" + "inbound-resourceadapter" + ">" );
    }

    //TREE METHODS
    protected String[] listJTreeChildPaths()
    {
        return new String[]{"messageadapter"};
    }
    protected Collection createSpecialJTreeChildren()
    {
        // A new empty Vector is returned on each call, so a caller can change it without affecting
        // later calls.
        Vector vec = new Vector();
        return vec;
    }
    public String toString()
    {
        return "Inbound Resource Adapter";
    }

    //MISC METHODS
    private void init( Node rootNode )
    {
        setXpath( "inbound-resourceadapter" );

        Vector messageAdapter = new Vector( 1 );

        NodeList nodes = rootNode.getChildNodes();
        for ( int i = 0; i < nodes.getLength(); i++ )
        {
            Node node = nodes.item( i );
            String name = node.getNodeName();
            if ( name.equals( "messageadapter" ) )
            {
                MessageAdapter15Bean bean = new MessageAdapter15Bean( node, this );
                messageAdapter.add( bean );
            }
        }

        recordXpathForBeans( "messageadapter", messageAdapter );
    }
}
