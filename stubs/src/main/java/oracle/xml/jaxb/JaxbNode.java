// Stand-in for the XML kit's oracle.xml.jaxb.JaxbNode: base of schema-bound classes that keep
// their values in a DOM element. Attributes hold simple values; child elements sit in numbered
// slots in schema order (getSchemaObject: a name for a single element, an array for a list).
package oracle.xml.jaxb;

import java.lang.reflect.Constructor;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;
import oracle.xml.parser.v2.XMLNode;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class JaxbNode extends XMLElement
{
  private Object[] nodeArray;

  /** A new element named name in the namespace ("" for none) of the given document. */
  public JaxbNode(String name, String namespace, XMLDocument ownerDoc)
  {
    super(name, namespace, ownerDoc);
  }

  /** A view of an existing element. */
  public JaxbNode(XMLElement node)
  {
    super(node);
  }

  /** The slots of this type, in schema order; subclasses with child elements override it. */
  protected Object[] getSchemaObject()
  {
    return new Object[0];
  }

  /** Builds the object for a list member; subclasses with lists override it. */
  public Object createJaxbNode(XMLNode node)
  {
    return null;
  }

  /** Fills the slots from the children of node (subclasses fill theirs, then call this). */
  public void populateNodeArray(XMLNode node)
  {
  }

  protected void setNodeArrayValue(int slot, XMLNode node)
  {
    nodeArray[slot] = node;
  }

  @SuppressWarnings("unchecked")
  protected void setNodeVectorValue(int slot, XMLNode node)
  {
    if (nodeArray[slot] == null)
      nodeArray[slot] = new ArrayList<XMLNode>();
    ((List<XMLNode>)nodeArray[slot]).add(node);
  }

  /** The slots as they stand in the DOM now. */
  private Object[] slots()
  {
    nodeArray = new Object[getSchemaObject().length];
    populateNodeArray(this);
    Object[] result = nodeArray;
    nodeArray = null;
    return result;
  }

  private static String ns(String namespace)
  {
    return namespace == null || namespace.length() == 0 ? null : namespace;
  }

  protected String getJaxbAttr(String name, String namespace)
  {
    return hasAttributeNS(ns(namespace), name) ? getAttributeNS(ns(namespace), name) : null;
  }

  protected void setJaxbAttr(String name, String namespace, String lexval)
  {
    if (lexval == null)
      removeAttributeNS(ns(namespace), name);
    else
      setAttributeNS(ns(namespace), name, lexval);
  }

  /** The text of the single element in slot, or null when there is none. */
  protected String getJaxbElement(String name, String namespace, int slot)
  {
    Object n = slots()[slot];
    return n instanceof XMLNode ? ((XMLNode)n).getText() : null;
  }

  /** Sets the single element of slot to one holding lexval (null removes it). */
  protected void setJaxbElement(String name, String namespace, String lexval, int slot)
  {
    Element e = null;
    if (lexval != null)
    {
      e = getOwnerDocument().createElementNS(ns(namespace), name);
      e.appendChild(getOwnerDocument().createTextNode(lexval));
    }
    put(e, slot);
  }

  /** The single element of slot, seen as obj's class (obj is a fresh instance), or null. */
  protected Object getElement(String name, String namespace, JaxbNode obj, int slot)
  {
    Object n = slots()[slot];
    if (!(n instanceof XMLNode))
      return null;
    if (obj.getClass().isInstance(n))
      return n;
    obj.bind(unwrap((XMLNode)n));
    return obj;
  }

  /** Makes value the single element of slot, named name (null removes it). */
  protected void setElement(String name, String namespace, JaxbNode value, int slot)
  {
    put(value == null ? null : named(value, name, namespace), slot);
  }

  private Element named(Node value, String name, String namespace)
  {
    Node n = value.getOwnerDocument() == getOwnerDocument() ? value : getOwnerDocument().adoptNode(value);
    return (Element)getOwnerDocument().renameNode(n, ns(namespace), name);
  }

  /** Replaces what slot holds by e (or nothing), keeping the slots in schema order. */
  private void put(Element e, int slot)
  {
    Object old = slots()[slot];
    if (old instanceof Node)
    {
      if (e == null)
        removeChild((Node)old);
      else if (old != e)
        replaceChild(e, (Node)old);
      return;
    }
    if (e != null)
      insertBefore(e, after(slot));
  }

  /** The first child element belonging to a slot after the given one (null: append). */
  private Node after(int slot)
  {
    Object[] s = slots();
    for (int i = slot + 1; i < s.length; i++)
    {
      Object o = s[i];
      if (o instanceof List && !((List<?>)o).isEmpty())
        return (Node)((List<?>)o).get(0);
      if (o instanceof Node)
        return (Node)o;
    }
    return null;
  }

  /**
   * The members of list slot, made by owner.createJaxbNode; adding a JaxbNode or a simple value
   * (its string form) adds a child element named name, removing one removes its element.
   */
  protected List getList(final String name, final String namespace, final JaxbNode owner, final int slot)
  {
    return new AbstractList<Object>()
    {
      private List<?> nodes()
      {
        Object o = slots()[slot];
        return o instanceof List ? (List<?>)o : new ArrayList<Object>();
      }

      public Object get(int i)
      {
        return owner.createJaxbNode((XMLNode)nodes().get(i));
      }

      public int size()
      {
        return nodes().size();
      }

      public void add(int i, Object value)
      {
        List<?> nodes = nodes();
        Element e;
        if (value instanceof JaxbNode)
          e = named((JaxbNode)value, name, namespace);
        else
        {
          e = getOwnerDocument().createElementNS(ns(namespace), name);
          e.appendChild(getOwnerDocument().createTextNode(String.valueOf(value)));
        }
        insertBefore(e, i < nodes.size() ? (Node)nodes.get(i) : nodes.isEmpty() ? after(slot)
                     : ((Node)nodes.get(nodes.size() - 1)).getNextSibling());
      }

      public Object remove(int i)
      {
        Object value = get(i);
        removeChild((Node)nodes().get(i));
        return value;
      }
    };
  }

  /** A simple value of the named class made from its text. */
  protected Object createSimpleType(String className, String text)
  {
    if (className.equals("java.lang.String"))
      return text;
    try
    {
      Constructor<?> c = Class.forName(className).getConstructor(String.class);
      return c.newInstance(text.trim());
    }
    catch (Exception e)
    {
      throw new IllegalArgumentException(className + ": " + text, e);
    }
  }
}
