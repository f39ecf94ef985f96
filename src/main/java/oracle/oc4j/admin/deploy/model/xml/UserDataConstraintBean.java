/*
 * Wraps a user-data-constraint DOM element with description and transport-guarantee text children.
 * The constructor runs init, which wraps each matching direct child in a StringBean and records
 * the lists under those element names. The getters read by the same names, and writeXML writes the
 * element back with descriptions first and then transport-guarantee entries, indented one tab
 * deeper than the caller's indent.
 */
package oracle.oc4j.admin.deploy.model.xml;

import java.io.PrintWriter;
import java.util.Vector;

import javax.enterprise.deploy.model.DDBean;

import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Represents the specifics of an overall user-data-constraint
 */
public class UserDataConstraintBean extends BeanNode {
	
    public UserDataConstraintBean(Node node, DDBean parent){
        super(node, parent);
        init(node);
    }
    
    public String getDescription(){
        return nodeValue("description");
    }
    public String getTransportGuarantee(){
        return nodeValue("transport-guarantee");
    }
    
    /**
     * Returns a fixed label, so every instance shows the same text no matter what it contains.
     */
    public String toString(){
        return "user-data-constraint";
    }

    /**
     * Reported as a leaf, like StringBean, even though it holds description and
     * transport-guarantee children.
     */
    protected boolean leaf(){ return true; }
    
    public void writeXML(PrintWriter out, String indent)
        throws ExtendedRuntimeException
    {
        String tag = "user-data-constraint";
        out.println(indent + "<" + tag + ">");
        writeAll(getChildBean("description"), out, indent+"\t");
        writeAll(getChildBean("transport-guarantee"), out, indent+"\t");
        out.println(indent + "</" + tag + ">");
    }
    /**
     * Each matching direct child becomes its own StringBean, so repeated descriptions are all kept
     * in document order. Any other child node is skipped.
     */
    private void init(Node rootNode){
        setXpath("user-data-constraint");
        Vector desc = new Vector(1);
        Vector transportGuarantee = new Vector(1);
        NodeList nodes = rootNode.getChildNodes();
        for (int i=0;i<nodes.getLength();i++){
            StringBean bean;
            Node node = nodes.item(i);
            String name = node.getNodeName();
            if (name.equals("description")){
                bean = new StringBean(node, this, "description");
                desc.add(bean);
            }
            if (name.equals("transport-guarantee")){
                bean = new StringBean(node, this, "transport-guarantee");
                transportGuarantee.add(bean);
            }
        }
        recordXpathForBeans("description", desc);
        recordXpathForBeans("transport-guarantee", transportGuarantee);
    }


}
