/*
 * Wraps a taglib DOM element, whose text children are taglib-uri and taglib-location, as a bean.
 * The constructor runs init, which turns each matching direct child into a StringBean and records
 * each list under its element name. The getters read back those same names. writeXML re-emits the
 * element with all taglib-uri entries before all taglib-location entries, whatever order the
 * source used.
 */
package oracle.oc4j.admin.deploy.model.xml;

import java.io.PrintWriter;
import java.util.Vector;

import javax.enterprise.deploy.model.DDBean;

import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Represents an overall tag library
 */
public class TaglibBean extends BeanNode {
	
    public TaglibBean(Node node, DDBean parent){
        super(node, parent);
        init(node);
    }

    public String getTaglibUri(){
        return nodeValue("taglib-uri");
    }
    public String getTaglibLocation(){
        return nodeValue("taglib-location");
    }
    public void writeXML(PrintWriter out, String indent)
            throws ExtendedRuntimeException
    {
        String tag = "taglib";
        out.println(indent + "<" + tag + ">");
        writeAll(getChildBean("taglib-uri"), out, indent+"\t");
        writeAll(getChildBean("taglib-location"), out, indent+"\t");
        out.println(indent + "</" + tag + ">");
    }
    
    /**
     * The two checks are separate ifs, but the names differ, so each node matches at most one.
     * Nodes with any other name, including whitespace text, are ignored.
     */
    private void init(Node rootNode){
        setXpath("taglib");
        Vector taglibUri = new Vector(1);
        Vector taglibLocation = new Vector(1);
        NodeList nodes = rootNode.getChildNodes();
        for (int i=0;i<nodes.getLength();i++){
            StringBean bean;
            Node node = nodes.item(i);
            String name = node.getNodeName();
            if (name.equals("taglib-uri")){
                bean = new StringBean(node, this, "taglib-uri");
                taglibUri.add(bean);
            }
            if (name.equals("taglib-location")){
                bean = new StringBean(node, this, "taglib-location");
                taglibLocation.add(bean);
            }
        }
        recordXpathForBeans("taglib-uri", taglibUri);
        recordXpathForBeans("taglib-location", taglibLocation);
    }
}
