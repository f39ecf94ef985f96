/*
 * Reads one init-param element into three strings and writes them back. The constructor passes the
 * node to ConfigBeanNode and calls init, which scans only the direct children and leaves each
 * field null when the node or its child tag is absent. Since only init assigns the fields,
 * writeXML and the getters reflect what was last read from the node.
 */
package oracle.oc4j.admin.deploy.spi.xml;

import java.io.PrintWriter;

import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;
import oracle.oc4j.admin.deploy.shared.util.XMLUtils;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Bean for the init-param element of a servlet or filter. Its values come only from the node,
 * because there are no setters.
 */
public class WebInitParamType extends ConfigBeanNode 
{
  //<!ELEMENT init-param (param-name, param-value, description)>
  String name;
  String value;
  String description;
  
  public WebInitParamType (ConfigBeanNode parent, Node node)
  {
    super(null, parent, node);
    
    init();
  }

  /**
   * Public, so it can be called again; a second call rescans the same node and reassigns any field
   * whose tag is present.
   */
  public void init()
  {
    setXpath("init-param");

    Node node = getNode();
    if (node != null)
    {
      NodeList childNodes = node.getChildNodes();

      for(int i = 0; i < childNodes.getLength(); i++)
      {
        final Node childNode = childNodes.item(i);
        // Whitespace between tags arrives as text nodes named #text, which match no branch.
        String nodeName = childNode.getNodeName();

        // Unknown children are ignored. If a child name repeats, the last one wins.
        if(nodeName.equals("param-name"))
          name = XMLUtils.getValue(childNode);
        else if(nodeName.equals("param-value"))
          value = XMLUtils.getValue(childNode);
        else if(nodeName.equals("description"))
          description = XMLUtils.getValue(childNode);
      } //end for
    } //end if
    
  }
  
  /**
   * Every child tag is written, with no check for null or empty values.
   */
  public void writeXML(PrintWriter out, String indentation) throws ExtendedRuntimeException
   {
     XMLUtils.writeTagStart(out, indentation, "init-param");
     XMLUtils.writeTagWithValue(out, indentation + "\t", "param-name", name);
     XMLUtils.writeTagWithValue(out, indentation + "\t", "param-value", value);
     XMLUtils.writeTagWithValue(out, indentation + "\t", "description", description);
     XMLUtils.writeTagEnd(out, indentation, "init-param");
   } //end writeXML()
   
   public String getName() {return name;}
   public String getValue() {return value;}
   public String getDescription() {return description;}
}
