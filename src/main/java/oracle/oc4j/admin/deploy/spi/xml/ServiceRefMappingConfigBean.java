/*
 * Models one service-ref-mapping entry: a name, two optional single children and three optional
 * lists. init fills them from an XML node or, when there is no node, takes only a name from the
 * standard DDBean. The lists are arrays that are null when empty, and the add and remove methods
 * replace them rather than changing them, firing property changes that carry the old and new
 * arrays. writeXML emits the element only when something besides the name is set, and subTrees
 * wraps the bean in a single tree for the GUI.
 */
package oracle.oc4j.admin.deploy.spi.xml;

import java.io.PrintWriter;
import java.util.Vector;

import javax.enterprise.deploy.model.DDBean;
import javax.enterprise.deploy.spi.exceptions.ConfigurationException;
import javax.swing.tree.TreePath;

import oracle.oc4j.admin.deploy.gui.ViewableJTree;
import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;
import oracle.oc4j.admin.deploy.shared.util.XMLUtils;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Holds one service-ref-mapping entry: the reference name, the service qname, the type mappings
 * and the stub properties, call properties and port infos of the service reference.
 */
public class ServiceRefMappingConfigBean extends ConfigBeanNode {

    /**
     * Written as the name attribute; no setter in this class changes it after init.
     */
    String _name = null;
    ServiceQnameType _serviceQname = null;
    TypeMappingsType _typeMappings = null;
    /**
     * Null, not an empty array, when a list has no entries; writeXML's skip test depends on that
     * null.
     */
    StubPropertyType[] _stubProperties = null;
    CallPropertyType[] _callProperties = null;
    PortInfoType[] _portInfo = null;

    public ServiceRefMappingConfigBean (DDBean stdBean, ConfigBeanNode parent, Node node)
        throws ConfigurationException {
        // The base stores the DDBean and node first because init reads both through getNode and
        // getDDBean.
        super(stdBean, parent, node);
        init();
    }

    public ServiceRefMappingConfigBean (ConfigBeanNode parent, Node node)
        throws ConfigurationException {
        this(null, parent, node);
    }

    public String getName() {
        return _name;
    }

    /**
     * The key is the reference name, which stays null until init finds it in the node or the
     * DDBean.
     */
    public String key() {
        return getName();
    }

    /**
     * Also used as the DDBean text key in init, so without a node the name comes from the standard
     * service-ref-name element.
     */
    public String beanKey() {
        return "service-ref-name";
    }

    // service-qname, at most one

    public void setServiceQname(ServiceQnameType serviceQname) {
        ServiceQnameType oldValue = _serviceQname;
        _serviceQname = serviceQname;
        firePropertyChange("serviceQname", oldValue, _serviceQname);
    }

    public ServiceQnameType getServiceQname() {
        return _serviceQname;
    }

    public ServiceQnameType defaultServiceQname() {
        // A fresh qname with no node, so both of its attributes start null; it is not stored until
        // setServiceQname is called.
        return new ServiceQnameType(this, null);
    }

    public void removeServiceQname() {
        if (_serviceQname == null)
            return;
        setServiceQname(null);
    }

    // type-mappings, at most one

    public void setTypeMappings(TypeMappingsType typeMappings) {
        TypeMappingsType oldValue = _typeMappings;
        _typeMappings = typeMappings;
        firePropertyChange("typeMappings", oldValue, _typeMappings);
    }

    public TypeMappingsType getTypeMappings() {
        return _typeMappings;
    }

    public void addTypeMappings() throws ConfigurationException {
        // An existing type-mappings child is kept, so a second add does not discard its contents.
        if (_typeMappings != null)
            return;
        setTypeMappings(new TypeMappingsType(this, null));
    }

    public void removeTypeMappings() {
        if (_typeMappings == null)
            return;
        setTypeMappings(null);
    }

    // stub-property, call-property and port-info lists. Each add builds a new array one longer
    // and each remove one shorter, so the old array passed to listeners is left unchanged; an
    // emptied list becomes null.

