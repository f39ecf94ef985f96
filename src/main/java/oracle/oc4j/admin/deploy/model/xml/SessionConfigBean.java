package oracle.oc4j.admin.deploy.model.xml;

import java.io.PrintWriter;
import java.util.Vector;

import javax.enterprise.deploy.model.DDBean;

import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Represents session-config element in the J2EE deployment descriptor
 */
public class SessionConfigBean extends BeanNode
{
    /**
     * Constructor
     * @param node DOM node for this BeanNode
     * @param parent parent bean of this subbean
     */
    public SessionConfigBean(Node node, DDBean parent)
    {
        super(node, parent);
        init(node);   
    }
    
    /**
     * returns the session timeout 
     * @return the session timeout
     */
    public String getSessionTimeout()
    {
        return nodeValue("session-timeout");
    }

    /**
     * returns string representation of bean
     * @return string representation of bean
     */
    public String toString()
    {
        // The label is fixed, so the timeout value never appears in the tree label.
        return "session-config";
    }
    
    /**
     * leaf or not in jtree representation
     * @return true
     */
    protected boolean leaf()
    {
        return true;
    }

    /**
     * write out the XML
     * @param out stream to write to
     */
    public void writeXML(PrintWriter out, String indent)
        throws ExtendedRuntimeException 
    {
        // Only session-timeout is written. It is the only child init records, so other children of
        // session-config are not written back.
        out.println(indent + "<" + "session-config" + ">");
        writeAll(getChildBean("session-timeout"), out, indent + "\t");
        out.println(indent + "</" + "session-config" + ">");
    }

    private void init(Node rootNode)
    {
        setXpath("session-config") ;
        Vector sessionTimeout = new Vector(1);

        NodeList nl = rootNode.getChildNodes() ;
        // Each session-timeout child becomes its own StringBean. Nodes with other names, such as
        // whitespace text, are skipped.
        for(int i=0; i<nl.getLength(); i++) 
        {
            Node n = nl.item(i) ;
            String nodeName = n.getNodeName() ;
            StringBean sb;
            
            if(nodeName.equals("session-timeout")) {
                sb = new StringBean(n, this, "session-timeout");
                sessionTimeout.add(sb);
            } 
        }
        // The list is recorded even when it is empty, for a session-config with no timeout.
        recordXpathForBeans("session-timeout", sessionTimeout) ;
    }
}
