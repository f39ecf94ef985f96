/*
 * Wraps a subject-confirmation-methods-config-type element with a repeatable list of
 * confirmation-method children read as strings. The list lives in slot 0: getConfirmationMethod
 * exposes it, populateNodeArray records matching children against it, and createJaxbNode converts
 * a child's text to a java.lang.String entry. Unlike the singular
 * SubjectConfirmationMethodConfigTypeImpl, no default method is supplied.
 */
package oracle.security.wss.config;

import java.util.List;

import oracle.xml.jaxb.JaxbNode;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;
import oracle.xml.parser.v2.XMLNode;

/**
 * JAXB simple class of subject-confirmation-methods-config-type.
 */
public class SubjectConfirmationMethodsConfigTypeImpl extends JaxbNode implements 
    SubjectConfirmationMethodsConfigType
{


  public SubjectConfirmationMethodsConfigTypeImpl(XMLDocument ownerDoc)
  {
    super("subject-confirmation-methods-config-type", "", ownerDoc);
  }


  public SubjectConfirmationMethodsConfigTypeImpl(
    String name, String namespace, XMLDocument ownerDoc)
  {
    super(name, namespace, ownerDoc);
  }


  public SubjectConfirmationMethodsConfigTypeImpl(XMLElement node)
  {
    super(node);
  }


  /**
   * Passes this object, whose createJaxbNode override builds each string entry.
   */
  public List getConfirmationMethod()
  {
    return super.getList( 
      "confirmation-method", 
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

    // name is used without a null check, so element nodes are expected. Only confirmation-method
    // in the empty namespace produces an entry; anything else yields null.
    if( name.equals( "confirmation-method" )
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

      // Nodes without a local name are skipped, and a null namespace becomes empty so the equality
      // test matches unqualified elements.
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
          && name.equals( "confirmation-method" )
          && namespace.equals( "" ) )
        super.setNodeVectorValue( 0, n );


      n = (XMLNode) n.getNextSibling();
      i++;
    } // check next child

    super.populateNodeArray(node);
  } // populateNodeArray


  /**
   * The empty nested array marks slot 0 as a list slot, in line with setNodeVectorValue above.
   */
  final static Object []  _ConfirmationMethod = new Object[] {
  };



  final static Object []  _SubjectConfirmationMethodsConfigType = new Object[] {
    _ConfirmationMethod,
  };


  protected Object[] getSchemaObject()
  {
    return _SubjectConfirmationMethodsConfigType;
  }

}
