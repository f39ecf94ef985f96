/*
 * Stand-in for the XML-security kit's qualified name: local part, namespace and prefix.
 */
package oracle.security.xmlsec.util;

public class QName {

    private final String localPart;
    private final String namespace;
    private final String prefix;

    public QName(String localPart, String namespace, String prefix) {
        this.localPart = localPart;
        this.namespace = namespace;
        this.prefix = prefix;
    }

    public String getLocalPart() { return localPart; }

    public String getNamespace() { return namespace; }

    public String getPrefix() { return prefix; }

    /** prefix:localPart, or the local part alone when there is no prefix. */
    public String toString() {
        return prefix == null || prefix.length() == 0 ? localPart : prefix + ":" + localPart;
    }

    public boolean equals(Object o) {
        if (!(o instanceof QName))
            return false;
        QName q = (QName) o;
        return localPart.equals(q.localPart)
            && (namespace == null ? q.namespace == null : namespace.equals(q.namespace));
    }

    public int hashCode() {
        return localPart.hashCode();
    }
}
