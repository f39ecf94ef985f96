/*
 * Holds the list of key transport method beans under one keytransport-methods element, builds that
 * list from the DOM children when constructed, and writes it back as XML. The constructor hands
 * the node to the superclass, then init turns each keytransport-method child into a child bean
 * whose parent is this object. Every change replaces the whole array and fires a property change
 * with the old and new arrays. The matching tree node calls addKeyTransportMethod and
 * removeKeyTransportMethod to keep this bean in step with the GUI tree.
 */
package oracle.oc4j.admin.deploy.spi.xml;

import java.io.PrintWriter;
import java.util.Vector;

import javax.enterprise.deploy.spi.exceptions.ConfigurationException;

import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;
import oracle.oc4j.admin.deploy.shared.util.XMLUtils;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class KeyTransportMethodsConfigType extends ConfigBeanNode
{
	/**
	 * Null stands for "no methods": init leaves it null when there are no keytransport-method
	 * children, and removing the last entry sets it back to null rather than to an empty array.
	 */
	KeyTransportMethodConfigType[] _keyTransportMethods = null;

	public KeyTransportMethodsConfigType(ConfigBeanNode parent) throws ConfigurationException 
	{
		// With a null node, init has nothing to read and the array stays null.
		this(parent, null);
	}

	public KeyTransportMethodsConfigType(ConfigBeanNode parent,
		Node node) throws ConfigurationException 
	{
		super(null, parent, node);
		// init must run after super so that getNode returns the node just passed in.
		init();
	}

	public void setKeyTransportMethods(KeyTransportMethodConfigType[] keyTransportMethods) throws ConfigurationException 
	{
		KeyTransportMethodConfigType[] oldValue = _keyTransportMethods;
		_keyTransportMethods = keyTransportMethods;
		firePropertyChange("keyTransportMethods", oldValue, _keyTransportMethods);
	}

	public KeyTransportMethodConfigType[] getKeyTransportMethods()  
	{
		return _keyTransportMethods;
	}

	/**
	 * The default is an empty array, not the null that the field holds when nothing is present.
	 */
	public KeyTransportMethodConfigType[] defaultKeyTransportMethods()  
	{
		return new KeyTransportMethodConfigType[0];
	}

	public void addKeyTransportMethods() throws ConfigurationException 
	{
		// Does nothing once any array exists, even an empty one; otherwise it seeds the list with
		// one new blank method.
		if (_keyTransportMethods != null) return;
		KeyTransportMethodConfigType[] keyTransportMethods = new KeyTransportMethodConfigType[1];
		keyTransportMethods[0] = new KeyTransportMethodConfigType(this);
		setKeyTransportMethods(keyTransportMethods);
	}

	public void removeKeyTransportMethods() throws ConfigurationException 
	{
		if (_keyTransportMethods == null) return;
		setKeyTransportMethods(null);
	}

	public void addKeyTransportMethod(KeyTransportMethodConfigType keyTransportMethod) throws ConfigurationException 
	{
		// The bean is re-parented to this list before it is stored.
		keyTransportMethod.setParent(this);
        int existingKeyTransportMethodsCnt = 0;
        if (_keyTransportMethods != null) existingKeyTransportMethodsCnt = _keyTransportMethods.length;
        // Copies into a fresh array one slot longer; with 2 existing entries the new method lands
        // at index 2. Because the array is new, the old value passed to listeners is left
        // unchanged.
        KeyTransportMethodConfigType[] newKeyTransportMethods = new KeyTransportMethodConfigType[existingKeyTransportMethodsCnt+1];
		for (int n = 0;n < existingKeyTransportMethodsCnt;n++) newKeyTransportMethods[n] = _keyTransportMethods[n];
		newKeyTransportMethods[existingKeyTransportMethodsCnt] = keyTransportMethod;
		KeyTransportMethodConfigType[] oldValue = _keyTransportMethods;
		_keyTransportMethods = newKeyTransportMethods;
		firePropertyChange("keyTransportMethods", oldValue, _keyTransportMethods);
	}

	public void removeKeyTransportMethod(KeyTransportMethodConfigType keyTransportMethod) throws ConfigurationException 
	{
        int existingKeyTransportMethodsCnt = 0;
        if (_keyTransportMethods != null) existingKeyTransportMethodsCnt = _keyTransportMethods.length;
        KeyTransportMethodConfigType[] newKeyTransportMethods = new KeyTransportMethodConfigType[existingKeyTransportMethodsCnt-1];
		int newIndex = 0;
		for (int n = 0;n < existingKeyTransportMethodsCnt;n++) {
			// Keeps, in order, every entry that is not equal to the argument.
			if (!keyTransportMethod.equals(_keyTransportMethods[n])) newKeyTransportMethods[newIndex++] = _keyTransportMethods[n];
		}
		// An empty result is stored as null, which matches the "no methods" state set by init.
		if (newKeyTransportMethods.length == 0) newKeyTransportMethods = null;
		KeyTransportMethodConfigType[] oldValue = _keyTransportMethods;
		_keyTransportMethods = newKeyTransportMethods;
		firePropertyChange("keyTransportMethods", oldValue, _keyTransportMethods);
	}

	public void writeXML(PrintWriter out, String indentation)
		throws ExtendedRuntimeException
	{

        // Opens the element with no attributes; the children are then written one tab deeper,
        // before the closing tag.
        XMLUtils.writeTagAttributeStart(out, indentation, "keytransport-methods");
        XMLUtils.writeTagAttributeEnd(out, indentation, "keytransport-methods");

		writeXML(out, indentation + "\t", _keyTransportMethods);

        XMLUtils.writeTagEnd(out, indentation, "keytransport-methods");
	}

	private void init() throws ConfigurationException
	{
		// Records the element name as this bean's xpath.
		setXpath("keytransport-methods");
		Vector keyTransportMethods = new Vector();
		if (getNode() != null) {
			String val = null;
			Node node = getNode();
			NodeList nodes = node.getChildNodes();
			for (int i = 0; i < nodes.getLength(); i++) {
				node = nodes.item(i);
				String name = node.getNodeName();
				// Only children named keytransport-method count; text and other nodes are skipped.
				if (name.equals("keytransport-method")) {
					KeyTransportMethodConfigType configBean = new KeyTransportMethodConfigType(this, node);
					keyTransportMethods.add(configBean);
				}
			}
		}
		// The array is set only when at least one child was found, so it otherwise stays null.
		// Going through the setter fires a property change.
		if (keyTransportMethods.size() > 0) {
			setKeyTransportMethods((KeyTransportMethodConfigType[])keyTransportMethods.toArray(new KeyTransportMethodConfigType[0]));
		}
	}
    

}
