/*
 * Holds one context-param-mapping element, made of a required name attribute and the element's
 * text as value. init reads both from the DOM node, or, when there is no node, takes the name from
 * the standard deployment-descriptor bean. writeXML emits the element only when both fields are
 * non-empty, and subTrees wraps the bean in a one-node tree.
 */
package oracle.oc4j.admin.deploy.spi.xml;

import java.io.PrintWriter;

import javax.enterprise.deploy.model.DDBean;
import javax.swing.tree.TreePath;

import oracle.oc4j.admin.deploy.gui.ViewableJTree;
import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;
import oracle.oc4j.admin.deploy.shared.util.XMLUtils;

import org.w3c.dom.Node;

public class ContextParamMappingType extends ConfigBeanNode
{
  //<!ELEMENT	context-param-mapping (#PCDATA)>
  //<!ATTLIST	context-param-mapping name	CDATA	#REQUIRED>
  //<!ELEMENT	param-name (#PCDATA)>
 		
  String _name = null;
  String _value = null;

  public ContextParamMappingType(DDBean orignBean, ConfigBeanNode parent, Node node)
  {
    super(orignBean, parent, node);

    init();
  }

  public ContextParamMappingType(ConfigBeanNode parent, Node node)
  {
     super(null, parent, node);

     init();
  }

  public String getName()
  {
    return _name;
  }

  public String defaultName()
  {
    return "";
  }
  
  public void setValue(String value)
  {
    String oldValue = _value;
    _value = value;
    firePropertyChange("value", oldValue, _value);
  }

  public String defaultValue()
  {
    return "";
  }
  
  public String getValue()
  {
    return _value;
  }
  
  /**
   * The name is this mapping's key, so two mappings with the same name share a key.
   */
  public String key()
  {
    return getName();
  }

  /**
   * The text key that init looks up on the DDBean when there is no DOM node.
   */
  public String beanKey() 
  {
    return "param-name";
  }

  /**
   * Only the name is checked: null, a non-String or an empty string is rejected, and every other
   * property passes. For example, ("name", "") gives false, while ("value", "") gives true.
   */
  public boolean validatePropertyValue(String propertyName, Object propertyValue)
  {
    if (propertyName.equals("name"))
      if (propertyValue == null || !(propertyValue instanceof String) || ((String)propertyValue).length() == 0)
        return false;
    return true;
  }

  public void writeXML(PrintWriter out, String indentation) throws ExtendedRuntimeException 
  {
    //Write out the context-param-mapping tag and attributes
    if (_name != null && _name.length() > 0 && _value != null && _value.length() > 0)
    {
      XMLUtils.writeTagAttributeStart(out, indentation, "context-param-mapping");
      XMLUtils.writeAttribute(out, indentation, "name", _name);
      XMLUtils.writeTagAttributeEnd(out, indentation, "context-param-mapping");
      XMLUtils.writeTagValue(out, indentation, _value);
      //</context-param-mapping>
      XMLUtils.writeTagEnd(out, indentation, "context-param-mapping"); 
    }
  }

  private void init()
  {
    setXpath("context-param-mapping");

    if (getNode() != null)
    {
      String val = null;
      Node node  = getNode();

      //Load the attributes value for all Config elements
      val = XMLUtils.getAttribute(node, "name");
      if (val != null && !val.trim().equals(""))
      {
        _name  = val;
        // The value is read only when the name is non-blank, so a nameless element leaves both
        // fields null.
        _value = XMLUtils.getValue(node);
      }

    }
    else
    {
      //Without a node, take the name from the standard bean
      if (getDDBean() != null && getDDBean().getText(beanKey()) != null)
      {
        // Uses the first param-name text and leaves the value null.
        _name = getDDBean().getText(beanKey())[0];
      }
    }

  }
  
  /**
   * Builds a one-node tree and links it both ways: the node holds its own path, and it also gets a
   * reference to the tree that contains it.
   */
  public ViewableJTree[] subTrees()
  {
    ContextParamMappingTreeNode treeNode = new ContextParamMappingTreeNode(this);
    treeNode.setTreePath(new TreePath(treeNode));
    ViewableJTree tree = new ConfigTree(treeNode);
    treeNode.setTree(tree);
    return new ViewableJTree[] { tree };
  }

}