    public StubPropertyType[] getStubProperties() {
        return _stubProperties;
    }

    public void addStubProperty(StubPropertyType stubProperty) {
        // setParent is called before the array is rebuilt, so the element already belongs to this
        // bean when listeners see the new array.
        stubProperty.setParent(this);
        StubPropertyType[] oldValue = _stubProperties;
        // Example: with two stub properties, added copies both into a Vector, appends the new one
        // and returns a three-element StubPropertyType array.
        _stubProperties = (StubPropertyType[])added(oldValue, stubProperty, new StubPropertyType[0]);
        firePropertyChange("stubProperties", oldValue, _stubProperties);
    }

    public void removeStubProperty(StubPropertyType stubProperty) {
        StubPropertyType[] oldValue = _stubProperties;
        // Removing the last entry yields null, not an empty array; removing an element that is not
        // present still yields a new copy of equal length.
        _stubProperties = (StubPropertyType[])removed(oldValue, stubProperty, new StubPropertyType[0]);
        firePropertyChange("stubProperties", oldValue, _stubProperties);
    }

    public CallPropertyType[] getCallProperties() {
        return _callProperties;
    }

    public void addCallProperty(CallPropertyType callProperty) {
        callProperty.setParent(this);
        CallPropertyType[] oldValue = _callProperties;
        _callProperties = (CallPropertyType[])added(oldValue, callProperty, new CallPropertyType[0]);
        firePropertyChange("callProperties", oldValue, _callProperties);
    }

    public void removeCallProperty(CallPropertyType callProperty) {
        CallPropertyType[] oldValue = _callProperties;
        _callProperties = (CallPropertyType[])removed(oldValue, callProperty, new CallPropertyType[0]);
        firePropertyChange("callProperties", oldValue, _callProperties);
    }

    public PortInfoType[] getPortInfo() {
        return _portInfo;
    }

    public void addPortInfo(PortInfoType portInfo) {
        portInfo.setParent(this);
        PortInfoType[] oldValue = _portInfo;
        _portInfo = (PortInfoType[])added(oldValue, portInfo, new PortInfoType[0]);
        firePropertyChange("portInfo", oldValue, _portInfo);
    }

    public void removePortInfo(PortInfoType portInfo) {
        PortInfoType[] oldValue = _portInfo;
        _portInfo = (PortInfoType[])removed(oldValue, portInfo, new PortInfoType[0]);
        firePropertyChange("portInfo", oldValue, _portInfo);
    }

    /**
     * A null array counts as empty, so the first add yields a one-element array. The type argument
     * sets the runtime type of the returned array, which is what lets callers cast the Object[]
     * result.
     */
    private static Object[] added(Object[] array, Object elem, Object[] type) {
        Vector v = new Vector();
        if (array != null)
            for (int n = 0; n < array.length; n++)
                v.add(array[n]);
        v.add(elem);
        return v.toArray(type);
    }

    /**
     * Every element equal to elem is dropped, duplicates included: removing a from [a, b, a] gives
     * [b], and from [a] gives null. elem's equals is called, so elem must not be null.
     */
    private static Object[] removed(Object[] array, Object elem, Object[] type) {
        Vector v = new Vector();
        if (array != null)
            for (int n = 0; n < array.length; n++)
                if (!elem.equals(array[n]))
                    v.add(array[n]);
        // An empty result becomes null, which keeps the rule that an absent list is null.
        return v.size() == 0 ? null : v.toArray(type);
    }

    public void writeStubPropertiesXML(PrintWriter out, String indentation) throws ExtendedRuntimeException {
        StubPropertyType.writeXML(out, indentation, _stubProperties);
    }

    public void writeCallPropertiesXML(PrintWriter out, String indentation) throws ExtendedRuntimeException {
        CallPropertyType.writeXML(out, indentation, _callProperties);
    }

    public void writePortInfosXML(PrintWriter out, String indentation) throws ExtendedRuntimeException {
        PortInfoType.writeXML(out, indentation, _portInfo);
    }

