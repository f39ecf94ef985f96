/*
 * Reads a filter-mapping element into a filter name, a URL pattern, a servlet name and a list of
 * dispatchers, and writes them back in that fixed order. The values are parsed once in init, which
 * the constructor calls. They are exposed only through getters, and no method in this class
 * changes them afterwards.
 */
package oracle.oc4j.admin.deploy.spi.xml;

import java.io.PrintWriter;
import java.util.ArrayList;

import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;
import oracle.oc4j.admin.deploy.shared.util.XMLUtils;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class FilterMappingType extends ConfigBeanNode
{  
  String filterName;
  String urlPattern;
  String servletName;
  /**
   * Null when the element has no dispatcher children; init never stores an empty array.
   */
  String[] dispatchers;
  
        
  public FilterMappingType(ConfigBeanNode parent, Node node)
  {
    super(null, parent, node);
    init();
  }

  public void init()
  {
    setXpath("filter-mapping");
    ArrayList<String> dispatcherList = new ArrayList<String>();

    Node node = getNode();
    if(node != null)
    {
      NodeList childNodes = node.getChildNodes();      
      for(int i=0; i<childNodes.getLength(); i++)
      {
        String nodeName = childNodes.item(i).getNodeName();        
        
        // Child elements are matched by name in document order. A repeated single-valued element,
        // such as two filter-name entries, keeps the last one, and children with other names are
        // skipped.
        if(nodeName.equals("filter-name"))
        {
          filterName  = XMLUtils.getValue(childNodes.item(i));
        }
        else if(nodeName.equals("url-pattern"))
        {
          urlPattern  = XMLUtils.getValue(childNodes.item(i));
        }
        else if(nodeName.equals("servlet-name"))
        {
          servletName  = XMLUtils.getValue(childNodes.item(i));
        }
        else if(nodeName.equals("dispatcher"))
        {
          // Dispatchers accumulate in order. For example, REQUEST then FORWARD children give a
          // two-element array in that same order.
          dispatcherList.add(XMLUtils.getValue(childNodes.item(i)));
        }

      }
    }
    
    if(!dispatcherList.isEmpty())
    {
      dispatchers = dispatcherList.toArray(new String[0]);
    }
  }

  public void writeXML(PrintWriter out, String indentation) throws ExtendedRuntimeException 
  {   
    XMLUtils.writeTagStart(out, indentation, "filter-mapping");
    
    XMLUtils.writeTagWithValue(out, indentation+"\t", "filter-name", filterName);
    
    XMLUtils.writeTagWithValue(out, indentation+"\t", "url-pattern", urlPattern);
    
    XMLUtils.writeTagWithValue(out, indentation+"\t", "servlet-name", servletName);
    
    // No dispatcher tags are written when none were read.
    if(getDispatchers() != null && getDispatchers().length != 0)
    {
    	for (String item : getDispatchers())
    	XMLUtils.writeTagWithValue(out, indentation+"\t", "dispatcher", item);
    }
    XMLUtils.writeTagEnd(out, indentation, "filter-mapping");
  }

  public String[] getDispatchers() {
    return dispatchers;
  }
    
  public String getFilterName() {
    return filterName;
  }
    
  public String getServletName() {
    return servletName;
  }

  public String getUrlPattern() {
    return urlPattern;
  }

}
