/*
 * Models a name/value pair element whose tag is chosen by the parent, for example
 * persistence-property from PersistenceContextRefBean. The constructor stores that tag, then init
 * builds StringBeans for the name and value children and registers them. writeXML wraps those
 * children in the same tag.
 */
package oracle.oc4j.admin.deploy.model.xml;

import java.io.PrintWriter;
import java.util.Vector;

import javax.enterprise.deploy.model.DDBean;

import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class PropertyBean extends BeanNode
{
  /**
   * This is the element name given by the parent. It serves both as the xpath prefix for child
   * beans and as the opening and closing tag in writeXML.
   */
  private String _relativeXpath;
  
  public PropertyBean(Node node, DDBean parent, String myXpath)
  {
    super(node, parent);
    // This must be assigned before init runs, because init passes it to setXpath; swapping the two
    // lines would hand setXpath null.
    _relativeXpath = myXpath;
    init(node);
  }

  public String getName()
  { return nodeValue("name"); }

  public String getValue()
  { return nodeValue("value"); }
    
  public void writeXML(PrintWriter out, String indentation)
    throws ExtendedRuntimeException
  {
    out.println(indentation + "<" + _relativeXpath + ">");
    
    // name
    writeAll(getChildBean("name"), out, indentation + "\t");
    // value
    writeAll(getChildBean("value"), out, indentation + "\t");
    
    out.println(indentation + "</" + _relativeXpath + ">");
  }
  
  private void init(Node rootNode)
  { 
    // Set the xpath prefix for child beans.
    setXpath(_relativeXpath);


    // Hold all child nodes that must be read in multiple instances.
    Vector nameBean = new Vector(1);
    Vector valueBean = new Vector(1);

    NodeList nodes = rootNode.getChildNodes();
    for(int i=0; i<nodes.getLength(); i++) 
    {
      Node node = nodes.item(i);
      String name = node.getNodeName();

      if(name.equals("name"))
      {
        StringBean bean = new StringBean(node, this, "name");
        nameBean.add(bean);
      } 
      else if (name.equals("value"))
      {
        StringBean bean = new StringBean(node, this, "value");
        valueBean.add(bean);
      } 
    } 

    // Register the child nodes that occur multiple times.
    recordXpathForBeans("name", nameBean);
    recordXpathForBeans("value", valueBean);
  }      
}
