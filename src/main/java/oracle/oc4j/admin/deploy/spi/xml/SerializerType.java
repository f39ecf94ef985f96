/*
 * Holds a serializer's class name and its init-param children, parsed from a serializer element or
 * created empty, and writes them back as XML. Unlike the group and user arrays in
 * SecurityRoleMappingConfigBean, _initParams uses null for "no parameters". init leaves it null
 * when no parameters are found, removeInitParams sets it null, and removeInitParam turns an empty
 * result into null. setClassName, addInitParam and removeInitParam fire property changes;
 * setInitParams, and therefore addInitParams and removeInitParams, do not.
 */
package oracle.oc4j.admin.deploy.spi.xml;

import java.io.PrintWriter;
import java.util.Vector;

import javax.enterprise.deploy.spi.exceptions.ConfigurationException;

import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;
import oracle.oc4j.admin.deploy.shared.util.XMLUtils;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Config bean representing a serializer element.
 *
 */
public class SerializerType extends ConfigBeanNode
{
  String _className = null;
  /**
   * Null means no init params, in which case writeInitParamsXML writes nothing.
   */
  InitParamType [] _initParams = null;
    
  /**
   * With no node, init only sets the xpath, so the class name and init params start null.
   */
  public SerializerType(ConfigBeanNode parent)
  {
    this(parent, null);
  }
      
  public SerializerType(ConfigBeanNode parent, Node node)
  {
      super(null, parent, node);
      init();
  }
  
  public void setClassName(String className)
  {
    String oldValue = _className;
    _className = className;
    
    firePropertyChange("className", oldValue, _className);
  }
  
  public String getClassName()
  {
    return _className;
  }
  
  public String defaultClassName()
  {
    return "";
  }

  /**
   * Replaces the array as given, without reparenting the entries or firing a change.
   */
  public void setInitParams(InitParamType [] initParams)
  {
    _initParams = initParams;
    
  }

 /**
   * Returns initParams configBean array
   * @return array of initParams config beans.
   */  
  public InitParamType [] getInitParams()
  {
    return _initParams;
  }
  
  /**
   * Returns a zero lengh initParams array.
   * @return zero lengh array of initParams config bean. 
   */  
  public InitParamType [] defaultInitParams()
  {
    return new InitParamType[0];
  }

 /**
   * Adds an initParamType configBean of type initParams
   */    
  public void addInitParams() throws ConfigurationException
  {
    // Does nothing when any init params exist; otherwise starts the list with one InitParamType
    // built without a node.
    if (_initParams != null)
      return;
      
    InitParamType [] initParams = new InitParamType[1];
    
    initParams[0] = new InitParamType(this, null);

    setInitParams(initParams);    
  }

 /**
   * Removes the children initParamType of initParams config beans
   */    
  public void removeInitParams()
  {
    if (_initParams == null)
      return;      
         
    setInitParams(null);    
  }  


 /**
   * Adds a child configBean of type InitParamType
   * @param initParam - InitParamType to be added
   */    
  public void addInitParam(InitParamType initParam)
  {
    // Reparents the parameter to this serializer before storing it.
    initParam.setParent(this);
    
    int existingInitParamsCnt = 0;
    
    if (_initParams != null)
      existingInitParamsCnt = _initParams.length;
    
    // Copies into an array one longer with the new entry last, so a null list becomes a
    // one-element array and three entries become four.
    InitParamType [] newInitParams = new InitParamType[existingInitParamsCnt+1];
    
    for(int n=0; n<existingInitParamsCnt; n++)
    {
      newInitParams[n] = _initParams[n];
    }
    
    newInitParams[existingInitParamsCnt] = initParam;
    
    InitParamType [] oldValue = _initParams;
    
    _initParams = newInitParams;
        
    firePropertyChange("initParams", oldValue, _initParams);
  }
  
  /**
   * Removes a child configBean of type InitParamType
   * @param initParam - InitParamType to be removed
   */      
  public void removeInitParam(InitParamType initParam)
  {
    int existingInitParamsCnt = 0;
    
    if (_initParams != null)
      existingInitParamsCnt = _initParams.length;
        
    // Sized one shorter, so initParam must equal exactly one existing entry; every matching entry
    // is skipped and the others keep their order.
    InitParamType [] newInitParams = new InitParamType[existingInitParamsCnt-1];
    
    int newIndex=0;
    
    for(int n=0; n<existingInitParamsCnt; n++)
    {  
      if (!(initParam.equals(_initParams[n])))
      {
        newInitParams[newIndex++] = _initParams[n];
      }
    }
   
    // An empty result becomes null, so removing the last parameter leaves the same state as
    // removeInitParams.
    if (newInitParams.length == 0) {
      newInitParams = null;
    }
    
    
    InitParamType [] oldValue = _initParams;
    
    _initParams = newInitParams;
    
    firePropertyChange("initParams", oldValue, _initParams);
  }  

  public void writeXML(PrintWriter out, String indentation) throws ExtendedRuntimeException
  {
    // Writes the class attribute on the opening tag, then the init params, then the closing tag.
    XMLUtils.writeTagAttributeStart(out, indentation, "serializer");
    XMLUtils.writeAttribute(out, indentation, "class", _className);
    XMLUtils.writeTagAttributeEnd(out, indentation, "serializer");
    
    // writeInitParamsXML adds one more tab to what it receives, so init-param elements end up two
    // tabs deeper than the serializer tag.
    writeInitParamsXML(out, indentation+"\t");
    
    XMLUtils.writeTagEnd(out, indentation, "serializer");
  }  
          

  /**
   * A null array writes nothing; otherwise each serializer is written in array order at the same
   * indentation.
   */
  public static void writeXML(PrintWriter out, String indentation, SerializerType [] serializers) throws ExtendedRuntimeException
  {
    if (serializers == null)
      return;
    
    for (int n=0; n<serializers.length; n++)
    {
      serializers[n].writeXML(out, indentation);
    }
  }

  public void writeInitParamsXML(PrintWriter out, String indentation) throws ExtendedRuntimeException
  {
    if (_initParams != null)
    {
      writeXML(out, indentation+"\t", _initParams);
    }
  }
      
  private void init()
  {
    setXpath("serializer");
    
    Vector initParams = new Vector();
    
      if (getNode() != null)
    {
	    String val = null;

      Node node = getNode();
      
      // A missing or blank class attribute leaves _className null.
      val = XMLUtils.getAttribute(node, "class");
      if (val != null && !val.trim().equals(""))
      {
        _className = val;
      }
      
      NodeList nodes = node.getChildNodes();
      
      for (int i=0; i<nodes.getLength(); i++)
      {
        node = nodes.item(i);
        String name = node.getNodeName();
      
        if (name.equals("init-param"))
        {
          InitParamType configBean = new InitParamType(this, node);
          initParams.add(configBean);
        }
        
      }
    }
    
    // Assigned only when at least one init-param child was found, so no children keeps null and
    // not an empty array.
    if (initParams.size() > 0)
      _initParams = (InitParamType[])initParams.toArray(new InitParamType[0]);
      
  }
}
