package oracle.oc4j.admin.deploy.model.xml;

import java.io.PrintWriter;
import java.util.Vector;

import javax.enterprise.deploy.model.DDBean;

import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Represents a service-impl-bean element in the J2EE deployment descriptor
 */
public class ServiceImplBeanBean extends BeanNode
{
    /**
     * Constructor
     * @param node DOM node for this BeanNode
     * @param parent parent bean of this subbean
     */
    public ServiceImplBeanBean(Node node, DDBean parent)
    {
        // init runs only after the superclass constructor, because each StringBean it builds takes
        // this bean as its parent.
        super(node, parent);
        init(node);
    }

    /**
     * returns the ejb-link for this bean
     * @return the ejb link 
     */
    public String getEjbLink()
    {
        return nodeValue("ejb-link");
    }

    /**
     * returns the servlet-link for this bean
     * @return the servlet link 
     */
    public String getServletLink()
    {
        return nodeValue("servlet-link");
    }

    /**
     * write out the XML
     * @param out stream to write to
     */
    public void writeXML(PrintWriter out, String indent)
        throws ExtendedRuntimeException
    {
        out.println(indent + "<" + "service-impl-bean" + ">");
        // ejb-link is always written before servlet-link. An element that holds only one of them
        // writes just that one.
        writeAll(getChildBean("ejb-link"), out, indent + "\t");
        writeAll(getChildBean("servlet-link"), out, indent + "\t");
        out.println(indent + "</" + "service-impl-bean" + ">");
    }
    
    /**
     * text to set on jtree tooltip
     * @return tool tip text
     */
    public String jtreeToolTip()
    {
        return "Service Impl Bean";
    }
    
    /**
     * returns string representation of bean
     * @return string representation of bean
     */
    public String toString()
    { 
        // Only ejb-link is read here, so an element that carries only servlet-link gets no label
        // from its servlet link.
        return getEjbLink(); 
    }
    
    private void init(Node rootNode)
    {
        setXpath("service-impl-bean");
        Vector ejbLink = new Vector(1);
        Vector servletLink = new Vector(1);

        NodeList nl = rootNode.getChildNodes() ;
        // Each matching child becomes a StringBean, duplicates included. Nodes with any other
        // name, such as whitespace text, are ignored.
        for(int i=0; i<nl.getLength(); i++) 
        {
            Node n = nl.item(i) ;
            String nodeName = n.getNodeName() ;
            StringBean sb;
            
            if(nodeName.equals("ejb-link")) {
                sb = new StringBean(n, this, "ejb-link");
                ejbLink.add(sb);
            } 
            if(nodeName.equals("servlet-link")) {
                sb = new StringBean(n, this, "servlet-link");
                servletLink.add(sb);
            } 
        }
        // Both lists are recorded even when one stays empty.
        recordXpathForBeans("ejb-link", ejbLink) ;
        recordXpathForBeans("servlet-link", servletLink) ;
    }
}
