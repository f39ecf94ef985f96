package oracle.oc4j.admin.deploy.spi.xml;

import java.io.PrintWriter;

import javax.enterprise.deploy.model.DDBean;

import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;
import oracle.oc4j.admin.deploy.shared.util.XMLUtils;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Represents an icon element holding the small and large icon of its parent
 */
public class IconType  extends ConfigBeanNode
{
  private String smallIcon;
  private String largeIcon;



  public IconType(ConfigBeanNode parent, Node node)
  {
    this(null, parent, node);
  }

  public IconType(DDBean stdBean, ConfigBeanNode parent, Node node)
  {
    super(stdBean, parent, node);
    // init runs from the constructor, so both icons are read from the node before any getter is
    // used.
    init();
  }


  public void init()
  {
    setXpath("icon");


    Node node = getNode();

    // With no node, both icons stay null until they are set.
    if(node != null)
    {
      NodeList childNodes = node.getChildNodes();

      // Unknown children are ignored, and a repeated small-icon or large-icon element overwrites
      // the earlier value.
      for(int i=0; i<childNodes.getLength(); i++)
      {
        String name = childNodes.item(i).getNodeName();

        if(name.equals("small-icon"))
        {
          smallIcon = XMLUtils.getValue(childNodes.item(i));
        }
        else if(name.equals("large-icon"))
        {
          largeIcon = XMLUtils.getValue(childNodes.item(i));
        }
      }
    }

  }

  /**
   * Write the XML data back to the file
   * @param os    PrintWriter to write the data to
   * @param indent  Indent to use when writing the data
   */
  public void writeXML(PrintWriter os, String indent) throws ExtendedRuntimeException
  {
    // start the icon
    XMLUtils.writeTagStart(os, indent, "icon");


    // write out the small icon
    XMLUtils.writeTagWithValue(os, indent + "\t",
                               "small-icon", smallIcon);

    // write out the large icon
    XMLUtils.writeTagWithValue(os, indent + "\t",
                               "large-icon", largeIcon);

    // end the icon
    XMLUtils.writeTagEnd(os, indent + "\t", "icon");
  }


  public String getSmallIcon()
  {
    return smallIcon;
  }

  public String getLargeIcon()
  {
    return largeIcon;
  }

  public void setLargeIcon(String largeIcon)
  {
    this.largeIcon = largeIcon;
  }

  public void setSmallIcon(String smallIcon)
  {
    this.smallIcon = smallIcon;
  }
}
