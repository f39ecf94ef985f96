/*
 * Models a type-mapping element with java-class and xml-type attributes and a list of serializer
 * children, reads it from a DOM node and writes it back as XML. A null serializer array means
 * there are no serializers. init leaves the array null when none are found, and removeSerializer
 * turns an emptied array back into null. addSerializer and removeSerializer copy into a new array
 * and fire a "serializers" property change, while setSerializers, addSerializers and
 * removeSerializers replace the array without an event.
 */
package oracle.oc4j.admin.deploy.spi.xml;

import org.w3c.dom.Node;

/**
 * Type mapping Schema Element
 *
 */

public class TypeMappingType extends ConfigBeanNode
{

    //Attributes
    String _javaClass = null;
    String _xmlType = null;


    //SubElements
    SerializerType[] _serializers  = null;

    public TypeMappingType( ConfigBeanNode parent )
    {
        this(parent, null);
    }

    public TypeMappingType( ConfigBeanNode parent, Node node )
    {
        super(null, parent, node);
        init();
    }

    public void setJavaClass(String javaClass)
    {
        String oldValue = _javaClass;
        _javaClass = javaClass;
        this.firePropertyChange("javaClass", oldValue, _javaClass);
    }
    public String getJavaClass()
    {
        return _javaClass;
    }

    public String defaultJavaClass()
    {
        return "";
    }

    public void setXmlType(String xmlType)
    {
        String oldValue = _xmlType;
        _xmlType = xmlType;
        this.firePropertyChange("xmlType", oldValue, _xmlType);
    }
    public String getXmlType()
    {
        return _xmlType;
    }

    public String defaultXmlType()
    {
        return "";
    }


    public void setSerializers(SerializerType[] serializers)
    {
        _serializers = serializers;
    }

    public SerializerType[] getSerializers()
    {
        return _serializers;
    }
    public SerializerType[] defaultSerializers()
    {
        return new SerializerType[0];
    }

    public void addSerializers() throws javax.enterprise.deploy.spi.exceptions.ConfigurationException

    {
        // Acts only when there are no serializers yet. It then installs a one-element array
        // holding a new, empty SerializerType, without firing an event.
        if (_serializers != null)
            return;

        SerializerType[] serializers = new SerializerType[1];
        serializers[0] = new SerializerType( this, null );
        setSerializers( serializers );
    }

    public void removeSerializers()
    {
        if (_serializers == null)
            return;
        setSerializers(null);
    }

    public void addSerializer(SerializerType serializer)
    {
        // The added serializer is reparented to this mapping before it is stored.
        serializer.setParent(this);
        int existingSerializersCnt = 0;

        if (_serializers != null)
            existingSerializersCnt = _serializers.length;

        // The array is copied into one a slot longer. With two serializers the new array has
        // length 3, and the new one lands at index 2.
        SerializerType[] newSerializers = new SerializerType[existingSerializersCnt +1];
        for (int n=0; n < existingSerializersCnt; n++)
            newSerializers[n]=_serializers[n];

        newSerializers[existingSerializersCnt] = serializer;
        SerializerType[] oldValue = _serializers;
        _serializers = newSerializers;
        this.firePropertyChange("serializers", oldValue, _serializers);
    }

    public void removeSerializer(SerializerType serializer)
    {
        int existingSerializersCnt = 0;

        if (_serializers != null)
            existingSerializersCnt = _serializers.length;

        // The new array is one shorter and keeps, in order, every element not equal to the given
        // serializer. Removing a from [a, b] gives [b].
        SerializerType[] newSerializers = new SerializerType[existingSerializersCnt -1];
        int newIndex = 0;
        for (int n=0; n < existingSerializersCnt; n++)
        {
            if (!serializer.equals(_serializers[n]))
                newSerializers[newIndex++]=_serializers[n];
        }

        // An emptied list becomes null, so removing a from [a] leaves no array at all, and null
        // stays the only form of "no serializers".
        if (newSerializers.length == 0)
            newSerializers = null;

        SerializerType[] oldValue = _serializers;
        _serializers = newSerializers;
        this.firePropertyChange("serializers", oldValue, _serializers);
    }

    public void writeXML( java.io.PrintWriter out, String tabs )
        throws oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException
    {
        oracle.oc4j.admin.deploy.shared.util.XMLUtils.writeTagAttributeStart( out, tabs, "type-mapping" );
        // Both attributes go into the start tag, so they must be written before
        // writeTagAttributeEnd closes it.
        oracle.oc4j.admin.deploy.shared.util.XMLUtils.writeAttribute( out, tabs, "java-class", _javaClass);
        oracle.oc4j.admin.deploy.shared.util.XMLUtils.writeAttribute( out, tabs, "xml-type", _xmlType);


        oracle.oc4j.admin.deploy.shared.util.XMLUtils.writeTagAttributeEnd( out, tabs, "type-mapping" );


        // Serializers sit inside the type-mapping element. With the extra tab that
        // writeSerializersXML adds, they end up two tabs deeper than tabs.
        writeSerializersXML(out, tabs + "\t");


        oracle.oc4j.admin.deploy.shared.util.XMLUtils.writeTagEnd( out, tabs, "type-mapping" );
    }

    public static void writeXML(java.io.PrintWriter out, String tabs,TypeMappingType[] typeMappings)
        throws oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException
    {
        // A null array writes nothing. Otherwise each mapping is written in array order at the
        // same indent.
        if (typeMappings == null)
            return;
        for(int n=0; n < typeMappings.length; n++)
        {
            typeMappings[n].writeXML(out, tabs);
        }
    }

    public void writeSerializersXML( java.io.PrintWriter out, String tabs )
        throws oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException
    {
        if (_serializers == null)
            return;
        // Writes nothing when there are no serializers. TypeMappingTreeNode reaches this method by
        // reflection, so its name and parameters must stay as they are.
        writeXML(out, tabs + "\t", _serializers);
    }

    private void init()
    {

        setXpath("type-mapping");
        java.util.Vector serializers = new java.util.Vector();

        if (getNode() != null)
        {
            String val = null;
            org.w3c.dom.Node node = getNode();

            // An attribute that is missing or only whitespace leaves its field null.
            val = oracle.oc4j.admin.deploy.shared.util.XMLUtils.getAttribute( node, "java-class");
            if (val != null && !val.trim().equals(""))
              _javaClass = val;

            val = oracle.oc4j.admin.deploy.shared.util.XMLUtils.getAttribute( node, "xml-type");
            if (val != null && !val.trim().equals(""))
              _xmlType = val;

            org.w3c.dom.NodeList nodes = node.getChildNodes();
            for (int i=0; i < nodes.getLength(); i++)
            {
                node = nodes.item(i);
                String name = node.getNodeName();

                // Each direct serializer child becomes a SerializerType parsed from that element,
                // kept in document order.
                if (name.equals("serializer"))
                {
                    SerializerType _configBean = new SerializerType(this, node);

                    serializers.add(_configBean);
                }

            }
        }

        // Without any serializer children the array stays null rather than becoming empty.
        if (serializers.size() > 0)
        {
            _serializers =
                (SerializerType[]) serializers.toArray(new SerializerType[0]);
        }


    }


}
