package oracle.oc4j.admin.deploy.spi.xml;

import java.io.PrintWriter;

import javax.enterprise.deploy.model.DDBean;
import javax.enterprise.deploy.spi.exceptions.ConfigurationException;

import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;
import oracle.oc4j.admin.deploy.shared.util.XMLUtils;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/*
<!ELEMENT operation (runtime?)>
  <!ATTLIST operation
            name CDATA #REQUIRED
            inputName CDATA #IMPLIED
            outputName CDATA #IMPLIED
  >
*/

public class ClientOperationType extends ConfigBeanNode
{

  /**
   * Attribute fields stay null when absent or blank in the source node. The runtime is at most one
   * child, matching runtime? in the DTD above.
   */
  String _name                                  = null;
  String _inputName                             = null;
  String _outputName                            = null;
  ClientOperationRuntimeType _runtime           = null;

  public ClientOperationType(ConfigBeanNode parent)
    throws ConfigurationException
  {
    this(parent,null);
  }

  /**
   * With a null node the bean starts empty. Otherwise init loads the attributes and the runtime
   * child from the node.
   */
  public ClientOperationType(ConfigBeanNode parent, Node node)
    throws ConfigurationException
  {

    super((DDBean)null,parent,node);
    // init reads the node through getNode, so it must run after super has stored it.
    init();

  }

  /**
   * Sets the value of name attribute 
   *
   * @param name value of the name attribute
   */
  public void setName(String name)
  {
    String oldValue = _name;
    _name = name;
    firePropertyChange("name",oldValue,_name);
  }

  /**
   * Gets the value of name attribute
   *
   * @return value of the name attribute
   */
  public String getName()
  {
    return _name;
  }

  /**
   * Gets the default value of name attribute
   *
   * @return default value of the name attribute
   */
  public String defaultName()
  {
    return "";
  }

  /**
   * Sets the value of inputName attribute 
   *
   * @param inputName value of the inputName attribute
   */
  public void setInputName(String inputName)
  {
    String oldValue = _inputName;
    _inputName = inputName;
    firePropertyChange("inputName",oldValue,_inputName);
  }

  /**
   * Gets the value of inputName attribute
   *
   * @return value of the inputName attribute
   */
  public String getInputName()
  {
    return _inputName;
  }

  /**
   * Gets the default value of inputName attribute
   *
   * @return default value of the inputName attribute
   */
  public String defaultInputName()
  {
    return "";
  }

  /**
   * Sets the value of outputName attribute 
   *
   * @param outputName value of the outputName attribute
   */
  public void setOutputName(String outputName)
  {
    String oldValue = _outputName;
    _outputName = outputName;
    firePropertyChange("outputName",oldValue,_outputName);
  }

  /**
   * Gets the value of outputName attribute
   *
   * @return value of the outputName attribute
   */
  public String getOutputName()
  {
    return _outputName;
  }

  /**
   * Gets the default value of outputName attribute
   *
   * @return default value of the outputName attribute
   */
  public String defaultOutputName()
  {
    return "";
  }

  /**
   * Sets the value of runtime elements 
   *
   * @param runtime value of the runtime elements
   *
   * @throws ConfigurationException the configuration exception
   */
  public void setRuntime(ClientOperationRuntimeType runtime)
    throws ConfigurationException
  {
    ClientOperationRuntimeType oldValue = _runtime;
    _runtime = runtime;
    firePropertyChange("runtime",oldValue,_runtime);
  }

  /**
   * Gets the value of runtime elements 
   *
   * @return value of the runtime elements
   */
  public ClientOperationRuntimeType getRuntime()
  {
    return _runtime;
  }

