/*
 * Bean for one library element whose only data is its path attribute. init reads the path from the
 * DOM node, and writeXML writes it back as an element carrying a path attribute. setPath fires a
 * property change, and validatePropertyValue keeps an empty path from being accepted.
 */
package oracle.oc4j.admin.deploy.spi.xml;

import java.io.PrintWriter;
import java.util.Vector;

import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;
import oracle.oc4j.admin.deploy.shared.util.XMLUtils;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class LibraryType extends ConfigBeanNode
{
	/**
	 * Stays null until it is set or read from a non-blank path attribute.
	 */
	String _path = null;

	public LibraryType(ConfigBeanNode parent) 
	{
		this(parent, null);
	}

	public LibraryType(ConfigBeanNode parent,
		Node node) 
	{
		super(null, parent, node);
		init();
	}

	public void setPath(String path) 
	{
		String oldValue = _path;
		_path = path;
		firePropertyChange("path", oldValue, _path);
	}

	public String getPath()  
	{
		return _path;
	}

	public String defaultPath()  
	{
		return "";
	}

	/**
	 * For path, rejects null, non-String and empty values; every other property name passes.
	 */
	public boolean validatePropertyValue(String name, Object value)
	{
		if (name.equals("path")) {
			if (value == null || !(value instanceof String) || ((String)value).length() == 0) {
				return false;
			}
		}
		return true;
	}

	public void writeXML(PrintWriter out, String indentation)
		throws ExtendedRuntimeException
	{
		// A library with no path writes nothing, so a blank entry that is never filled in leaves
		// no element behind.
		if (_path == null || _path.length() <= 0) return;

        XMLUtils.writeTagAttributeStart(out, indentation, "library");
        XMLUtils.writeAttribute(out, indentation, "path", _path);
        XMLUtils.writeTagAttributeEnd(out, indentation, "library");
        XMLUtils.writeTagEnd(out, indentation, "library");
	}

	public static void writeXML(PrintWriter out, String indentation,
		LibraryType[] libraries)
		throws ExtendedRuntimeException
	{
		// A null array writes nothing; otherwise each library is written in order at the same
		// indentation.
		if (libraries == null) return;

		for (int n = 0;n < libraries.length;n++) {
			libraries[n].writeXML(out, indentation);
		}
	}

	private void init()
	{
		setXpath("library");
		Vector libraries = new Vector();
		if (getNode() != null) {
			String val = null;
			Node node = getNode();
			val = XMLUtils.getAttribute(node, "path");
			// A blank or whitespace-only attribute leaves _path null; a non-blank value is stored
			// untrimmed.
			if (val != null && !val.trim().equals("")) _path = val;
			NodeList nodes = node.getChildNodes();
			for (int i = 0; i < nodes.getLength(); i++) {
				node = nodes.item(i);
				String name = node.getNodeName();
			}
		}
	}
    

}
