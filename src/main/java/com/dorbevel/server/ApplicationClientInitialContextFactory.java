/*
 * Builds the naming context an application client starts from. getInitialContext first parses the
 * client descriptor, then opens the server's context through RMIInitialContext. It then fills a
 * fresh ApplicationContext, whose parent is that server context, with one LinkRef per ejb-ref.
 * ApplicationContext later resolves a lookup of java:comp/env/ejb/<name> in the server context
 * under the reference's link name. A missing descriptor gives a context with no ejb entries, and
 * an unparsable one fails with ConfigurationException before RMIInitialContext is created.
 */
package com.dorbevel.server;

import java.io.InputStream;
import java.io.StringReader;
import java.util.Hashtable;

import javax.naming.ConfigurationException;
import javax.naming.Context;
import javax.naming.LinkRef;
import javax.naming.NameAlreadyBoundException;
import javax.naming.NamingException;
import javax.naming.spi.InitialContextFactory;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

import com.dorbevel.server.rmi.RMIInitialContext;

import oracle.j2ee.jndi.JndiMessages;

/**
 * InitialContextFactory of application clients. The naming context it
 * returns holds the java:comp/env entries of the client's
 * application-client.xml (the environment entry "application-client.xml"
 * holding its text, else META-INF/application-client.xml on the class path):
 * each ejb-ref is bound under ejb/&lt;ejb-ref-name&gt; as a link to its
 * ejb-link (or, without one, its own name) in the server's naming context,
 * which is reached through the environment's ormi:// provider URL and
 * credentials.
 */
public class ApplicationClientInitialContextFactory implements InitialContextFactory
{
  /**
   * Serves both as the environment key that holds the descriptor text and as the resource name
   * under META-INF/.
   */
  public static final String APPLICATION_CLIENT_XML = "application-client.xml";

  public Context getInitialContext(Hashtable environment) throws NamingException
  {
    // Both the descriptor and the server context are read from the environment, so there is
    // nothing to build without one.
    if (environment == null)
      throw new ConfigurationException("No environment given for the application client context");

    // Parsing comes first, so a broken descriptor fails before any server context is opened.
    Document descriptor = readDescriptor(environment);
    Context server = new RMIInitialContext(environment).get();
    ApplicationContext ctx = new ApplicationContext(environment, server);

    if (descriptor != null) {
      NodeList refs = descriptor.getElementsByTagName("ejb-ref");
      // Example: an ejb-ref with ejb-ref-name "Cart" and ejb-link "shop/Cart" is bound at
      // "ejb/Cart" as LinkRef("shop/Cart"). A later lookup of "java:comp/env/ejb/Cart" is then
      // looked up as "shop/Cart" in the server context.
      for (int i = 0; i < refs.getLength(); i++) {
        Element ref = (Element)refs.item(i);
        String refName = childText(ref, "ejb-ref-name");
        // A reference without a name is reported and skipped; the remaining references are still
        // bound.
        if (refName == null) {
          JndiMessages.invalidEJBReference("<no ejb-ref-name>",
              new ConfigurationException("ejb-ref without ejb-ref-name"));
          continue;
        }
        String link = childText(ref, "ejb-link");
        // Without an ejb-link, the reference's own name is looked up in the server context.
        LinkRef target = new LinkRef(link != null ? link : refName);
        try {
          // The context is new, so a clash can only come from two ejb-refs with the same name.
          ctx.bind("ejb/" + refName, target);
        } catch (NameAlreadyBoundException e) {
          // the last reference of a name is the one bound
          JndiMessages.multipleReferencesOnRefName(refName);
          ctx.rebind("ejb/" + refName, target);
        }
      }
    }
    return ctx;
  }

  private static Document readDescriptor(Hashtable environment) throws NamingException
  {
    try {
      InputSource source = null;
      // Descriptor text in the environment takes precedence over the class-path resource. It goes
      // through toString, so the entry must hold the XML itself, not a path to it.
      Object xml = environment.get(APPLICATION_CLIENT_XML);
      if (xml != null) {
        source = new InputSource(new StringReader(xml.toString()));
      } else {
        // Without a context class loader, or without the resource, there is no descriptor, and the
        // caller binds no references.
        InputStream in = Thread.currentThread().getContextClassLoader() == null ? null :
          Thread.currentThread().getContextClassLoader().getResourceAsStream("META-INF/" + APPLICATION_CLIENT_XML);
        if (in == null)
          return null;
        source = new InputSource(in);
      }
      DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
      // The DTD named in the DOCTYPE is not fetched.
      builder.setEntityResolver(new EntityResolver() {
        public InputSource resolveEntity(String publicId, String systemId) {
          return new InputSource(new StringReader(""));
        }
      });
      // Only fatal errors are rethrown; DefaultHandler ignores errors and warnings, so the parse
      // fails only on XML that is not well formed.
      builder.setErrorHandler(new org.xml.sax.helpers.DefaultHandler() {
        public void fatalError(org.xml.sax.SAXParseException e) throws org.xml.sax.SAXException {
          throw e;
        }
      });
      return builder.parse(source);
    } catch (Exception e) {
      ConfigurationException ce = new ConfigurationException("Invalid " + APPLICATION_CLIENT_XML +
                                                             ": " + e.getMessage());
      ce.setRootCause(e);
      throw ce;
    }
  }

  private static String childText(Element parent, String tag)
  {
    // getElementsByTagName searches all descendants and not only direct children; the first match
    // in document order wins.
    NodeList nodes = parent.getElementsByTagName(tag);
    if (nodes.getLength() == 0)
      return null;
    String text = nodes.item(0).getTextContent();
    // The text is trimmed, and an empty element gives "" rather than null.
    return text == null ? null : text.trim();
  }
}
