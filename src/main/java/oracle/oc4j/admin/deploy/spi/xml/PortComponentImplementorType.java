/*
 * A bean for an implementor element that holds an optional type attribute and a list of param
 * children. The list is stored as an array. Each change replaces the whole array and fires a
 * property change with the old and new arrays. init() fills both from a DOM node when one is
 * given. writeXML writes the element with its params. writeParamsXML writes only the params, for
 * the tree node that reaches it by reflection.
 */
package oracle.oc4j.admin.deploy.spi.xml;

import java.io.PrintWriter;
import java.util.Vector;

import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;
import oracle.oc4j.admin.deploy.shared.util.XMLUtils;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 *  Bean corresponding to the implementor tag in xml.
 */
public class PortComponentImplementorType extends ConfigBeanNode
{
  /**
   * Set to a blank default before the constructor body runs; init() replaces it only when the node
   * carries a non-blank type attribute.
   */
  protected ImplementorType _implementorType = defaultImplementorType();
  /**
   * Null means there are no params; removeParam turns an empty result back into null.
   */
  protected ParamType[]     _params = null;


  public PortComponentImplementorType(ConfigBeanNode parent)
  {
    this(parent, null);
  }


  public PortComponentImplementorType(ConfigBeanNode parent, Node node)
  {
    super(null, parent, node);
    init();
  }


  public void setImplementorType(ImplementorType implementorType)
  {
    ImplementorType oldValue = _implementorType;

    _implementorType = implementorType;
    firePropertyChange("implementorType", oldValue, _implementorType);
  }


  public ImplementorType getImplementorType()
  {
    return (_implementorType);
  }


  public ImplementorType defaultImplementorType()
  {
    ImplementorType implementorType = new ImplementorType(this);
    return (implementorType);
  }


  public void setParams(ParamType[] params)
  {
    ParamType[] oldValue = _params;

    _params = params;
    firePropertyChange("params", oldValue, _params);
  }


  public ParamType[] getParams()
  {
    return (_params);
  }


  /**
   * Returns an empty array rather than null and does not store it.
   */
  public ParamType[] defaultParams()
  {
    ParamType[] params = new ParamType[0];
    return (params);
  }


  /**
   * Only acts when there are no params yet, and seeds the list with one blank param.
   */
  public void addParams()
  {
    if (_params != null)
      return;

    ParamType[] params = new ParamType[1];
    params[0] = new ParamType(this, null);
    setParams(params);
  }


  public void removeParams()
  {
    if (_params == null)
      return;

    setParams(null);
  }


  public void addParam(ParamType param)
  {
    // The param is given this bean as its parent before it is appended.
    param.setParent(this);

    int existingParamsCnt = 0;

    if (_params != null)
      existingParamsCnt = _params.length;

    // Copies into a new array one longer; for example, two existing params give length 3 with the
    // new one at index 2. The old array stays unchanged for listeners.
    ParamType[] newParams = new ParamType[existingParamsCnt + 1];

    for (int n = 0; n < existingParamsCnt; n++)
      newParams[n] = _params[n];

    newParams[existingParamsCnt] = param;

    ParamType[] oldValue = _params;

    _params = newParams;
    firePropertyChange("params", oldValue, _params);
  }


  public void removeParam(ParamType param)
  {
    int existingParamsCnt = 0;

    if (_params != null)
      existingParamsCnt = _params.length;

    // Builds an array one shorter, keeping every entry not equal to param; for example, removing a
    // from [a, b] gives [b], and removing the only entry leaves null.
    ParamType[] newParams = new ParamType[existingParamsCnt - 1];

    int newIndex = 0;

    for (int n = 0; n < existingParamsCnt; n++)
    {
      if (!param.equals(_params[n]))
        newParams[newIndex++] = _params[n];
    }

    if (newParams.length == 0)
      newParams = null;

    ParamType[] oldValue = _params;

    _params = newParams;
    firePropertyChange("params", oldValue, _params);
  }


  public void writeXML(PrintWriter out, String indentation)
    throws ExtendedRuntimeException
  {
    XMLUtils.writeTagAttributeStart(out, indentation, "implementor");

    // The type attribute is written only when both the type and its value are non-null.
    if ((_implementorType != null) && (_implementorType.getValue() != null))
      XMLUtils.writeAttribute(out, indentation, "type", _implementorType.getValue());

    XMLUtils.writeTagAttributeEnd(out, indentation, "implementor");

    ParamType.writeXML(out, indentation, _params);

    XMLUtils.writeTagEnd(out, indentation, "implementor");
  }


  /**
   * Called through reflection by the tree node's params child, so its name and parameters must
   * stay as they are.
   */
  public void writeParamsXML(PrintWriter out, String indentation)
    throws ExtendedRuntimeException
  {
    ParamType.writeXML(out, indentation, _params);
  }


  private void init()
  {
    setXpath("implementor");

    Vector params = new Vector();

    if (getNode() != null)
    {
      String val = null;
      Node node = getNode();

      val = XMLUtils.getAttribute(node, "type");
      // Blank or whitespace-only values keep the default type.
      if (val != null && !val.trim().equals(""))
      {
        _implementorType = new ImplementorType(this);
        _implementorType.setValue(val);
      }

      NodeList nodes = node.getChildNodes();

      for (int i = 0; i < nodes.getLength(); i++)
      {
        node = nodes.item(i);

        String name = node.getNodeName();

        if (name.equals("param"))
        {
          ParamType arg = new ParamType(this, node);
          params.add(arg);
        }
      }
    }

    // Params are stored only when at least one is found, so _params stays null otherwise.
    if (params.size() > 0)
      setParams((ParamType[])params.toArray(new ParamType[0]));
  }
}
