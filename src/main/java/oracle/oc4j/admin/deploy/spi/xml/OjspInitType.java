/*
 * Holds the attributes of an ojsp-init XML element as eight typed settings: four boolean, three
 * string and one named main-mode. It reads them from a DOM node when constructed and writes them
 * back as attributes of a single ojsp-init tag. Each setting has a setter, a getter and a default
 * factory. The constructors call init, which routes every parsed attribute through its setter, so
 * property-change listeners and the snapshot fields see parsed values the same way as later edits.
 */
package oracle.oc4j.admin.deploy.spi.xml;

import java.io.PrintWriter;

import javax.enterprise.deploy.spi.exceptions.ConfigurationException;

import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;
import oracle.oc4j.admin.deploy.shared.util.XMLUtils;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class OjspInitType extends ConfigBeanNode
{
  /**
   * Each setting is a pair of fields: the current value, and an _old snapshot that is a separate
   * object holding a copy of the value last set. The snapshot is used as the old value in the next
   * property-change event.
   */
  BooleanType _debugMode = null;
  BooleanType _oldDebugMode = null;
  StringType _jsr45Debug = null;
  StringType _oldJsr45Debug = null;
  StringType _mainMode = null;
  StringType _oldMainMode = null;
  BooleanType _precompileCheck = null;
  BooleanType _oldPrecompileCheck = null;
  BooleanType _reduceTagCode = null;
  BooleanType _oldReduceTagCode = null;
  BooleanType _reqTimeIntrospection = null;
  BooleanType _oldReqTimeIntrospection = null;
  BooleanType _staticTextInChars = null;
  BooleanType _oldStaticTextInChars = null;
  StringType _tagsReuse = null;
  StringType _oldTagsReuse = null;

  public OjspInitType(ConfigBeanNode parent) throws ConfigurationException
  {
    this(parent, null);
  }

  /**
   * A null node gives an instance with every setting left null. A non-null node is parsed by init
   * before the constructor returns.
   */
  public OjspInitType(ConfigBeanNode parent, Node node) throws ConfigurationException
  {
    super(/* xpath */ null, parent, node);

    init();
  }

  /**
   * Every setter follows the same order: store the new value, fire the event with the previous
   * snapshot, then refresh the snapshot. For example, calling setDebugMode(true) and then
   * setDebugMode(false) fires old=null, new=true first. The snapshot is then created from the
   * "false" default and set to "true", so the second call fires old="true", new=false.
   */
  public void setDebugMode(BooleanType debugMode) throws ConfigurationException
  {
    _debugMode = debugMode;

    // The event must fire before the snapshot is updated, or old and new would carry the same
    // value.
    firePropertyChange("debugMode", _oldDebugMode, _debugMode);

    if (_debugMode != null)
    {
      if (_oldDebugMode == null)
      {
        _oldDebugMode = defaultDebugMode();
      }
      // The value is copied into the snapshot object rather than keeping a reference to the
      // caller's object. Later changes the caller makes to its own object therefore do not alter
      // what the next event reports as old.
      _oldDebugMode.setValue(_debugMode.getValue());
    }
    else
    {
      // Clearing a setting also drops its snapshot, so the next non-null set reports an old value
      // of null.
      _oldDebugMode = null;
    }
  }

  public BooleanType getDebugMode()
  {
    return _debugMode;
  }

  /**
   * The BooleanType constructor is wrapped so that any failure surfaces as an unchecked
   * ExtendedRuntimeException. Callers such as init then need no extra handling. All four boolean
   * defaults start at "false".
   */
  public BooleanType defaultDebugMode()
  {
    try
    {
      return new BooleanType(this, "false");
    }
    catch (Throwable t)
    {
      throw new ExtendedRuntimeException(t);
    }
  }

  public void setJsr45Debug(StringType jsr45Debug) throws ConfigurationException
  {
    _jsr45Debug = jsr45Debug;

    firePropertyChange("jsr45Debug", _oldJsr45Debug, _jsr45Debug);

    if (_jsr45Debug != null)
    {
      if (_oldJsr45Debug == null)
      {
        _oldJsr45Debug = defaultJsr45Debug();
      }
      _oldJsr45Debug.setValue(_jsr45Debug.getValue());
    }
    else
    {
      _oldJsr45Debug = null;
    }
  }

  public StringType getJsr45Debug()
  {
    return _jsr45Debug;
  }

  /**
   * The default is built with the three tag values file, class and none, and an initial value of
   * none. init starts from this object before overwriting its value with the parsed text.
   */
  public StringType defaultJsr45Debug()
  {
    String[] tags = {"file", "class", "none"};
    return new StringType(this, tags, "none");
  }

  public void setMainMode(StringType mainMode) throws ConfigurationException
  {
    _mainMode = mainMode;

    firePropertyChange("mainMode", _oldMainMode, _mainMode);

    if (_mainMode != null)
    {
      if (_oldMainMode == null)
      {
        _oldMainMode = defaultMainMode();
      }
      _oldMainMode.setValue(_mainMode.getValue());
    }
    else
    {
      _oldMainMode = null;
    }
  }

  public StringType getMainMode()
  {
    return _mainMode;
  }

  /**
   * Built with the tags justrun, reload and recompile, starting at recompile.
   */
  public StringType defaultMainMode()
  {
    String[] tags = {"justrun", "reload", "recompile"};
    return new StringType(this, tags, "recompile");
  }

  public void setPrecompileCheck(BooleanType precompileCheck) throws ConfigurationException
  {
    _precompileCheck = precompileCheck;

    firePropertyChange("precompileCheck", _oldPrecompileCheck, _precompileCheck);

    if (_precompileCheck != null)
    {
      if (_oldPrecompileCheck == null)
      {
        _oldPrecompileCheck = defaultPrecompileCheck();
      }
      _oldPrecompileCheck.setValue(_precompileCheck.getValue());
    }
    else
    {
      _oldPrecompileCheck = null;
    }
  }

  public BooleanType getPrecompileCheck()
  {
    return _precompileCheck;
  }

  public BooleanType defaultPrecompileCheck()
  {
    try
    {
      return new BooleanType(this, "false");
    }
    catch (Throwable t)
    {
      throw new ExtendedRuntimeException(t);
    }
  }

  public void setReduceTagCode(BooleanType reduceTagCode) throws ConfigurationException
  {
    _reduceTagCode = reduceTagCode;

    firePropertyChange("reduceTagCode", _oldReduceTagCode, _reduceTagCode);

    if (_reduceTagCode != null)
    {
      if (_oldReduceTagCode == null)
      {
        _oldReduceTagCode = defaultReduceTagCode();
      }
      _oldReduceTagCode.setValue(_reduceTagCode.getValue());
    }
    else
    {
      _oldReduceTagCode = null;
    }
  }

  public BooleanType getReduceTagCode()
  {
    return _reduceTagCode;
  }

  public BooleanType defaultReduceTagCode()
  {
    try
    {
      return new BooleanType(this, "false");
    }
    catch (Throwable t)
    {
      throw new ExtendedRuntimeException(t);
    }
  }

  public void setReqTimeIntrospection(BooleanType reqTimeIntrospection) throws ConfigurationException
  {
    _reqTimeIntrospection = reqTimeIntrospection;

    firePropertyChange("reqTimeIntrospection", _oldReqTimeIntrospection, _reqTimeIntrospection);

    if (_reqTimeIntrospection != null)
    {
      if (_oldReqTimeIntrospection == null)
      {
        _oldReqTimeIntrospection = defaultReqTimeIntrospection();
      }
      _oldReqTimeIntrospection.setValue(_reqTimeIntrospection.getValue());
    }
    else
    {
      _oldReqTimeIntrospection = null;
    }
  }

  public BooleanType getReqTimeIntrospection()
  {
    return _reqTimeIntrospection;
  }

  public BooleanType defaultReqTimeIntrospection()
  {
    try
    {
      return new BooleanType(this, "false");
    }
    catch (Throwable t)
    {
      throw new ExtendedRuntimeException(t);
    }
  }

  public void setStaticTextInChars(BooleanType staticTextInChars) throws ConfigurationException
  {
    _staticTextInChars = staticTextInChars;

    firePropertyChange("staticTextInChars", _oldStaticTextInChars, _staticTextInChars);

    if (_staticTextInChars != null)
    {
      if (_oldStaticTextInChars == null)
      {
        _oldStaticTextInChars = defaultStaticTextInChars();
      }
      _oldStaticTextInChars.setValue(_staticTextInChars.getValue());
    }
    else
    {
      _oldStaticTextInChars = null;
    }
  }

  public BooleanType getStaticTextInChars()
  {
    return _staticTextInChars;
  }

  public BooleanType defaultStaticTextInChars()
  {
    try
    {
      return new BooleanType(this, "false");
    }
    catch (Throwable t)
    {
      throw new ExtendedRuntimeException(t);
    }
  }

  public void setTagsReuse(StringType tagsReuse) throws ConfigurationException
  {
    _tagsReuse = tagsReuse;

    firePropertyChange("tagsReuse", _oldTagsReuse, _tagsReuse);

    if (_tagsReuse != null)
    {
      if (_oldTagsReuse == null)
      {
        _oldTagsReuse = defaultTagsReuse();
      }
      _oldTagsReuse.setValue(_tagsReuse.getValue());
    }
    else
    {
      _oldTagsReuse = null;
    }
  }

  public StringType getTagsReuse()
  {
    return _tagsReuse;
  }

  /**
   * Built with the tags compiletime, compiletime-with-release and none, starting at compiletime.
   */
  public StringType defaultTagsReuse()
  {
    String[] tags = {"compiletime", "compiletime-with-release", "none"};
    return new StringType(this, tags, "compiletime");
  }

  //------------------------------------------------------------------
  // XML support method
  //------------------------------------------------------------------

  public void writeXML(PrintWriter out, String indentation) throws ExtendedRuntimeException
  {
    // Writes one self-contained ojsp-init tag. The eight attributes always go out in this fixed
    // order, each passed as the current field, which may be null. The tag end is written after the
    // attribute section is closed.
    XMLUtils.writeTagAttributeStart(out, indentation, "ojsp-init");
    XMLUtils.writeAttribute(out, indentation, "debug-mode", _debugMode);
    XMLUtils.writeAttribute(out, indentation, "jsr45-debug", _jsr45Debug);
    XMLUtils.writeAttribute(out, indentation, "main-mode", _mainMode);
    XMLUtils.writeAttribute(out, indentation, "precompile-check", _precompileCheck);
    XMLUtils.writeAttribute(out, indentation, "reduce-tag-code", _reduceTagCode);
    XMLUtils.writeAttribute(out, indentation, "req-time-introspection", _reqTimeIntrospection);
    XMLUtils.writeAttribute(out, indentation, "static-text-in-chars", _staticTextInChars);
    XMLUtils.writeAttribute(out, indentation, "tags-reuse", _tagsReuse);
    XMLUtils.writeTagAttributeEnd(out, indentation, "ojsp-init");

    XMLUtils.writeTagEnd(out, indentation, "ojsp-init");
  }

  //------------------------------------------------------------------
  // Instance methods
  //------------------------------------------------------------------

  private void init() throws ConfigurationException
  {
    // The xpath is set whether or not a node was given, so instances built from the one-argument
    // constructor also carry it.
    setXpath("ojsp-init");
    if (getNode() != null)
    {
      String val = null;
      Node node = getNode();

      val = XMLUtils.getAttribute(node, "debug-mode");
      // A missing attribute and one that is empty or only whitespace are treated alike: the
      // setting stays null rather than taking its default.
      if (val != null && !val.trim().equals(""))
      {
        // The object starts from the default so that it has the proper tag list, then takes the
        // raw attribute text. Going through the setter also creates the snapshot for this setting.
        BooleanType debugMode = defaultDebugMode();
        debugMode.setValue(val);
        setDebugMode(debugMode);
      }

      val = XMLUtils.getAttribute(node, "jsr45-debug");
      if (val != null && !val.trim().equals(""))
      {
        StringType jsr45Debug = defaultJsr45Debug();
        jsr45Debug.setValue(val);
        setJsr45Debug(jsr45Debug);
      }

      val = XMLUtils.getAttribute(node, "main-mode");
      if (val != null && !val.trim().equals(""))
      {
        StringType mainMode = defaultMainMode();
        mainMode.setValue(val);
        setMainMode(mainMode);
      }

      val = XMLUtils.getAttribute(node, "precompile-check");
      if (val != null && !val.trim().equals(""))
      {
        BooleanType precompileCheck = defaultPrecompileCheck();
        precompileCheck.setValue(val);
        setPrecompileCheck(precompileCheck);
      }

      val = XMLUtils.getAttribute(node, "reduce-tag-code");
      if (val != null && !val.trim().equals(""))
      {
        BooleanType reduceTagCode = defaultReduceTagCode();
        reduceTagCode.setValue(val);
        setReduceTagCode(reduceTagCode);
      }

      val = XMLUtils.getAttribute(node, "req-time-introspection");
      if (val != null && !val.trim().equals(""))
      {
        BooleanType reqTimeIntrospection = defaultReqTimeIntrospection();
        reqTimeIntrospection.setValue(val);
        setReqTimeIntrospection(reqTimeIntrospection);
      }

      val = XMLUtils.getAttribute(node, "static-text-in-chars");
      if (val != null && !val.trim().equals(""))
      {
        BooleanType staticTextInChars = defaultStaticTextInChars();
        staticTextInChars.setValue(val);
        setStaticTextInChars(staticTextInChars);
      }

      val = XMLUtils.getAttribute(node, "tags-reuse");
      if (val != null && !val.trim().equals(""))
      {
        StringType tagsReuse = defaultTagsReuse();
        tagsReuse.setValue(val);
        setTagsReuse(tagsReuse);
      }

      NodeList nodes = node.getChildNodes();
      for(int i=0; i<nodes.getLength(); i++)
      {
        node = nodes.item(i);
        String name = node.getNodeName();
      }
    }
  }
}
