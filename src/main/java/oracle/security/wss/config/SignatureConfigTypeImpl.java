/*
 * Wraps a signature-config-type element with four child slots, in the order of
 * _SignatureConfigType: a signature-method text child with a default, a tbs-elements block listing
 * what to sign, an add-timestamp block, and a repeatable list of property children. The accessors
 * and populateNodeArray use the same slots 0 to 3. setSignBody and isSignBody sit on top of the
 * tbs-elements accessors, writing and reading a single entry for the SOAP 1.1 Body element.
 */
package oracle.security.wss.config;

import java.util.List;

import oracle.xml.jaxb.JaxbDatatypeConverter;
import oracle.xml.jaxb.JaxbNode;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;
import oracle.xml.parser.v2.XMLNode;

/**
 * JAXB simple class of signature-config-type.
 */
public class SignatureConfigTypeImpl extends JaxbNode implements 
    SignatureConfigType
{


  public SignatureConfigTypeImpl(XMLDocument ownerDoc)
  {
    super("signature-config-type", "", ownerDoc);
  }


  public SignatureConfigTypeImpl(
    String name, String namespace, XMLDocument ownerDoc)
  {
    super(name, namespace, ownerDoc);
  }


  public SignatureConfigTypeImpl(XMLElement node)
  {
    super(node);
  }


  /**
   * The string is stored as the text of the signature-method child in slot 0.
   */
  public void setSignatureMethod(java.lang.String signatureMethod)
  {
    String lexval = JaxbDatatypeConverter.printString( signatureMethod );
    super.setJaxbElement(
      "signature-method", 
      "", 
      lexval,
      0);
  }


  public java.lang.String getSignatureMethod()
  {
    String lexval = super.getJaxbElement("signature-method", "", 0);
    java.lang.String value = JaxbDatatypeConverter.parseString(lexval);
    // A null parsed value is reported as RSA-SHA1, so callers cannot tell that default from an
    // explicitly stored RSA-SHA1.
    return (value == null ? "RSA-SHA1" : value);
  }


  /**
   * The argument has to be a JaxbNode at run time because of the cast. setSignBody(false) passes
   * null here.
   */
  public void setTbsElements(SignElementsConfigType tbsElements)
  {
    super.setElement(
      "tbs-elements", 
      "", 
      (JaxbNode) tbsElements,
      1);
  }


  public SignElementsConfigType getTbsElements()
  {
    SignElementsConfigTypeImpl obj = new SignElementsConfigTypeImpl(
      getOwnerDocument());
    return (SignElementsConfigType) super.getElement(
      "tbs-elements", 
      "", 
      obj,
      1); 
  }


  public void setAddTimestamp(TimestampConfigType addTimestamp)
  {
    super.setElement(
      "add-timestamp", 
      "", 
      (JaxbNode) addTimestamp,
      2);
  }


  public TimestampConfigType getAddTimestamp()
  {
    TimestampConfigTypeImpl obj = new TimestampConfigTypeImpl(
      getOwnerDocument());
    return (TimestampConfigType) super.getElement(
      "add-timestamp", 
      "", 
      obj,
      2); 
  }


  /**
   * Repeatable property children live in slot 3. This object is passed along, and its
   * createJaxbNode override wraps each property child as PropertyConfigTypeImpl.
   */
  public List getProperty()
  {
    return super.getList( 
      "property", 
      "", 
      this,
      3);
  }


  public Object createJaxbNode( XMLNode node )
  {
    String name = node.getLocalName();
    String namespace = node.getNamespaceURI();

    if( namespace == null )
      namespace = "";

    // Only property children in the empty namespace produce an entry; signature-method,
    // tbs-elements and add-timestamp are single-valued slots handled by their own getters, so they
    // fall through to null.
    if( name.equals( "property" )
        && namespace.equals( "" ) )
    {
      PropertyConfigTypeImpl obj = new PropertyConfigTypeImpl((XMLElement) node);
      return obj;
    }



    return null;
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

      if( name != null
          && name.equals( "signature-method" )
          && namespace.equals( "" ) )
        super.setNodeArrayValue( 0, n );

      if( name != null
          && name.equals( "tbs-elements" )
          && namespace.equals( "" ) )
        super.setNodeArrayValue( 1, n );

      if( name != null
          && name.equals( "add-timestamp" )
          && namespace.equals( "" ) )
        super.setNodeArrayValue( 2, n );

      // property is the only child recorded with setNodeVectorValue here, matching the nested
      // _Property array at index 3.
      if( name != null
          && name.equals( "property" )
          && namespace.equals( "" ) )
        super.setNodeVectorValue( 3, n );


      n = (XMLNode) n.getNextSibling();
      i++;
    } // check next child

    super.populateNodeArray(node);
  } // populateNodeArray


  final static Object []  _Property = new Object[] {
  };



  /**
   * Plain names mark the single-valued slots 0 to 2, and the nested array marks the list slot 3.
   */
  final static Object []  _SignatureConfigType = new Object[] {
    "signature-method",
    "tbs-elements",
    "add-timestamp",
    _Property,
  };


  protected Object[] getSchemaObject()
  {
    return _SignatureConfigType;
  }

  /**
   * Sets whether the message body must be signed.  If set to
   * <code>true</code>, the <code>tbs-elements</code> configuration is
   * replaced by one containing only an entry for the SOAP body element:
   * <pre>
   *  &lt;tbs-elements&gt;
   *    &lt;tbs-element name-space="http://schemas.xmlsoap.org/soap/envelope/" local-part="Body"/&gt;
   *  &lt;/tbs-elements&gt;
   * </pre>
   * If set to <code>false</code>, the <code>tbs-elements</code> configuration
   * is removed.
   *
   * @param signBody true if the body must be signed, false otherwise.
   */
  public void
  setSignBody(boolean signBody)
  {
    if( signBody )
    {
      ObjectFactory of = new ObjectFactory();
      SignElementsConfigType selems = of.createSignElementsConfigType();
      SignElementsConfigType.TbsElementType tbselem = of.createSignElementsConfigTypeTbsElementType();
      // This namespace literal must stay identical to the one isSignBody compares against, or
      // setSignBody(true) followed by isSignBody() would return false.
      tbselem.setNameSpace("http://schemas.xmlsoap.org/soap/envelope/");
      tbselem.setLocalPart("Body");

      List<SignElementsConfigType.TbsElementType> elements = selems.getTbsElement();
      // If the list comes back null, the Body entry is dropped but the empty block is still set;
      // isSignBody would then return false.
      if( elements != null )
        elements.add(tbselem);

      setTbsElements(selems);
    } 
    else
    {
      setTbsElements(null);
    }
  }

  /**
   * Extension to automatically determine whether a message body
   * must be signed.  Checks whether there is  <code>tbs-elements</code>
   * configuration for the SOAP Body element.
   *
   * @return true If the body must be signed, false otherwise.
   */

  public boolean isSignBody()
  {
    // A missing block, a null list, or a list without the Body entry all give false. Other signed
    // elements alongside Body do not change the answer.
    SignElementsConfigType selems = getTbsElements();
    if( selems == null )
      return false;

    List<SignElementsConfigType.TbsElementType> elements = selems.getTbsElement();
    if( elements == null )
      return false;

    for( SignElementsConfigType.TbsElementType tbselem : elements )
    {
      // Comparing from the literal side means an entry lacking name-space or local-part simply
      // fails to match. A Body in any other namespace, such as the SOAP 1.2 envelope, is not
      // recognized.
      if( "http://schemas.xmlsoap.org/soap/envelope/".equals(tbselem.getNameSpace())
          && "Body".equals(tbselem.getLocalPart()) )
        return true;
    }

    return false;
  }
}
