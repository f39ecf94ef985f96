/*
 * Config bean for a jmx-mbean element, holding an object name, a class name, an optional
 * description and a list of attribute beans. Reading happens once, in the constructor: init sets
 * the xpath and, when a DOM node is given, copies the objectname and class attributes and turns
 * each description and attribute child into properties. The scalar setters and the
 * single-attribute add and remove fire property changes with the old and new values. writeXML
 * emits the element again with its description and attributes nested one tab deeper, and
 * writeAttributesXML writes only the attributes.
 */
package oracle.oc4j.admin.deploy.spi.xml;

import java.io.PrintWriter;
import java.util.Vector;

import javax.enterprise.deploy.spi.exceptions.ConfigurationException;

import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;
import oracle.oc4j.admin.deploy.shared.util.XMLUtils;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class JmxMBeanType extends ConfigBeanNode {

  //------------------------------------------------------------
  // PROPERTIES
  //------------------------------------------------------------

  // Backing fields for the properties:
  String _description = null;
  String _objectName = null;
  String _className = null;
  /**
   * Null means no attributes; init leaves it null when the element has no attribute children.
   */
  AttributeType[] _attributes = null;

  public JmxMBeanType(ConfigBeanNode parent)
  throws ConfigurationException {
    this(parent, null);
  }

  public JmxMBeanType(ConfigBeanNode parent, Node node)
  throws ConfigurationException
  {
    // init runs after the super constructor, so getNode returns the node passed here; a null node
    // yields a bean with all properties unset.
    super(null, parent, node);
    init();
  }

  //------------------------------------------------------------
  // PROPERTY: description
  //------------------------------------------------------------

  public void setDescription(String description)
  throws ConfigurationException {
    String oldValue = _description;
    _description = description;
    firePropertyChange("description", oldValue, _description);
  }

  public String getDescription() {
    return (_description);
  }

  public String defaultDescription() {
        return("");
  }

  //------------------------------------------------------------
  // PROPERTY: objectName
  //------------------------------------------------------------

  public void setObjectName(String objectName)
  throws ConfigurationException {
    String oldValue = _objectName;
    _objectName = objectName;
    firePropertyChange("objectName", oldValue, _objectName);
  }

  public String getObjectName() {
    return (_objectName);
  }

  public String defaultObjectName() {
        return("");
  }

  //------------------------------------------------------------
  // PROPERTY: className
  //------------------------------------------------------------

  public void setClassName(String className)
  throws ConfigurationException {
    String oldValue = _className;
    _className = className;
    firePropertyChange("className", oldValue, _className);
  }

  public String getClassName() {
    return (_className);
  }

  public String defaultClassName() {
    return("");
  }

  //------------------------------------------------------------
  // PROPERTY: attributes
  //------------------------------------------------------------

  public void setAttributes(AttributeType[] attributes) {
    _attributes = attributes;
  }

  public AttributeType[] getAttributes() {
    return (_attributes);
  }

  public AttributeType[] defaultAttributes() {
        return(new AttributeType[0]);
  }

  /**
   * Creates a one-element array holding a new empty attribute, but only when no attributes exist.
   * It goes through setAttributes, which fires no property change.
   */
  public void addAttributes()
  throws ConfigurationException {
    if (_attributes != null) return;
    AttributeType[] attributes = new AttributeType[1];
    attributes[0] = new AttributeType(this, null);
    setAttributes(attributes);
  }

  public void removeAttributes() {
    if (_attributes == null) return;
    setAttributes(null);
  }

  /**
   * Reparents the attribute to this bean and appends it by copying into an array one element
   * longer. For example, 2 existing attributes give a new array of 3 with the new one last; a null
   * array counts as empty.
   */
  public void addAttribute(AttributeType attribute) {
    attribute.setParent(this);
    int existingAttributesCnt = 0;
    if (_attributes != null) {
      existingAttributesCnt = _attributes.length;
    }
    AttributeType[] newAttributes = new AttributeType[existingAttributesCnt + 1];
    for (int i = 0; i < existingAttributesCnt; i++) {
      newAttributes[i] = _attributes[i];
    }
    newAttributes[existingAttributesCnt] = attribute;
    AttributeType[] oldValue = _attributes;
    _attributes = newAttributes;
    firePropertyChange("attributes", oldValue, _attributes);
  }

  /**
   * Builds an array one element shorter and copies every element not equal to the given attribute,
   * so the array must hold that attribute exactly once for the sizes to match.
   */
  public void removeAttribute(AttributeType attribute) {
    int existingAttributesCnt = 0;
    if (_attributes != null) {
      existingAttributesCnt = _attributes.length;
    }
    AttributeType[] newAttributes = new AttributeType[existingAttributesCnt - 1];
    for (int i = 0, newIndex = 0; i < existingAttributesCnt; i++) {
      if (! attribute.equals(_attributes[i])) {
        newAttributes[newIndex++] = _attributes[i];
      }
    }
    AttributeType[] oldValue = _attributes;
    _attributes = newAttributes;
    firePropertyChange("attributes", oldValue, _attributes);
  }

  //----------------------------------------------------------------------
  // XML VERIFIABLE INTERFACE
  //----------------------------------------------------------------------
  public void writeXML(PrintWriter out, String indentation)
  throws ExtendedRuntimeException {
    // <jmx-mbean objectname=".." class="..">
    XMLUtils.writeTagAttributeStart(out, indentation, "jmx-mbean");
    XMLUtils.writeAttribute(out, indentation, "objectname", _objectName);
    XMLUtils.writeAttribute(out, indentation, "class", _className);
    XMLUtils.writeTagAttributeEnd(out, indentation, "jmx-mbean");
    
    // <description>...</description>
    if (_description != null && _description.length() > 0) {
      // The description is written only when non-empty, so an empty string set by a caller
      // produces no element.
      XMLUtils.writeTag(out, indentation + "\t", "description", _description);
    }

    // <attribute>...
    writeXML(out, indentation + "\t", _attributes);


    // </jmx-mbean>
    XMLUtils.writeTagEnd(out, indentation, "jmx-mbean");
  }

  // method to write the attribute section
  public void writeAttributesXML(PrintWriter out, String indentation)
  throws ExtendedRuntimeException {
    AttributeType.writeXML(out, indentation, _attributes);
  }

  //------------------------------------------------------------
  // Private methods
  //------------------------------------------------------------
  private void init()
  throws ConfigurationException {
    setXpath("jmx-mbean");
    Vector attributeTags = new Vector();
    Vector attributes = new Vector();

    if (getNode() != null) {
      String val = null;
      Node node = getNode();
      // <jmx-mbean objectname=".." class="..">
      val = XMLUtils.getAttribute(node, "objectname");
      // Blank or whitespace-only attribute values are ignored, leaving the property null rather
      // than empty.
      if (val != null && !val.trim().equals("")) {
        setObjectName(val);
      }
      val = XMLUtils.getAttribute(node, "class");
      if (val != null && !val.trim().equals("")) {
        setClassName(val);
      }

      // The node variable is reused for each child. Children with other names, such as text nodes
      // between elements, are skipped.
      NodeList nodes = node.getChildNodes();
      for (int i = 0; i < nodes.getLength(); i++) {
        node = nodes.item(i);
        String name = node.getNodeName();
        if (name.equals("description")) {
          // This runs during construction, so setDescription fires a change event while the bean
          // is still being built.
          setDescription(XMLUtils.getValue(node));
        } else if (name.equals("attribute")) {
          AttributeType configBean = new AttributeType(this, node);
          attributes.add(configBean);
        }
      }
    }
    if (attributes.size() > 0) {
      // Attribute beans are collected in document order and assigned directly, without a property
      // change event.
      _attributes = (AttributeType[])attributes.toArray(new AttributeType[0]);
    }

  }

}
