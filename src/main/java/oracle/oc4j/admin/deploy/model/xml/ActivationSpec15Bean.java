/*
 * Represents an activationspec element of a resource adapter descriptor as a bean node. The
 * constructor's init call sorts child elements into activationspec-class strings and
 * RequiredConfigProperty15Bean objects and records them by element name. writeXML emits them class
 * first and then the required properties. The tree view gathers the required properties under a
 * single collection node.
 */
package oracle.oc4j.admin.deploy.model.xml;

import java.io.PrintWriter;
import java.util.Collection;
import java.util.Vector;

import javax.enterprise.deploy.model.DDBean;

import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ActivationSpec15Bean extends BeanNode
{
  public ActivationSpec15Bean(Node rootNode, DDBean parent)
  {
    super(rootNode, parent);
    
    // init depends on the node built by super and must run before callers use
    // getActivationSpecClass or writeXML, because both read the beans recorded there.
    init(rootNode);
  }
    

  public String getActivationSpecClass()
  {
    return nodeValue("activationspec-class");
  }
  
  public void writeXML(PrintWriter writer, String indent)
    throws ExtendedRuntimeException {
    writer.println(indent + "<" + "activationspec" + ">");
    writeAll(getChildBean("activationspec-class"), writer, indent + "\t");
    // Required properties are written after the class element, so reordered source elements come
    // out in this fixed order.
    writeAll(getChildBean("required-config-property"), writer, indent + "\t");
    writer.println(indent + "</" + "activationspec" + ">");
  }
  
  protected Collection createSpecialJTreeChildren()
  {
    Vector vec = new Vector();
    // Only the required-config-property children get a grouping node here. The class string is
    // exposed through getActivationSpecClass instead.
    vec.add(new CollectionJTreeNode(this, "required-config-property", "Required Config Properties", true));
    return vec;
  }
 
  public String toString()
  {
    return "Activation Spec";
  }
  
  //==================private methods====================//
  
  private void init(Node rootNode)
  {
    this.setXpath("activationspec");

    Vector activationSpecClass= new Vector(1);
    Vector requiredConfigProperty = new Vector(1);

    NodeList nl = rootNode.getChildNodes();
    for (int i = 0; i < nl.getLength(); i++)
    {
      Node child = nl.item(i);
      String name = child.getNodeName();

      // The else-if chain means each child is matched once. Unmatched nodes, such as whitespace
      // text, are dropped.
      if (name.equals("activationspec-class"))
      {
        StringBean childBean = 
          new StringBean(child, this, "activationspec-class");
        activationSpecClass.add(childBean);
      }
      else if (name.equals("required-config-property"))
      {
        RequiredConfigProperty15Bean childBean = 
          new RequiredConfigProperty15Bean(child, this);
        requiredConfigProperty.add(childBean);
      }
    }

    // Recording happens after the loop, so each name is registered with every matching child, or
    // with an empty vector when none exist.
    recordXpathForBeans("activationspec-class", activationSpecClass);
    recordXpathForBeans("required-config-property", requiredConfigProperty);
  }
}
