// Stand-in for the XML parser kit's oracle.xml.parser.v2.DOMParser: parses with the JDK's JAXP
// DocumentBuilder (namespace aware) and hands the result out as an XMLDocument.
package oracle.xml.parser.v2;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.Reader;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.EntityResolver;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

public class DOMParser
{
  /** Validation modes: none, DTD (1 and 2) and XML Schema (3). */
  public static final int NONVALIDATING = 0;
  public static final int DTD_VALIDATION = 1;
  public static final int SCHEMA_VALIDATION = 3;

  /** Attribute: Boolean.TRUE makes the parser skip external DTDs. */
  public static final String STANDALONE = "oracle.xml.parser.XMLParser.Standalone";

  private int validationMode = NONVALIDATING;
  private boolean showWarnings;
  private PrintWriter err;
  private EntityResolver resolver;
  private ErrorHandler errorHandler;
  private boolean preserveWhitespace = true;
  private final Map<String, Object> attributes = new HashMap<String, Object>();
  private XMLDocument document;

  public void setValidationMode(int mode)
  {
    validationMode = mode;
  }

  public void setValidationMode(boolean validate)
  {
    validationMode = validate ? DTD_VALIDATION : NONVALIDATING;
  }

  public int getValidationMode()
  {
    return validationMode;
  }

  public void setSchemaValidationMode(boolean validate)
  {
    validationMode = validate ? SCHEMA_VALIDATION : NONVALIDATING;
  }

  public void showWarnings(boolean show)
  {
    showWarnings = show;
  }

  public void setErrorStream(OutputStream out)
  {
    err = new PrintWriter(out, true);
  }

  public void setErrorStream(PrintWriter out)
  {
    err = out;
  }

  public void setEntityResolver(EntityResolver resolver)
  {
    this.resolver = resolver;
  }

  public void setErrorHandler(ErrorHandler handler)
  {
    errorHandler = handler;
  }

  public void setPreserveWhitespace(boolean preserve)
  {
    preserveWhitespace = preserve;
  }

  public void setAttribute(String name, Object value)
  {
    attributes.put(name, value);
  }

  public Object getAttribute(String name)
  {
    return attributes.get(name);
  }

  public void parse(URL url) throws IOException, SAXException
  {
    parse(new InputSource(url.toExternalForm()));
  }

  public void parse(String systemId) throws IOException, SAXException
  {
    parse(new InputSource(systemId));
  }

  public void parse(InputStream in) throws IOException, SAXException
  {
    parse(new InputSource(in));
  }

  public void parse(Reader in) throws IOException, SAXException
  {
    parse(new InputSource(in));
  }

  public void parse(InputSource in) throws IOException, SAXException
  {
    DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
    f.setNamespaceAware(true);
    f.setIgnoringElementContentWhitespace(!preserveWhitespace);
    try
    {
      if (validationMode != NONVALIDATING)
      {
        f.setValidating(true);
        if (validationMode == SCHEMA_VALIDATION)
          f.setAttribute("http://java.sun.com/xml/jaxp/properties/schemaLanguage",
                         XMLConstants.W3C_XML_SCHEMA_NS_URI);
      }
      else if (Boolean.TRUE.equals(attributes.get(STANDALONE)) || resolver == null)
      {
        // nothing reads a non-validated document's external DTD unless a resolver supplies it
        f.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
      }
      DocumentBuilder b = f.newDocumentBuilder();
      if (resolver != null)
        b.setEntityResolver(resolver);
      b.setErrorHandler(errorHandler != null ? errorHandler : new Reporter());
      document = (XMLDocument)XMLNode.wrap(b.parse(in));
    }
    catch (ParserConfigurationException e)
    {
      throw new SAXException(e);
    }
  }

  /** The document of the last parse. */
  public XMLDocument getDocument()
  {
    return document;
  }

  /** Forgets the last document. */
  public void reset()
  {
    document = null;
  }

  /** Writes warnings and errors to the error stream; a validation error ends the parse. */
  private class Reporter implements ErrorHandler
  {
    public void warning(SAXParseException e)
    {
      if (showWarnings)
        report("Warning", e);
    }

    public void error(SAXParseException e) throws SAXException
    {
      report("Error", e);
      throw e;
    }

    public void fatalError(SAXParseException e) throws SAXException
    {
      report("Error", e);
      throw e;
    }

    private void report(String kind, SAXParseException e)
    {
      if (err != null)
        err.println(kind + " at line " + e.getLineNumber() + ", column " + e.getColumnNumber()
                    + (e.getSystemId() != null ? " of " + e.getSystemId() : "") + ": " + e.getMessage());
    }
  }
}
