/*
 * Holds the settings of a verify-x509-token XML element: a mapping-attribute string and a list of
 * property child beans. The constructor runs init, which reads both from the DOM node when one is
 * given. writeXML emits the element with its attribute and nests the properties inside it. Unlike
 * the setters, init stores the mapping attribute directly, so reading it fires no change event,
 * and defaultMappingAttribute is never applied automatically. The add and remove methods build a
 * new property array instead of changing the old one in place.
 */
package oracle.oc4j.admin.deploy.spi.xml;

import java.io.PrintWriter;
import java.util.Vector;

import javax.enterprise.deploy.spi.exceptions.ConfigurationException;

import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;
import oracle.oc4j.admin.deploy.shared.util.XMLUtils;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/*
 * VerifyX509TokenType Configuration Bean
 */

public class VerifyX509TokenConfigType extends ConfigBeanNode
{
    //------------------------------------------------------------
    // Constructors

    public VerifyX509TokenConfigType(ConfigBeanNode parent) throws ConfigurationException
    {
        // Delegates with no DOM node, so only the xpath is set and both fields stay null.
        this(parent, null);
    }

    public VerifyX509TokenConfigType(ConfigBeanNode parent, Node node) throws ConfigurationException
    {
        // super has to run before init, because init reads the node back through getNode.
        super(null, parent, node);
        init();
    }

    //------------------------------------------------------------
    // StringType - MappingAttribute
 
    public void setMappingAttribute(String mappingAttribute) throws ConfigurationException
    {
        // The mapping attribute is a plain string, so there is no old-value copy; the previous
        // reference is reported directly.
        String oldValue = _mappingAttribute;
        _mappingAttribute = mappingAttribute;
        firePropertyChange("mappingAttribute", oldValue, _mappingAttribute);
    }

    public String getMappingAttribute()
    {
        return _mappingAttribute;
    }

    public String defaultMappingAttribute()
    {
        // Only returned to callers; init and writeXML leave a missing attribute null rather than
        // using this value.
        return "CN";
    }

    //------------------------------------------------------------
    // MultipleType - Properties

    public void setProperties(PropertyConfigBean[] properties) throws ConfigurationException
    {
        PropertyConfigBean[] oldValue = _properties;
        _properties = properties;
        firePropertyChange("properties", oldValue, _properties);
    }

    public PropertyConfigBean[] getProperties()
    {
        return _properties;
    }

    public PropertyConfigBean[] defaultProperties()
    {
        return new PropertyConfigBean[0];
    }

    public void addProperties() throws ConfigurationException
    {
        // Creates a starting property only when none exist; an existing array, even an empty one,
        // is kept.
        if ( _properties != null)
            return;

        PropertyConfigBean[] properties = new PropertyConfigBean[1];
        properties[0] = new PropertyConfigBean(this, null);
        setProperties(properties);
    }

    public void removeProperties() throws ConfigurationException
    {
        if ( _properties == null)
            return;

        setProperties(null);
    }

    public void addProperty(PropertyConfigBean property) throws ConfigurationException
    {
        // Reparents the incoming bean before storing it, so it refers to this bean.
        property.setParent(this);
 
        int existingPropertiesCnt = 0;
        if ( _properties != null)
            existingPropertiesCnt = _properties.length;

        // One slot longer than before; with 1 existing property the new array has 2 slots and the
        // added bean goes at index 1.
        PropertyConfigBean[] newProperties = new PropertyConfigBean[existingPropertiesCnt+1];
        for ( int n=0; n<existingPropertiesCnt; n++)
            newProperties[n] = _properties[n];
        newProperties[existingPropertiesCnt] = property;

        PropertyConfigBean[] oldValue = _properties;
        _properties = newProperties;
        firePropertyChange("properties", oldValue, _properties);
    }

    public void removeProperty(PropertyConfigBean property) throws ConfigurationException
    {
        int existingPropertiesCnt = 0;
        if ( _properties != null)
            existingPropertiesCnt = _properties.length;

        // The new array is one shorter than the old one, and entries not equal to the argument are
        // copied in order; with 2 entries and the match at index 0, only entry 1 is kept.
        PropertyConfigBean[] newProperties = new PropertyConfigBean[existingPropertiesCnt-1];
        int newIndex = 0;
        for ( int n=0; n<existingPropertiesCnt; n++)
            if (!property.equals(_properties[n]))
                newProperties[newIndex++] = _properties[n];

        // Removing the last property stores null, the same state as a bean that never had
        // properties.
        if (newProperties.length == 0)
            newProperties = null;

        PropertyConfigBean[] oldValue = _properties;
        _properties = newProperties;
        firePropertyChange("properties", oldValue, _properties);
    }

    //------------------------------------------------------------
    // Writing Out The Configuration Bean In XML Format

    public void writeXML(PrintWriter out, String indentation) throws ExtendedRuntimeException
    {
        XMLUtils.writeTagAttributeStart(out, indentation, "verify-x509-token");
        // The field is written as it is, including null when the attribute was never set.
        XMLUtils.writeAttribute(out, indentation, "mapping-attribute", _mappingAttribute);
        XMLUtils.writeTagAttributeEnd(out, indentation, "verify-x509-token");
                    
        // Properties go one tab deeper through the inherited array writer, before the closing tag.
        writeXML(out, indentation+"\t", _properties);

        XMLUtils.writeTagEnd(out, indentation, "verify-x509-token");
    }
   
    //------------------------------------------------------------
    // Private Methods/Members
   
    private void init() throws ConfigurationException
    {
        // The xpath is set before the node check, so a bean created without a node still has its
        // element name.
        setXpath("verify-x509-token");
        Vector properties = new Vector(); 

        if ( getNode() != null)
        {
            String val = null;
            Node node = getNode();

            val = XMLUtils.getAttribute(node, "mapping-attribute");
            // A missing or blank attribute leaves the field null; the value is stored without
            // trimming and without firing an event.
            if ( (val != null) && !val.trim().equals(""))
                _mappingAttribute = val;            

            // Only direct children named property become beans; all other child nodes are ignored.
            NodeList nodes = node.getChildNodes();
            for ( int i=0; i<nodes.getLength(); i++)
            {
                node = nodes.item(i);
                String name = node.getNodeName();
    
                if ( name.equals("property") )
                {
                    PropertyConfigBean configBean = new PropertyConfigBean(this, node); 
                    properties.add(configBean);
                }
            }
        }

        // An element with no property children leaves _properties null rather than an empty array.
        if (properties.size()>0)
            setProperties((PropertyConfigBean[]) properties.toArray(new PropertyConfigBean[0]));
    }

    String _mappingAttribute = null;
    PropertyConfigBean[] _properties = null;
}
