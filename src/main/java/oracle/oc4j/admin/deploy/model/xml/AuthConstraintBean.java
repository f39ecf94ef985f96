/*
 * Represents an auth-constraint element, which holds an optional description and any number of
 * role names. The constructor's init records description and role-name StringBeans by element
 * name. getRoleNames joins every role-name value through allNodesValue rather than returning only
 * the first. writeXML writes the description before the roles.
 */
package oracle.oc4j.admin.deploy.model.xml;

import java.io.PrintWriter;
import java.util.Vector;

import javax.enterprise.deploy.model.DDBean;

import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class AuthConstraintBean extends BeanNode
{
  public AuthConstraintBean(Node rootNode, DDBean parent)
  {
    super(rootNode, parent);
    
    init(rootNode);
  }
    
  public String getRoleNames()
  {
    // allNodesValue reads all role-name children, unlike nodeValue, which the other getters use
    // for single values.
    return allNodesValue("role-name");
  }  
    
  public String getDescription()
  {
    return nodeValue("description");
  }  

  public String toString()
  {
    return "auth-constraint";
  }

  /**
   * A leaf in the tree: the roles appear through the getters and the fixed label rather than as
   * child nodes.
   */
  protected boolean leaf()
  {
    return true;
  }

  public void writeXML(PrintWriter writer, String indent)
    throws ExtendedRuntimeException {
    writer.println(indent + "<" + "auth-constraint" + ">");
    // The description is written first even though init records the role names first. The output
    // order comes from these calls, not from the recording order.
    writeAll(getChildBean("description"), writer, indent + "\t");
    writeAll(getChildBean("role-name"), writer, indent + "\t");
    writer.println(indent + "</" + "auth-constraint" + ">");
  }
  
  //==================private methods====================//
  
  private void init(Node rootNode)
  {
    this.setXpath("auth-constraint");

    Vector roleNames = new Vector(1);
    Vector description = new Vector(1);

    NodeList nl = rootNode.getChildNodes();
    for (int i = 0; i < nl.getLength(); i++)
    {
      Node child = nl.item(i);
      String name = child.getNodeName();

      if (name.equals("description"))
      {
        StringBean childBean = 
          new StringBean(child, this, "description");
        description.add(childBean);
      }
      else if (name.equals("role-name"))
      {
        StringBean childBean = 
          new StringBean(child, this, "role-name");
        roleNames.add(childBean);
      }
    }

    recordXpathForBeans("role-name", roleNames);
    recordXpathForBeans("description", description);
  }
}
