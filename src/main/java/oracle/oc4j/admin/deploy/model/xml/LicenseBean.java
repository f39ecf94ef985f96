/*
 * Wraps a DOM license element. The constructor scans its direct children once, wraps each
 * description and license-required element in a StringBean, and records each group under that
 * name. The accessors read the values back by name. writeXML writes description before
 * license-required, one tab deeper, and leaf reports true.
 */
package oracle.oc4j.admin.deploy.model.xml;

import java.io.PrintWriter;
import java.util.Vector;

import javax.enterprise.deploy.model.DDBean;

import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class LicenseBean extends BeanNode{

    //CONSTRUCTOR
    public LicenseBean( Node node, DDBean parent )
    {
        super( node, parent );
        // init runs after super so that this bean is the parent of each StringBean it creates.
        init( node );
    }

    //ACCESSORS
    public String getDescription()
    {
        return nodeValue( "description" );
    }
    public String getLicenseRequired()
    {
        return nodeValue( "license-required" );
    }

    //NODE EDITING METHODS
    protected boolean leaf()
    {
        return true;
    }

    //WRITER METHOD
    public void writeXML( PrintWriter out, String indentation ) throws ExtendedRuntimeException
    {
        out.println( indentation + "<" + "license" + ">" );
        // The output order is fixed, so a source with license-required first is written with
        // description first.
        writeAll( getChildBean( "description" ), out, indentation + "\t" );
        writeAll( getChildBean( "license-required" ), out, indentation + "\t" );
        out.println( indentation + "</" + "license" + ">" );
    }

    //TREE METHODS
    public String toString()
    {
        return "License";
    }

    //MISC METHODS
    private void init( Node rootNode )
    {
        setXpath( "license" );

        // The vectors grow past capacity one, so every repeated element stays in its list.
        Vector description = new Vector( 1 );
        Vector licenseRequired = new Vector( 1 );

        NodeList nodes = rootNode.getChildNodes();
        // Only direct children are visited. Text nodes and unknown elements match neither name and
        // are skipped.
        for ( int i = 0; i < nodes.getLength(); i++ )
        {
            Node node = nodes.item( i );
            String name = node.getNodeName();
            if ( name.equals( "description" ) )
            {
                StringBean bean = new StringBean( node, this, "description" );
                description.add( bean );
            }
            else
                if ( name.equals( "license-required" ) )
                {
                    StringBean bean = new StringBean( node, this, "license-required" );
                    licenseRequired.add( bean );
                }
        }

        recordXpathForBeans( "description", description );
        recordXpathForBeans( "license-required", licenseRequired );
    }
}
