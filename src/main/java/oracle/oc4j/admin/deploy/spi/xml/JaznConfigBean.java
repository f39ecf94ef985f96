/*
 * Holds the editable settings of a jazn element in a deployment configuration tree: provider,
 * location, default realm, persistence, JAAS mode, an optional jazn-web-app child and a list of
 * property children. The constructor parses the DOM node through init, which stages properties in
 * a vector and then publishes them as the array. setProvider reuses that same staging vector to
 * add or drop marker properties whenever the provider changes. Every setter fires a property
 * change event, and writeXML serializes the state back, writing custom providers as XML plus a
 * marker property that init turns back into the custom provider on the next read.
 */
package oracle.oc4j.admin.deploy.spi.xml;

import java.io.File;
import java.io.PrintWriter;
import java.util.Vector;

import javax.enterprise.deploy.spi.exceptions.ConfigurationException;

import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;
import oracle.oc4j.admin.deploy.shared.util.XMLUtils;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

//====================================================================================

/**
 * JaznConfigBean class.
 */
//
public class JaznConfigBean extends ConfigBeanNode
{
    /**
     * Parses the given node at once; with a null node the bean starts with no properties and every
     * attribute null.
     */
    public JaznConfigBean(ConfigBeanNode parent,
                          Node node) throws ConfigurationException
    {
        super(null, parent, node);
        init();
    }

    /**
     * Replaces the provider and rebuilds the property list to match it. Re-setting the same value
     * copies the current properties into staging, while any other value starts from an empty
     * staging list, so switching provider drops all earlier properties. For example, XML to
     * CUSTOM_LDAP leaves only custom.ldap.provider=true, and CUSTOM_LOGIN_MODULE gets
     * custom.loginmodule.provider and role.mapping.dynamic, both true. A null provider clears the
     * properties and the snapshot.
     */
    public void setProvider(StringType provider) throws ConfigurationException
    {
        _provider = provider;
        // The snapshot, not the new object, is passed as the old value, so listeners see the
        // previous provider even when the caller mutated and re-set the same StringType.
        firePropertyChange("provider", _oldProvider, _provider);
        if (_provider != null) {
            if (_oldProvider != null &&
                _oldProvider.getValue().equals(_provider.getValue())) {
                cloneProperties();

            } else {
                _newProperties = new Vector();
            }
            if (LDAP_PROVIDER.equals(_provider.getValue()) ||
                CUSTOM_LDAP_PROVIDER.equals(_provider.getValue()) ||
                CUSTOM_LOGIN_MODULE_PROVIDER.equals(_provider.getValue())) {
                // For LDAP and both custom providers the location and default realm are cleared
                // through their setters, so each fires an event and setLocation also passes the
                // empty value to the root's initJaznDataFromEntry.
                setLocation("");
                setDefaultRealm("");
            }
            if (CUSTOM_LDAP_PROVIDER.equals(_provider.getValue())) {
                putProperty(CUSTOM_LDAP_PROVIDER_NAME, "true");
            }
            if (CUSTOM_LOGIN_MODULE_PROVIDER.equals(_provider.getValue())) {
                putProperty(CUSTOM_LOGIN_MODULE_PROVIDER_NAME, "true");
                putProperty(ROLE_MAPPING_DYNAMIC_NAME, "true");
            }
            // An empty staging list removes the properties entirely, leaving null rather than an
            // empty array.
            if (_newProperties.size() > 0) {
                setProperties((PropertyConfigBean[])
                    _newProperties.toArray(new PropertyConfigBean[0]));

            } else {
                removeProperties();
            }
            // The snapshot is a separate StringType whose value is copied in, not an alias of the
            // caller's object, so later changes to that object do not alter what the next call
            // treats as the old provider.
            if (_oldProvider == null) {
                _oldProvider = defaultProvider();
            }
            _oldProvider.setValue(_provider.getValue());

        } else {
            this.setProperties(null);
            _oldProvider = null;
        }
    }

    public StringType getProvider()
    {
        return _provider;
    }

    /**
     * Besides supplying the default, a fresh instance serves as the holder when init parses or
     * switches the provider and as the snapshot kept by setProvider.
     */
    public StringType defaultProvider()
    {
        String[] tags = { XML_PROVIDER, LDAP_PROVIDER, CUSTOM_LDAP_PROVIDER,
            CUSTOM_LOGIN_MODULE_PROVIDER };
        return new StringType(this, tags, XML_PROVIDER);
    }

