/*
 * Models a mime-mapping deployment descriptor element, which pairs a file extension with a
 * mime-type. The constructor passes the node to the superclass and then runs init. init turns each
 * direct extension or mime-type child into a StringBean and registers the beans under their
 * element names. writeXML reads the children back through those same names.
 */
package oracle.oc4j.admin.deploy.model.xml;

import java.io.PrintWriter;
import java.util.Vector;

import javax.enterprise.deploy.model.DDBean;

import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class MimeMappingBean extends BeanNode
{
  public MimeMappingBean(Node node, DDBean parent)
  {
    super(node, parent);
    
    // writeXML looks up the extension and mime-type children by the names that init registers, so
    // init has to run here, inside the constructor.
    init(node);
  }

  public String getExtension()
  { return nodeValue("extension"); }


  public String getMimeType()
  { return nodeValue("mime-type"); }


  public void writeXML(PrintWriter out, String indentation)
    throws ExtendedRuntimeException
  {
    // Children are written extension first and mime-type second, whatever their order in the
    // source, each one tab deeper than this element.
    out.println(indentation + "<" + "mime-mapping" + ">");
    // extension
    writeAll(getChildBean("extension"), out, indentation + "\t");
    // mime-type
    writeAll(getChildBean("mime-type"), out, indentation + "\t");
    
    out.println(indentation + "</" + "mime-mapping" + ">");
  }
 
  private void init(Node rootNode)
  {
    // Set the xpath prefix for child beans.
    setXpath("mime-mapping");

    // Hold all child nodes that must be read in multiple instances.
    Vector extension = new Vector(1);
    Vector mimeType = new Vector(1);

    NodeList nodes = rootNode.getChildNodes();
    // Only direct children are scanned; text, whitespace and comment nodes match neither name and
    // are skipped.
    for(int i=0; i<nodes.getLength(); i++) 
    {
      Node node = nodes.item(i);
      String name = node.getNodeName();
      
      if (name.equals("extension"))
      {
        StringBean bean = new StringBean(node, this, "extension");
        extension.add(bean);
      } 
      else if (name.equals("mime-type"))
      {
        StringBean bean = new StringBean(node, this, "mime-type");
        mimeType.add(bean);
      } 
    } 

    // Register the child nodes that occur multiple times.
    recordXpathForBeans("extension", extension);
    recordXpathForBeans("mime-type", mimeType);
  }      
}
