// Stand-in for the XML parser kit's document type node: a DOM DocumentType over a JAXP node.
package oracle.xml.parser.v2;

import org.w3c.dom.DocumentType;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

public class XMLDocumentType extends XMLNode implements DocumentType
{
  protected XMLDocumentType(Node node)
  {
    super(node);
  }

  private DocumentType dt() { return (DocumentType)node; }

  public String getName() { return dt().getName(); }
  public NamedNodeMap getEntities() { return new XMLNamedNodeMap(dt().getEntities()); }
  public NamedNodeMap getNotations() { return new XMLNamedNodeMap(dt().getNotations()); }
  public String getPublicId() { return dt().getPublicId(); }
  public String getSystemId() { return dt().getSystemId(); }
  public String getInternalSubset() { return dt().getInternalSubset(); }
}
