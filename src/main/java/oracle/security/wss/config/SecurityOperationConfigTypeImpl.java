/*
 * Wraps a security-operation-config-type XML element and gives typed access to its inbound and
 * outbound children. Each child has a fixed slot: 0 for inbound and 1 for outbound. The setters,
 * the getters, populateNodeArray and the schema array all use these slots, so the four must stay
 * in step. populateNodeArray records both slots from the element's children and then hands the
 * node to the JaxbNode base.
 */
package oracle.security.wss.config;

import oracle.xml.jaxb.JaxbNode;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;
import oracle.xml.parser.v2.XMLNode;

/**
 * JAXB simple class of security-operation-config-type.
 */
public class SecurityOperationConfigTypeImpl extends JaxbNode implements 
    SecurityOperationConfigType
{


  public SecurityOperationConfigTypeImpl(XMLDocument ownerDoc)
  {
    super("security-operation-config-type", "", ownerDoc);
  }


  public SecurityOperationConfigTypeImpl(
    String name, String namespace, XMLDocument ownerDoc)
  {
    super(name, namespace, ownerDoc);
  }


  public SecurityOperationConfigTypeImpl(XMLElement node)
  {
    super(node);
  }


  /**
   * The cast needs an InboundConfigType that is also a JaxbNode, such as InboundConfigTypeImpl;
   * any other implementation fails with ClassCastException.
   */
  public void setInbound(
    InboundConfigType inbound)
  {
    super.setElement(
      "inbound", 
      "", 
      (JaxbNode) inbound,
      0);
  }


  public InboundConfigType getInbound()
  {
    // On every call a fresh InboundConfigTypeImpl, tied to this element's owner document, is
    // passed to getElement together with slot 0.
    InboundConfigTypeImpl obj = new InboundConfigTypeImpl(getOwnerDocument());
    return (InboundConfigType) super.getElement(
      "inbound", 
      "", 
      obj,
      0); 
  }


  public void setOutbound(
    OutboundConfigType outbound)
  {
    super.setElement(
      "outbound", 
      "", 
      (JaxbNode) outbound,
      1);
  }


  public OutboundConfigType getOutbound()
  {
    OutboundConfigTypeImpl obj = new OutboundConfigTypeImpl(getOwnerDocument());
    return (OutboundConfigType) super.getElement(
      "outbound", 
      "", 
      obj,
      1); 
  }




  public void populateNodeArray(
    XMLNode node)
  {
    // populate local node array
    XMLNode n = (XMLNode) node.getFirstChild();
    int i = 0;

    // Children are matched by local name and namespace. Nodes without a local name are stepped
    // over, and a missing namespace counts as the empty one, so the equals checks below never see
    // null.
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
          && name.equals( "inbound" )
          && namespace.equals( "" ) )
        super.setNodeArrayValue( 0, n );

      if( name != null
          && name.equals( "outbound" )
          && namespace.equals( "" ) )
        super.setNodeArrayValue( 1, n );


      n = (XMLNode) n.getNextSibling();
      i++;
    } // check next child

    // The base class runs only after slots 0 and 1 have been recorded from this element's
    // children.
    super.populateNodeArray(node);
  } // populateNodeArray



  /**
   * Slot order of this type's children: the index of each name here is the index the accessors and
   * populateNodeArray use.
   */
  final static Object []  _SecurityOperationConfigType = new Object[] {
    "inbound",
    "outbound",
  };


  protected Object[] getSchemaObject()
  {
    return _SecurityOperationConfigType;
  }

}
