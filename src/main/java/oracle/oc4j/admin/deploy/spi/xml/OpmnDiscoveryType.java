/*
 * Models an opmn-discovery element that carries no attributes and no content. The only state it
 * sets itself is its xpath. writeXML writes just the empty element, so a bean built from a node
 * and one built without a node write the same output.
 */
package oracle.oc4j.admin.deploy.spi.xml;

import java.io.PrintWriter;

import javax.enterprise.deploy.spi.exceptions.ConfigurationException;

import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;
import oracle.oc4j.admin.deploy.shared.util.XMLUtils;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class OpmnDiscoveryType extends ConfigBeanNode
{
  public OpmnDiscoveryType(ConfigBeanNode parent) throws ConfigurationException
  {
    this(parent, null);
  }

  public OpmnDiscoveryType(ConfigBeanNode parent, Node node) throws ConfigurationException
  {
    super(/* xpath */ null, parent, node);

    init();
  }

  //------------------------------------------------------------------
  // XML support method
  //------------------------------------------------------------------

  public void writeXML(PrintWriter out, String indentation) throws ExtendedRuntimeException
  {
    // The three calls are needed together to produce a complete element: open the tag, close its
    // attribute section, then write the end tag. Nothing is written between them.
    XMLUtils.writeTagAttributeStart(out, indentation, "opmn-discovery");

    XMLUtils.writeTagAttributeEnd(out, indentation, "opmn-discovery");

    XMLUtils.writeTagEnd(out, indentation, "opmn-discovery");
  }

  //------------------------------------------------------------------
  // Instance methods
  //------------------------------------------------------------------

  private void init() throws ConfigurationException
  {
    // The xpath is set whether or not a DOM node was supplied.
    setXpath("opmn-discovery");
    if (getNode() != null)
    {
      String val = null;
      Node node = getNode();
      NodeList nodes = node.getChildNodes();
      for(int i=0; i<nodes.getLength(); i++)
      {
          node = nodes.item(i);
          String name = node.getNodeName();
      }
    }
  }
}
