/*
 * Holds one login-module entry of the application descriptor as an editable config bean. The
 * constructor parses an optional DOM node into a class name, a control flag and a list of options.
 * The setters fire property changes, and writeXML writes the current state back as a login-module
 * element. The static writeXML wraps an array of modules in a login-modules element. Options live
 * in an array that every add or remove replaces, with null meaning none.
 */
package oracle.oc4j.admin.deploy.spi.xml;

import java.io.PrintWriter;
import java.util.Vector;

import javax.enterprise.deploy.spi.exceptions.ConfigurationException;

import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;
import oracle.oc4j.admin.deploy.shared.util.XMLUtils;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class LoginModuleType extends ConfigBeanNode
{
  String _key = null;
  String _className = null;
  StringType _controlFlag = null;
  /**
   * A separate StringType that mirrors the current flag's value, so the next setControlFlag call
   * can report the earlier value even when the caller changed the same StringType object in place.
   */
  StringType _oldControlFlag = null;
  OptionType[] _options = null;

  /**
  ** public constructor
  */
  public LoginModuleType(ConfigBeanNode parent, Node node)
    throws ConfigurationException
  {
    super(null,parent,node);

    /*
    ** Initialize
    */
    init();
  }

  public String getKey()
  { return _key; }

  public String defaultKey()
  { return "class control-flag"; }

  public void setClassName(String className)
    throws ConfigurationException
  {
    String oldValue = _className;
    _className = className;
    firePropertyChange("className",oldValue,_className);
  }

  public String getClassName()
  { return _className; }

  public String defaultClassName()
  { return ""; }

  public void setControlFlag(StringType controlFlag)
    throws ConfigurationException
  {
    _controlFlag = controlFlag;
    // The event's old value is the mirror copy, which still holds the previous flag because it is
    // only updated below.
    firePropertyChange("controlFlag",_oldControlFlag,_controlFlag);

    if(_controlFlag != null)
    {
      if(_oldControlFlag == null)
      { _oldControlFlag = defaultControlFlag(); }

      // The value is copied, not the reference: setting required and later optional makes the
      // second event report required as the old value.
      _oldControlFlag.setValue(_controlFlag.getValue());
    }
    else
    {
      _oldControlFlag = null;
    }
  }

  public StringType getControlFlag()
  { return _controlFlag; }

  public StringType defaultControlFlag()
  {
    // The empty last tag lets the flag stay unset, and writeXML omits the control-flag element
    // when the value is empty.
    String[] tags = {"required","requisite","optional","sufficient",""};
    return new StringType(this,tags,"");
  }

  public void setOptions(OptionType[] options)
    throws ConfigurationException
  {
    OptionType[] oldValue = _options;
    _options = options;
    firePropertyChange("options",oldValue,_options);
  }

  public OptionType[] getOptions()
  { return _options; }

  public OptionType[] defaultOptions()
  { return new OptionType[0]; }

  public void addOptions()
    throws ConfigurationException
  {
    // Only seeds a single blank option when there are none; an existing array, even an empty one,
    // is left untouched.
    if(_options != null)
    { return; }

    OptionType[] options = new OptionType[1];
    options[0] = new OptionType(this,null);

    setOptions(options);
  }

  public void removeOptions()
    throws ConfigurationException
  {
    if(_options == null)
    { return; }

    setOptions(null);
  }

  public void addOption(OptionType option)
    throws ConfigurationException
  {
    option.setParent(this);

    int existingOptionsCnt = 0;;
    if(_options != null)
    { existingOptionsCnt = _options.length; }

    // A new array one longer replaces the old one, which stays intact as the event's old value;
    // with two options the new one lands at index 2 of three slots.
    OptionType[] newOptions = new OptionType[existingOptionsCnt + 1];

    for(int n=0;n<existingOptionsCnt;n++)
    { newOptions[n] = _options[n]; }

    newOptions[existingOptionsCnt] = option;

    OptionType[] oldValue = _options;
    _options = newOptions;
    firePropertyChange("options",oldValue,_options);
  }

  public void removeOption(OptionType option)
    throws ConfigurationException
  {
    int existingOptionsCnt = 0;
    if(_options != null)
    { existingOptionsCnt = _options.length; }

    // The array is sized one less than the current count, so the option is expected to match, by
    // equals, exactly one current entry.
    OptionType[] newOptions = new OptionType[existingOptionsCnt - 1];

    int newIndex = 0;
    for(int n=0;n<existingOptionsCnt;n++)
    {
      if(!option.equals(_options[n]))
      { newOptions[newIndex++] = _options[n]; }
    }

    // Removing the last option leaves _options null, the same state as a module parsed without
    // options.
    if(newOptions.length == 0)
    { newOptions = null; }

    OptionType[] oldValue = _options;
    _options = newOptions;
    firePropertyChange("options",oldValue,_options);
  }

  /**
  ** Writes out the XML for this node
  */
  public void writeXML(PrintWriter out, String indentation)
    throws ExtendedRuntimeException
  {
    XMLUtils.writeTagAttributeStart(out,indentation,"login-module");
    XMLUtils.writeAttribute(out,indentation+"\t","Key",_key);
    XMLUtils.writeTagAttributeEnd(out,indentation,"login-module");

    // Empty class names and empty control flags are left out rather than written as empty
    // elements.
    if((_className != null) && (_className.length() > 0))
    { XMLUtils.writeTag(out,indentation+"\t","class",_className); }

    if((_controlFlag != null) && (_controlFlag.getValue() != null) &&
       (_controlFlag.getValue().length() > 0))
    { XMLUtils.writeTag(out,indentation+"\t","control-flag",_controlFlag); }

    writeOptionsXML(out,indentation+"\t");

    XMLUtils.writeTagEnd(out,indentation,"login-module");
  }

  /**
  ** Writes out the XML for the passed in Login Modules
  */
  public static void writeXML(PrintWriter out, String indentation, LoginModuleType[] modules)
    throws ExtendedRuntimeException
  {
    // A null array writes nothing, while an empty array still writes an empty login-modules
    // element.
    if(modules == null)
    { return; }

    XMLUtils.writeTagAttributeStart(out,indentation,"login-modules");
    XMLUtils.writeTagAttributeEnd(out,indentation,"login-modules");

    for(int n=0;n<modules.length;n++)
    { modules[n].writeXML(out,indentation+"\t"); }

    XMLUtils.writeTagEnd(out,indentation,"login-modules");
  }

  /**
  ** Write out the Options
  */
  public void writeOptionsXML(PrintWriter out,String indentation)
    throws ExtendedRuntimeException
  {
    OptionType.writeXML(out,indentation,_options);
  }

  /*
  ** Initialize this bean with what it contains
  */
  private void init()
    throws ConfigurationException
  {
    setXpath("application/login-modules/login-module");

    /*
    ** Used for storing the options found in the node
    */
    Vector options = new Vector();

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

        if (name.equals("class"))
        {
          _className = XMLUtils.getValue(node);
        }
        else if(name.equals("control-flag"))
        {
          StringType controlFlag = defaultControlFlag();
          controlFlag.setValue(XMLUtils.getValue(node));
          // The parsed flag goes through setControlFlag so the mirror copy is set up from it.
          setControlFlag(controlFlag);
        }
        else if(name.equals("options"))
        {
          NodeList optionNodes = node.getChildNodes();
          for(int n=0; n<optionNodes.getLength(); n++)
          {
            node = optionNodes.item(n);
            name = node.getNodeName();

            if(name.equals("option"))
            {
              OptionType configBean = new OptionType(this,node);
              options.add(configBean);
            }
          }
        }
      }
    }

    // The key is always defaultKey(), so every module writes the same Key attribute; options are
    // only set when at least one was found, leaving null otherwise.
    _key = defaultKey();

    /*
    ** Find the array for each and set it into this class
    */
    if(options.size() > 0)
    { setOptions((OptionType[])options.toArray(new OptionType[0])); }
  }
}