    /**
     * A mapping that holds nothing but its name is not written, so an unconfigured reference
     * produces no element. Children follow the order service-qname, type-mappings,
     * stub-property, call-property, port-info.
     */
    public void writeXML(PrintWriter out, String indentation) throws ExtendedRuntimeException {
        // Example: a mapping created from the DDBean with only a name has all five children null
        // and writes nothing at all.
        if (_serviceQname == null && _typeMappings == null && _stubProperties == null &&
            _callProperties == null && _portInfo == null)
            return;
        XMLUtils.writeTagAttributeStart(out, indentation, "service-ref-mapping");
        XMLUtils.writeAttribute(out, indentation, "name", _name);
        XMLUtils.writeTagAttributeEnd(out, indentation, "service-ref-mapping");
        if (_serviceQname != null)
            _serviceQname.writeXML(out, indentation + "\t");
        if (_typeMappings != null)
            _typeMappings.writeXML(out, indentation + "\t");
        writeStubPropertiesXML(out, indentation);
        writeCallPropertiesXML(out, indentation);
        writePortInfosXML(out, indentation);
        XMLUtils.writeTagEnd(out, indentation, "service-ref-mapping");
    }

    /**
     * Values from an existing XML node take precedence. Without a node, only the name is taken,
     * from the first "service-ref-name" text of the DDBean.
     */
    private void init() throws ConfigurationException {
        setXpath("service-ref-mapping");

        // The node wins over the DDBean: when a node exists, the DDBean is not consulted even if
        // the node has no name attribute.
        if (getNode() != null) {
            String val = XMLUtils.getAttribute(getNode(), "name");
            if (val != null && !val.trim().equals(""))
                _name = val;

            // Repeated list elements are collected in document order, while a repeated single
            // child overwrites, so the last service-qname or type-mappings wins.
            Vector stubProperties = new Vector();
            Vector callProperties = new Vector();
            Vector portInfo = new Vector();
            NodeList nodes = getNode().getChildNodes();
            for (int i = 0; i < nodes.getLength(); i++) {
                Node node = nodes.item(i);
                String name = node.getNodeName();
                // Children are assigned to the fields directly, not through the setters, so
                // loading fires no property changes; each child gets this bean as its parent
                // through its constructor.
                if (name.equals("service-qname"))
                    _serviceQname = new ServiceQnameType(this, node);
                else if (name.equals("type-mappings"))
                    _typeMappings = new TypeMappingsType(this, node);
                else if (name.equals("stub-property"))
                    stubProperties.add(new StubPropertyType(this, node));
                else if (name.equals("call-property"))
                    callProperties.add(new CallPropertyType(this, node));
                else if (name.equals("port-info"))
                    portInfo.add(new PortInfoType(this, node));
            }
            // A list with no matching children stays null rather than becoming an empty array.
            if (stubProperties.size() > 0)
                _stubProperties = (StubPropertyType[])stubProperties.toArray(new StubPropertyType[0]);
            if (callProperties.size() > 0)
                _callProperties = (CallPropertyType[])callProperties.toArray(new CallPropertyType[0]);
            if (portInfo.size() > 0)
                _portInfo = (PortInfoType[])portInfo.toArray(new PortInfoType[0]);
        }
        else if (getDDBean() != null && getDDBean().getText(beanKey()) != null
                 && getDDBean().getText(beanKey()).length > 0) {
            // Only the first text is used when the DDBean returns several; the guard above keeps
            // this from indexing a null or empty result.
            _name = getDDBean().getText(beanKey())[0];
        }
    }

    public ViewableJTree[] subTrees() {
        // The tree node's path starts at itself, making it the root of a new ConfigTree, and the
        // node is given a reference back to that tree.
        ServiceRefMappingTreeNode treeNode = new ServiceRefMappingTreeNode(this);
        treeNode.setTreePath(new TreePath(treeNode));
        ViewableJTree tree = new ConfigTree(treeNode);
        treeNode.setTree(tree);
        // Always exactly one tree per mapping.
        return new ViewableJTree[] {tree};
    }
}
