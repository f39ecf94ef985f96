/*
 * Models an adminobject element, holding an interface name, a class name and any number of
 * config-property entries, as a bean node. Construction calls init, which walks the element's
 * direct children, wraps each known one in a StringBean or ConfigPropertyBean, and records the
 * three groups by element name. The getters read the interface and class text, writeXML writes
 * interface, class and properties in that order, and the tree shows the properties under one
 * collection node.
 */
package oracle.oc4j.admin.deploy.model.xml;

import java.io.PrintWriter;
import java.util.Collection;
import java.util.Vector;

import javax.enterprise.deploy.model.DDBean;

import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class AdminObject15Bean extends BeanNode
{
  public AdminObject15Bean(Node rootNode, DDBean parent)
  {
    super(rootNode, parent);
    
    // Runs after super so that setXpath and recordXpathForBeans act on an initialized node.
    // getChildBean in writeXML depends on these recordings.
    init(rootNode);
  }
    

  public String getAdminObjectInterface()
  {
    return nodeValue("adminobject-interface");
  }
  
  public String getAdminObjectClass()
  {
    return nodeValue("adminobject-class");
  } 
  
  public void writeXML(PrintWriter writer, String indent)
    throws ExtendedRuntimeException {
    writer.println(indent + "<" + "adminobject" + ">");
    writeAll(getChildBean("adminobject-interface"), writer, indent + "\t");
    writeAll(getChildBean("adminobject-class"), writer, indent + "\t");
    // The config properties come last, after the interface and class, whatever their position in
    // the parsed element.
    writeAll(getChildBean("config-property"), writer, indent + "\t");
    writer.println(indent + "</" + "adminobject" + ">");
  }
  
  protected Collection createSpecialJTreeChildren()
  {
    Vector vec = new Vector();
    vec.add(new CollectionJTreeNode(this, "config-property", "Config Properties", true));
    return vec;
  }
  
  public String toString()
  {
    return "Admin Object";
  }
   
  //==================private methods====================//
  
  private void init(Node rootNode)
  {
    this.setXpath("adminobject");
    Vector adminObjectInterface= new Vector(1);
    Vector adminObjectClass = new Vector(1);
    // Unlike the two single-value vectors, this one uses the default capacity because several
    // config-property elements are expected.
    Vector configProperty = new Vector();

    NodeList nl = rootNode.getChildNodes();
    for (int i = 0; i < nl.getLength(); i++)
    {
      Node child = nl.item(i);
      String name = child.getNodeName();

      // Only direct children are examined. Elements nested deeper are handled by the child beans
      // themselves, for example ConfigPropertyBean for its own content.
      if (name.equals("adminobject-interface"))
      {
        StringBean childBean = 
          new StringBean(child, this, "adminobject-interface");
        adminObjectInterface.add(childBean);
      }
      else if (name.equals("adminobject-class"))
      {
        StringBean childBean = 
          new StringBean(child, this, "adminobject-class");
        adminObjectClass.add(childBean);
      }
      else if (name.equals("config-property"))
      {
        ConfigPropertyBean childBean =
          new ConfigPropertyBean(child, this);
        configProperty.add(childBean);
      }
    }

    // All three names are recorded even if empty, so getChildBean can be asked for any of them
    // after construction.
    recordXpathForBeans("adminobject-interface", adminObjectInterface);
    recordXpathForBeans("adminobject-class", adminObjectClass);
    recordXpathForBeans("config-property", configProperty);
  }
}
