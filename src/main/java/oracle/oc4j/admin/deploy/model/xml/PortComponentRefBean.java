/*
 * Models a port-component-ref element through CommonBeanNode. It supplies the root xpath, three
 * child element names, and a factory that turns each of them into a StringBean. Its tree label and
 * tooltip are fixed text, not drawn from the port-component-link value.
 */
package oracle.oc4j.admin.deploy.model.xml;

import javax.enterprise.deploy.model.DDBean;

import org.w3c.dom.Node;

public class PortComponentRefBean extends CommonBeanNode
{
  private static final String[] CHILD_NODES =
  {
    "service-endpoint-interface",
    "enable-mtom",
    "port-component-link"
  };
  
  public PortComponentRefBean(Node node, DDBean parent)
  {
    super(node, parent);
  }
  
  public String getPortComponentLink()
  { return nodeValue("port-component-link"); }

  public String getServiceEndpointInterface()
  { return nodeValue("service-endpoint-interface"); }

  public String jtreeToolTip()
  { return "Port Component Ref"; }
    
  public String toString()
  { return "Port Component Ref";	     }
  
  protected BeanNode buildChildDDBean(Node node)
  {
    String name = node.getNodeName();

    if (name.equals("port-component-link"))
      return new StringBean(node, this, "port-component-link");
    else if (name.equals("enable-mtom"))
      return new StringBean(node, this, "enable-mtom");
    else if (name.equals("service-endpoint-interface"))
      return new StringBean(node, this, "service-endpoint-interface");	

    // Names other than the three listed, including whitespace text nodes, produce null.
    return null;
  }

  protected String getRootXPath()
  { return "port-component-ref"; }

  protected String[] getChildNodeNames()
  { return CHILD_NODES; }
}
