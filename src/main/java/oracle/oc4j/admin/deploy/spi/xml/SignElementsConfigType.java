/*
 * Config bean holding a list of TbsElementType children, read from and written as a tbs-elements
 * element. init sets the xpath to "tbs-elements" and builds one TbsElementType per tbs-element
 * child of the DOM node, storing the array only if at least one was found. Add and remove each
 * build a new array and fire a "tbsElements" property change with the old and new arrays, and
 * writeXML writes the wrapper tag with the children one tab deeper. Null is the list's only empty
 * state.
 */
package oracle.oc4j.admin.deploy.spi.xml;

import java.io.PrintWriter;
import java.util.Vector;

import javax.enterprise.deploy.spi.exceptions.ConfigurationException;

import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;
import oracle.oc4j.admin.deploy.shared.util.XMLUtils;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Config Bean (sign-elements-config) Node
 */
public class SignElementsConfigType extends ConfigBeanNode {
    /**
     * Null until a child is read or added; removing the last element sets it back to null.
     */
    TbsElementType[] _tbsElements = null;
    
    public SignElementsConfigType(ConfigBeanNode parent)
            throws ConfigurationException {
        this(parent, null);
    }

    public SignElementsConfigType(ConfigBeanNode parent, Node node)
            throws ConfigurationException {
        super(null, parent, node);
        init();
    }
    
    public void setTbsElements(TbsElementType[] tbsElements) throws ConfigurationException {
        TbsElementType[] oldValue = _tbsElements;
        _tbsElements = tbsElements;
        firePropertyChange("tbsElements", oldValue, _tbsElements);
    }
    
    public TbsElementType[] getTbsElements() {
        return _tbsElements;
    }
    
    public TbsElementType[] defaultTbsElements() {
        return new TbsElementType[0];
    }

    /**
     * Acts only while the list is null, creating a one-element list with a new TbsElementType; an
     * existing list is left untouched.
     */
    public void addTbsElements() throws ConfigurationException {
        if (_tbsElements != null) return;
        TbsElementType[] tbsElements = new TbsElementType[1];
        tbsElements[0] = new TbsElementType(this);
        setTbsElements(tbsElements);
    }
    
    public void removeTbsElements() throws ConfigurationException {
        if (_tbsElements == null) return;
        setTbsElements(null);
    }
    
    /**
     * Reparents the element to this bean, then appends it in a new array one longer, e.g. a null
     * list becomes length 1 holding only it.
     */
    public void addTbsElement(TbsElementType tbsElement) throws ConfigurationException {
        tbsElement.setParent(this);
        int existingTbsElementsCnt = 0;
        if (_tbsElements != null) {
            existingTbsElementsCnt = _tbsElements.length;
        }
        TbsElementType[] newTbsElements = new TbsElementType[existingTbsElementsCnt + 1];
        for (int n = 0; n < existingTbsElementsCnt; n++) {
            newTbsElements[n] = _tbsElements[n];
        }
        newTbsElements[existingTbsElementsCnt] = tbsElement;
        TbsElementType[] oldValue = _tbsElements;
        _tbsElements = newTbsElements;
        firePropertyChange("tbsElements", oldValue, _tbsElements);
    }
    
    public void removeTbsElement(TbsElementType tbsElement) throws ConfigurationException {
        int existingTbsElementsCnt = 0;
        if (_tbsElements != null) {
            existingTbsElementsCnt = _tbsElements.length;
        }
        // Sized one shorter, so the element is expected in the list exactly once; the rest keep
        // their order, e.g. [x, y] without x gives [y].
        TbsElementType[] newTbsElements = new TbsElementType[existingTbsElementsCnt - 1];
        int newIndex = 0;
        for (int n = 0; n < existingTbsElementsCnt; n++) {
            if (!tbsElement.equals(_tbsElements[n])) {
                newTbsElements[newIndex++] = _tbsElements[n];
            }
        }
        // An emptied list becomes null rather than an empty array.
        if (newTbsElements.length == 0) newTbsElements = null;
        TbsElementType[] oldValue = _tbsElements;
        _tbsElements = newTbsElements;
        firePropertyChange("tbsElements", oldValue, _tbsElements);
    }
    
    public void writeXML(PrintWriter out, String indentation)
      throws ExtendedRuntimeException {
        // The wrapper has no attributes, so the start and the end of the attribute part are
        // written back to back.
        XMLUtils.writeTagAttributeStart(out, indentation, "tbs-elements");
        XMLUtils.writeTagAttributeEnd(out, indentation, "tbs-elements");
        writeXML(out, indentation + "\t", _tbsElements);
        XMLUtils.writeTagEnd(out, indentation, "tbs-elements");
    }
    
    private void init()
            throws ConfigurationException {
        setXpath("tbs-elements");
        // Collected first so that setTbsElements fires a single event with the full array.
        Vector tbsElements = new Vector();
        // Read initial data if any
        if (getNode() != null) {
            String val = null;
            Node node = getNode();
            NodeList nodes = node.getChildNodes();
            for (int i = 0; i < nodes.getLength(); i++) {
                node = nodes.item(i);
                String name = node.getNodeName();
                // Only tbs-element children become beans; all other children are skipped.
                if (name.equals("tbs-element")) {
                    TbsElementType configBean = new TbsElementType(this, node);
                    tbsElements.add(configBean);
                }
            }
        }
        // With no tbs-element children the field stays null.
        if (tbsElements.size() > 0) setTbsElements((TbsElementType[]) tbsElements.toArray(new TbsElementType[0]));
    }
}
