/*
 * Binds, through JaxbNode, the tbe-elements container and, in nested TbeElementTypeImpl, each
 * tbe-element entry. The container has a single vector slot 0, which populateNodeArray fills with
 * every unqualified tbe-element child. getTbeElement returns that slot as a list whose entries
 * createJaxbNode builds as TbeElementTypeImpl. Each entry carries only attributes, read again on
 * every call.
 */
package oracle.security.wss.config;

import oracle.xml.jaxb.JaxbDatatypeConverter;
import oracle.xml.jaxb.JaxbNode;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;
import oracle.xml.parser.v2.XMLNode;

/**
 * The elements to be encrypted (repeated tbe-element children).
 */
public class EncryptElementsConfigTypeImpl extends JaxbNode implements EncryptElementsConfigType
{
  public EncryptElementsConfigTypeImpl(XMLDocument ownerDoc)
  {
    // DecryptConfigTypeImpl and EncryptConfigTypeImpl build their tbe-elements child through this
    // constructor.
    super("encrypt-elements-config-type", "", ownerDoc);
  }

  public EncryptElementsConfigTypeImpl(String name, String namespace, XMLDocument ownerDoc)
  {
    super(name, namespace, ownerDoc);
  }

  public EncryptElementsConfigTypeImpl(XMLElement node)
  {
    super(node);
  }

  public java.util.List getTbeElement()
  {
    // Passes this object so the list entries are built through createJaxbNode below.
    return super.getList("tbe-element", "", this, 0);
  }

  public Object createJaxbNode(XMLNode node)
  {
    String name = node.getLocalName();
    String namespace = node.getNamespaceURI();
    if (namespace == null)
      namespace = "";
    // Only an unqualified tbe-element node is bound; anything else gives null.
    if (name.equals("tbe-element") && namespace.equals(""))
      return new EncryptElementsConfigTypeImpl.TbeElementTypeImpl((XMLElement)node);
    return null;
  }

  public void populateNodeArray(XMLNode node)
  {
    for (XMLNode n = (XMLNode)node.getFirstChild(); n != null; n = (XMLNode)n.getNextSibling())
    {
      String name = n.getLocalName();
      String namespace = n.getNamespaceURI();
      // Skips nodes without a local name, such as text and comments.
      if (name == null)
        continue;
      if (namespace == null)
        namespace = "";
      // Every tbe-element occurrence is added to vector slot 0; other children are ignored.
      if (name.equals("tbe-element") && namespace.equals(""))
        super.setNodeVectorValue(0, n);
    }
    super.populateNodeArray(node);
  }

  /**
   * One entry, the nested array for the repeated tbe-element slot 0.
   */
  static final Object[] _EncryptElementsConfigType = new Object[]
    {
      new Object[] {}
    };

  protected Object[] getSchemaObject()
  {
    return _EncryptElementsConfigType;
  }

  /**
   * One element to be encrypted: name-space, local-part and mode (CONTENT or ELEMENT).
   */
  public static class TbeElementTypeImpl extends JaxbNode implements
      EncryptElementsConfigType.TbeElementType
  {
    /**
     * A fresh entry named tbe-element in no namespace.
     */
    public TbeElementTypeImpl(XMLDocument ownerDoc)
    {
      super("tbe-element", "", ownerDoc);
    }

    public TbeElementTypeImpl(String name, String namespace, XMLDocument ownerDoc)
    {
      super(name, namespace, ownerDoc);
    }

    public TbeElementTypeImpl(XMLElement node)
    {
      super(node);
    }

    public String getNameSpace()
    {
      // name-space and local-part together identify the element to encrypt; both are read from the
      // empty namespace.
      return JaxbDatatypeConverter.parseString(super.getJaxbAttr("name-space", ""));
    }

    public String getLocalPart()
    {
      return JaxbDatatypeConverter.parseString(super.getJaxbAttr("local-part", ""));
    }

    public String getMode()
    {
      // The string is returned as parsed, with no check against allowed mode values.
      return JaxbDatatypeConverter.parseString(super.getJaxbAttr("mode", ""));
    }

    /**
     * Empty, since an entry has attributes only.
     */
    static final Object[] _TbeElementType = new Object[]
      {

      };

    protected Object[] getSchemaObject()
    {
      return _TbeElementType;
    }
  }
}
