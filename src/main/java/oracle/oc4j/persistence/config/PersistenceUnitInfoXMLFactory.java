/*
 * Converts between a DOM persistence element and PersistenceConfig through one shared instance
 * that keeps no state. Parsing walks the element children of persistence and of each
 * persistence-unit, matches them by name with any namespace prefix removed, and ignores names it
 * does not know. Writing emits the elements in a fixed order, skips null values, sorts properties
 * by key and escapes text and attribute values. A parsed config can therefore be written back in a
 * normalised form.
 */
package oracle.oc4j.persistence.config;

import java.io.PrintWriter;
import java.util.List;
import java.util.TreeSet;

import javax.persistence.spi.PersistenceUnitTransactionType;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Reads a persistence.xml document into a PersistenceConfig and writes one back.
 */
public class PersistenceUnitInfoXMLFactory
{
  private static final PersistenceUnitInfoXMLFactory instance = new PersistenceUnitInfoXMLFactory();

  public static PersistenceUnitInfoXMLFactory getInstance()
  {
    return instance;
  }

  /**
   * @param contextId the id of the module the file belongs to
   * @param persistence the persistence element
   */
  public PersistenceConfig parsePersistenceXML(String contextId, Node persistence)
  {
    PersistenceConfig config = new PersistenceConfig(contextId);
    // getAttribute returns an empty string for a missing attribute, which leaves the default
    // version in place.
    String version = ((Element) persistence).getAttribute("version");
    if (version.length() > 0)
      config.setVersion(version);
    for (Node n = persistence.getFirstChild(); n != null; n = n.getNextSibling())
    {
      // localName returns null for text, comment and other non-element nodes, so the whitespace
      // between units is skipped.
      if (!"persistence-unit".equals(localName(n)))
        continue;
      Element unit = (Element) n;
      String type = unit.getAttribute("transaction-type");
      PersistenceUnitConfig unitConfig = new PersistenceUnitConfig(unit.getAttribute("name"),
        type.length() == 0 ? null : PersistenceUnitTransactionType.valueOf(type));
      for (Node c = unit.getFirstChild(); c != null; c = c.getNextSibling())
      {
        String name = localName(c);
        // Surrounding whitespace is trimmed, so a class name written on its own indented line
        // keeps no padding.
        String text = c.getTextContent().trim();
        if ("description".equals(name))
          unitConfig.setDescription(text);
        else if ("provider".equals(name))
          unitConfig.setPersistenceProviderClassName(text);
        else if ("jta-data-source".equals(name))
          unitConfig.setJtaDataSource(text);
        else if ("non-jta-data-source".equals(name))
          unitConfig.setNonJtaDataSource(text);
        else if ("mapping-file".equals(name))
          unitConfig.getMappingFileNames().add(text);
        else if ("jar-file".equals(name))
          unitConfig.getJarFileNames().add(text);
        else if ("class".equals(name))
          unitConfig.getManagedClassNames().add(text);
        else if ("exclude-unlisted-classes".equals(name))
          unitConfig.setExcludeUnlistedClasses(text.length() == 0 || Boolean.parseBoolean(text));
        else if ("properties".equals(name))
        {
          for (Node p = c.getFirstChild(); p != null; p = p.getNextSibling())
            if ("property".equals(localName(p)))
              unitConfig.addProperty(((Element) p).getAttribute("name"), ((Element) p).getAttribute("value"));
        }
      }
      // Units are appended in document order; a unit without a name attribute gets an empty name.
      config.getPersitenceUnitConfigs().add(unitConfig);
    }
    return config;
  }

  /** Writes the whole persistence.xml document. */
  public void writePersistenceXML(PersistenceConfig config, PrintWriter pw, String indent)
  {
    pw.println("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
    // The namespace and schema location are fixed text; only the version attribute comes from the
    // config.
    pw.println("<persistence xmlns=\"http://java.sun.com/xml/ns/persistence\"" +
               " xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\"" +
               " xsi:schemaLocation=\"http://java.sun.com/xml/ns/persistence" +
               " http://java.sun.com/xml/ns/persistence/persistence_1_0.xsd\"" +
               " version=\"" + escape(config.getVersion()) + "\">");
    // Child elements are indented twice and property elements three times by the given indent.
    String in = indent + indent;
    for (PersistenceUnitConfig unit : config.getPersitenceUnitConfigs())
    {
      pw.print(indent + "<persistence-unit name=\"" + escape(unit.getPersistenceUnitName()) + "\"");
      if (unit.getTransactionType() != null)
        pw.print(" transaction-type=\"" + unit.getTransactionType() + "\"");
      pw.println(">");
      writeElement(pw, in, "description", unit.getDescription());
      writeElement(pw, in, "provider", unit.getPersistenceProviderClassName());
      writeElement(pw, in, "jta-data-source", unit.getJtaDataSource());
      writeElement(pw, in, "non-jta-data-source", unit.getNonJtaDataSource());
      writeElements(pw, in, "mapping-file", unit.getMappingFileNames());
      writeElements(pw, in, "jar-file", unit.getJarFileNames());
      writeElements(pw, in, "class", unit.getManagedClassNames());
      // False is omitted because the parser treats a missing element as false.
      if (unit.excludeUnlistedClasses())
        writeElement(pw, in, "exclude-unlisted-classes", "true");
      if (!unit.getProperties().isEmpty())
      {
        pw.println(in + "<properties>");
        // Sorting the keys gives the same output for the same properties, whatever the hash order
        // inside Properties.
        for (String key : new TreeSet<String>(unit.getProperties().stringPropertyNames()))
          pw.println(in + indent + "<property name=\"" + escape(key) + "\" value=\"" +
                     escape(unit.getProperties().getProperty(key)) + "\"/>");
        pw.println(in + "</properties>");
      }
      pw.println(indent + "</persistence-unit>");
    }
    pw.println("</persistence>");
  }

  private static void writeElements(PrintWriter pw, String indent, String name, List<String> values)
  {
    for (String value : values)
      writeElement(pw, indent, name, value);
  }

  private static void writeElement(PrintWriter pw, String indent, String name, String value)
  {
    // A null value produces no element, while an empty string produces an empty element.
    if (value != null)
      pw.println(indent + "<" + name + ">" + escape(value) + "</" + name + ">");
  }

  private static String localName(Node n)
  {
    if (n.getNodeType() != Node.ELEMENT_NODE)
      return null;
    String name = n.getNodeName();
    // Without a prefix, indexOf returns -1 and substring(0) keeps the whole name; "p:class" gives
    // "class".
    return name.substring(name.indexOf(':') + 1);
  }

  private static String escape(String s)
  {
    // The ampersand is replaced first so the entities added by the later replacements are not
    // escaped again: a<b&c becomes a&lt;b&amp;c. Apostrophes are left alone because every
    // attribute is written in double quotes.
    return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
  }
}
