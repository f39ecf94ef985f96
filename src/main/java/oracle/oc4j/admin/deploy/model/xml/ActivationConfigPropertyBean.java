/*
 * Wraps one activation-config-property DOM element, a name and value pair, as a descriptor bean.
 * The constructor calls init, which turns the name and value elements into StringBean children
 * registered by element name. The getters then read the text through nodeValue, toString labels
 * the node with the property name, and writeXML serializes the pair back in name-then-value order.
 */
package oracle.oc4j.admin.deploy.model.xml;

import java.io.PrintWriter;
import java.util.Vector;

import javax.enterprise.deploy.model.DDBean;

import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ActivationConfigPropertyBean extends BeanNode
{
  public ActivationConfigPropertyBean(Node rootNode, DDBean parent)
  {
    super(rootNode, parent);
    
    // Must follow super so that the XPath and the child bean lists are registered on a fully built
    // node before any getter runs.
    init(rootNode);
  }

  public String getActivationConfigPropertyName()
  {
    return nodeValue("activation-config-property-name");
  }
  
  public String getActivationConfigPropertyValue()
  {
    return nodeValue("activation-config-property-value");
  }
  
  public String toString()
  {
    // The label is the text of the property's name element, so two properties with the same name
    // show the same label.
    return getActivationConfigPropertyName();
  }

  /**
   * Returning true marks this node as a leaf, unlike ActivationConfigBean, which exposes its
   * properties through a collection node.
   */
  protected boolean leaf()
  {
    return true;
  }

  public void writeXML(PrintWriter writer, String indent)
    throws ExtendedRuntimeException {
    writer.println(indent + "<" + "activation-config-property" + ">");
    // The name element is written before the value element, regardless of their order in the
    // parsed DOM.
    writeAll(getChildBean("activation-config-property-name"), writer, indent + "\t");
    writeAll(getChildBean("activation-config-property-value"), writer, indent + "\t");
    writer.println(indent + "</" + "activation-config-property" + ">");
  }

  //==================private methods====================//

  private void init(Node rootNode)
  {
    this.setXpath("activation-config-property");

    Vector activationConfigPropertyName = new Vector(1);
    Vector activationConfigPropertyValue = new Vector(1);

    NodeList nl = rootNode.getChildNodes();
    for (int i = 0; i < nl.getLength(); i++)
    {
      Node child = nl.item(i);
      String name = child.getNodeName();

      // Children with any other node name, including text and comment nodes, are ignored and do
      // not appear in the rewritten XML.
      if (name.equals("activation-config-property-name"))
      {
        StringBean childBean = new StringBean(child, this, "activation-config-property-name");
        activationConfigPropertyName.add(childBean);
      }
      else if (name.equals("activation-config-property-value")) 
      {
        StringBean childBean = new StringBean(child, this, "activation-config-property-value");
        activationConfigPropertyValue.add(childBean);
      }
    }

    // Repeated name or value elements are all kept in their vector. writeAll later writes every
    // one of them.
    recordXpathForBeans("activation-config-property-name", activationConfigPropertyName);
    recordXpathForBeans("activation-config-property-value", activationConfigPropertyValue);
  }
}
