/*
 * Wraps a DOM error-page element as a deployment-descriptor bean. The constructor scans the
 * element's direct children once, turns each error-code, exception-type and location element into
 * a StringBean, and records each group under that name. The accessors read these values back by
 * name. writeXML writes the element again with the children in that fixed order, one tab deeper
 * than the given indentation.
 */
package oracle.oc4j.admin.deploy.model.xml;

import java.io.PrintWriter;
import java.util.Vector;

import javax.enterprise.deploy.model.DDBean;

import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ErrorPageBean extends BeanNode{

    //CONSTRUCTOR
    public ErrorPageBean( Node node, DDBean parent )
    {
        super( node, parent );
        // init must run after super so that this bean exists to be passed as the parent of each
        // StringBean it builds.
        init( node );
    }

    //ACCESSORS
    public String getErrorCode()
    {
        return nodeValue( "error-code" );
    }
    public String getExceptionType()
    {
        return nodeValue( "exception-type" );
    }
    public String getLocation()
    {
        return nodeValue( "location" );
    }

    //WRITER METHOD
    public void writeXML( PrintWriter out, String indentation ) throws ExtendedRuntimeException
    {
        out.println( indentation + "<" + "error-page" + ">" );
        // Children are written in a fixed order whatever their order in the source, so an element
        // with location before error-code comes out with error-code first.
        writeAll( getChildBean( "error-code" ), out, indentation + "\t" );
        writeAll( getChildBean( "exception-type" ), out, indentation + "\t" );
        writeAll( getChildBean( "location" ), out, indentation + "\t" );
        out.println( indentation + "</" + "error-page" + ">" );
    }

    //MISC METHODS
    private void init( Node rootNode )
    {
        setXpath( "error-page" );

        Vector errorCode = new Vector( 1 );
        Vector exceptionType = new Vector( 1 );
        Vector location = new Vector( 1 );

        NodeList nodes = rootNode.getChildNodes();
        // Only direct children are examined. Text nodes, comments and other elements match no
        // branch and are skipped.
        for ( int i = 0; i < nodes.getLength(); i++ )
        {
            Node node = nodes.item( i );
            String name = node.getNodeName();
            if ( name.equals( "error-code" ) )
            {
                StringBean bean = new StringBean( node, this, "error-code" );
                errorCode.add( bean );
            }
            else
                if ( name.equals( "exception-type" ) )
                {
                    StringBean bean = new StringBean( node, this, "exception-type" );
                    exceptionType.add( bean );
                }
                else
                    if ( name.equals( "location" ) )
                    {
                        StringBean bean = new StringBean( node, this, "location" );
                        location.add( bean );
                    }
        }

        recordXpathForBeans( "error-code", errorCode );
        recordXpathForBeans( "exception-type", exceptionType );
        recordXpathForBeans( "location", location );
    }
}
