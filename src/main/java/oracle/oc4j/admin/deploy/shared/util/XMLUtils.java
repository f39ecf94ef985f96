/*
 * Reads values out of parsed DOM trees, parses descriptor XML from streams, readers, strings and
 * archive entries into XMLDocument objects, and writes XML text line by line to a PrintWriter. All
 * parse entry points end in one private method that builds a new DOMParser for each call, so no
 * parser state is shared between calls. The writers escape text and attribute values through
 * encode. A tag with attributes must be written in order: writeTagAttributeStart, then the
 * attributes, then writeTagAttributeEnd.
 */
package oracle.oc4j.admin.deploy.shared.util;

import com.dorbevel.xml.ConfiguredEntityResolver;
import com.dorbevel.xml.EntityResolverUtil;

import java.io.InputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.Reader;
import java.io.StringReader;

import javax.enterprise.deploy.model.DeployableObject;

import oracle.oc4j.admin.deploy.model.file.DeployableObjectIntf;
import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;
import oracle.oc4j.admin.deploy.spi.xml.StringTypeBase;
import oracle.xml.parser.v2.DOMParser;
import oracle.xml.parser.v2.XMLDocument;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

/**
 * Reading and writing of deployment descriptors. The readers never return null for a missing
 * attribute or value; the writers put each start tag, end tag and text on a line of its own.
 */
public class XMLUtils
{
  /**
   * Returns the value of an attribute of an element, "" when the node is null or has no such
   * attribute.
   */
  public static String getAttribute(Node node, String name)
  {
    // Non-element nodes such as text or attribute nodes have no attributes of their own, so they
    // give "" as well; for a missing attribute the DOM Element.getAttribute itself returns "".
    if (node == null || node.getNodeType() != Node.ELEMENT_NODE)
      return "";
    return ((Element)node).getAttribute(name);
  }

  /**
   * Returns the names of the attributes of a node, or null when it has none.
   */
  public static String[] getAttributeNames(Node node)
  {
    // In DOM only elements carry an attribute map; other nodes give null here and so null overall.
    NamedNodeMap attrs = (node == null) ? null : node.getAttributes();
    // An element with no attributes also gives null rather than an empty array, so callers must
    // test for null.
    if (attrs == null || attrs.getLength() == 0)
      return null;
    String[] names = new String[attrs.getLength()];
    for (int i = 0; i < names.length; i++)
      names[i] = attrs.item(i).getNodeName();
    return names;
  }

  /**
   * Returns the text of a node without surrounding white space: for an element, the text and
   * CDATA it directly holds. Returns "" for a null node.
   */
  public static String getValue(Node node)
  {
    if (node == null)
      return "";
    // Text, CDATA, attribute and similar nodes use their own value; nodes whose value is null,
    // such as documents, give "".
    if (node.getNodeType() != Node.ELEMENT_NODE)
      return node.getNodeValue() == null ? "" : node.getNodeValue().trim();
    StringBuffer text = new StringBuffer();
    // Only direct text and CDATA children count. For <a> x <b>y</b> z </a> the pieces " x " and "
    // z " join to " x  z ", which is trimmed to "x  z". Nested element text and comments are left
    // out, and inner spaces stay.
    for (Node child = node.getFirstChild(); child != null; child = child.getNextSibling())
      if (child.getNodeType() == Node.TEXT_NODE || child.getNodeType() == Node.CDATA_SECTION_NODE)
        text.append(child.getNodeValue());
    return text.toString().trim();
  }

  /**
   * Escapes the characters that may not stand as such in XML text or attribute values.
   */
  public static String encode(String value)
  {
    if (value == null)
      return "";
    StringBuffer out = new StringBuffer(value.length());
    // Each of the five special characters becomes its entity, so a<b & 'c' turns into a&lt;b &amp;
    // &apos;c&apos;; everything else, line breaks included, passes through unchanged.
    for (int i = 0; i < value.length(); i++)
    {
      char c = value.charAt(i);
      switch (c)
      {
        case '&': out.append("&amp;"); break;
        case '<': out.append("&lt;"); break;
        case '>': out.append("&gt;"); break;
        case '"': out.append("&quot;"); break;
        case '\'': out.append("&apos;"); break;
        default: out.append(c);
      }
    }
    return out.toString();
  }

  // ---- parsing

  public static XMLDocument parse(InputStream in, boolean validate) throws ExtendedRuntimeException
  {
    return parse(new InputSource(in), validate);
  }

  public static XMLDocument parse(Reader in, boolean validate) throws ExtendedRuntimeException
  {
    return parse(new InputSource(in), validate);
  }

  /**
   * Parses XML held in a string.
   */
  public static XMLDocument parse(String xml, boolean validate) throws ExtendedRuntimeException
  {
    return parse(new StringReader(xml), validate);
  }

