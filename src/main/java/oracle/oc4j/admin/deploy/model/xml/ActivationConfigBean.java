/*
 * Wraps one activation-config DOM element as a deployment-descriptor bean. The constructor runs
 * init, which builds child beans for description and activation-config-property elements and
 * records them by name. After that, the getters and writeXML read those children through nodeValue
 * and getChildBean. createSpecialJTreeChildren groups the property beans under one collection node
 * for tree display.
 */
package oracle.oc4j.admin.deploy.model.xml;

import java.io.PrintWriter;
import java.util.Collection;
import java.util.Vector;

import javax.enterprise.deploy.model.DDBean;

import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ActivationConfigBean extends BeanNode
{
  public ActivationConfigBean(Node rootNode, DDBean parent)
  {
    super(rootNode, parent);
    
    // init runs only after the superclass constructor, so the base node state is in place before
    // setXpath and recordXpathForBeans are called on it.
    init(rootNode);
  }
    

  public String getDescription()
  {
    return nodeValue("description");
  }
  
  protected Collection createSpecialJTreeChildren()
  {
    Vector vec = new Vector();
    // The trailing true and the element name tell CollectionJTreeNode which recorded children to
    // gather under the "Activation Config Properties" label.
    vec.add(new CollectionJTreeNode(this, "activation-config-property", "Activation Config Properties", true));
    return vec;
  }
  
  public String jtreeToolTip()
  {
    return "Activation Config";
  }

  public String toString()
  {
    return "Activation Config";
  }

  public void writeXML(PrintWriter writer, String indent)
    throws ExtendedRuntimeException {
    writer.println(indent + "<" + "activation-config" + ">");
    // Descriptions are always written before properties, whatever order they had in the source
    // element, so the output follows a fixed element order.
    writeAll(getChildBean("description"), writer, indent + "\t");
    writeAll(getChildBean("activation-config-property"), writer, indent + "\t");
    writer.println(indent + "</" + "activation-config" + ">");
  }
  
  //==================private methods====================//
  
  private void init(Node rootNode)
  {
    this.setXpath("activation-config");

    Vector description = new Vector(1);
    Vector activationConfigProperty = new Vector(1);

    NodeList nl = rootNode.getChildNodes();
    for (int i = 0; i < nl.getLength(); i++)
    {
      Node child = nl.item(i);
      String name = child.getNodeName();

      // These are two separate ifs rather than else-if, but a node name can equal at most one of
      // the strings, so each child lands in at most one vector. Other children, such as whitespace
      // text nodes, create no bean.
      if (name.equals("description"))
      {
        StringBean childBean = new StringBean(child, this, "description");
        description.add(childBean);
      }

      if (name.equals("activation-config-property"))
      {
        ActivationConfigPropertyBean childBean = 
          new ActivationConfigPropertyBean(child, this);
        activationConfigProperty.add(childBean);
      }
    }

    // Both names are recorded even when no matching child was found, in which case the vector is
    // empty.
    recordXpathForBeans("description", description);
    recordXpathForBeans("activation-config-property", activationConfigProperty);
  }
}