    /**
     * Strips any run of leading dot-separator prefixes before storing: with '/' as separator,
     * './././conf/jazn.xml' becomes 'conf/jazn.xml'; where the separator is a backslash, both '.\'
     * and './' prefixes are removed, the backslash form first. Null and empty values are stored as
     * given. Every call, even with an unchanged value, fires an event and passes the stored
     * location to the root's initJaznDataFromEntry.
     */
    public void setLocation(String location) throws ConfigurationException
    {
        String oldValue = _location;
        if (location != null && location.length() > 0) {
            String dotslash = "." + File.separatorChar;
            while (location.indexOf(dotslash) == 0) {
                location = location.substring(2);
            }
            while (location.indexOf("./") == 0) {
                location = location.substring(2);
            }
        }
        _location = location;
        firePropertyChange("location", oldValue, _location);
        determineRoot().initJaznDataFromEntry(location);
    }

    public String getLocation()
    {
        return _location;
    }

    public String defaultLocation()
    {
        return "";
    }

    public void setDefaultRealm(String defaultRealm) throws
        ConfigurationException
    {
        String oldValue = _defaultRealm;
        _defaultRealm = defaultRealm;
        firePropertyChange("defaultRealm", oldValue, _defaultRealm);
    }

    /**
     * Resolves the realm in three steps: a non-empty stored value wins; otherwise an XML provider
     * asks the root for its default realm; otherwise the result is an empty string, never null.
     * writeXML writes this resolved value, so an XML configuration without a realm attribute can
     * gain one on output.
     */
    public String getDefaultRealm()
    {
        if (_defaultRealm != null && _defaultRealm.length() > 0) {
            return _defaultRealm;
        }
        if (_provider != null && XML_PROVIDER.equals(_provider.getValue())) {
            String defaultRealmName = determineRoot().getDefaultRealm();
            if (defaultRealmName != null) {
                return defaultRealmName;
            }
        }
        return "";
    }

    public String defaultDefaultRealm()
    {
        return "jazn.com";
    }

    /**
     * Reparents the given StringType to this bean, fires the change against the previous snapshot,
     * then copies the new value into the snapshot, which is created from defaultPersistence on
     * first use; null clears the snapshot too.
     */
    public void setPersistence(StringType persistence) throws ConfigurationException
    {
        _persistence = persistence;
		if (_persistence != null) {
			_persistence.setParent(this);
		}
        firePropertyChange("persistence", _oldPersistence, _persistence);
        if (_persistence != null) {
            if (_oldPersistence == null) {
                _oldPersistence = defaultPersistence();
            }
            _oldPersistence.setValue(_persistence.getValue());

        } else {
            _oldPersistence = null;
        }
    }

    public StringType getPersistence()
    {
        return _persistence;
    }

    /**
     * init uses a fresh instance from here as the holder for the parsed attribute, and
     * setPersistence uses one as its snapshot.
     */
    public StringType defaultPersistence()
    {
        String[] tags = { "NONE", "ALL", "VM_EXIT" };
        return new StringType(this, tags, "NONE");
    }

    public void setJaznWebApp(JaznWebAppType jaznWebApp) throws ConfigurationException
    {
        JaznWebAppType oldValue = _jaznWebApp;
        _jaznWebApp = jaznWebApp;
        firePropertyChange("jaznWebApp", oldValue, _jaznWebApp);
    }

    public JaznWebAppType getJaznWebApp()
    {
        return _jaznWebApp;
    }

    /**
     * The checked ConfigurationException the constructor may throw is rethrown unchecked, since
     * this method declares none.
     */
    public JaznWebAppType defaultJaznWebApp()
    {
        try {
            return new JaznWebAppType(this, null);

        } catch (Throwable t) {
            throw new ExtendedRuntimeException(t);
        }
    }

    /**
     * Returns early when a jazn-web-app already exists, so repeated calls never replace it;
     * removeJaznWebApp likewise fires no event when there is none.
     */
    public void addJaznWebApp() throws ConfigurationException
    {
        if (_jaznWebApp != null) {
            return;
        }
        JaznWebAppType jaznWebApp = new JaznWebAppType(this, null);
        setJaznWebApp(jaznWebApp);
    }

    public void removeJaznWebApp() throws ConfigurationException
    {
        if (_jaznWebApp == null) {
            return;
        }
        setJaznWebApp(null);
    }

