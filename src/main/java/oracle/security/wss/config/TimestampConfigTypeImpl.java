/*
 * Wraps a timestamp-config-type element whose two settings, created and expiry, are attributes
 * rather than children. Each setter prints its value into the attribute with the JAXB converter,
 * and each getter parses it back. populateNodeArray only walks the children, because the schema
 * array is empty.
 */
package oracle.security.wss.config;

import oracle.xml.jaxb.JaxbDatatypeConverter;
import oracle.xml.jaxb.JaxbNode;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;
import oracle.xml.parser.v2.XMLNode;

/**
 * JAXB simple class of timestamp-config-type.
 */
public class TimestampConfigTypeImpl extends JaxbNode implements 
    TimestampConfigType
{


  public TimestampConfigTypeImpl(XMLDocument ownerDoc)
  {
    super("timestamp-config-type", "", ownerDoc);
  }


  public TimestampConfigTypeImpl(
    String name, String namespace, XMLDocument ownerDoc)
  {
    super(name, namespace, ownerDoc);
  }


  public TimestampConfigTypeImpl(XMLElement node)
  {
    super(node);
  }


  public void setCreated(boolean created)
  {
    String lexval = JaxbDatatypeConverter.printBoolean( created );
    super.setJaxbAttr( "created", "", lexval );
  }


  public boolean isCreated()
  {
    String lexval = super.getJaxbAttr("created", "");
    boolean value = JaxbDatatypeConverter.parseBoolean(lexval);
    // The conditional returns the parsed value in both branches, so isCreated reports exactly what
    // parseBoolean gives.
    return (!value ? false : value);
  }


  public void setExpiry(long expiry)
  {
    String lexval = JaxbDatatypeConverter.printLong( expiry );
    super.setJaxbAttr( "expiry", "", lexval );
  }


  public long getExpiry()
  {
    String lexval = super.getJaxbAttr("expiry", "");
    long value = JaxbDatatypeConverter.parseLong(lexval);
    // A parsed 0 is replaced by 28800: setExpiry(0) prints "0", parseLong gives 0, and getExpiry
    // returns 28800. Any other value, negatives included, comes back as stored.
    return (value == 0L ? 28800L : value);
  }



  public void populateNodeArray(
    XMLNode node)
  {
    // populate local node array
    XMLNode n = (XMLNode) node.getFirstChild();
    int i = 0;

    while( n != null )
    {
      String name = n.getLocalName();
      String namespace = n.getNamespaceURI();

      if( name == null )
      {
        n = (XMLNode) n.getNextSibling();
        i++;
        continue;
      }
      if( namespace == null )
      {
        namespace = "";
      }



      n = (XMLNode) n.getNextSibling();
      i++;
    } // check next child

    super.populateNodeArray(node);
  } // populateNodeArray



  /**
   * Empty because this type indexes no child elements; both settings are attributes.
   */
  final static Object []  _TimestampConfigType = new Object[] {
  };


  protected Object[] getSchemaObject()
  {
    return _TimestampConfigType;
  }

}