  /**
   * Parses an entry of a deployable object; returns null when there is no such entry.
   */
  public static XMLDocument parse(DeployableObject deployableObject, String entryName,
                                  boolean validate) throws ExtendedRuntimeException
  {
    // The entry stream is closed after parsing, also when parsing fails.
    return parseAndClose(deployableObject.getEntry(entryName), validate);
  }

  /**
   * Parses an entry of the module at uri inside an application; returns null when there is no
   * such module or entry.
   */
  public static XMLDocument parse(String uri, DeployableObjectIntf application, String entryName,
                                  boolean validate) throws ExtendedRuntimeException
  {
    return parseAndClose(application.getEntry(uri, entryName), validate);
  }

  private static XMLDocument parseAndClose(InputStream in, boolean validate)
  {
    // A missing entry arrives here as a null stream and becomes a null document, not an exception.
    if (in == null)
      return null;
    try
    {
      return parse(in, validate);
    }
    finally
    {
      // A failure to close is ignored so it cannot replace the parse result or the parse
      // exception.
      try { in.close(); } catch (IOException e) { }
    }
  }

  private static XMLDocument parse(InputSource in, boolean validate) throws ExtendedRuntimeException
  {
    DOMParser parser = new DOMParser();
    // Only in validating mode is the DTD checked and the configured entity resolver installed,
    // when there is one; without validation no resolver is set.
    if (validate)
    {
      parser.setValidationMode(DOMParser.DTD_VALIDATION);
      ConfiguredEntityResolver resolver = EntityResolverUtil.getConfiguredEntityResolver();
      if (resolver != null)
        parser.setEntityResolver(resolver);
    }
    try
    {
      parser.parse(in);
    }
    catch (Exception e)
    {
      // Every parse or I/O failure is wrapped in ExtendedRuntimeException, which callers such as
      // parseAndClose treat as unchecked, so they see one exception type.
      throw new ExtendedRuntimeException(e);
    }
    return parser.getDocument();
  }

  // ---- writing

  /** Writes a start tag without attributes: indent&lt;name&gt;. */
  public static void writeTagStart(PrintWriter out, String indent, String name)
  {
    out.println(indent + "<" + name + ">");
  }

  /** Writes an end tag: indent&lt;/name&gt;. */
  public static void writeTagEnd(PrintWriter out, String indent, String name)
  {
    out.println(indent + "</" + name + ">");
  }

  /** Opens a start tag that attributes follow. */
  public static void writeTagAttributeStart(PrintWriter out, String indent, String name)
  {
    // No line end is written, so the attributes that follow land on the same line. For example,
    // start "  ", "web", then attribute id = "a&b", then end, gives   <web id="a&amp;b">.
    out.print(indent + "<" + name);
  }

  /** Closes a start tag opened by writeTagAttributeStart. */
  public static void writeTagAttributeEnd(PrintWriter out, String indent, String name)
  {
    // Ends the line that writeTagAttributeStart and the attribute writers left open.
    out.println(">");
  }

  /** Writes an attribute unless its value is null or empty. */
  public static void writeAttribute(PrintWriter out, String indent, String name, String value)
  {
    // An empty string is treated like null, so an attribute never appears as name="".
    if (value != null && value.length() > 0)
      writeAttributeForce(out, indent, name, value);
  }

  /** Writes an attribute holding a typed value unless the value is null or empty. */
  public static void writeAttribute(PrintWriter out, String indent, String name, StringTypeBase value)
  {
    // A typed value whose string is null or empty is then skipped by the String overload.
    if (value != null)
      writeAttribute(out, indent, name, value.getValue());
  }

  /** Writes an attribute whatever its value (null as ""). */
  public static void writeAttributeForce(PrintWriter out, String indent, String name, String value)
  {
    // Each attribute starts with a space, so consecutive calls give <tag a="1" b="2">.
    out.print(" " + name + "=\"" + encode(value) + "\"");
  }

  /** Writes the text of an element on a line of its own, one tab deeper than indent. */
  public static void writeTagValue(PrintWriter out, String indent, String value)
  {
    // With indent "  " and value x the line is "  \tx", one level inside a start tag written at "
    // ".
    if (value != null)
      out.println(indent + "\t" + encode(value));
  }

  /** Writes an element holding only text, unless the value is null. */
  public static void writeTag(PrintWriter out, String indent, String name, String value)
  {
    // Unlike the typed overload, an empty string still writes <name></name>.
    if (value != null)
      out.println(indent + "<" + name + ">" + encode(value) + "</" + name + ">");
  }

  /** Writes an element holding a typed value, unless the value is null or empty. */
  public static void writeTag(PrintWriter out, String indent, String name, StringTypeBase value)
  {
    // A null wrapper, a null string and "" all write nothing.
    if (value != null && value.getValue() != null && value.getValue().length() > 0)
      writeTag(out, indent, name, value.getValue());
  }

  /** Writes an element holding only text, unless the value is null. */
  public static void writeTagWithValue(PrintWriter out, String indent, String name, String value)
  {
    // Produces exactly the output of writeTag with the same arguments.
    writeTag(out, indent, name, value);
  }
}
