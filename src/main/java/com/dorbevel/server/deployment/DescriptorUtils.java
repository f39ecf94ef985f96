/*
 * Static DOM helpers that turn descriptor bytes into a Document and back, and add child elements
 * in schema order. Names are compared as getNodeName returns them, so a prefixed element never
 * matches a bare name. insert is the building block: ensureChild and ensureChildText call it only
 * when the parent lacks a match, and the container writer calls it for every element it adds.
 * toString and toBytes must keep the same charset so the declared encoding matches the bytes.
 */
package com.dorbevel.server.deployment;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.DocumentType;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

/**
 * DOM helpers for reading, merging and writing deployment descriptors. Element names are matched
 * without namespaces, the way the descriptor model reads them.
 */
public class DescriptorUtils
{
  public static final String JAVAEE_NS = "http://java.sun.com/xml/ns/javaee";

  /** Parses a descriptor without fetching its DTD; whitespace-only text is dropped. */
  public static Document parse(byte[] bytes) throws IOException
  {
    try
    {
      // The factory is left at its defaults, which are not namespace-aware, so node names stay as
      // written in the file.
      DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
      DocumentBuilder builder = factory.newDocumentBuilder();
      // Any external entity, such as a DOCTYPE's DTD, is answered with an empty source, so parsing
      // never fetches it.
      builder.setEntityResolver((publicId, systemId) -> new InputSource(new StringReader("")));
      Document doc = builder.parse(new ByteArrayInputStream(bytes));
      dropWhitespace(doc.getDocumentElement());
      return doc;
    }
    catch (IOException e)
    {
      // An IOException passes through unchanged; parser and configuration exceptions are wrapped
      // in one below.
      throw e;
    }
    catch (Exception e)
    {
      throw new IOException(e.getMessage(), e);
    }
  }

  /**
   * Recurses into every non-whitespace child, e.g. an a element holding spaces, b and a newline
   * keeps only b.
   */
  private static void dropWhitespace(Node node)
  {
    Node child = node.getFirstChild();
    while (child != null)
    {
      // The next sibling is taken before removal because a removed node loses its sibling link.
      Node next = child.getNextSibling();
      if (child.getNodeType() == Node.TEXT_NODE && child.getNodeValue().trim().length() == 0)
        node.removeChild(child);
      else
        dropWhitespace(child);
      child = next;
    }
  }

  /**
   * A new Java EE descriptor: root element with the namespace, version and schema location; with
   * a null schema a bare root element.
   */
  public static Document newDocument(String root, String version, String schema)
  {
    try
    {
      Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
      Element el = doc.createElement(root);
      doc.appendChild(el);
      // With a null schema the root gets no attributes, not even version.
      if (schema == null)
        return doc;
      el.setAttribute("xmlns", JAVAEE_NS);
      el.setAttribute("xmlns:xsi", "http://www.w3.org/2001/XMLSchema-instance");
      // Gives the namespace, a space, then the namespace, a slash and the schema file, e.g. ending
      // in /application-client_5.xsd.
      el.setAttribute("xsi:schemaLocation", JAVAEE_NS + " " + JAVAEE_NS + "/" + schema);
      el.setAttribute("version", version);
      return doc;
    }
    catch (Exception e)
    {
      // Only a builder configuration failure lands here; it is turned unchecked because callers
      // expect a document.
      throw new IllegalStateException(e);
    }
  }

