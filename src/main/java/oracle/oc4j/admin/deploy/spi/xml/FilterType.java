/*
 * Reads a filter element into its icon, names, description, filter class and init parameters, and
 * writes them back as XML. Icon and init-param children become their own beans with this filter as
 * parent, so each writes its own XML; the plain text children are kept as strings. writeXML fixes
 * the output order, icon first and init-params last, whatever the order in the source.
 */
package oracle.oc4j.admin.deploy.spi.xml;

import java.io.PrintWriter;
import java.util.ArrayList;

import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;
import oracle.oc4j.admin.deploy.shared.util.XMLUtils;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class FilterType extends ConfigBeanNode
{
  IconType icon ;
  String filterName ;
  String displayName ;
  String description ;
  String filterClass ;

  /**
   * Stays null when the element has no init-param children, so callers of getInitParams must allow
   * for null.
   */
  WebInitParamType[] initParams = null;
        
  public FilterType(ConfigBeanNode parent, Node node)
  {
    super(null, parent, node);
    init();
  }

  public void init()
  {
    setXpath("filter");

    ArrayList<WebInitParamType> initParamList = new ArrayList<WebInitParamType>();

    Node node = getNode();
    if(node != null)
    {
      NodeList childNodes = node.getChildNodes();      
      for(int i=0; i<childNodes.getLength(); i++)
      {
        Node childNode = childNodes.item(i);
        String nodeName = childNode.getNodeName();        
        
        // A later icon or text child with the same name replaces an earlier one; only init-param
        // entries accumulate.
        if(nodeName.equals("icon"))
        {
          icon = new IconType(this, childNode);
        }
        else if(nodeName.equals("filter-name"))
        {
          filterName  = XMLUtils.getValue(childNodes.item(i));
        }
        else if(nodeName.equals("display-name"))
        {
          displayName  = XMLUtils.getValue(childNodes.item(i));
        }
        else if(nodeName.equals("description"))
        {
          description  = XMLUtils.getValue(childNodes.item(i));
        }
        else if(nodeName.equals("filter-class"))
        {
          filterClass  = XMLUtils.getValue(childNodes.item(i));
        }
        else if(nodeName.equals("init-param"))
        {
          initParamList.add(new WebInitParamType(this, childNode));
        }
      }
    }
    
    if(!initParamList.isEmpty())
    {
      initParams = initParamList.toArray(new WebInitParamType[0]);
    }
  }

  public void writeXML(PrintWriter out, String indentation) throws ExtendedRuntimeException 
  {   
    XMLUtils.writeTagStart(out, indentation, "filter");
    
    // The icon is written only if one was read.
    if(icon != null)
    {
      icon.writeXML(out, indentation+"\t");
    }
    
    XMLUtils.writeTagWithValue(out, indentation+"\t", "filter-name", filterName);
    
    XMLUtils.writeTagWithValue(out, indentation+"\t", "display-name", displayName);
    
    XMLUtils.writeTagWithValue(out, indentation+"\t", "description", description);
    
    XMLUtils.writeTagWithValue(out, indentation+"\t", "filter-class", filterClass);
    
    // The array, which may be null, goes to the inherited three-argument writeXML, one tab deeper
    // than the filter tag.
    writeXML(out, indentation + "\t", getInitParams());

    XMLUtils.writeTagEnd(out, indentation, "filter");
  }

  public IconType getIcon() {
    return icon;
  }
    
  public String getFilterName() {
    return filterName;
  }
    
  public String getDescription() {
    return description;
  }
    
  public String getDisplayName() {
    return displayName;
  }
    
  public String getFilterClass() {
    return filterClass;
  }
  
  public WebInitParamType[] getInitParams() {
    return initParams;
  }

}
