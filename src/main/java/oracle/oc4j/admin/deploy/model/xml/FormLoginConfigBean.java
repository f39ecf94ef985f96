/*
 * Wraps a DOM form-login-config element. The constructor scans its direct children once, wraps
 * each form-login-page and form-error-page element in a StringBean, and records each group under
 * that name. The accessors read the values back by name. writeXML writes the login page before the
 * error page, one tab deeper than the given indentation.
 */
package oracle.oc4j.admin.deploy.model.xml;

import java.io.PrintWriter;
import java.util.Vector;

import javax.enterprise.deploy.model.DDBean;

import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class FormLoginConfigBean extends BeanNode{

    //CONSTRUCTOR
    public FormLoginConfigBean( Node node, DDBean parent )
    {
        super( node, parent );
        // init runs after super so that this bean can be the parent of the StringBeans it creates.
        init( node );
    }

    //ACCESSORS
    public String getFormLoginPage()
    {
        return nodeValue( "form-login-page" );
    }
    public String getFormErrorPage()
    {
        return nodeValue( "form-error-page" );
    }

    //WRITER METHOD
    public void writeXML( PrintWriter out, String indentation ) throws ExtendedRuntimeException
    {
        out.println( indentation + "<" + "form-login-config" + ">" );
        writeAll( getChildBean( "form-login-page" ), out, indentation + "\t" );
        writeAll( getChildBean( "form-error-page" ), out, indentation + "\t" );
        out.println( indentation + "</" + "form-login-config" + ">" );
    }

    //MISC METHODS
    private void init( Node rootNode )
    {
        setXpath( "form-login-config" );

        // Both lists start at capacity one but grow as needed, so every repeated element stays in
        // its list.
        Vector formLoginPage = new Vector( 1 );
        Vector formErrorPage = new Vector( 1 );

        NodeList nodes = rootNode.getChildNodes();
        // Text nodes, comments and unknown elements match neither name and are skipped.
        for ( int i = 0; i < nodes.getLength(); i++ )
        {
            Node node = nodes.item( i );
            String name = node.getNodeName();
            if ( name.equals( "form-login-page" ) )
            {
                StringBean bean = new StringBean( node, this, "form-login-page" );
                formLoginPage.add( bean );
            }
            else
                if ( name.equals( "form-error-page" ) )
                {
                    StringBean bean = new StringBean( node, this, "form-error-page" );
                    formErrorPage.add( bean );
                }
        }

        recordXpathForBeans( "form-login-page", formLoginPage );
        recordXpathForBeans( "form-error-page", formErrorPage );
    }
}
