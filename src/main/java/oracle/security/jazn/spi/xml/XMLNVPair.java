package oracle.security.jazn.spi.xml;

import java.io.IOException;
import java.io.Writer;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.security.jazn.util.NVPair;
import oracle.security.jazn.util.SecurityLogger;
import oracle.security.jazn.util.Misc;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * The XMLNVPair represents a NVPair of name and value pair as XML tags.
 * 
 * <p>Example:</p>
 * 
 * <p><code>
 *   <pre>
 *     &lt;property>
 *       &lt;name>a&lt;/name>
 *       &lt;value>A&lt;/value>
 *     &lt;/property>
 *   </pre>
 * </code></p>
 * 
 * @see NVPair
 */
public class XMLNVPair extends NVPair
{
  private String _nvTag = "property";
  private String _nameTag = "name";
  private String _valueTag = "value";
  private static final Logger LOGGER = SecurityLogger.getLogger();

  private static final Logger getLogger()
  {
    return LOGGER;
  }

  /**
   * The constructor.
   */
  public XMLNVPair(){}

  /**
   * Copy constructor.
   * @param xnvpair is the XMLNVPair object to copy from.
   */
  public XMLNVPair(XMLNVPair xnvpair)
  {
    // Copies the tags as well as the name and value, so the copy writes the same element names.
    super(xnvpair.getName(), xnvpair.getValue());
    this._nvTag = xnvpair.getNVTag();
    this._nameTag = xnvpair.getNameTag();
    this._valueTag = xnvpair.getValueTag();
  }

  /**
   * Constructor.
   * @param nvpair is the NVPair object to convert to an XMLNVPair.
   * @param nvTag is the name/value pair tag.
   * @param nameTag is the name tag.
   * @param valueTag is the value tag.
   */
  public XMLNVPair(NVPair nvpair, String nvTag, String nameTag, String valueTag)
  {
    this(nvpair.getName(), nvpair.getValue(), nvTag, nameTag, valueTag);
  }

  /**
   * The constructor.
   * @param name is the name.
   * @param value is the value.
   * @param nvTag is the name/value pair tag.
   * @param nameTag is the name tag.
   * @param valueTag is the value tag.
   */
  public XMLNVPair(String name, String value, String nvTag, String nameTag, String valueTag)
  {
    super(name, value);
    init(nvTag, nameTag, valueTag);
  }

  /**
   * The constructor.
   * @param nvpairNode is the node that contains the name/value pair.
   */
  public XMLNVPair(Node nvpairNode)
  {
    this(nvpairNode, null, null, null);
  }

  /**
   * The constructor.
   * @param nvpairNode is the node that contains the name/value pair.
   * @param nvTag is the name/value pair tag.
   * @param nameTag is the name tag.
   * @param valueTag is the value tag.
   */
  public XMLNVPair(Node nvpairNode, String nvTag, String nameTag, String valueTag)
  {
    if(getLogger().isLoggable(Level.FINER))
    {
      getLogger().log(Level.FINER,"nvpairNode="+nvpairNode
                          +", nvTag="+nvTag
                          +", nameTag="+nameTag
                          +", valueTag="+valueTag);
    }

    // Tags are set first because the name and value are read below as attributes named by the name
    // and value tags, or as child elements with those names. With the defaults these are "name" and
    // "value".
    init(nvTag, nameTag, valueTag);

    NamedNodeMap attrs = nvpairNode.getAttributes();
    // Without the name attribute the node is in the form writeXML emits, with name and value child
    // elements. A node with the name attribute but not the value attribute makes this constructor
    // throw NullPointerException.
    if (attrs.getNamedItem(getNameTag()) == null)
    {
      init(nvpairNode);
      return;
    }
    String name = attrs.getNamedItem(getNameTag()).getNodeValue();
    String val = attrs.getNamedItem(getValueTag()).getNodeValue();
    setName(name);
    setValue(val);
  }

  void init(String nvTag, String nameTag, String valueTag)
  {
    // A null argument keeps the current tag. Passing all nulls leaves the defaults "property",
    // "name" and "value".
    if(nvTag != null) _nvTag  = nvTag;
    if(nameTag != null) _nameTag = nameTag;
    if(valueTag != null) _valueTag = valueTag;
  }

