/*
 * Holds a jazn-loginconfig element of a deployment configuration: a fixed key, a name taken from
 * the root's application id and an ordered array of login modules. init parses the DOM node once,
 * collecting login-module elements from every application/login-modules path into one array. The
 * add and remove methods replace that array wholesale and fire a property change each time.
 * writeXML rebuilds the nested structure from this state, and writeLoginModulesXML, which writes
 * only the modules, is also looked up by name in JaznLoginConfigTreeNode, so its signature must
 * stay as it is.
 */
package oracle.oc4j.admin.deploy.spi.xml;

import java.io.PrintWriter;
import java.util.Vector;

import javax.enterprise.deploy.spi.exceptions.ConfigurationException;

import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;
import oracle.oc4j.admin.deploy.shared.util.XMLUtils;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

//====================================================================================

/**
 * JaznLoginConfigType class.
 */
//
public class JaznLoginConfigType extends ConfigBeanNode
{
    public JaznLoginConfigType(ConfigBeanNode parent, Node node) throws ConfigurationException
    {
        super(null, parent, node);

        init();
    }

    public String getKey()
    {
        return _key;
    }

    public String defaultKey()
    {
        return "name";
    }

    /**
     * The name is never stored: it always reflects the root's current application id, and a name
     * element in the parsed XML is ignored.
     */
    public String getName() {
        return determineRoot().getApplicationId();
    }

    public String defaultName() {
        return determineRoot().defaultApplicationId();
    }

    public void setLoginModules(LoginModuleType[] loginModules) throws ConfigurationException
    {
        LoginModuleType[] oldValue = _loginModules;
        _loginModules = loginModules;
        firePropertyChange("loginModules", oldValue, _loginModules);
    }

    public LoginModuleType[] getLoginModules()
    {
        return _loginModules;
    }

    public LoginModuleType[] defaultLoginModules()
    {
        return new LoginModuleType[0];
    }

    /**
     * Creates a single blank module only when the array is null; an existing array, even an empty
     * one, is left unchanged.
     */
    public void addLoginModules() throws ConfigurationException
    {
        if (_loginModules != null) {
            return;
        }
        LoginModuleType loginModules[] = new LoginModuleType[1];
        loginModules[0] = new LoginModuleType(this, null);
        setLoginModules(loginModules);
    }


    public void removeLoginModules() throws ConfigurationException
    {
        if (_loginModules == null) {
            return;
        }
        setLoginModules(null);
    }

    /**
     * Reparents the module and appends it to a copy one element longer, so the previous array
     * passed to listeners is left as it was.
     */
    public void addLoginModule(LoginModuleType loginModule) throws ConfigurationException
    {
        loginModule.setParent(this);
        int existingLoginModulesCnt = 0;
        if (_loginModules != null) {
            existingLoginModulesCnt = _loginModules.length;
        }
        LoginModuleType newLoginModules[] = new LoginModuleType[existingLoginModulesCnt + 1];
        for (int n = 0; n < existingLoginModulesCnt; n++) {
            newLoginModules[n] = _loginModules[n];
        }
        newLoginModules[existingLoginModulesCnt] = loginModule;
        LoginModuleType[] oldValue = _loginModules;
        _loginModules = newLoginModules;
        firePropertyChange("loginModules", oldValue, _loginModules);
    }

    /**
     * Keeps every entry not equal to the given module in an array one shorter, which requires the
     * module to occur exactly once in a non-null array; removing the last one leaves null.
     */
    public void removeLoginModule(LoginModuleType loginModule) throws ConfigurationException
    {
        int existingLoginModulesCnt = 0;
        if (_loginModules != null) {
            existingLoginModulesCnt = _loginModules.length;
        }
        LoginModuleType newLoginModules[] = new LoginModuleType[existingLoginModulesCnt - 1];
        int newIndex = 0;
        for (int n = 0; n < existingLoginModulesCnt; n++) {
            if (!loginModule.equals(_loginModules[n])) {
                newLoginModules[newIndex++] = _loginModules[n];
            }
        }
        if (newLoginModules.length == 0) {
            newLoginModules = null;
        }
        LoginModuleType[] oldValue = _loginModules;
        _loginModules = newLoginModules;
        firePropertyChange("loginModules", oldValue, _loginModules);
    }

    /**
     * Writes jazn-loginconfig with no attributes, one application element carrying Key from _key,
     * a name element holding the root's current application id, and the modules two tabs deeper.
     * However many application elements were parsed, exactly one is written.
     */
    @Override
    public void writeXML(PrintWriter out, String indentation) throws ExtendedRuntimeException
    {
        final String w = indentation + "\t";
        XMLUtils.writeTagAttributeStart(out, indentation, "jazn-loginconfig");
        XMLUtils.writeTagAttributeEnd(out, indentation, "jazn-loginconfig");
        XMLUtils.writeTagAttributeStart(out, w, "application");
        XMLUtils.writeAttribute(out, w, "Key", _key);
        XMLUtils.writeTagAttributeEnd(out, w, "application");
        XMLUtils.writeTag(out, w + "\t", "name", determineRoot().getApplicationId());
        writeLoginModulesXML(out, w + "\t");
        XMLUtils.writeTagEnd(out, w, "application");
        XMLUtils.writeTagEnd(out, indentation, "jazn-loginconfig");
    }

    /**
     * Delegates to LoginModuleType's static array writer, which receives null when there are no
     * modules.
     */
    public void writeLoginModulesXML(PrintWriter out, String indentation) throws ExtendedRuntimeException
    {
        LoginModuleType.writeXML(out, indentation, _loginModules);
    }

    //////////////////////////////////////////////////////////////////////////////////////
    //  PRIVATE                                                                         //
    //////////////////////////////////////////////////////////////////////////////////////

    private void init() throws ConfigurationException
    {
        // Only elements nested as application, then login-modules, then login-module are read; any
        // other children, the application's name element included, are skipped. Modules from
        // several application elements end up in one array, in document order.
        setXpath("jazn-loginconfig");
        Vector loginModules = new Vector();
        if (getNode() != null) {
            String val = null;
            Node node = getNode();
            NodeList nodes = node.getChildNodes();
            for (int i = 0; i < nodes.getLength(); i++) {
                node = nodes.item(i);
                String name = node.getNodeName();
                if (name.equals("application")) {
                    NodeList applicationNodes = node.getChildNodes();
                    for (int applicationIndex=0; applicationIndex < applicationNodes.getLength(); applicationIndex++) {
                        node = applicationNodes.item(applicationIndex);
                        name = node.getNodeName();

                        if (name.equals("login-modules")) {
                            NodeList moduleNodes = node.getChildNodes();
                            for (int m = 0; m < moduleNodes.getLength(); m++) {
                                node = moduleNodes.item(m);
                                name = node.getNodeName();
                                if (name.equals("login-module")) {
                                    LoginModuleType configBean =
                                        new LoginModuleType(this, node);
                                    loginModules.add(configBean);
                                }
                            }
                        }
                    }
                }
            }
        }
        // The key is set to name after parsing whether or not a node was given, so no key is read
        // from the XML.
        _key = this.defaultKey();
        // Without modules _loginModules stays null rather than becoming an empty array.
        if (loginModules.size() > 0) {
          setLoginModules((LoginModuleType[])loginModules.toArray(new LoginModuleType[0]));
        }

    }

    //////////////////////////////////////////////////////////////////////////////////////
    //  ATTRIBUTES                                                                      //
    //////////////////////////////////////////////////////////////////////////////////////

    String _key = null;
    LoginModuleType[] _loginModules = null;

}