  /**
   * Gets the default value of the runtime elements
   *
   * @return default value of the runtime elements
   *
   * @throws ConfigurationException the configuration exception
   */
  public ClientOperationRuntimeType defaultRuntime()
    throws ConfigurationException
  {
    try
    {
      // Builds a default runtime parented to this bean but not attached; the caller must still
      // call setRuntime. Any failure is rethrown unchecked rather than as the declared
      // ConfigurationException.
      return new ClientOperationRuntimeType(this,null);
    }
    catch(Throwable t)
    {
      throw new ExtendedRuntimeException(t);
    }
  }

  /**
   * Adds the default runtime
   *
   * @throws ConfigurationException the configuration exception
   */
  public void addRuntime()
    throws ConfigurationException
  {
    // No-op when a runtime exists, so the existing one is kept and no change event fires.
    if(_runtime != null)
    {
      return;
    }

    ClientOperationRuntimeType runtime = new ClientOperationRuntimeType(this,null);
    setRuntime(runtime);
  }

  /**
   * Removes the runtime
   *
   * @throws ConfigurationException the configuration exception
   */
  public void removeRuntime()
    throws ConfigurationException
  {
    // No-op when already absent, so no change event fires.
    if(_runtime == null)
    {
      return;
    }

    setRuntime(null);
  }

  /**
   * Only name is checked. Null, non-String and empty values are rejected, but whitespace-only such
   * as "  " passes, even though init treats it as absent. All other properties are accepted.
   */
  public boolean validatePropertyValue(String propertyName, Object value)
  {
    if(propertyName.equals("name"))
    {
      if((value == null) || (!(value instanceof String)) || (((String)value).length() == 0))
      {
        return false;
      }
    }

    return true;
  }

  public void writeXML(PrintWriter out, String indentation)
    throws ExtendedRuntimeException
  {
    XMLUtils.writeTagAttributeStart(out,indentation,"operation");
    XMLUtils.writeAttribute(out,indentation,"name",_name);
    XMLUtils.writeAttribute(out,indentation,"inputName",_inputName);
    XMLUtils.writeAttribute(out,indentation,"outputName",_outputName);
    XMLUtils.writeTagAttributeEnd(out,indentation,"operation");

    if(_runtime != null)
    {
      _runtime.writeXML(out,indentation+"\t");
    }

    XMLUtils.writeTagEnd(out,indentation,"operation");
  }

  public static void writeXML(PrintWriter out, String indentation, ClientOperationType[] operations)
    throws ExtendedRuntimeException
  {
    // A null array writes nothing at all, while an empty array writes an empty operations element.
    // Every entry must be non-null.
    if(operations == null)
    {
      return;
    }

    XMLUtils.writeTagStart(out,indentation,"operations");

    for(int n=0;n<operations.length;n++)
    {
      operations[n].writeXML(out,indentation+"\t");
    }

    XMLUtils.writeTagEnd(out,indentation,"operations");
  }

  private void init() throws ConfigurationException
  {
    setXpath("operations/operation");

    //--------------------------------------------------------------------------
    // load the tag
    //--------------------------------------------------------------------------
    if (getNode() != null)
    {
      String val = null;
      Node node = getNode();

      val = XMLUtils.getAttribute(node,"name");
      // Blank or whitespace-only attributes leave the field null rather than storing the raw text.
      if(val != null && !val.trim().equals(""))
      {
        _name = val;
      }

      val = XMLUtils.getAttribute(node,"inputName");
      if(val != null && !val.trim().equals(""))
      {
        _inputName = val;
      }

      val = XMLUtils.getAttribute(node,"outputName");
      if(val != null && !val.trim().equals(""))
      {
        _outputName = val;
      }

      // Only runtime children are read; text, comments and other elements are skipped. If several
      // runtime children appear, each replaces the previous one, so the last wins.
      NodeList nodes = node.getChildNodes();
      for (int i = 0; i < nodes.getLength(); i++)
      {
        node = nodes.item(i);
        String name = node.getNodeName();

        if (name.equals("runtime"))
        {
          ClientOperationRuntimeType runtime = new ClientOperationRuntimeType(this,node);
          setRuntime(runtime);
        }
      }
    }
  }

}
