package oracle.oc4j.admin.deploy.model.xml;

import java.io.PrintWriter;
import java.util.Vector;

import javax.enterprise.deploy.model.DDBean;

import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Represents security-role-ref element in the J2EE deployment descriptor
 */
public class SecurityRoleRefBean extends BeanNode 
{
    /**
     * Constructor
     * @param node DOM node for this BeanNode
     * @param parent parent bean of this subbean
     */
    public SecurityRoleRefBean(Node node, DDBean parent)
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
     * returns the role-link
     * @return the role-link
     */
    public String getRoleLink()
    {
        return nodeValue("role-link");    
    }

    /**
     * text to set on jtree tooltip
     * @return tool tip text
     */
    public String jtreeToolTip()
    {
        return "Security Role Reference";
    }
    
    /**
     * returns string representation of bean
     * @return string representation of bean
     */
    public String toString()
    {
        // The label comes from role-name, not from role-link, so refs that point to different
        // roles can share a label.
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
        // The output order is fixed as description, role-name, role-link, whatever order the
        // source DOM had.
        out.println(indent + "<" + "security-role-ref" + ">");
        writeAll(getChildBean("description"), out, indent + "\t");
        writeAll(getChildBean("role-name"), out, indent + "\t");
        writeAll(getChildBean("role-link"), out, indent + "\t");
        out.println(indent + "</" + "security-role-ref" + ">");
    }

    private void init(Node rootNode)
    {
        setXpath("security-role-ref") ;
        Vector desc = new Vector(1);
        Vector roleName = new Vector(1);
        Vector roleLink = new Vector(1);

        // Every matching child becomes its own StringBean, so duplicates are kept in document
        // order. Whitespace text nodes are named "#text" and are skipped.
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
            if(nodeName.equals("role-link")) {
                sb = new StringBean(n, this, "role-link");
                roleLink.add(sb);
            } 
        }
        // All three lists are recorded even when empty, so an absent role-link still gets an
        // entry, with no beans.
        recordXpathForBeans("description", desc) ;
        recordXpathForBeans("role-name", roleName) ;
        recordXpathForBeans("role-link", roleLink) ;
    }
}
