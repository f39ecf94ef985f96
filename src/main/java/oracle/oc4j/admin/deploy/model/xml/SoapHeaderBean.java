/*
 * Wraps a soap-header DOM element as a deployment-descriptor bean with two text children,
 * namespaceURI and localpart. The constructor runs init, which scans the element's direct
 * children, wraps each matching one in a StringBean, and passes the two lists to
 * recordXpathForBeans under the same names that the getters and writeXML later use. writeXML
 * writes the element back out with every namespaceURI child first and then every localpart child,
 * each one tab deeper than the given indent.
 */
package oracle.oc4j.admin.deploy.model.xml;

import java.io.PrintWriter;
import java.util.Vector;

import javax.enterprise.deploy.model.DDBean;

import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Represents the overall <soap-header>
 */
public class SoapHeaderBean extends BeanNode {
	
    public SoapHeaderBean(Node node, DDBean parent){
        super(node, parent);
        init(node);
    }
    public String getNamespaceURI(){
        return nodeValue("namespaceURI");
    }
    public String getLocalpart(){
        return nodeValue("localpart");
    }

    public void writeXML(PrintWriter out, String indent)
        throws ExtendedRuntimeException
    {
        String tag = "soap-header";
        out.println(indent + "<" + tag + ">");
        writeAll(getChildBean("namespaceURI"), out, indent+"\t");
        writeAll(getChildBean("localpart"), out, indent+"\t");
        out.println(indent + "</" + tag + ">");
    }
    
    public String jtreeToolTip(){ return "Wsdl Port"; }
    
    /**
     * The display label is the namespaceURI text.
     */
    public String toString(){
        return getNamespaceURI();
    }
    /**
     * Only direct children are scanned, so text nodes and elements with other names are skipped. A
     * repeated namespaceURI or localpart gives one StringBean per occurrence, in document order.
     */
    private void init(Node rootNode){
        setXpath("soap-header");
        Vector namespaceURI = new Vector(1);
        Vector localpart = new Vector(1);
        NodeList nodes = rootNode.getChildNodes();
        for (int i=0;i<nodes.getLength();i++){
            StringBean bean;
            Node node = nodes.item(i);
            String name = node.getNodeName();
            if (name.equals("namespaceURI")){
                bean = new StringBean(node, this, "namespaceURI");
                namespaceURI.add(bean);
            }
            if (name.equals("localpart")){
                bean = new StringBean(node, this, "localpart");
                localpart.add(bean);
            }
        }
        recordXpathForBeans("namespaceURI", namespaceURI);
        recordXpathForBeans("localpart", localpart);
    }
}
