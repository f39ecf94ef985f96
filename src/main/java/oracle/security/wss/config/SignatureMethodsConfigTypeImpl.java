/*
 * Wraps a signature-methods-config-type element whose only content is a repeatable list of
 * signature-method children, each read as a plain string. getSignatureMethod returns the list from
 * slot 0, and populateNodeArray records matching children against that slot. createJaxbNode turns
 * a child's text into a java.lang.String entry.
 */
package oracle.security.wss.config;

import java.util.List;

import oracle.xml.jaxb.JaxbNode;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;
import oracle.xml.parser.v2.XMLNode;

/**
 * JAXB simple class of signature-methods-config-type.
 */
public class SignatureMethodsConfigTypeImpl extends JaxbNode implements 
    SignatureMethodsConfigType
{


  public SignatureMethodsConfigTypeImpl(XMLDocument ownerDoc)
  {
    super("signature-methods-config-type", "", ownerDoc);
  }


  public SignatureMethodsConfigTypeImpl(
    String name, String namespace, XMLDocument ownerDoc)
  {
    super(name, namespace, ownerDoc);
  }


  public SignatureMethodsConfigTypeImpl(XMLElement node)
  {
    super(node);
  }


  /**
   * Passes this object, whose createJaxbNode override turns each signature-method child into a
   * string.
   */
  public List getSignatureMethod()
  {
    return super.getList( 
      "signature-method", 
      "", 
      this,
      0);
  }


  public Object createJaxbNode( XMLNode node )
  {
    String name = node.getLocalName();
    String namespace = node.getNamespaceURI();

    if( namespace == null )
      namespace = "";

    // Entries come from the child's text through createSimpleType, so list items are strings
    // rather than node wrappers. Children with any other name or namespace give null.
    if( name.equals( "signature-method" )
        && namespace.equals( "" ) )
      return super.createSimpleType( "java.lang.String", node.getText() );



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

      // The vector variant matches the nested list marker at index 0 of the schema array.
      if( name != null
          && name.equals( "signature-method" )
          && namespace.equals( "" ) )
        super.setNodeVectorValue( 0, n );


      n = (XMLNode) n.getNextSibling();
      i++;
    } // check next child

    super.populateNodeArray(node);
  } // populateNodeArray


  /**
   * The empty nested array marks slot 0 as a list slot.
   */
  final static Object []  _SignatureMethod = new Object[] {
  };



  final static Object []  _SignatureMethodsConfigType = new Object[] {
    _SignatureMethod,
  };


  protected Object[] getSchemaObject()
  {
    return _SignatureMethodsConfigType;
  }

}
