/*
 * Holds one codesource entry of the XML policy. It is built either from an existing CodeSource or
 * by parsing a DOM codesource element, and writeXML writes it back as XML. Parsing reads the text
 * of url child elements, expands properties in that text, and builds a URL through a chain of
 * fallbacks. The result becomes an unsigned CodeSource passed through
 * PolicyUtil.canonicalizeCodebase. Writing prefers the raw url text over the CodeSource location,
 * so the text is written back unexpanded.
 */
package oracle.security.jazn.spi.xml;

import java.io.IOException;
import java.io.Writer;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.CodeSource;
import java.security.cert.Certificate;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.security.jazn.JAZNConfig;
import oracle.security.jazn.spi.PolicyUtil;
import oracle.security.jazn.util.FormattedWriter;
import oracle.security.jazn.util.Misc;
import oracle.security.jazn.util.SecurityLogger;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class XMLCodeSource implements XMLJAZNObject {
    private JAZNConfig _config;

    private String _urlProp;
    private CodeSource _cs;

    private static final Logger LOGGER = SecurityLogger.getLogger();
    private static final Logger getLogger() {
	return LOGGER;
    }

    public XMLCodeSource(JAZNConfig config, CodeSource cs) {
	_config = config;
	_cs = cs;
    }

    public XMLCodeSource(JAZNConfig config, Node node) {
	_config = config;
	init(node);
    }

    /**
     * When several url elements appear, later ones overwrite _urlProp and, if any of their URL
     * forms parses, url. If nothing parses, _cs stays null.
     */
    private void init(Node csNode) {
	CodeSource cs = null;
	URL url = null;
	NodeList nl = csNode.getChildNodes();
	for (int i = 0; i < nl.getLength(); i++) {
	    Node n = nl.item(i);
	    if (n.getNodeType() == Node.ELEMENT_NODE 
		&&
		n.getNodeName().equalsIgnoreCase("url")) {
		Node n1 = n.getFirstChild();
		if (n1 != null) {
		    // Only the element's first child is read, so the url text must be its leading text
		    // node.
		    _urlProp = n1.getNodeValue();
		    if(_urlProp != null) {
			String expandURL = null;
			try {
			    expandURL = Misc.expand(_urlProp);
			} catch (Exception e) {
			    if (getLogger().isLoggable(
						       Level.FINER)){
				getLogger().log(Level.FINER, e.getMessage(), e);
			    }
			}
			// If expansion throws or yields null, the raw text is used unchanged as the URL
			// string.
			if(expandURL == null) {
			    if (getLogger().isLoggable(
						       Level.CONFIG)){
				getLogger().log(Level.CONFIG, "Property expansion failed for url : " + _urlProp);
			    }
			    if (getLogger().isLoggable(
						       Level.FINER)){
				getLogger().log(Level.FINER, "Property expansion failed. Using (" + _urlProp + ") as codebase url.");
			    }
			    expandURL = _urlProp;  
			}
			// Tries three forms in order: the expanded text, the raw text, then "file:" plus the
			// expanded text. Example: "/opt/app/lib.jar" has no scheme, so the first two throw
			// MalformedURLException and "file:/opt/app/lib.jar" is the one used.
			try {
			    url = new URL(expandURL);
			    if (getLogger().isLoggable(
						       Level.FINER)){
				getLogger().log(Level.FINER, 
						"url=" + _urlProp 
						+ " expandURL=" + expandURL 
						+ " url(expandURL)=" + url);
			    }
			} catch (Exception e) {
			    if (getLogger().isLoggable(
						       Level.FINER)){
				getLogger().log(Level.FINER, e.getMessage(), e);
			    }
			    try {
				url = new URL(_urlProp);
			    } catch(Exception e1) {
				if (getLogger().isLoggable(
                                                       Level.FINER)){
				    getLogger().log(Level.FINER, e1.getMessage(), e1);
				}
			    if (getLogger().isLoggable(
						       Level.FINER)){
				getLogger().log(Level.FINER, "Invalid url=" + _urlProp);
			    }
			    try {
				url = new URL("file:" + expandURL);
			    } catch(MalformedURLException exp) {
				if (getLogger().isLoggable(
						       Level.FINER)){
				    getLogger().log(Level.FINER, e1.getMessage(), e1);
				}
			    }
			  }
			}
		    }
		}
	    }
	}

	if (url != null) {
	    // The CodeSource is built with no certificates and is replaced by its canonical form
	    // before being stored.
	    CodeSource tmpcs = new CodeSource(url, (Certificate [])null);
	    _cs = PolicyUtil.canonicalizeCodebase(tmpcs, false);
	    if (getLogger().isLoggable(
                                               Level.FINER)){
		getLogger().log(Level.FINER, "tmpcs=" + tmpcs + " canonCS=" + _cs);
	    }
       }
    }
    /**
     * Gets the JAZNConfig
     */
    private JAZNConfig getJAZNConfig() {
	return _config;
    }

    /**
     * Gets the Url Property String
     */
    public String getURLProp() {
	return _urlProp;
    }
    /**
     * Gets the CodeSource 
     */
    final public CodeSource getCodeSource() {
	return _cs;
    }

    public void writeXML(Writer writer) throws IOException {
	writeXML(0, writer);
    }

    /**
     * Writes out this object to a physical store
     * @param indentation the indentation level of the XML text being generated
     * @param writer the Writer to the store
     * @exception IOException when a physical I/O error occurs
     * @exception IllegalArgumentException if indentation is negative or writer is null
     */
    public void writeXML(int indentation, Writer writer)
					throws IOException {
	// Precondition: indentation must be zero or more and writer non-null; otherwise
	// IllegalArgumentException is thrown before anything is written.
	if(indentation >= 0 && writer != null){} else{throw new IllegalArgumentException();}
	FormattedWriter fwriter = new FormattedWriter(writer, indentation);
	// A second writer one level deeper indents the child url line inside the codesource tags.
	FormattedWriter fwriter1 = new FormattedWriter(writer, indentation + 1);

	fwriter.writeln("<codesource>");

	// Writes the unexpanded text when it came from parsing, otherwise the CodeSource location. If
	// neither exists, an empty codesource element is written.
	if (getURLProp() != null) {
	    fwriter1.writeln("<url>" 
			     + Misc.escapeXml(getURLProp()) 
			     + "</url>");
	} else if (getCodeSource() != null) {
	    fwriter1.writeln("<url>" 
			     + Misc.escapeXml(getCodeSource().getLocation().toString()) 
			     + "</url>");
	}

	fwriter.writeln("</codesource>");
    }
}
