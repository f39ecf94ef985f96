/*
 * Wraps a nonce-config XML element and exposes its cache-ttl and clock-skew attributes as
 * BigInteger values, converting to and from text with the JAXB datatype converter. Reads fall back
 * to fixed numbers when the attribute parses to null. The type declares no child elements, so its
 * schema array is empty and its child scan stores nothing.
 */
package oracle.security.wss.config;

import java.math.BigInteger;

import oracle.xml.jaxb.JaxbDatatypeConverter;
import oracle.xml.jaxb.JaxbNode;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;
import oracle.xml.parser.v2.XMLNode;

public class NonceConfigTypeImpl extends JaxbNode implements NonceConfigType
{
  public NonceConfigTypeImpl(XMLDocument ownerDoc)
  {
    super("nonce-config-type", "", ownerDoc);
  }

  public NonceConfigTypeImpl(String name, String namespace, XMLDocument ownerDoc)
  {
    super(name, namespace, ownerDoc);
  }

  public NonceConfigTypeImpl(XMLElement node)
  {
    super(node);
  }

  /**
   * The number is written as the converter's integer text form into the cache-ttl attribute in the
   * empty namespace, where getCacheTtl reads it back.
   */
  public void setCacheTtl(BigInteger cacheTtl)
  {
    String lexval = JaxbDatatypeConverter.printInteger(cacheTtl);
    super.setJaxbAttr("cache-ttl", "", lexval);
  }

  /**
   * Returns 300 when the parsed attribute is null; a stored value of 45 comes back as 45.
   */
  public BigInteger getCacheTtl()
  {
    String lexval = super.getJaxbAttr("cache-ttl", "");
    BigInteger value = JaxbDatatypeConverter.parseInteger(lexval);
    return (value==null ? new BigInteger("300") : value);
  }

  public void setClockSkew(BigInteger clockSkew)
  {
    String lexval = JaxbDatatypeConverter.printInteger(clockSkew);
    super.setJaxbAttr("clock-skew", "", lexval);
  }

  /**
   * Falls back to 0, not 300 as getCacheTtl does, when no integer is parsed.
   */
  public BigInteger getClockSkew()
  {
    String lexval = super.getJaxbAttr("clock-skew", "");
    BigInteger value = JaxbDatatypeConverter.parseInteger(lexval);
    return (value==null ? new BigInteger("0") : value);
  }


  /**
   * Walks the children only to step over unnamed ones such as comments. No child is put in a slot
   * here, and the base implementation runs after the scan.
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
   * Empty because this type has no child element slots.
   */
  static final Object[] _NonceConfigType = new Object[]
    {
    };

  protected Object[] getSchemaObject()
  {
    return _NonceConfigType;
  }

}
