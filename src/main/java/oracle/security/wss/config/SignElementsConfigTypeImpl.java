/*
 * Wraps a sign-elements-config-type element that holds a repeatable list of tbs-element children,
 * each naming an XML element by namespace and local part. getTbsElement exposes the list from slot
 * 0, and populateNodeArray records matching children against that slot. createJaxbNode wraps a
 * tbs-element child in the nested TbsElementTypeImpl, which keeps its data only in two attributes.
 * SignatureConfigTypeImpl builds and searches this list to decide whether the SOAP Body is signed.
 */
package oracle.security.wss.config;

import java.util.List;

import oracle.xml.jaxb.JaxbDatatypeConverter;
import oracle.xml.jaxb.JaxbNode;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;
import oracle.xml.parser.v2.XMLNode;

/**
 * JAXB simple class of sign-elements-config-type.
 */
public class SignElementsConfigTypeImpl extends JaxbNode implements 
    SignElementsConfigType
{


  public SignElementsConfigTypeImpl(XMLDocument ownerDoc)
  {
    super("sign-elements-config-type", "", ownerDoc);
  }


  public SignElementsConfigTypeImpl(
    String name, String namespace, XMLDocument ownerDoc)
  {
    super(name, namespace, ownerDoc);
  }


  public SignElementsConfigTypeImpl(XMLElement node)
  {
    super(node);
  }


  /**
   * Passes this object, whose createJaxbNode override maps tbs-element children to
   * TbsElementTypeImpl. isSignBody in SignatureConfigTypeImpl iterates the result as
   * TbsElementType values.
   */
  public List getTbsElement()
  {
    return super.getList( 
      "tbs-element", 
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

    // name is dereferenced without a null check, so the node has to be an element with a local
    // name. Any child other than tbs-element in the empty namespace yields null.
    if( name.equals( "tbs-element" )
        && namespace.equals( "" ) )
    {
      TbsElementTypeImpl obj = new TbsElementTypeImpl((XMLElement) node);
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

      // The vector variant is used because tbs-element repeats; it matches the nested array at
      // index 0 of the schema, where single-valued children would appear as plain names.
      if( name != null
          && name.equals( "tbs-element" )
          && namespace.equals( "" ) )
        super.setNodeVectorValue( 0, n );


      n = (XMLNode) n.getNextSibling();
      i++;
    } // check next child

    super.populateNodeArray(node);
  } // populateNodeArray


  /**
   * One tbs-element entry, identified by its name-space and local-part attributes. setSignBody
   * fills these with the SOAP 1.1 envelope namespace and Body.
   */
  public static class TbsElementTypeImpl extends JaxbNode implements 
      SignElementsConfigType.TbsElementType
  {


    public TbsElementTypeImpl(XMLDocument ownerDoc)
    {
      super("tbs-element", "", ownerDoc);
    }


    public TbsElementTypeImpl(
      String name, String namespace, XMLDocument ownerDoc)
    {
      super(name, namespace, ownerDoc);
    }


    public TbsElementTypeImpl(XMLElement node)
    {
      super(node);
    }


    /**
     * name-space goes through the anySimpleType converter, while local-part uses the string
     * converter. Both are stored as attributes of the tbs-element, not as child elements.
     */
    public void setNameSpace(java.lang.String nameSpace)
    {
      String lexval = JaxbDatatypeConverter.printAnySimpleType( nameSpace );
      super.setJaxbAttr( "name-space", "", lexval );
    }


    public java.lang.String getNameSpace()
    {
      String lexval = super.getJaxbAttr("name-space", "");
      java.lang.String value = JaxbDatatypeConverter.parseAnySimpleType(
          lexval );
      return value;
    }


    public void setLocalPart(java.lang.String localPart)
    {
      String lexval = JaxbDatatypeConverter.printString( localPart );
      super.setJaxbAttr( "local-part", "", lexval );
    }


    public java.lang.String getLocalPart()
    {
      String lexval = super.getJaxbAttr("local-part", "");
      java.lang.String value = JaxbDatatypeConverter.parseString(lexval);
      return value;
    }



    public void populateNodeArray(
      XMLNode node)
    {
      // populate local node array
      XMLNode n = (XMLNode) node.getFirstChild();
      int i = 0;

      // The loop only walks the children. No child maps to a slot, because this type's schema
      // array is empty.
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



    final static Object []  _TbsElementType = new Object[] {
    };


    protected Object[] getSchemaObject()
    {
      return _TbsElementType;
    }

  }


  /**
   * An empty nested array marks a list slot, as opposed to a plain name for a single-valued child.
   */
  final static Object []  _TbsElement = new Object[] {
  };



  /**
   * Index 0 holds the list marker for tbs-element, matching the slot used by getTbsElement and
   * populateNodeArray.
   */
  final static Object []  _SignElementsConfigType = new Object[] {
    _TbsElement,
  };


  protected Object[] getSchemaObject()
  {
    return _SignElementsConfigType;
  }

}
