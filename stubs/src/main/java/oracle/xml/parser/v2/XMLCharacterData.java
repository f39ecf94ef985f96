// Stand-in for the XML parser kit's character data nodes: a DOM CharacterData over a JAXP node.
package oracle.xml.parser.v2;

import org.w3c.dom.CharacterData;
import org.w3c.dom.DOMException;
import org.w3c.dom.Node;

public class XMLCharacterData extends XMLNode implements CharacterData
{
  protected XMLCharacterData(Node node)
  {
    super(node);
  }

  private CharacterData cd() { return (CharacterData)node; }

  public String getData() throws DOMException { return cd().getData(); }
  public void setData(String d) throws DOMException { cd().setData(d); }
  public int getLength() { return cd().getLength(); }
  public String substringData(int off, int n) throws DOMException { return cd().substringData(off, n); }
  public void appendData(String a) throws DOMException { cd().appendData(a); }
  public void insertData(int off, String a) throws DOMException { cd().insertData(off, a); }
  public void deleteData(int off, int n) throws DOMException { cd().deleteData(off, n); }
  public void replaceData(int off, int n, String a) throws DOMException { cd().replaceData(off, n, a); }
}
