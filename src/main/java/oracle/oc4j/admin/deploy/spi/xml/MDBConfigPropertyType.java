/*
 * Holds one config-property entry as a name and value pair, read from the config-property-name and
 * config-property-value children of a DOM node and written back as a config-property element.
 */
package oracle.oc4j.admin.deploy.spi.xml;

import java.io.PrintWriter;

import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;
import oracle.oc4j.admin.deploy.shared.util.XMLUtils;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class MDBConfigPropertyType extends ConfigBeanNode
{
  String _name = null;
  String _value = null;

  /**
  ** public constructor
  */
  public MDBConfigPropertyType(ConfigBeanNode parent)
  {
    // Builds a blank property with no DOM node, as used when a new one is added from the tree.
    this(parent, null);
  }

  public MDBConfigPropertyType(ConfigBeanNode parent, Node node)
  {
    super(null,parent,node);

    /*
    ** Initialize
    */
    init();
  }

  public void setName(String name)
  {
    String oldValue = _name;
    _name = name;
    firePropertyChange("name",oldValue,_name);
  }

  public String getName()
  { return _name; }

  public String defaultName()
  { return ""; }

  public void setValue(String value)
  {
    String oldValue = _value;
    _value = value;
    firePropertyChange("value",oldValue,_value);
  }

  public String defaultValue()
  { return ""; }

  public String getValue()
  { return _value; }

  /**
  ** Writes out the XML for this node
  */
  public void writeXML(PrintWriter out, String indentation)
    throws ExtendedRuntimeException
  {
    // A property with a null or empty name writes nothing at all, so a blank entry never reaches
    // the output.
    if((_name != null) && (_name.length() > 0))
    {
      XMLUtils.writeTagAttributeStart(out,indentation,"config-property");
      XMLUtils.writeTagAttributeEnd(out,indentation,"config-property");

      XMLUtils.writeTag(out,indentation+"\t","config-property-name",_name);
      // The value element is written whenever the name is present, even when the value was never
      // set.
      XMLUtils.writeTag(out,indentation+"\t","config-property-value",_value);

      XMLUtils.writeTagEnd(out,indentation,"config-property");
    }
  }

  /*
  ** Initialize this bean with what it contains
  */
  private void init()
  {
    setXpath("config-property");

    if(getNode() != null)
    {
      String val = null;

      /*
      ** Add the child nodes for this node
      */
      Node node = getNode();
      NodeList nodes = node.getChildNodes();

      for(int i=0; i<nodes.getLength(); i++)
      {
        node = nodes.item(i);
        String name = node.getNodeName();

        // Parsing assigns the fields directly, so no property changes fire; if an element repeats,
        // the last one wins.
        if(name.equals("config-property-name"))
        { _name = XMLUtils.getValue(node); }
        else if(name.equals("config-property-value"))
        { _value = XMLUtils.getValue(node); }
      }
    }
  }
}
