/*
 * Holds one access-mask element of a deployment configuration: a default allow/deny setting plus
 * lists of host-access and IP-access child beans. The constructor parses an optional DOM node
 * through init, reading the default attribute and building a child bean for each matching child
 * element; writeXML reverses this, emitting the element with its default and nested children. Each
 * change to the default or to either list fires a property change with old and new values. List
 * changes install a new array rather than editing the current one in place. AccessMaskTreeNode
 * finds writeHostAccessXML and writeIpAccessXML by name through reflection.
 */
package oracle.oc4j.admin.deploy.spi.xml;

import java.io.PrintWriter;
import java.util.Vector;

import javax.enterprise.deploy.spi.exceptions.ConfigurationException;

import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;
import oracle.oc4j.admin.deploy.shared.util.XMLUtils;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class AccessMaskType extends ConfigBeanNode {
	/**
	 * Null means no host-access children; removing the last entry by element sets null rather than
	 * an empty array.
	 */
	HostAccessType[] _hostAccess = null;
	IpAccessType[] _ipAccess = null;
	StringType _default = null;
	/**
	 * Copy of the default's last value, passed as the old value in the next change event; null
	 * whenever no default is set.
	 */
	StringType _oldDefault = null;
	
	public AccessMaskType(ConfigBeanNode parent) throws ConfigurationException {
		this(parent, null);
	}

	public AccessMaskType(ConfigBeanNode parent, Node node) 
		throws ConfigurationException {
		super(null, parent, node);
		
		init();
	}

	
	public void setDefault(StringType _default) throws ConfigurationException {
		this._default = _default;
		// The event fires before _oldDefault is refreshed, so listeners see the previous value.
		// Example: when the default changes from allow to deny, the event carries allow as old and
		// deny as new, and _oldDefault then holds deny.
		firePropertyChange("default", _oldDefault, this._default); 		
		if (this._default != null) {
			if (_oldDefault == null) _oldDefault = defaultDefault();
			// The value is copied into a separate object rather than keeping a reference to the
			// argument.
			_oldDefault.setValue(this._default.getValue());
		} else {
			_oldDefault = null;
		}		
	}

	public StringType getDefault() {
		return _default;
	}
	
	public StringType defaultDefault() {
		// Builds a StringType with deny and allow as its tags and allow as the starting value.
		String[] tags = { "deny", "allow" };
		return new StringType(this, tags, "allow");
	}

	public void setHostAccess(HostAccessType[] hostAccess) throws ConfigurationException {
		HostAccessType[] oldValue = this._hostAccess;
		this._hostAccess = hostAccess;
		firePropertyChange("hostAccess", oldValue, this._hostAccess); 		
	}

	public HostAccessType[] getHostAccess() {
		return _hostAccess;
	}
	
	public HostAccessType[] defaultHostAccess() {
		try {
			return new HostAccessType[0];
		} catch (Throwable t) {
			throw new ExtendedRuntimeException(t);
		}
	}	

	public void addHostAccess() throws ConfigurationException {
		// Seeds a single fresh entry only when the list is absent; an existing list is left
		// untouched and no event fires.
		if (_hostAccess != null) return;

		HostAccessType[] hostAccess = new HostAccessType[1];
		hostAccess[0] = new HostAccessType(this, null);
		
		setHostAccess(hostAccess);
	}

	public void removeHostAccess() throws ConfigurationException {
		if (_hostAccess == null) return;
		
		setHostAccess(null);
	}

	/**
	 * Reparents the given bean to this mask, then appends it by copying into an array one longer.
	 * Example: with two entries the new array has three, and the argument lands at index 2.
	 */
	public void addHostAccess(HostAccessType hostAccess) 
			throws ConfigurationException {
		hostAccess.setParent(this);	

		int existinghostAccessCnt = 0;
		if (_hostAccess != null) existinghostAccessCnt = _hostAccess.length;
		
		HostAccessType[] newHostAccess = new HostAccessType[existinghostAccessCnt + 1];
		for (int n = 0; n < existinghostAccessCnt; n++) {
			newHostAccess[n] = _hostAccess[n];
		}
		newHostAccess[existinghostAccessCnt] = hostAccess;		

		HostAccessType[] oldValue = this._hostAccess;
		_hostAccess = newHostAccess;
		
		firePropertyChange("hostAccess", oldValue, this._hostAccess); 
	}

	public void removeHostAccess(HostAccessType hostAccess) 
			throws ConfigurationException {
		int existinghostAccessCnt = 0;
		if (_hostAccess != null) existinghostAccessCnt = _hostAccess.length;
		
		// Builds an array one shorter and copies each entry not equal to the argument into it.
		// Example: removing the middle of three entries yields a two-entry array; removing the
		// sole entry yields null.
		HostAccessType[] newHostAccess = new HostAccessType[existinghostAccessCnt - 1];
		int newIndex = 0;
		for (int n = 0; n < existinghostAccessCnt; n++) {
			if (hostAccess.equals(_hostAccess[n]) == false) {
				newHostAccess[newIndex++] = _hostAccess[n];
			}
		}	
		if (newHostAccess.length == 0) newHostAccess = null;
	
		HostAccessType[] oldValue = this._hostAccess;
		_hostAccess = newHostAccess;

		firePropertyChange("hostAccess", oldValue, this._hostAccess); 		
	}	
	
	public void setIpAccess(IpAccessType[] ipAccess) throws ConfigurationException {
		IpAccessType[] oldValue = this._ipAccess;
		this._ipAccess = ipAccess;
		firePropertyChange("ipAccess", oldValue, this._ipAccess); 		
	}

	public IpAccessType[] getIpAccess() {
		return _ipAccess;
	}
	
	public IpAccessType[] defaultIpAccess() {
		try {
			return new IpAccessType[0];
		} catch (Throwable t) {
			throw new ExtendedRuntimeException(t);
		}
	}	

	public void addIpAccess() throws ConfigurationException {
		if (_ipAccess != null) return;
		
		IpAccessType[] ipAccess = new IpAccessType[1];
		ipAccess[0] = new IpAccessType(this, null);

		setIpAccess(ipAccess);
	}

	public void removeIpAccess() throws ConfigurationException {
		if (_ipAccess == null) return;
		
		setIpAccess(null);
	}

	/**
	 * Same append pattern as addHostAccess(HostAccessType), applied to the IP list.
	 */
	public void addIpAccess(IpAccessType ipAccess) 
			throws ConfigurationException {
		ipAccess.setParent(this);
		
		int existingipAccessCnt = 0;
		if (_ipAccess != null) existingipAccessCnt = _ipAccess.length;
		
		IpAccessType[] newIpAccess = new IpAccessType[existingipAccessCnt + 1];
		for (int n = 0; n < existingipAccessCnt; n++) {
			newIpAccess[n] = _ipAccess[n];
		}
		newIpAccess[existingipAccessCnt] = ipAccess;

		IpAccessType[] oldValue = this._ipAccess;
		_ipAccess = newIpAccess;
		
		firePropertyChange("ipAccess", oldValue, this._ipAccess); 
	}

	public void removeIpAccess(IpAccessType ipAccess) 
			throws ConfigurationException {
		int existingipAccessCnt = 0;
		if (_ipAccess != null) existingipAccessCnt = _ipAccess.length;
		
		// Mirrors removeHostAccess(HostAccessType): one shorter array, unequal entries kept, null
		// once empty.
		IpAccessType[] newIpAccess = new IpAccessType[existingipAccessCnt - 1];
		int newIndex = 0;
		for (int n = 0; n < existingipAccessCnt; n++) {
			if (ipAccess.equals(_ipAccess[n]) == false) {
				newIpAccess[newIndex++] = _ipAccess[n];
			}
		}	
		if (newIpAccess.length == 0) newIpAccess = null;
	 
		IpAccessType[] oldValue = this._ipAccess;
		_ipAccess = newIpAccess;

		firePropertyChange("ipAccess", oldValue, this._ipAccess); 		
	}	

	/**
	 * Write this object out in XML format.
	 *
	 * @param 	out PrintWriter object for output.
	 * @param 	indentation Tab(s) for indentation.
	 * @throws  ExtendedRuntimeException.
	 */
	public void writeXML(PrintWriter out, String indentation) throws ExtendedRuntimeException {
		XMLUtils.writeTagAttributeStart(out, indentation, "access-mask");
			XMLUtils.writeAttribute(out, indentation, "default", _default);
		XMLUtils.writeTagAttributeEnd(out, indentation, "access-mask");

		// Children are indented one tab deeper than the mask's own tags, and host accesses are
		// written before IP accesses.
		writeXML(out, indentation + "\t", _hostAccess);
		writeXML(out, indentation + "\t", _ipAccess);
			
		XMLUtils.writeTagEnd(out, indentation, "access-mask");
	}

	private void init() throws ConfigurationException {
		this.setXpath("access-mask");
		
		Vector hostAccess = new Vector();			
		Vector ipAccess = new Vector();	
				
		if (getNode() != null) {
			String val = null;
			Node node = getNode();

			val = XMLUtils.getAttribute(node, "default");
			// A missing or blank default attribute leaves _default null instead of storing an
			// empty value.
			if ((val != null) && (val.trim().equals("") == false)) {
				StringType def = defaultDefault();
				def.setValue(val);
				setDefault(def);
			}		
			
			NodeList nodes = node.getChildNodes();
			// Only host-access and ip-access children become beans; any other child node, such as
			// whitespace text, is skipped. The local node is reused as the loop variable, so after
			// this point it no longer refers to getNode().
			for (int i = 0; i < nodes.getLength(); i++) {
				node = nodes.item(i);				
				String name = node.getNodeName();
				if (name.equals("host-access")) {
					HostAccessType configBean = new HostAccessType(this, node);
					hostAccess.add(configBean);	
				}	 
				else if (name.equals("ip-access")) {
					IpAccessType configBean = new IpAccessType(this, node);
					ipAccess.add(configBean);	
				}	
			}
		}
		
		// Lists are set only when at least one child was found, so an element without children
		// keeps both fields null and fires no list event.
		if (hostAccess.size() > 0) {
			setHostAccess((HostAccessType[]) hostAccess.toArray(new HostAccessType[0]));
		}			

		if (ipAccess.size() > 0) {
			setIpAccess((IpAccessType[]) ipAccess.toArray(new IpAccessType[0]));
		}			
	}		

    /**
     * Invoked by name through reflection from AccessMaskTreeNode, so its name and its
     * (PrintWriter, String) signature must stay as they are.
     */
    public void writeHostAccessXML(PrintWriter out, String indentation) 
		throws ExtendedRuntimeException {
		HostAccessType.writeXML(out, indentation, _hostAccess);
    }  	

    public void writeIpAccessXML(PrintWriter out, String indentation) 
		throws ExtendedRuntimeException {
		IpAccessType.writeXML(out, indentation, _ipAccess);
    }  	
}
