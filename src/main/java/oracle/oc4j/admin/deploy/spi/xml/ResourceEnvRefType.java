/*
 * A read-only holder for a resource-env-ref element's description, name and type. init scans the
 * DOM node's direct children and copies the text of those three elements. writeXML writes them
 * back as nested elements one tab deeper. With no setters, the values can come only from the node.
 */
package oracle.oc4j.admin.deploy.spi.xml;

import java.io.PrintWriter;

import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;
import oracle.oc4j.admin.deploy.shared.util.XMLUtils;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ResourceEnvRefType extends ConfigBeanNode
{
  /**
   * All three stay null when there is no node or the child element is absent.
   */
  String description, resourceEnvRefName, resourceEnvRefType;

  public ResourceEnvRefType(ConfigBeanNode parent, Node node)
  {
      super(null, parent, node);
    init();
  }

  /**
   * Public and also run by the constructor. A later matching child overwrites an earlier one, so
   * among repeated children the last one wins.
   */
  public void init()
  {
    setXpath("resource-env-ref");
    Node node = getNode();
    if (node != null)
    {
      NodeList childNodes = node.getChildNodes();
      for (int i=0; i < childNodes.getLength(); i++)
      {
        String nodeName = ((childNodes.item(i)).getNodeName());
        if (nodeName.equals("resource-env-ref-name"))
          resourceEnvRefName = XMLUtils.getValue(childNodes.item(i));
        else if (nodeName.equals("description"))
          description = XMLUtils.getValue(childNodes.item(i));
        else if (nodeName.equals("resource-env-ref-type"))
          resourceEnvRefType = XMLUtils.getValue(childNodes.item(i));
      }
    }
  }

  public void writeXML(PrintWriter out, String indentation) throws ExtendedRuntimeException
  {
    // The output order is description, name, type, whatever the input order was.
    XMLUtils.writeTagStart(out, indentation, "resource-env-ref");
    XMLUtils.writeTagWithValue(out, indentation + "\t", "description", description);
    XMLUtils.writeTagWithValue(out, indentation + "\t", "resource-env-ref-name", resourceEnvRefName);
    XMLUtils.writeTagWithValue(out, indentation + "\t", "resource-env-ref-type", resourceEnvRefType);
    XMLUtils.writeTagEnd(out, indentation, "resource-env-ref");
  }


  public String getDescription()
  {
    return description;
  }

  public String getResourceEnvRefName()
  {
    return resourceEnvRefName;
  }

  public String getResourceEnvRefType()
  {
    return resourceEnvRefType;
  }
}
