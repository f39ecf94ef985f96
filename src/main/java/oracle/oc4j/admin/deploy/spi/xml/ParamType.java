/*
 * Models a param element: a required name attribute plus text content held as the value.
 * Construction with a DOM node fills both fields from it, and the setters notify property-change
 * listeners. writeXML serializes a param back only when it has a name. The static writeXML writes
 * an array of params one tab deeper than the indentation it is given.
 */
package oracle.oc4j.admin.deploy.spi.xml;

import java.io.PrintWriter;

import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;
import oracle.oc4j.admin.deploy.shared.util.XMLUtils;

import org.w3c.dom.Node;

/**
 * <param
 *     name CDATA #REQUIRED
 * >
 *     (#PCDATA)
 * </param>
 */

public class ParamType extends ConfigBeanNode
{

  String  _name = null;
  String  _value = null;

    public ParamType(ConfigBeanNode parent)
    {
        this(parent,null);
    }

    public ParamType(ConfigBeanNode parent, Node node)
    {
        super(null,parent,node);
        init();
    }

    public void setName(String name)
    {
      String oldValue = _name;
      _name = name;
      firePropertyChange("name",oldValue,_name);
    }
    
    public String defaultName () 
    { 
      return ("");
    }
    
    public String getName()
    {
      return (_name);
    }


    public void setValue(String value)
    {
      String oldValue = _value;
      _value = value;
      firePropertyChange("value",oldValue,_value);
    }
    
    public String defaultValue () 
    { 
      return ("");
    }
    
    public String getValue()
    {
      return (_value);
    }


    public void writeXML(PrintWriter out,String indentation)
        throws ExtendedRuntimeException
    {
      // A param without a name is skipped entirely, so a null or empty _name produces no output,
      // not even an empty tag.
      if ((_name != null) && (_name.length() > 0)) 
      {
        XMLUtils.writeTagAttributeStart(out,indentation,"param");
        XMLUtils.writeAttribute(out,indentation,"name",_name);
        XMLUtils.writeTagAttributeEnd(out,indentation,"param");
  
        XMLUtils.writeTagValue(out,indentation,_value);
  
        XMLUtils.writeTagEnd(out,indentation,"param");
      }


    }

/**
 * Writes the params in array order at the given indentation plus one tab; a null array returns at
 * once and writes nothing.
 */
static public void writeXML(PrintWriter out,String indentation, ParamType[]params)
      throws ExtendedRuntimeException
{
      if (params == null) 
          return;
      for (int n=0;n<params.length;n++) 
      {

          params[n].writeXML(out,indentation+"\t");
      }
}

  private void init()
  {
    setXpath("param");
    // Only call for non-default settings
    if(getNode() != null)
    {
      String val = null;
      Node node = getNode();
      
      val = XMLUtils.getAttribute(node, "name");
      // The text value is read only when the name attribute is non-blank. A nameless param
      // therefore leaves both fields null and is later skipped by writeXML.
      if ((val != null) && (val.trim().equals("") == false))
      {
        _name = val;
        _value = XMLUtils.getValue(node);
      }
    }

  }

}
