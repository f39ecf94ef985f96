/*
 * Keeps the jazn-web-app settings in a Properties object. parseJAZNWebAppConfig copies the
 * element's three attributes into it under Env property keys, the getters read them back, and
 * writeXML turns them back into one empty element. An absent attribute leaves no key, so its
 * getter returns null and writeXML omits it.
 */
package oracle.security.jazn;

import java.io.IOException;
import java.io.Writer;
import java.util.Properties;

import oracle.security.jazn.util.Env;
import oracle.security.jazn.util.FormattedWriter;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * The settings of a jazn-web-app element: authentication method, runAs mode and doAsPrivileged
 * mode of a web application, kept as properties.
 */
public class JAZNWebAppConfig {

    private final Properties _props;

    public JAZNWebAppConfig(Properties props) {
        // The given Properties is kept rather than copied, so later changes by the caller show
        // through the getters.
        _props = (props == null) ? new Properties() : props;
    }

    /**
     * Copies the attributes of a jazn-web-app element into props.
     */
    public static void parseJAZNWebAppConfig(Node node, Properties props) {
        NamedNodeMap attrs = node.getAttributes();
        copy(attrs, Env.XATTR_AUTH_METHOD, props, Env.PROP_AUTH_METHOD);
        copy(attrs, Env.XATTR_RUNAS_MODE, props, Env.PROP_RUNAS_MODE);
        // Keys already in props are left alone when the element lacks the matching attribute.
        copy(attrs, Env.XATTR_DOASPRIV_MODE, props, Env.PROP_DOASPRIV_MODE);
    }

    private static void copy(NamedNodeMap attrs, String attr, Properties props, String key) {
        // getAttributes returns null for a node that is not an element, and then nothing is
        // copied.
        Node n = (attrs == null) ? null : attrs.getNamedItem(attr);
        if (n != null)
            props.setProperty(key, n.getNodeValue());
    }

    public String getAuthenticationMethod() {
        return _props.getProperty(Env.PROP_AUTH_METHOD);
    }

    public String getRunAsMode() {
        return _props.getProperty(Env.PROP_RUNAS_MODE);
    }

    public String getDoAsPrivilegedMode() {
        return _props.getProperty(Env.PROP_DOASPRIV_MODE);
    }

    public String getProperty(String name) {
        return _props.getProperty(name);
    }

    public void writeXML(int indentation, Writer writer) throws IOException {
        StringBuffer sb = new StringBuffer("<jazn-web-app");
        append(sb, Env.XATTR_AUTH_METHOD, getAuthenticationMethod());
        append(sb, Env.XATTR_RUNAS_MODE, getRunAsMode());
        append(sb, Env.XATTR_DOASPRIV_MODE, getDoAsPrivilegedMode());
        // The attribute order is fixed; the indentation is passed to FormattedWriter.
        new FormattedWriter(writer, indentation).writeln(sb.append(" />").toString());
    }

    private static void append(StringBuffer sb, String attr, String value) {
        if (value != null)
            sb.append(' ').append(attr).append("=\"").append(value).append('"');
    }
}