    public void setProperties(PropertyConfigBean[] properties) throws ConfigurationException
    {
        PropertyConfigBean[] oldValue = _properties;
        _properties = properties;
        firePropertyChange("properties", oldValue, _properties);
    }

    public PropertyConfigBean[] getProperties()
    {
        return _properties;
    }

    public PropertyConfigBean[] defaultProperties()
    {
        return new PropertyConfigBean[0];
    }

    /**
     * Only a null list gets a single blank property; an existing array, even an empty one, is left
     * untouched.
     */
    public void addProperties() throws ConfigurationException
    {
        if (_properties != null) {
            return;
        }
        PropertyConfigBean properties[] = new PropertyConfigBean[1];
        properties[0] = new PropertyConfigBean(this, null);
        setProperties(properties);
    }


    public void removeProperties() throws ConfigurationException
    {
        if (_properties == null) {
            return;
        }
        setProperties(null);
    }

    /**
     * Reparents the property and appends it in a new array one element longer, so the previous
     * array passed to listeners stays intact. Names are not checked for duplicates here, unlike in
     * putProperty.
     */
    public void addProperty(PropertyConfigBean property) throws ConfigurationException
    {
        property.setParent(this);
        int existingPropertiesCnt = 0;
        if (_properties != null) {
            existingPropertiesCnt = _properties.length;
        }
        PropertyConfigBean newProperties[] = new PropertyConfigBean[existingPropertiesCnt + 1];
        for (int n = 0; n < existingPropertiesCnt; n++) {
            newProperties[n] = _properties[n];
        }
        newProperties[existingPropertiesCnt] = property;
        PropertyConfigBean[] oldValue = _properties;
        _properties = newProperties;
        firePropertyChange("properties", oldValue, _properties);
    }

    /**
     * Keeps every entry not equal to the given property in an array one shorter, which requires
     * the property to occur exactly once in a non-null list. Removing the last entry leaves null
     * rather than an empty array, matching removeProperties.
     */
    public void removeProperty(PropertyConfigBean property) throws ConfigurationException
    {
        int existingPropertiesCnt = 0;
        if (_properties != null) {
            existingPropertiesCnt = _properties.length;
        }
        PropertyConfigBean newProperties[] = new PropertyConfigBean[existingPropertiesCnt - 1];
        int newIndex = 0;
        for (int n = 0; n < existingPropertiesCnt; n++) {
            if (!property.equals(_properties[n])) {
                newProperties[newIndex++] = _properties[n];
            }
        }
        if (newProperties.length == 0) {
            newProperties = null;
        }
        PropertyConfigBean[] oldValue = _properties;
        _properties = newProperties;
        firePropertyChange("properties", oldValue, _properties);
    }

