/*
 * Wraps a web DOM element that has web-uri and context-root text children and an optional id. The
 * constructor runs init, which turns matching direct children into StringBeans and records each
 * list under its element name. The getters read by those same names. writeXML opens the tag
 * through XMLUtils, adds the id attribute only when getId is non-null, then writes web-uri before
 * context-root, one tab deeper. WarModuleBean reads its URI and context root from an instance
 * attached through linkWebBean.
 */
package oracle.oc4j.admin.deploy.model.xml;

import java.io.PrintWriter;
import java.util.Vector;

import javax.enterprise.deploy.model.DDBean;

import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;
import oracle.oc4j.admin.deploy.shared.util.XMLUtils;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class WebBean extends BeanNode {
    
    public WebBean(Node node, DDBean parent){
        super(node, parent);
        init(node);
    }
    
    public String getWebUri(){
        return nodeValue("web-uri");
    }
    public String getContextRoot(){
        return nodeValue("context-root");
    }

    public void writeXML(PrintWriter out, String indent)
            throws ExtendedRuntimeException
    {
        String tag = "web";
        XMLUtils.writeTagAttributeStart(out, indent, tag);
        if (getId() != null)
            XMLUtils.writeAttribute(out, indent, "id", getId());
        XMLUtils.writeTagAttributeEnd(out, indent, tag);
        writeAll(getChildBean("web-uri"), out, indent+"\t");
        writeAll(getChildBean("context-root"), out, indent+"\t");
        out.println(indent + "</" + tag + ">");
    }

    /**
     * The label is the web-uri text.
     */
    public String toString(){
        return getWebUri();
    }

    /**
     * Uses else-if because a node can match only one name. Every other child is ignored, and
     * repeated entries are kept in document order.
     */
    private void init(Node rootNode){
        setXpath("web");
        Vector webUri = new Vector(1);
        Vector contextRoot = new Vector(1);
        NodeList nodes = rootNode.getChildNodes();
        for (int i=0;i<nodes.getLength();i++){
            StringBean bean;
            Node node = nodes.item(i);
            String name = node.getNodeName();
            if (name.equals("web-uri")){
                bean = new StringBean(node, this, "web-uri");
                webUri.add(bean);
            }
            else if (name.equals("context-root")){
                bean = new StringBean(node, this, "context-root");
                contextRoot.add(bean);
            }
        }
        recordXpathForBeans("web-uri", webUri);
        recordXpathForBeans("context-root", contextRoot);
    }
}
