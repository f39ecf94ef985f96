/*
 * Wraps a web-resource-collection DOM element with four kinds of text children: name, description,
 * url-pattern and http-method. The constructor runs init, which turns each matching direct child
 * into a StringBean and records it under its element name. The single-valued getters use
 * nodeValue, while url patterns and HTTP methods are read across all entries with allNodesValue.
 * writeXML regroups the children by kind, in a fixed order.
 */
package oracle.oc4j.admin.deploy.model.xml;

import java.io.PrintWriter;
import java.util.Vector;

import javax.enterprise.deploy.model.DDBean;

import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Represents the specifics of an overall web-resource-collection
 */
public class WebResourceCollectionBean extends BeanNode {
	
    public WebResourceCollectionBean(Node node, DDBean parent){
        super(node, parent);
        init(node);
    }

    public String getWebResourceName(){
        return nodeValue("web-resource-name");
    }
    public String getDescription(){
        return nodeValue("description");
    }
    public String getUrlPatterns(){
        return allNodesValue("url-pattern");
    }
    public String getHttpMethods(){
        return allNodesValue("http-method");
    }
    
    public String jtreeToolTip(){ return "Web Resource Collection"; }
    /**
     * The label is the web-resource-name text.
     */
    public String toString(){
        return getWebResourceName();
    }

    /**
     * Reported as a leaf even though the bean holds four kinds of child elements.
     */
    protected boolean leaf(){ return true; }

    /**
     * Output order is fixed: name, description, every url-pattern, then every http-method. For
     * example, a source order of url-pattern /a, http-method GET, url-pattern /b is written as /a,
     * /b, GET.
     */
    public void writeXML(PrintWriter out, String indent)
            throws ExtendedRuntimeException
    {
        String tag = "web-resource-collection";
        out.println(indent + "<" + tag + ">");
        writeAll(getChildBean("web-resource-name"), out, indent+"\t");
        writeAll(getChildBean("description"), out, indent+"\t");
        writeAll(getChildBean("url-pattern"), out, indent+"\t");
        writeAll(getChildBean("http-method"), out, indent+"\t");
        out.println(indent + "</" + tag + ">");
    }

    /**
     * The first two lists start with capacity one and the last two with the default capacity.
     * Capacity only sets the initial size, so any number of each child is kept, in document order.
     */
    private void init(Node rootNode){
        setXpath("web-resource-collection");
        Vector webResourceName = new Vector(1);
        Vector desc = new Vector(1);
        Vector urlPatterns = new Vector();
        Vector httpMethods = new Vector();
        NodeList nodes = rootNode.getChildNodes();
        for (int i=0;i<nodes.getLength();i++){
            StringBean bean;
            Node node = nodes.item(i);
            String name = node.getNodeName();
            if (name.equals("web-resource-name")){
                bean = new StringBean(node, this, "web-resource-name");
                webResourceName.add(bean);
            }
            else if (name.equals("description")){
                bean = new StringBean(node, this, "description");
                desc.add(bean);
            }
            else if (name.equals("url-pattern")){
                bean = new StringBean(node, this, "url-pattern");
                urlPatterns.add(bean);
            }
            else if (name.equals("http-method")){
                bean = new StringBean(node, this, "http-method");
                httpMethods.add(bean);
            }
        }
        recordXpathForBeans("web-resource-name", webResourceName);
        recordXpathForBeans("description", desc);
        recordXpathForBeans("url-pattern", urlPatterns);
        recordXpathForBeans("http-method", httpMethods);
    }
}
