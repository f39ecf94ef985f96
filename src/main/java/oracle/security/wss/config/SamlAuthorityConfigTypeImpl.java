/*
 * Wraps a SAML authority element made of four attributes (auth-user-name, endpoint-address,
 * auth-password and require-signature) plus a repeating list of property children. Attribute
 * accessors go through the converter's string or boolean conversions. The property list uses slot
 * 0: populateNodeArray hands each property child to that slot, getProperty reads the list for it,
 * and createJaxbNode turns a property element into a PropertyConfigTypeImpl.
 */
package oracle.security.wss.config;

import oracle.xml.jaxb.JaxbDatatypeConverter;
import oracle.xml.jaxb.JaxbNode;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;
import oracle.xml.parser.v2.XMLNode;

public class SamlAuthorityConfigTypeImpl extends JaxbNode implements SamlAuthorityConfigType
{
  public SamlAuthorityConfigTypeImpl(XMLDocument ownerDoc)
  {
    super("saml-authority-config-type", "", ownerDoc);
  }

  public SamlAuthorityConfigTypeImpl(String name, String namespace, XMLDocument ownerDoc)
  {
    super(name, namespace, ownerDoc);
  }

  public SamlAuthorityConfigTypeImpl(XMLElement node)
  {
    super(node);
  }

  public void setAuthUserName(String authUserName)
  {
    String lexval = JaxbDatatypeConverter.printString(authUserName);
    super.setJaxbAttr("auth-user-name", "", lexval);
  }

  public String getAuthUserName()
  {
    String lexval = super.getJaxbAttr("auth-user-name", "");
    return JaxbDatatypeConverter.parseString(lexval);
  }

  public void setEndpointAddress(String endpointAddress)
  {
    String lexval = JaxbDatatypeConverter.printString(endpointAddress);
    super.setJaxbAttr("endpoint-address", "", lexval);
  }

  public String getEndpointAddress()
  {
    String lexval = super.getJaxbAttr("endpoint-address", "");
    return JaxbDatatypeConverter.parseString(lexval);
  }

  /**
   * The password is kept as an ordinary string attribute and is converted the same way as the
   * other text attributes.
   */
  public void setAuthPassword(String authPassword)
  {
    String lexval = JaxbDatatypeConverter.printString(authPassword);
    super.setJaxbAttr("auth-password", "", lexval);
  }

  public String getAuthPassword()
  {
    String lexval = super.getJaxbAttr("auth-password", "");
    return JaxbDatatypeConverter.parseString(lexval);
  }

  /**
   * Stored in the converter's boolean text form and parsed back with parseBoolean in
   * isRequireSignature.
   */
  public void setRequireSignature(boolean requireSignature)
  {
    String lexval = JaxbDatatypeConverter.printBoolean(requireSignature);
    super.setJaxbAttr("require-signature", "", lexval);
  }

  public boolean isRequireSignature()
  {
    String lexval = super.getJaxbAttr("require-signature", "");
    return JaxbDatatypeConverter.parseBoolean(lexval);
  }

  /**
   * Returns the list for slot 0 and passes this node along with it. That slot is the one
   * populateNodeArray fills with property children.
   */
  public java.util.List getProperty()
  {
    return super.getList("property", "", this, 0);
  }

  /**
   * Builds the object for a list entry. Only a property element in the empty namespace yields a
   * PropertyConfigTypeImpl, and any other element returns null. The node must have a local name,
   * because equals is called on it directly.
   */
  public Object createJaxbNode(XMLNode node)
  {
    String name = node.getLocalName();
    String namespace = node.getNamespaceURI();
    if (namespace == null)
      namespace = "";

    if ((name.equals("property")) && (namespace.equals("")))
    {
      PropertyConfigTypeImpl obj = new PropertyConfigTypeImpl((XMLElement)node);
      return obj;
    }
    return null;
  }

  /**
   * Each property child is passed to setNodeVectorValue with slot 0, so three property children
   * give three calls for that slot in document order. Other named children are not recorded.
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

      if ((name != null) && (name.equals("property")) && (namespace.equals("")))
        super.setNodeVectorValue(0, n);

      n = (XMLNode)n.getNextSibling();
      i++;
    }
    super.populateNodeArray(node);
  }

  /**
   * An empty array marks the list-valued position in the schema, where a single element would use
   * a plain name string.
   */
  static final Object[] _Property = new Object[]
    {
    };

  static final Object[] _SamlAuthorityConfigType = new Object[]
    {
      _Property
    };

  protected Object[] getSchemaObject()
  {
    return _SamlAuthorityConfigType;
  }

}
