/*
 * Wraps a parsed deployment descriptor's root element and, when built, derives two version strings
 * from the document, alongside the deployable object and entry name it came from. Documents with a
 * DOCTYPE take their version from the public id. Documents without one read the root element's
 * version attribute and its schema major and minor version attributes.
 */
package oracle.oc4j.admin.deploy.shared.xml;

import java.util.StringTokenizer;

import oracle.oc4j.admin.deploy.model.file.DeployableObjectIntf;
import oracle.oc4j.admin.deploy.shared.util.XMLUtils;
import oracle.xml.parser.v2.XMLDocument;

import org.w3c.dom.Node;

public class J2eeXmlDesc extends J2eeXmlNode
{
    private DeployableObjectIntf file;
    private String entryName;
    private String publicId;
    /**
     * Stays empty when a DOCTYPE is present but its public id has fewer than three segments.
     */
    private String dtdVersion = "";
    /**
     * Left null unless the document has no DOCTYPE and a non-empty schema-major-version attribute.
     */
    private String version;


    public J2eeXmlDesc(XMLDocument doc) {
        this(doc, null, null);
    }

    public J2eeXmlDesc(XMLDocument doc, DeployableObjectIntf deplObject, String entryName) {
        super(doc.getDocumentElement());

        if (doc.getDoctype() != null) {
            publicId = doc.getDoctype().getPublicId();

            // The DTD version is the last word of the third public id segment
            StringTokenizer idTokens = new StringTokenizer(publicId == null ? "" : publicId, "//");

            // Each '/' counts as a delimiter and empty tokens are skipped, so "-//Org//DTD Module
            // 2.0//EN" yields "-", "Org", "DTD Module 2.0" and "EN", and the last word of the
            // third token gives "2.0". A null public id is tokenized as an empty string, which
            // gives no tokens.
            if (idTokens.countTokens() > 2) {
                idTokens.nextToken();
                idTokens.nextToken();
                String label = idTokens.nextToken();
                if (label != null) {
                    StringTokenizer labelTokens = new StringTokenizer(label, " ");
                    String labelToken = "";
                    while (labelTokens.hasMoreTokens()) {
                        labelToken = labelTokens.nextToken();   
                    }
                    dtdVersion = new String(labelToken);
                }
            }
        }
        else
        {
            Node root = doc.getDocumentElement();

            if (root != null) {

                dtdVersion = XMLUtils.getAttribute(root,"version");

                String majorVersion = XMLUtils.getAttribute(root,"schema-major-version");
                String minorVersion = XMLUtils.getAttribute(root,"schema-minor-version");

                // A major of "2" and a minor of "4" give "2.4"; with no minor the version is just
                // "2".
                if(!majorVersion.equals("")) {
                    if(!minorVersion.equals("")) {
                        version = majorVersion + "." + minorVersion;
                    } else {
                        version = majorVersion;
                    }
                }
            }
        }
        file = deplObject;
        this.entryName = entryName;
    }


    public DeployableObjectIntf getFile()
    {
        return file;
    }

    public String getEntryName()
    {
        return entryName;
    }

    public String getModuleDTDVersion()
    {
        return dtdVersion;
    }

    public String getVersion()
    {
        return version;
    }
}
