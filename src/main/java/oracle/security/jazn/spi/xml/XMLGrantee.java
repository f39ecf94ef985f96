/*
 * Turns a grantee element, or any other Grantee, into a Grantee whose principal set holds only
 * XMLPrincipal objects, with the XML code source wrapper kept beside it, and writes that state
 * back as XML. getGrantee goes the other way, putting back for each XMLPrincipal the principal it
 * wraps when there is one.
 */
package oracle.security.jazn.spi.xml;

import java.io.IOException;
import java.io.Writer;
import java.security.CodeSource;
import java.security.Principal;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import oracle.security.jazn.JAZNConfig;
import oracle.security.jazn.policy.Grantee;
import oracle.security.jazn.util.FormattedWriter;
import oracle.security.jazn.util.Misc;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * A grantee of the XML policy, read from and written as a grantee element:
 * <pre>
 *   &lt;grantee>
 *     &lt;display-name>...&lt;/display-name>
 *     &lt;principals>&lt;principal>...&lt;/principal>&lt;/principals>
 *     &lt;codesource>&lt;url>...&lt;/url>&lt;/codesource>
 *   &lt;/grantee>
 * </pre>
 * Its principals are XMLPrincipal objects, which match by class and name (or "*").
 */
public class XMLGrantee extends Grantee implements XMLJAZNObject {

    private JAZNConfig _config;
    /**
     * Written by writeXML in place of the inherited code source; set only by the constructors.
     */
    private XMLCodeSource _xcs;

    public XMLGrantee(JAZNConfig config, Grantee grantee) {
        _config = config;
        setDisplayName(grantee.getDisplayName());
        // The guid is copied only here; a grantee read from XML keeps whatever Grantee leaves in
        // _guid.
        _guid = grantee.getGuid();
        HashSet prs = new HashSet();
        Set gtePrs = grantee.getPrincipals();
        // A null principal set becomes an empty one; principals that are already XMLPrincipal
        // objects are kept as they are.
        if (gtePrs != null) {
            Iterator iter = gtePrs.iterator();
            while (iter.hasNext()) {
                Principal p = (Principal)iter.next();
                prs.add((p instanceof XMLPrincipal) ? p : new XMLPrincipal(config, p));
            }
        }
        setPrincipalSet(prs);
        setCodeSource(grantee.getCodeSource());
        // A null code source leaves _xcs null, so writeXML writes no codesource element.
        if (grantee.getCodeSource() != null)
            _xcs = new XMLCodeSource(config, grantee.getCodeSource());
    }

    public XMLGrantee(JAZNConfig config, Node granteeNode) {
        _config = config;
        HashSet prs = new HashSet();
        NodeList nl = granteeNode.getChildNodes();
        for (int i = 0; i < nl.getLength(); i++) {
            Node n = nl.item(i);
            if (n.getNodeType() != Node.ELEMENT_NODE)
                continue;
            String name = n.getNodeName();
            if (name.equalsIgnoreCase("display-name")) {
                // Only the first child node is read, so an empty display-name leaves the name
                // unset, and text split across several nodes keeps just its first piece.
                if (n.getFirstChild() != null)
                    setDisplayName(n.getFirstChild().getNodeValue());
            } else if (name.equalsIgnoreCase("principals")) {
                NodeList prNodes = n.getChildNodes();
                // Principals from every principals element collect into one set; other children of
                // that element are ignored.
                for (int j = 0; j < prNodes.getLength(); j++) {
                    Node pr = prNodes.item(j);
                    if (pr.getNodeType() == Node.ELEMENT_NODE
                        && pr.getNodeName().equalsIgnoreCase("principal"))
                        prs.add(new XMLPrincipal(config, pr));
                }
            } else if (name.equalsIgnoreCase("codesource")) {
                // A second codesource element replaces the first.
                _xcs = new XMLCodeSource(config, n);
                setCodeSource(_xcs.getCodeSource());
            }
        }
        setPrincipalSet(prs);
    }

    /**
     * The grantee with the concrete principals (an XMLPrincipal stays where it names no
     * concrete principal, e.g. a wildcard).
     */
    public Grantee getGrantee() {
        HashSet prs = new HashSet();
        Iterator iter = getPrincipals().iterator();
        while (iter.hasNext()) {
            // Every principal must be an XMLPrincipal, as both constructors ensure; anything else
            // put into the set later makes this cast throw ClassCastException.
            XMLPrincipal xp = (XMLPrincipal)iter.next();
            Principal p = xp.getPrincipal();
            prs.add((p != null) ? p : xp);
        }
        return new Grantee(getGuid(), getDisplayName(), prs, getCodeSource());
    }

    public void writeXML(Writer writer) throws IOException {
        writeXML(0, writer);
    }

    public void writeXML(int indentation, Writer writer) throws IOException {
        if (indentation < 0 || writer == null)
            throw new IllegalArgumentException();
        FormattedWriter fwriter = new FormattedWriter(writer, indentation);
        FormattedWriter fwriter1 = new FormattedWriter(writer, indentation + 1);
        fwriter.writeln("<grantee>");
        if (getDisplayName() != null)
            fwriter1.writeln("<display-name>" + Misc.escapeXml(getDisplayName()) + "</display-name>");
        // The principals element is left out when the set is empty; each principal writes itself
        // at indentation + 2.
        if (!getPrincipals().isEmpty()) {
            fwriter1.writeln("<principals>");
            Iterator iter = getPrincipals().iterator();
            while (iter.hasNext())
                ((XMLPrincipal)iter.next()).writeXML(indentation + 2, writer);
            fwriter1.writeln("</principals>");
        }
        // Only _xcs is written, so a code source given to setCodeSource alone does not reach the
        // XML.
        if (_xcs != null)
            _xcs.writeXML(indentation + 1, writer);
        fwriter.writeln("</grantee>");
    }

}
