package oracle.oc4j.admin.deploy.model.xml;

import java.io.PrintWriter;
import java.util.Vector;

import javax.enterprise.deploy.model.DDBean;

import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Represents security-role element in the J2EE deployment descriptor
 */
public class SecurityRoleBean extends BeanNode 
{
    /**
     * Constructor
     * @param node DOM node for this BeanNode
     * @param parent parent bean of this subbean
     */
    public SecurityRoleBean(Node node, DDBean parent)
    {
        // init runs only after the superclass constructor, and it passes this bean as the parent
        // of every child bean it creates.
        super(node, parent);
        init(node);
    }

    /**
     * returns the description
     * @return the description
     */
    public String getDescription()
    {
        return nodeValue("description");    
    }

    /**
     * returns the role-name
     * @return the role-name
     */
    public String getRoleName()
    {
        return nodeValue("role-name");    
    }

    /**
     * text to set on jtree tooltip
     * @return tool tip text
     */
    public String jtreeToolTip()
    {
        return "Security Role";
    }
    
    /**
     * returns string representation of bean
     * @return string representation of bean
     */
    public String toString()
    {
        // The tree label is the role-name text, so two roles with the same name look identical.
        return getRoleName();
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
        // Children are always written in this fixed order, description first and then role-name,
        // whatever order they had in the source DOM.
        out.println(indent + "<" + "security-role" + ">");
        writeAll(getChildBean("description"), out, indent + "\t");
        writeAll(getChildBean("role-name"), out, indent + "\t");
        out.println(indent + "</" + "security-role" + ">");
    }

    private void init(Node rootNode)
    {
        setXpath("security-role") ;
        Vector desc = new Vector(1);
        Vector roleName = new Vector(1);

        // Each matching child gets its own StringBean, so repeated elements are all kept in
        // document order. Text and comment nodes have names such as "#text" and match no branch.
        NodeList nl = rootNode.getChildNodes() ;
        for(int i=0; i<nl.getLength(); i++) 
        {
            Node n = nl.item(i) ;
            String nodeName = n.getNodeName() ;
            StringBean sb;
            
            if(nodeName.equals("description")) {
                sb = new StringBean(n, this, "description");
                desc.add(sb);
            } 
            if(nodeName.equals("role-name")) {
                sb = new StringBean(n, this, "role-name");
                roleName.add(sb);
            } 
        }
        // Both lists are recorded even when empty, for example for a security-role with no
        // description.
        recordXpathForBeans("description", desc) ;
        recordXpathForBeans("role-name", roleName) ;
    }
}
