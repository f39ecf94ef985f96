/*
 * Factory for a sign-elements list and its entries, which name elements by namespace and local
 * part.
 */
package oracle.security.wss.config;

import oracle.xml.parser.v2.XMLDocument;

/**
 * Makes new, empty configuration objects, each in a document of its own; setting one into a
 * configuration moves it into that configuration's document.
 */
public class ObjectFactory
{
  public SignElementsConfigType createSignElementsConfigType()
  {
    // Named tbs-elements, with no namespace, rather than after its type.
    return new SignElementsConfigTypeImpl("tbs-elements", "", new XMLDocument());
  }

  public SignElementsConfigType.TbsElementType createSignElementsConfigTypeTbsElementType()
  {
    return new SignElementsConfigTypeImpl.TbsElementTypeImpl(new XMLDocument());
  }
}