    /**
     * Looks only at the published array, not at staged entries; a null name or a null list gives
     * false.
     */
    private boolean hasProperty(String name)
    {
        if (_properties != null && name != null) {
            for (int n = 0; n < _properties.length; n++) {
                if (name.equals(_properties[n].getName())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Copies each published property's name and value into a new bean parented to this one, so
     * changes made while staging do not touch the beans still in the published array.
     */
    private void cloneProperties()
    {
        _newProperties = new Vector();
        if (_properties == null) {
            return;
        }
        for (int n = 0; n < _properties.length; n++) {
            PropertyConfigBean newBean = new PropertyConfigBean(this);
            newBean.setName(_properties[n].getName());
            newBean.setValue(_properties[n].getValue());
            _newProperties.add(newBean);
        }
    }

    /**
     * Sets a staged property by name: the first entry with that name is updated, otherwise a new
     * bean is appended. Names therefore stay unique in staging; if a jazn element lists the same
     * property name twice, the later value replaces the earlier one and only one entry is
     * published.
     */
    private void putProperty(String name, String value) throws
        ConfigurationException
    {
        PropertyConfigBean propertyBean = null;
        if (_newProperties != null) {
            for (int n = 0; n < _newProperties.size(); n++) {
                if (name.equals(((PropertyConfigBean)_newProperties.
                    elementAt(n)).getName())) {
                    propertyBean = (PropertyConfigBean)_newProperties.
                        elementAt(n);
                    break;
                }
            }
        }
        if (propertyBean != null) {
            if (propertyBean.getValue() == null ||
                !value.equals(propertyBean.getValue())) {
                propertyBean.setValue(value);
            }

        } else {
            propertyBean = new PropertyConfigBean(this);
            propertyBean.setName(name);
            propertyBean.setValue(value);
            _newProperties.add(propertyBean);
        }
    }

    /**
     * setProvider discards the staging list when the provider value changes, so the list in hand
     * is saved first and its entries are put again afterwards. Switching from XML to CUSTOM_LDAP
     * with a=1 staged yields custom.ldap.provider=true followed by a=1.
     */
    private void setProviderKeepingStaged(StringType provider) throws ConfigurationException
    {
        Vector staged = _newProperties;
        setProvider(provider);
        for (int n = 0; n < staged.size(); n++) {
            PropertyConfigBean bean = (PropertyConfigBean)staged.elementAt(n);
            putProperty(bean.getName(), bean.getValue());
        }
    }

    /**
     * Follows the same snapshot pattern as setPersistence: the new value is reparented, the change
     * fires against the previous snapshot, and the snapshot then copies the value.
     */
    public void setJaasMode(StringType jaasMode) throws ConfigurationException
    {
        _jaasMode = jaasMode;
		if (_jaasMode != null) {
			_jaasMode.setParent(this);
		}
        firePropertyChange("jaasMode", _oldJaasMode, _jaasMode);
        if (_jaasMode != null) {
            if (_oldJaasMode == null) {
                _oldJaasMode = defaultJaasMode();
            }
            _oldJaasMode.setValue(_jaasMode.getValue());

        } else {
            _oldJaasMode = null;
        }
    }

    public StringType getJaasMode()
    {
        return _jaasMode;
    }

    public StringType defaultJaasMode()
    {
        String[] tags = { "", "doAs", "doAsPrivileged" };
        return new StringType(this, tags, "");
    }

    /**
     * Emits the jazn start tag and its attributes, then the optional jazn-web-app and the
     * properties one tab deeper, then the end tag. Both custom providers are written as provider
     * XML; the marker property that setProvider placed in the list is what lets init restore the
     * custom provider when the file is read again.
     */
    @Override
    public void writeXML(PrintWriter out, String indentation) throws
        ExtendedRuntimeException
    {
        final String w = indentation + "\t";
        XMLUtils.writeTagAttributeStart(out, indentation, "jazn");
        if (_provider != null &&
            (CUSTOM_LDAP_PROVIDER.equals(_provider.getValue()) ||
            CUSTOM_LOGIN_MODULE_PROVIDER.equals(_provider.getValue()))) {
            XMLUtils.writeAttribute(out, indentation, "provider", XML_PROVIDER);
        }
        else {
            XMLUtils.writeAttribute(out, indentation, "provider", _provider);
        }
        XMLUtils.writeAttribute(out, indentation, "location", _location);
        XMLUtils.writeAttribute(out, indentation, "default-realm", getDefaultRealm());
        XMLUtils.writeAttribute(out, indentation, "persistence", _persistence);
        XMLUtils.writeAttribute(out, indentation, "jaas-mode", _jaasMode);
        XMLUtils.writeTagAttributeEnd(out, indentation, "jazn");
        if (_jaznWebApp != null) {
            _jaznWebApp.writeXML(out, w);
        }
        this.writeXML(out, w, _properties);
        XMLUtils.writeTagEnd(out, indentation, "jazn");
    }

    //////////////////////////////////////////////////////////////////////////////////////
    //  PRIVATE                                                                         //
    //////////////////////////////////////////////////////////////////////////////////////

    private void init() throws ConfigurationException
    {
        // Reads attributes first and children second; without a node only the xpath and an empty
        // staging list are set.
        setXpath("jazn");
        _newProperties = new Vector();
        if (getNode() != null) {
            String val = null;
            Node node = getNode();

            // Location and realm are applied before the provider, and again after the children,
            // since an LDAP or custom provider clears the values just read.
            val = XMLUtils.getAttribute(node, "location");
            String location = val;
            if (val != null && !val.trim().equals("")) {
                // need to strip an ./ from the value.
                setLocation(val);
            }

            val = XMLUtils.getAttribute(node, "default-realm");
            String defaultRealm = val;
            if (val != null && !val.trim().equals("")) {
                setDefaultRealm(val);
            }

            val = XMLUtils.getAttribute(node, "persistence");
            if (val != null && !val.trim().equals("")) {
                StringType persistence = defaultPersistence();
                persistence.setValue(val);
                setPersistence(persistence);
            }

            val = XMLUtils.getAttribute(node, "provider");
            // Setting the provider here starts the staging list that the property loop below
            // fills.
            if (val != null && !val.trim().equals("")) {
                StringType provider = defaultProvider();
                provider.setValue(val);
                setProvider(provider);
            }

            val = XMLUtils.getAttribute(node, "jaas-mode");
            if (val != null && !val.trim().equals("")) {
                StringType jaasMode = defaultJaasMode();
                jaasMode.setValue(val);
                setJaasMode(jaasMode);
            }

            NodeList nodes = node.getChildNodes();
            for (int i = 0; i < nodes.getLength(); i++) {
                node = nodes.item(i);
                String name = node.getNodeName();
                // The two marker properties are never staged themselves: while the provider still
                // reads XML they switch it to the matching custom provider, whose setProvider call
                // adds the marker back with value true. Under any other provider a marker is
                // dropped. Every other property goes through putProperty, so a repeated name keeps
                // its last value.
                if (name.equals("property")) {
                    PropertyConfigBean configBean =
                        new PropertyConfigBean(this, node);
                    if (CUSTOM_LDAP_PROVIDER_NAME.equals(configBean.getName())) {
                        if (_provider != null && XML_PROVIDER.equals(_provider.getValue())) {
                            StringType provider = defaultProvider();
                            provider.setValue(CUSTOM_LDAP_PROVIDER);
                            setProviderKeepingStaged(provider);
                        }
                    } else if (CUSTOM_LOGIN_MODULE_PROVIDER_NAME.equals(configBean.getName())) {
                        if (_provider != null && XML_PROVIDER.equals(_provider.getValue())) {
                            StringType provider = defaultProvider();
                            provider.setValue(CUSTOM_LOGIN_MODULE_PROVIDER);
                            setProviderKeepingStaged(provider);
                        }
                    } else {
                        putProperty(configBean.getName(), configBean.getValue());
                    }
                }
                // A later jazn-web-app element replaces an earlier one.
                if (name.equals("jazn-web-app")) {
                    setJaznWebApp(new JaznWebAppType(this, node));
                }
            }
            if (location != null && !location.trim().equals("")) {
                setLocation(location);
            }
            if (defaultRealm != null && !defaultRealm.trim().equals("")) {
                setDefaultRealm(defaultRealm);
            }
        }
        // With nothing staged, _properties stays null, because setProvider only publishes a
        // non-empty staging list.
        if (_newProperties.size() > 0) {
          setProperties((PropertyConfigBean[])_newProperties.toArray(new PropertyConfigBean[0]));
        }
    }

    //////////////////////////////////////////////////////////////////////////////////////
    //  ATTRIBUTES                                                                      //
    //////////////////////////////////////////////////////////////////////////////////////

    public static final String XML_PROVIDER = "XML";
    public static final String LDAP_PROVIDER = "LDAP";
    /**
     * writeXML never writes the two CUSTOM values; it writes XML instead and relies on the marker
     * properties below.
     */
    public static final String CUSTOM_LDAP_PROVIDER = "CUSTOM_LDAP";
    public static final String CUSTOM_LOGIN_MODULE_PROVIDER =
        "CUSTOM_LOGIN_MODULE";
    /**
     * Names of marker properties that record a custom provider inside an XML-provider jazn
     * element; role.mapping.dynamic is added alongside the login-module marker.
     */
    public static final String CUSTOM_LDAP_PROVIDER_NAME =
        "custom.ldap.provider";
    public static final String CUSTOM_LOGIN_MODULE_PROVIDER_NAME =
        "custom.loginmodule.provider";
    public static final String ROLE_MAPPING_DYNAMIC_NAME =
        "role.mapping.dynamic";

    StringType _provider = null;
    /**
     * Snapshot of the last provider value, used as the old value in change events and to detect a
     * re-set of the same provider; null until a provider is set. _oldPersistence and _oldJaasMode
     * play the same role for their attributes.
     */
    StringType _oldProvider = null;
    String _location = null;
    String _defaultRealm = null;
    StringType _persistence = null;
    StringType _oldPersistence = null;
    JaznWebAppType _jaznWebApp = null;
    PropertyConfigBean[] _properties = null;
    /**
     * Staging list of PropertyConfigBean entries built by init and setProvider and copied into
     * _properties; putProperty keeps its names unique.
     */
    Vector _newProperties = null;
    StringType _jaasMode = null;
    StringType _oldJaasMode = null;
}
