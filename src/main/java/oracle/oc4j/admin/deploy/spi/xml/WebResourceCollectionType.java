package oracle.oc4j.admin.deploy.spi.xml;

import java.io.PrintWriter;

import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;
import oracle.oc4j.admin.deploy.shared.util.XMLUtils;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Configuration bean for one web-resource-collection element, holding its four child values as
 * strings.
 */
public class WebResourceCollectionType extends ConfigBeanNode {

    String webResourceName;
    String description;
    String urlPattern;
    String httpMethod;

    public WebResourceCollectionType(ConfigBeanNode parent, org.w3c.dom.Node node) {
        super(null, parent, node);
        init();
    }

    /**
     * With a null node every field stays null. Children whose names match none of the four, such
     * as whitespace text nodes or comments, are skipped. If a name repeats, the last occurrence
     * wins.
     */
    public void init(){
      setXpath("web-resource-collection");
      org.w3c.dom.Node node = getNode();

      if ( node != null ){
        org.w3c.dom.NodeList list = node.getChildNodes();

        for (int i = 0; i < list.getLength(); i++){
          String elementName = list.item(i).getNodeName();

          if (elementName.equals("web-resource-name")){
            webResourceName = XMLUtils.getValue(list.item(i));
          }
          else if (elementName.equals("description")){
            description = XMLUtils.getValue(list.item(i));
          }
          else if (elementName.equals("url-pattern")){
            urlPattern = XMLUtils.getValue(list.item(i));
          }
          else if (elementName.equals("http-method")){
            httpMethod = XMLUtils.getValue(list.item(i));
          }
        }
      }
    }

    public void writeXML(PrintWriter out, String indent) throws ExtendedRuntimeException {

        // Elements are written in a fixed order, whatever order they were read in.
        XMLUtils.writeTagStart(out, indent, "web-resource-collection");
        XMLUtils.writeTagWithValue(out, indent + "\t", "web-resource-name", webResourceName);
        XMLUtils.writeTagWithValue(out, indent + "\t", "description", description);
        XMLUtils.writeTagWithValue(out, indent + "\t", "url-pattern", urlPattern);
        XMLUtils.writeTagWithValue(out, indent + "\t", "http-method", httpMethod);
        XMLUtils.writeTagEnd(out, indent + "\t", "web-resource-collection");
    }

    /**
     * Get the "description" attribute
     *
     * @return The value of the "description" attribute, or null if not set
     */
    public String getDescription()
    {
        return description;
    }

    /**
     * Get the "http-method" attribute
     *
     * @return The value of the "http-method" attribute, or null if not set
     */
    public String getHttpMethod()
    {
        return httpMethod;
    }

    /**
     * Get the "url-pattern" attribute
     *
     * @return The value of the "url-pattern" attribute, or null if not set
     */
    public String getUrlPattern()
    {
        return urlPattern;
    }

    /**
     * Get the "web-resource-name" attribute
     *
     * @return The value of the "web-resource-name" attribute, or null if not set
     */
    public String getWebResourceName()
    {
        return webResourceName;
    }
}
