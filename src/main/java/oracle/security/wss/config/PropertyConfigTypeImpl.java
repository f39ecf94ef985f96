/*
 * Wraps a single configuration property element that keeps its data in two string attributes, name
 * and value, and has no child elements. Setters convert with printString and write the attribute
 * in the empty namespace. Getters read the attribute back through parseString and supply no
 * default for either.
 */
package oracle.security.wss.config;

import oracle.xml.jaxb.JaxbDatatypeConverter;
import oracle.xml.jaxb.JaxbNode;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;
import oracle.xml.parser.v2.XMLNode;

/**
 * A simple implementation for a configuration property.
 */
public class PropertyConfigTypeImpl extends JaxbNode implements PropertyConfigType
{
  public PropertyConfigTypeImpl(XMLDocument ownerDoc)
  {
    super("property-config-type", "", ownerDoc);
  }

  public PropertyConfigTypeImpl(String name, String namespace, XMLDocument ownerDoc)
  {
    super(name, namespace, ownerDoc);
  }

  public PropertyConfigTypeImpl(XMLElement node)
  {
    super(node);
  }
 
  /**
   * The value is stored as an attribute, not as element text, so it sits on the same element as
   * the name attribute.
   */
  public void setValue(String value)
  {
    String lexval = JaxbDatatypeConverter.printString(value);
    super.setJaxbAttr("value", "", lexval);
  }

  public String getValue()
  {
    String lexval = super.getJaxbAttr("value", "");
    return JaxbDatatypeConverter.parseString(lexval);
  }

  public void setName(String name)
  {
    String lexval = JaxbDatatypeConverter.printString(name);
    super.setJaxbAttr("name", "", lexval);
  }

  public String getName()
  {
    String lexval = super.getJaxbAttr("name", "");
    return JaxbDatatypeConverter.parseString(lexval);
  }


  /**
   * Only steps over unnamed children such as comments. No slot is filled because this type
   * declares none, and the base implementation runs afterwards.
   */
  public void populateNodeArray(XMLNode node)
  {
    XMLNode n = (XMLNode)node.getFirstChild();
    int i = 0;
    while (n != null)
    {
      String name = n.getLocalName();
      String namespace = n.getNamespaceURI();
      if (name == null)
      {
        //Not interested in nodes that don't have a name, like comments
        n = (XMLNode)n.getNextSibling();
        i++;
        continue;
      }
      if (namespace == null)
      {
        namespace = "";
      }

      n = (XMLNode)n.getNextSibling();
      i++;
    }
    super.populateNodeArray(node);
  }

  /**
   * Empty because property elements have no child slots.
   */
  static final Object[] _PropertyConfigType = new Object[]
    {
    };

  protected Object[] getSchemaObject()
  {
    return _PropertyConfigType;
  }

}