  /** Writes the document, keeping its DOCTYPE; the declared encoding is the platform's. */
  public static String toString(Document doc) throws IOException
  {
    try
    {
      Transformer t = TransformerFactory.newInstance().newTransformer();
      t.setOutputProperty(OutputKeys.INDENT, "yes");
      // Indents nested elements by two spaces.
      t.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "2");
      // Must match the charset toBytes encodes with, or the declared encoding would not describe
      // the bytes.
      t.setOutputProperty(OutputKeys.ENCODING, Charset.defaultCharset().name());
      DocumentType type = doc.getDoctype();
      // The DOCTYPE is written again only when it has a system id; a public id alone is dropped.
      if (type != null && type.getSystemId() != null)
      {
        if (type.getPublicId() != null)
          t.setOutputProperty(OutputKeys.DOCTYPE_PUBLIC, type.getPublicId());
        t.setOutputProperty(OutputKeys.DOCTYPE_SYSTEM, type.getSystemId());
      }
      StringWriter out = new StringWriter();
      t.transform(new DOMSource(doc), new StreamResult(out));
      return out.toString();
    }
    catch (Exception e)
    {
      throw new IOException(e.getMessage(), e);
    }
  }

  public static byte[] toBytes(Document doc) throws IOException
  {
    // Encodes with the same default charset that toString declares in the header.
    return toString(doc).getBytes(Charset.defaultCharset());
  }

  /**
   * The schema version of a descriptor's root, e.g. 2.5 for version="2.5"; 0 for a DTD-based
   * one. Annotations apply only from the version given on and when not metadata-complete.
   */
  public static boolean annotationsApply(Element root, double fromVersion)
  {
    double version = 0;
    try
    {
      // A missing or non-numeric version fails to parse and leaves 0, e.g. a DTD descriptor;
      // version="2.5" with fromVersion 5 gives false.
      version = Double.parseDouble(root.getAttribute("version"));
    }
    catch (NumberFormatException e) {}
    // A metadata-complete value of true, with spaces trimmed, turns annotations off whatever the
    // version.
    return version >= fromVersion && !"true".equals(root.getAttribute("metadata-complete").trim());
  }

  /**
   * Direct element children only, in document order; a null name matches every element.
   */
  public static List<Element> children(Element parent, String name)
  {
    List<Element> found = new ArrayList<Element>();
    for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling())
    {
      if (n.getNodeType() == Node.ELEMENT_NODE && (name == null || name.equals(n.getNodeName())))
        found.add((Element) n);
    }
    return found;
  }

  public static Element child(Element parent, String name)
  {
    List<Element> found = children(parent, name);
    return found.isEmpty() ? null : found.get(0);
  }

  /** @return the trimmed text of the first child of that name, or null */
  public static String childText(Element parent, String name)
  {
    Element child = child(parent, name);
    // Text of nested elements is included by getTextContent before trimming.
    return child == null ? null : child.getTextContent().trim();
  }

  /**
   * Checks every child of that name, not just the first.
   */
  public static boolean hasChildText(Element parent, String name, String text)
  {
    for (Element child : children(parent, name))
      if (child.getTextContent().trim().equals(text))
        return true;
    return false;
  }

  /**
   * Adds a child element after its kind in the schema's order: before the first child whose name
   * comes later in order. A name missing from order goes last.
   *
   * @param text the child's text, or null for an empty element
   */
  public static Element insert(Element parent, String name, String text, String[] order)
  {
    Element el = parent.getOwnerDocument().createElement(name);
    if (text != null)
      el.setTextContent(text);
    // A null order, or a name not listed, leaves index -1, so the element is appended.
    int index = order == null ? -1 : Arrays.asList(order).indexOf(name);
    Node before = null;
    if (index >= 0)
    {
      for (Element sibling : children(parent, null))
      {
        // Siblings not listed in order give -1 and never stop the search, e.g. inserting ejb-ref
        // (4) among description (0), env-entry (3), resource-ref (6) goes before resource-ref.
        if (Arrays.asList(order).indexOf(sibling.getNodeName()) > index)
        {
          before = sibling;
          break;
        }
      }
    }
    // insertBefore with a null reference node appends at the end.
    parent.insertBefore(el, before);
    return el;
  }

  /** Adds the text child unless one with that text is there already. */
  public static void ensureChildText(Element parent, String name, String text, String[] order)
  {
    // A null text adds nothing; a child with the same trimmed text counts as present.
    if (text != null && !hasChildText(parent, name, text))
      insert(parent, name, text, order);
  }

  /** Adds the text child unless there is a child of that name already. */
  public static void ensureChild(Element parent, String name, String text, String[] order)
  {
    // Unlike ensureChildText, any existing child of that name blocks the insert, whatever its
    // text.
    if (text != null && child(parent, name) == null)
      insert(parent, name, text, order);
  }
}
