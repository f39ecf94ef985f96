/*
 * Holds the auth-method and realm-name settings of an ejb-transport-login-config element. When
 * constructed from an XML node, it reads the child elements through the public setters, so
 * property change events fire during construction. writeXML emits the element with a child tag
 * only for each non-empty value.
 */
package oracle.oc4j.admin.deploy.spi.xml;

import java.io.PrintWriter;

import javax.enterprise.deploy.spi.exceptions.ConfigurationException;

import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;
import oracle.oc4j.admin.deploy.shared.util.XMLUtils;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class EjbTransportLoginConfigType extends ConfigBeanNode {

    String _authMethod = null;
    String _realmName = null;    

    /**
     * Creates an empty element with no backing XML node: both values stay null until they are set.
     */
    public EjbTransportLoginConfigType(ConfigBeanNode parent) throws ConfigurationException {
        this(parent, null);
    }

    public EjbTransportLoginConfigType (ConfigBeanNode parent, Node node) throws ConfigurationException {
        super(null, parent, node);
        init();
    }

    public void setAuthMethod(String authMethod) throws ConfigurationException {
        String oldValue = _authMethod;
        _authMethod = authMethod;
        firePropertyChange("authMethod", oldValue, _authMethod);
    }

    public String getAuthMethod() {
        return _authMethod;
    }

    public String defaultAuthMethod() {
        return "";
    }

    public void setRealmName(String realmName)
        throws ConfigurationException {
        String oldValue = _realmName;
        _realmName = realmName;
        firePropertyChange("realmName", oldValue, _realmName);
    }

    public String getRealmName()
    {
        return _realmName;
    }

    public String defaultRealmName()
    {
        return "";
    }
    
        /**
         * The opening tag is written through the attribute start and end helpers even though it
         * has no attributes. A null or empty value omits its child tag. For example, with only the
         * realm set, a single realm-name child is written.
         */
        public void writeXML(PrintWriter out, String indentation) throws ExtendedRuntimeException {

        XMLUtils.writeTagAttributeStart(out, indentation, "ejb-transport-login-config");
        XMLUtils.writeTagAttributeEnd(out, indentation, "ejb-transport-login-config");
        
        if( _authMethod != null && _authMethod.length() > 0 ) {
            XMLUtils.writeTag(out, indentation+"\t", "auth-method", _authMethod );
        }
        
        if( _realmName != null && _realmName.length() > 0 ) {
            XMLUtils.writeTag(out, indentation+"\t", "realm-name", _realmName );
        }
        
            XMLUtils.writeTagEnd(out, indentation, "ejb-transport-login-config");
        }


    /**
     * Child elements other than auth-method and realm-name are ignored. If a child repeats, the
     * later value overwrites the earlier one, and each write fires a change event.
     */
    private void init() throws ConfigurationException {
        setXpath("ejb-transport-login-config");

        if (getNode() != null) {
            String val = null;
            Node node = getNode();
            NodeList nodes = node.getChildNodes();

            for (int i = 0; i < nodes.getLength(); i++) {
                node = nodes.item(i);

                String name = node.getNodeName();
                if (name.equals("auth-method")) {
                    setAuthMethod(XMLUtils.getValue(node));
                } else if (name.equals("realm-name")) {
                    setRealmName(XMLUtils.getValue(node));
                }
            }
        }
    }

}