  void init(Node nvpairNode)
  {
    // The name and value child elements are found by their tags, so the text between them, such as
    // the line breaks writeXML emits, is skipped.
    for (Node n = nvpairNode.getFirstChild(); n != null; n = n.getNextSibling())
    {
      if (getNameTag().equals(n.getNodeName())) setName(n.getTextContent());
      else if (getValueTag().equals(n.getNodeName())) setValue(n.getTextContent());
    }
  }

  /**
   * Retrieves the name/value pair tag.
   * @returns the tag.
   */
  public String getNVTag()
  {
    return _nvTag;
  }
  /**
   * Retrieves the name tag.
   * @returns the tag.
   */
  public String getNameTag()
  {
    return _nameTag;
  }

  /**
   * Retrieves the value tag.
   * @returns the tag.
   */
  public String getValueTag()
  {
    return _valueTag;
  }

  /**
   * Sets the name/value pair tag.
   * @param nvTag is the name/value pair tag to set.
   */
  public void setNVTag(String nvTag)
  {
    _nvTag = nvTag;
  }

  /**
   * Sets the name tag.
   * @param nameTag is the name tag to set.
   */
  public void setNameTag(String nameTag)
  {
    _nameTag = nameTag;
  }

  /**
   * Sets the value tag.
   * @param valueTag is the value tag to set.
   */
  public void setValueTag(String valueTag)
  {
    _valueTag = valueTag;
  }

  /**
   * Writes the name/value pair to an XML structure.
   * @param writer is the Writer to write the data to.
   */
  public void writeXML(Writer writer) throws IOException
  {
    // Each tag that closes a line or opens a block is followed by '\n'. With default tags and the
    // pair a/A the output is "<property>\n<name>a</name>\n<value>A</value>\n</property>\n".
    writeBeginTag(_nvTag, writer, true);
    writeBeginTag(_nameTag, writer);
    writer.write(Misc.escapeXml(getName()));
    writeEndTag(_nameTag, writer, true);
    writeBeginTag(_valueTag, writer);
    writer.write(Misc.escapeXml(getValue()));
    writeEndTag(_valueTag, writer, true);
    writeEndTag(_nvTag, writer, true);
  }

  /**
   * Writes a name/value pair to an XML structure.
   * @param writer is the Writer to use to write the name/value pair to.
   * @param nvpair is the NVPair to write to the XML structure.
   */
  public static void writeXML(Writer writer, NVPair nvpair)throws IOException
  {
      writeXML(writer,nvpair, null, null, null);
  }
  
  /**
   * Writes a name/value pair to an XML structure.
   * @param writer is the Writer to use to write the name/value pair to.
   * @param nvpair is the NVPair to write to the XML structure.
   * @param nvTag is the name/value pair tag.
   * @param nameTag is the name tag.
   * @param valueTag is the value tag.
   */
  public static void writeXML
      (Writer writer, NVPair nvpair, String nvTag, String nameTag, String valueTag)throws IOException
  {
      // Wraps a plain NVPair so it can be written. Null tag arguments fall back to the default
      // tags.
      XMLNVPair xnvpair = new XMLNVPair(nvpair, nvTag, nameTag, valueTag);
      xnvpair.writeXML(writer);
  }

  private void writeBeginTag(String tag, Writer writer) throws IOException
  {
    writeBeginTag(tag, writer, false);
  }
  
  /**
   * newLine appends '\n' after the tag. The two-argument overload passes false, keeping the tag on
   * the same line as the text that follows.
   */
  private void writeBeginTag(String tag, Writer writer, boolean newLine) throws IOException
  {
    writer.write('<');
    writer.write(tag);
    writer.write('>');
    if (newLine)
      writer.write('\n');
  }

  private void writeEndTag(String tag, Writer writer) throws IOException
  {
      writeEndTag(tag, writer, false);
  }
  
  private void writeEndTag(String tag, Writer writer, boolean newLine) throws IOException
  {
    writer.write("</");
    writer.write(tag);
    writer.write('>');
    if (newLine)
      writer.write('\n');
  }

  /**
   * Returns the string representation of the XMLNVPair object.
   * @return the string representation of this XMLNVPair object.
   */
  @Override
  public String toString()
  {
    // Example with defaults: "{XMLNVPair: nvTag=property, nameTag=name, valueTag=value", then the
    // NVPair text with no separator, then "}".
    StringBuffer buf = new StringBuffer("{XMLNVPair: ");
    buf.append("nvTag=").append(_nvTag);
    buf.append(", nameTag=").append(_nameTag);
    buf.append(", valueTag=").append(_valueTag);
    buf.append(super.toString());
    buf.append("}");
    return buf.toString();
  }
}
