/*
 * Wraps a subject-confirmation-method-config-type element holding one confirmation-method text
 * child in slot 0. The setter stores the string through the JAXB converter, and the getter parses
 * it back, substituting SENDER-VOUCHES when the parsed value is null. populateNodeArray locates
 * the child by name in the empty namespace before the base class runs.
 */
package oracle.security.wss.config;

import oracle.xml.jaxb.JaxbDatatypeConverter;
import oracle.xml.jaxb.JaxbNode;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;
import oracle.xml.parser.v2.XMLNode;

/**
 * JAXB simple class of subject-confirmation-method-config-type.
 */
public class SubjectConfirmationMethodConfigTypeImpl extends JaxbNode implements 
    SubjectConfirmationMethodConfigType
{


  public SubjectConfirmationMethodConfigTypeImpl(XMLDocument ownerDoc)
  {
    super("subject-confirmation-method-config-type", "", ownerDoc);
  }


  public SubjectConfirmationMethodConfigTypeImpl(
    String name, String namespace, XMLDocument ownerDoc)
  {
    super(name, namespace, ownerDoc);
  }


  public SubjectConfirmationMethodConfigTypeImpl(XMLElement node)
  {
    super(node);
  }


  public void setConfirmationMethod(java.lang.String confirmationMethod)
  {
    // The value is written as the text of the confirmation-method child in slot 0.
    String lexval = JaxbDatatypeConverter.printString( confirmationMethod );
    super.setJaxbElement(
      "confirmation-method", 
      "", 
      lexval,
      0);
  }


  public java.lang.String getConfirmationMethod()
  {
    String lexval = super.getJaxbElement("confirmation-method", "", 0);
    java.lang.String value = JaxbDatatypeConverter.parseString(lexval);
    // A null parsed value reads as SENDER-VOUCHES, which callers cannot tell apart from a stored
    // SENDER-VOUCHES.
    return (value == null ? "SENDER-VOUCHES" : value);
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

      // Nodes without a local name are skipped, and a null namespace becomes empty so that
      // unqualified elements match.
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

      // Matching children go to the single-value slot 0, unlike the plural
      // SubjectConfirmationMethodsConfigTypeImpl, which records them against a list slot.
      if( name != null
          && name.equals( "confirmation-method" )
          && namespace.equals( "" ) )
        super.setNodeArrayValue( 0, n );


      n = (XMLNode) n.getNextSibling();
      i++;
    } // check next child

    super.populateNodeArray(node);
  } // populateNodeArray



  /**
   * A single plain name means slot 0 holds one child, not a list.
   */
  final static Object []  _SubjectConfirmationMethodConfigType = new Object[] {
    "confirmation-method",
  };


  protected Object[] getSchemaObject()
  {
    return _SubjectConfirmationMethodConfigType;
  }

}
