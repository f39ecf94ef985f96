/*
 * Holds the two optional attributes of an owsm element, init-home and init-file, as bean
 * properties. The constructor reads them from a DOM node when one is given, and the setters fire
 * property-change events. writeXML emits them back as attributes of a single owsm tag.
 */
package oracle.oc4j.admin.deploy.spi.xml;

import java.io.PrintWriter;

import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;
import oracle.oc4j.admin.deploy.shared.util.XMLUtils;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * <owsm
 *  init-home CDATA #OPTIONAL
 *  init-file CDATA #OPTIONAL
 * >
 */

public class OwsmType extends ConfigBeanNode
{
  /**
   * Null until init or setInitHome assigns a value; an init-home attribute that is missing or only
   * whitespace leaves it null.
   */
  String _initHome = null;
  String _initFile = null;

  public OwsmType(ConfigBeanNode parent)
  {
    this(parent,null);
  }

  public OwsmType(ConfigBeanNode parent, Node node)
  {
    super(null,parent,node);
    init();
  }

  public void setInitHome(String initHome)
  {
    String oldValue = _initHome;
    _initHome = initHome;
    // Passing the old value with the new one lets firePropertyChange report the change under the
    // property name initHome.
    firePropertyChange("initHome",oldValue,_initHome);
  }

  public String getInitHome()
  {
    return (_initHome);
  }

  public String defaultInitHome()
  {
    return ("");
  }

  public void setInitFile(String initFile)
  {
    String oldValue = _initFile;
    _initFile = initFile;
    firePropertyChange("initFile",oldValue,_initFile);
  }
  
  public String defaultInitFile()
  {
    // Returns a fixed default file name. Neither init nor writeXML substitutes it, so _initFile
    // stays null when the attribute is absent.
    return ("confluent.properties");
  }

  public String getInitFile()
  {
    return (_initFile);
  }

  public void writeXML(PrintWriter out,String indentation)
    throws ExtendedRuntimeException
  {

    XMLUtils.writeTagAttributeStart(out,indentation,"owsm");
    XMLUtils.writeAttribute(out,indentation,"init-home",_initHome);
    XMLUtils.writeAttribute(out,indentation,"init-file",_initFile);
    XMLUtils.writeTagAttributeEnd(out,indentation,"owsm");
    XMLUtils.writeTagEnd(out,indentation,"owsm");
  }

  /**
   * Runs after the super constructor has stored the node, so getNode returns the node given to the
   * constructor; with a null node both fields keep their null defaults.
   */
  private void init()
  {
    setXpath("owsm");

    // Only call for non-default settings
    if(getNode() != null)
    {
      String val = null;
      Node node = getNode();
      
      val = XMLUtils.getAttribute(node, "init-home");
      // Whitespace-only values are ignored, so init-home="  " leaves _initHome null, the same as
      // an absent attribute.
      if ((val != null) && (val.trim().equals("") == false))
      {
        _initHome = val;
      }
      
      val = XMLUtils.getAttribute(node, "init-file");
      if ((val != null) && (val.trim().equals("") == false))
      {
        _initFile = val;
      }
      
      NodeList nodes = node.getChildNodes();
      for (int i = 0; i < nodes.getLength(); i++) 
      {
        node = nodes.item(i);
      }
    }


  }

}
