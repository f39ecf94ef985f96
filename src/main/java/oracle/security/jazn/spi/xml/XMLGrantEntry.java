/*
 * Pairs one XMLGrantee with one XMLPermissionCollection, built either from those objects or by
 * reading a grant DOM node, and writes both back one level deeper inside grant tags.
 */
package oracle.security.jazn.spi.xml;

import java.io.IOException;
import java.io.Writer;
import java.security.PermissionCollection;

import oracle.security.jazn.JAZNConfig;
import oracle.security.jazn.policy.Grantee;
import oracle.security.jazn.util.FormattedWriter;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * One grant of the XML policy: a grantee and the permissions granted to it, read from and
 * written as a grant element holding a grantee and a permissions element.
 */
public class XMLGrantEntry implements XMLJAZNObject {

    private XMLGrantee _grantee;
    private XMLPermissionCollection _perms;

    /**
     * @param perms the permissions; null means none yet.
     */
    public XMLGrantEntry(JAZNConfig config, XMLGrantee grantee, XMLPermissionCollection perms) {
        // A grantee is required; a null collection is replaced by an empty one, so writeXML always
        // has permissions to write.
        if (grantee == null)
            throw new IllegalArgumentException();
        _grantee = grantee;
        _perms = (perms == null) ? new XMLPermissionCollection(config) : perms;
    }

    public XMLGrantEntry(JAZNConfig config, Node grantNode) {
        NodeList nl = grantNode.getChildNodes();
        // Only element children count, matched ignoring case; text, comments and unknown elements
        // are skipped, and a repeated grantee or permissions element replaces the earlier one.
        for (int i = 0; i < nl.getLength(); i++) {
            Node n = nl.item(i);
            if (n.getNodeType() != Node.ELEMENT_NODE)
                continue;
            if (n.getNodeName().equalsIgnoreCase("grantee"))
                _grantee = new XMLGrantee(config, n);
            else if (n.getNodeName().equalsIgnoreCase("permissions"))
                _perms = new XMLPermissionCollection(config, n);
        }
        // A grant without a permissions element is accepted with an empty collection, but one
        // without a grantee is rejected.
        if (_grantee == null)
            throw new IllegalArgumentException("grant without grantee");
        if (_perms == null)
            _perms = new XMLPermissionCollection(config);
    }

    /**
     * @return the XMLGrantee of this entry.
     */
    public Grantee getGrantee() {
        return _grantee;
    }

    /**
     * @return the XMLPermissionCollection of this entry.
     */
    public PermissionCollection getPermissions() {
        return _perms;
    }

    public void writeXML(Writer writer) throws IOException {
        writeXML(0, writer);
    }

    public void writeXML(int indentation, Writer writer) throws IOException {
        if (indentation < 0 || writer == null)
            throw new IllegalArgumentException();
        FormattedWriter fwriter = new FormattedWriter(writer, indentation);
        fwriter.writeln("<grant>");
        // The children write straight to the same writer one level deeper, between the two tags
        // written through fwriter.
        _grantee.writeXML(indentation + 1, writer);
        _perms.writeXML(indentation + 1, writer);
        fwriter.writeln("</grant>");
        fwriter.flush();
    }

    public String toString() {
        return "[XMLGrantEntry: grantee=" + _grantee + " perms=" + _perms + "]";
    }
}
