/*
 * A configuration bean for a resource-provider element: class and name attributes, an optional
 * description and a list of property beans. init reads all of these from the DOM node, collecting
 * property children into an array. The setters and the single-property add and remove methods fire
 * property changes with old and new values. Adding or removing one property builds a replacement
 * array rather than editing the old one in place. writeXML writes the attributes, then the
 * description and each property nested one tab deeper.
 */
package oracle.oc4j.admin.deploy.spi.xml;

import java.io.PrintWriter;
import java.util.Vector;

import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;
import oracle.oc4j.admin.deploy.shared.util.XMLUtils;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ResourceProviderType extends ConfigBeanNode {

    String _description = null;
    String _className   =  null;
    String _name = null;
    /**
     * Null rather than empty means no properties. init, removeProperties and removing the last
     * property all leave it null.
     */
    PropertyConfigBean[] _properties = null;

    public ResourceProviderType( ConfigBeanNode parent) {
        this(parent, null);
    }

    public ResourceProviderType( ConfigBeanNode parent,
                                 Node node ) {
        super(null,  parent, node);
        init();
    }

    public void setDescription(String description) {
        String oldValue = _description;
        _description = description;
        firePropertyChange("description",oldValue,_description);
    }

    public String getDescription() {
        return _description;
    }

    public String defaultDescription() {
        return "";
    }

    public void setClassName(String className) {
        String oldValue = _className;
        _className = className;
        firePropertyChange("className",oldValue,_className);
    }

    public String getClassName() {
        return _className;
    }

    public String defaultClassName() {
        return "";
    }

    public void setName(String name) {
        String oldValue = _name;
        _name = name;
        firePropertyChange("name", oldValue, _name);
    }

    public String getName() {
        return _name;
    }

    public String defaultName() {
        return "";
    }


   /**
    * Replaces the array without firing a property change, unlike addProperty and removeProperty.
    */
   public void setProperties(PropertyConfigBean[] properties) {
      _properties = properties;
   }

   public PropertyConfigBean[] getProperties() {
      return _properties;
   }

   /**
    * Returns a fresh one-element array on each call and does not touch _properties.
    */
   public PropertyConfigBean[] defaultProperties() {
      PropertyConfigBean[] properties = { new PropertyConfigBean(this, null) };
      return properties;
   }

   /**
    * Creates a single blank property only when there are none, and leaves an existing array as it
    * is.
    */
   public void addProperties() {
      if (_properties != null)
         return;

      PropertyConfigBean[] properties = { new PropertyConfigBean(this, null) };
      setProperties(properties);
   }

   public void removeProperties() {
      if (_properties == null)
         return;

      setProperties( (PropertyConfigBean[])null);
   }

   /**
    * Reparents the property, then builds a new array one longer with the old entries copied and
    * the property appended. For example, 2 properties become 3 with the new one at index 2.
    * Because the array is new, the event's old and new values are distinct objects.
    */
   public void addProperty(PropertyConfigBean property) {
      property.setParent(this);
      int existingPropertiesCnt = 0;

      if (_properties != null)
         existingPropertiesCnt = _properties.length;

      PropertyConfigBean[] newProperties = new PropertyConfigBean[existingPropertiesCnt + 1];

      for (int n=0; n<existingPropertiesCnt; n++)
          newProperties[n] = _properties[n];

      newProperties[existingPropertiesCnt] = property;

      PropertyConfigBean[] oldValue = _properties;
      _properties = newProperties;
      firePropertyChange("properties", oldValue, _properties);
   }

    /**
     * Builds an array one shorter from the entries not equal to the argument, keeping their order,
     * so [a,b,c] minus b gives [a,c]. It expects a non-null array containing the property exactly
     * once.
     */
    public void removeProperty(PropertyConfigBean property) {
        int existingPropertiesCnt = 0;

        if (_properties != null)
            existingPropertiesCnt = _properties.length;

        PropertyConfigBean[] newProperties = new PropertyConfigBean[existingPropertiesCnt-1];
        int newIndex = 0;

        for (int n=0; n<existingPropertiesCnt; n++) {
            if (!(property.equals(_properties[n])))
                newProperties[newIndex++] = _properties[n];
        }

        // Removing the last property stores null, which matches the no-properties convention.
        if (newProperties.length == 0)
            newProperties = null;

        PropertyConfigBean[] oldValue = _properties;
        _properties = newProperties;
        firePropertyChange("properties", oldValue, _properties);
    }



    /**
     * Only className is checked and must be a non-empty String. name and description accept
     * anything, including "".
     */
    public boolean validatePropertyValue( String propName, Object value ) {
        if (propName.equals("className")) {
            if (value == null ||
                !(value instanceof String) ||
                ((String)value).length() == 0 ) {
                return false;
            }
        }
        return true;
    }

    public void writeXML( PrintWriter out,
                       String indentation ) throws ExtendedRuntimeException {
        XMLUtils.writeTagAttributeStart(out, indentation, "resource-provider");
        XMLUtils.writeAttribute(out, indentation, "class", _className);
        XMLUtils.writeAttribute(out, indentation, "name",  _name);
        XMLUtils.writeTagAttributeEnd(out, indentation, "resource-provider");

        // The description is written only when non-empty, so null and "" give the same output.
        if (_description != null && _description.length() > 0)
          XMLUtils.writeTag(out, indentation + "\t", "description", _description);

        // The properties follow the description and are nested one tab deeper.
        writeXML(out, indentation + "\t", _properties);

        XMLUtils.writeTagEnd(out, indentation, "resource-provider");
    }

    public static void writeXML(PrintWriter out,
                                String indentation,
                                ResourceProviderType[] resourceProviders) throws ExtendedRuntimeException {
        // A null array writes nothing.
        if (resourceProviders == null)
            return;
        for (int n = 0; n < resourceProviders.length; n++)
            resourceProviders[n].writeXML(out, indentation);
    }

    private void init() {
        setXpath("resource-provider");

        Vector properties          = new Vector();

        // Class and name attributes are kept only when non-blank. Description and property
        // children are read in document order.
        if (getNode() != null) {
            String val = null;
            Node node = getNode();

            val = XMLUtils.getAttribute(node, "class");
            if (val != null && !val.trim().equals(""))
                _className = val;


            val = XMLUtils.getAttribute(node, "name");
            if (val != null && !val.trim().equals(""))
                _name = val;

            NodeList nodes = node.getChildNodes();
            for (int i = 0; i < nodes.getLength(); i++) {
                node = nodes.item(i);
                String name = node.getNodeName();
                if (name.equals("description")) {
                    // If description repeats, the last one wins.
                    _description = XMLUtils.getValue(node);
                } else if (name.equals("property")) {
                    PropertyConfigBean configBean = new PropertyConfigBean(this, node);
                    properties.add(configBean);
                }
            }
      }

      // With no property children, _properties stays null rather than becoming an empty array.
      if (properties.size() > 0)
          _properties = (PropertyConfigBean[])properties.toArray(new PropertyConfigBean[0]);
   }
}
