/*
 * Models a port-component element of a web services descriptor. The constructor runs init, which
 * builds a bean for each recognised direct child and registers each group under its element name.
 * writeXML and createSpecialJTreeChildren then read the children back through those names. Text
 * values such as display-name become StringBeans, while icon, wsdl-port, service-impl-bean and
 * handler get their own bean classes. toString shows the display name when one is set and a fixed
 * label otherwise.
 */
package oracle.oc4j.admin.deploy.model.xml;

import java.io.PrintWriter;
import java.util.Collection;
import java.util.Vector;

import javax.enterprise.deploy.model.DDBean;

import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class PortComponentBean extends BeanNode
{
  public PortComponentBean(Node node, DDBean parent)
  {
    super(node, parent);
    
    init(node);
  }

  public String getDisplayName()
  { return nodeValue("display-name"); }

  public String getDescription()
  { return nodeValue("description"); }
  
  /**
   * The slash path reads small-icon inside the icon child; getLargeIcon below reads large-icon the
   * same way.
   */
  public String getSmallIcon()
  { return nodeValue("icon/small-icon"); }

  public String getLargeIcon()
  { return nodeValue("icon/large-icon"); }
  
  public String getPortComponentName()
  { return nodeValue("port-component-name"); }
  
  public String getServiceEndpointInterface()
  { return nodeValue("service-endpoint-interface"); }
  
  /**
   * Only the wsdl-port, service-impl-bean and handler beans appear as tree children, added one by
   * one in that order; the plain text children are left out. A null result from getChildBean is
   * skipped, so the returned Vector may be empty but is never null.
   */
  protected Collection createSpecialJTreeChildren()
  {
    Vector vec = new Vector();
    
    String childPath = "wsdl-port";
    DDBean[] beans = getChildBean(childPath);
    if (beans!=null)
    {
      for (int j=0;j<beans.length; j++)
      {
        vec.add(beans[j]);
      }
    }
    
    childPath = "service-impl-bean";
    beans = getChildBean(childPath);
    if (beans!=null)
    {
      for (int j=0;j<beans.length; j++)
      {
        vec.add(beans[j]);
      }
    }
    
    childPath = "handler";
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

  public void writeXML(PrintWriter out, String indentation)
    throws ExtendedRuntimeException
  {
    // Written in a fixed order, whatever the source order: description, display-name, icon,
    // port-component-name, wsdl-port, service-endpoint-interface, service-impl-bean, handler.
    out.println(indentation + "<" + "port-component" + ">");
    
    // description
    writeAll(getChildBean("description"), out, indentation + "\t");
    // display-name
    writeAll(getChildBean("display-name"), out, indentation + "\t");
    // icon
    writeAll(getChildBean("icon"), out, indentation + "\t");
    // port-component-name
    writeAll(getChildBean("port-component-name"), out, indentation + "\t");
    // wsdl-port
    writeAll(getChildBean("wsdl-port"), out, indentation + "\t");
    // service-endpoint-interface
    writeAll(getChildBean("service-endpoint-interface"), out, indentation + "\t");
    // service-impl-bean
    writeAll(getChildBean("service-impl-bean"), out, indentation + "\t");
    // handler
    writeAll(getChildBean("handler"), out, indentation + "\t");
    
    out.println(indentation + "</" + "port-component" + ">");
  }
  
  /**
   * The tooltip is fixed text; unlike toString, it never uses the display name.
   */
  public String jtreeToolTip()
  { return "Port Component"; }
  
  public String toString()
  {
    String ret = getDisplayName();
    
    // A null display name and an empty one both fall back to the fixed label.
    if (ret != null && ret.length() > 0)
      return ret;
    
    return "Port Component";
  }

  private void init(Node rootNode)
  {
    // Set the xpath prefix for child beans.
    setXpath("port-component");

    // Hold all child nodes that must be read in multiple instances.
    Vector icon = new Vector(1);
    Vector displayName = new Vector(1);
    Vector description = new Vector(1);
    Vector portComponentName = new Vector(1);
    Vector wsdlPort = new Vector(1);
    Vector serviceEndpointInterface = new Vector(1);
    Vector serviceImplBean = new Vector(1);
    Vector handler = new Vector(1);

    NodeList nodes = rootNode.getChildNodes();
    for(int i=0; i < nodes.getLength(); i++) 
    {
      Node node = nodes.item(i);
      String name = node.getNodeName();

      // These are separate if tests rather than else-if. Because the eight names are distinct,
      // each node still lands in at most one vector, and nodes matching none, such as whitespace
      // text, are ignored.
      if (name.equals("icon"))
      {
        IconBean bean = new IconBean(node, this);
        icon.add(bean);
      }
      if (name.equals("display-name"))
      {
        StringBean bean = new StringBean(node, this, "display-name");
        displayName.add(bean);
      }
      if (name.equals("description"))
      {
        StringBean bean = new StringBean(node, this, "description");
        description.add(bean);
      }
      if (name.equals("port-component-name"))
      {
        StringBean bean = new StringBean(node, this, "port-component-name");
        portComponentName.add(bean);
      }
      if (name.equals("wsdl-port"))
      {
        WsdlPortBean bean = new WsdlPortBean(node, this);
        wsdlPort.add(bean);
      }
      if (name.equals("service-endpoint-interface"))
      {
        StringBean bean = new StringBean(node, this, "service-endpoint-interface");
        serviceEndpointInterface.add(bean);
      }
      if (name.equals("service-impl-bean"))
      {
        ServiceImplBeanBean bean = new ServiceImplBeanBean(node, this);
        serviceImplBean.add(bean);
      }
      if (name.equals("handler"))
      {
        PortComponentHandlerBean bean = new PortComponentHandlerBean(node, this);
        handler.add(bean);
      }
    } 

    // Register the child nodes that occur multiple times.
    recordXpathForBeans("icon", icon);
    recordXpathForBeans("display-name", displayName);
    recordXpathForBeans("description", description);
    recordXpathForBeans("port-component-name", portComponentName);
    recordXpathForBeans("wsdl-port", wsdlPort);
    recordXpathForBeans("service-endpoint-interface", serviceEndpointInterface);
    recordXpathForBeans("service-impl-bean", serviceImplBean);
    recordXpathForBeans("handler", handler);
  }  
}
