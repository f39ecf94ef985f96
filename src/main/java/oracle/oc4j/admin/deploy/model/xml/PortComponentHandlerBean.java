/*
 * Models a handler element inside a port component through CommonBeanNode, which walks the
 * children using the nine names in CHILD_NODES and the factory in buildChildDDBean. Text values
 * become StringBeans; icon, init-param and soap-header get their own bean classes. The getters
 * read values by element path, and toString shows the display name when it is set.
 */
package oracle.oc4j.admin.deploy.model.xml;

import java.util.Collection;
import java.util.Vector;

import javax.enterprise.deploy.model.DDBean;

import org.w3c.dom.Node;

public class PortComponentHandlerBean extends CommonBeanNode
{
  private static final String[] CHILD_NODES =
  {
    "description",
    "display-name",
    "icon",
    "handler-name",
    "handler-class",
    "init-param",
    "soap-header",
    "soap-role",
    "port-name"
  };
  
  public PortComponentHandlerBean(Node node, DDBean parent)
  {
    super(node, parent);
  }

  public String getDisplayName()
  { return nodeValue("display-name"); }

  public String getDescription()
  { return nodeValue("description"); }
  
  public String getSmallIcon()
  { return nodeValue("icon/small-icon"); }

  public String getLargeIcon()
  { return nodeValue("icon/large-icon"); }

  public String getHandlerName()
  { return nodeValue("handler-name"); }
  
  public String getHandlerClass()
  { return nodeValue("handler-class"); }
  
  /**
   * Tree children are the init-param, soap-header and soap-role beans, in that order; descriptive
   * values and port-name are not shown as tree nodes. A null result from getChildBean adds
   * nothing.
   */
  protected Collection createSpecialJTreeChildren()
  {
    Vector vec = new Vector();

    String childPath = "init-param";
    DDBean[] beans = getChildBean(childPath);
    if (beans!=null)
    {
      for (int j=0;j<beans.length; j++)
      {
        vec.add(beans[j]);
      }
    }

    childPath = "soap-header";
    beans = getChildBean(childPath);
    if (beans!=null)
    {
      for (int j=0;j<beans.length; j++)
      {
        vec.add(beans[j]);
      }
    }
    
    childPath = "soap-role";
    beans = getChildBean(childPath);
    if (beans!=null)
    {
      for (int j=0;j<beans.length; j++)
      {
        vec.add(beans[j]);
      }
    }

    return vec;
  }

  public String jtreeToolTip()
  { return "Port Component Handler"; }
    
  public String toString()
  {
    String ret = getDisplayName();
    
    // A null or empty display name falls back to the fixed label.
    if (ret != null && ret.length() > 0)
      return ret;
    
    return "Port Component Handler";
  }
  
  /**
   * Every name in CHILD_NODES has a branch here, so the two lists have to stay in step when an
   * element is added; other names fall through to null.
   */
  protected BeanNode buildChildDDBean(Node node)
  {
    String name = node.getNodeName();    
    if (name.equals("icon"))
      return new IconBean(node, this);
    else if (name.equals("display-name"))
      return new StringBean(node, this, "display-name");
    else if (name.equals("description"))
      return new StringBean(node, this, "description");
    else if (name.equals("handler-name"))
      return new StringBean(node, this, "handler-name");
    else if (name.equals("handler-class"))
      return new StringBean(node, this, "handler-class");	
    else if (name.equals("init-param"))
      return new InitParamBean(node, this);
    else if (name.equals("soap-header"))
      return new SoapHeaderBean(node, this);
    else if (name.equals("soap-role"))
      return new StringBean(node, this, "soap-role");
    else if (name.equals("port-name"))
      return new StringBean(node, this, "port-name");	
    
    
    
    return null;
  }

  protected String getRootXPath()
  { return "handler"; }

  protected String[] getChildNodeNames()
  { return CHILD_NODES; }
}
