/*
 * Holds the description and transport-guarantee text of a "user-data-constraint" element, read
 * from the node's children in init and written back by writeXML, with getters only. Children with
 * other names are ignored, and a repeated element overwrites the earlier value.
 */
package oracle.oc4j.admin.deploy.spi.xml;

import java.io.PrintWriter;

import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;
import oracle.oc4j.admin.deploy.shared.util.XMLUtils;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class UserDataConstraintType extends ConfigBeanNode
{

  String description;
  String transportGuarantee;

  /**
   * If node is null, init only sets the xpath and both fields stay null.
   */
  public UserDataConstraintType(ConfigBeanNode parent, Node node)
  {
    super(null, parent, node);
    init();
  }

  /**
   * init is public, and calling it again re-reads the node's children and overwrites the fields
   * that match.
   */
  public void init()
  {
    setXpath("user-data-constraint");
    Node node = getNode();
    if (node!=null)
    {
      NodeList childNodes = node.getChildNodes();

      for (int i=0 ; i<childNodes.getLength() ; i++)
      {
        String nodeName = childNodes.item(i).getNodeName();
        if (nodeName.equals("description"))
          description=XMLUtils.getValue(childNodes.item(i));
        else if (nodeName.equals("transport-guarantee"))
          transportGuarantee=XMLUtils.getValue(childNodes.item(i));
      }
    }
  }


  public void writeXML(PrintWriter out, String indent)
    throws ExtendedRuntimeException
  {
    XMLUtils.writeTagStart(out, indent, "user-data-constraint");
    // Both child tags are always passed to writeTagWithValue, description first, one tab deeper
    // than the element.
    XMLUtils.writeTagWithValue(out, indent+"\t", "description", description);
    XMLUtils.writeTagWithValue(out, indent+"\t", "transport-guarantee", transportGuarantee);
    XMLUtils.writeTagEnd(out, indent, "user-data-constraint");
  }


  public String getDescription()
  {
    return description;
  }

  public String getTransportGuarantee()
  {
    return transportGuarantee;
  }
}
