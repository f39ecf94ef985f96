/*
 * Root of a descriptor bean tree, holding a J2eeXmlDesc that ties the parsed document to the
 * deployable file and entry name it came from. Subclasses produce the document text through
 * writeConfig, and update writes that text to a temporary file and stores it back into the archive
 * entry.
 */
package oracle.oc4j.admin.deploy.model.xml;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.enterprise.deploy.model.DDBeanRoot;
import javax.enterprise.deploy.model.DeployableObject;

import oracle.j2ee.util.TraceLogger;
import oracle.oc4j.admin.deploy.model.file.DeployableObjectIntf;
import oracle.oc4j.admin.deploy.model.file.J2eeDir;
import oracle.oc4j.admin.deploy.model.file.J2eeFile;
import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;
import oracle.oc4j.admin.deploy.shared.xml.J2eeXmlDesc;
import oracle.xml.parser.v2.XMLDocument;

public abstract class BeanRootNode extends BeanNode implements DDBeanRoot {

	private static Logger logger_ = TraceLogger.getLogger(BeanRootNode.class);
	
	protected J2eeXmlDesc _desc;

	//
	// Standalone DDBeanRoot
	//
	public BeanRootNode(XMLDocument doc) {
		this(doc, null, null);
	}

	//
	// DDBeanRoot attached to a deployable file entry
	//
	public BeanRootNode(XMLDocument doc, DeployableObjectIntf file, String entryName) {
		super(doc.getDocumentElement());
		_desc = new J2eeXmlDesc(doc, file, entryName);
	}

	public DDBeanRoot getRoot() {
		return this;
	}

	public J2eeXmlDesc Desc() {
		return _desc;
	}

	public String getFilename() {
		return _desc.getEntryName();
	}

	public DeployableObject getDeployableObject() {
		if (Desc() != null)
			return Desc().getFile();
		return null;
	}

	public String getModuleDTDVersion() {
		if (_desc != null)
			return _desc.getModuleDTDVersion();
		else
			return "";
	}

	/**
	 * Prefers the descriptor's own version and falls back to the module DTD version; null when
	 * neither is known or when there is no descriptor.
	 */
	public String getDDBeanRootVersion() {
		if(_desc == null)
			return null;

		if(_desc.getVersion() != null)
			return _desc.getVersion();
		else if(_desc.getModuleDTDVersion() != null)
			return _desc.getModuleDTDVersion();
		else
			return null;
	}

	/**
	 * Adds the first descriptor bean as the only special child when no path-based children were
	 * added, so the tree still shows the document's top element.
	 */
	protected Collection createSpecialJTreeChildren() {
		Vector vec = new Vector();
		if (getNumJTreeChildren() == 0) {
			vec.add(getFirstChild());
		}
		return vec;
	}

	/**
	 * Takes the first bean of the first group from getChildren, whose elements are Vectors of
	 * beans; this needs at least one recorded group holding at least one bean.
	 */
	public BeanNode getFirstChild() {
		Enumeration e = getChildren();
		Vector v = (Vector) e.nextElement();
		BeanNode node = (BeanNode) v.elementAt(0);
		return node;
	}

	public abstract void writeConfig(PrintWriter out) throws ExtendedRuntimeException;
 
	/**
	 * Roots without a file, and files held as a J2eeDir, are skipped. Otherwise the config is
	 * written to a temporary file, which then replaces the entry if it exists or is added as a new
	 * entry; a failure is logged at SEVERE and not rethrown, and the finally block deletes the
	 * temporary file whenever one was created.
	 */
	public void update() {
		DeployableObjectIntf file = _desc.getFile();
		String entryName = _desc.getEntryName();
		if (file == null || file instanceof J2eeDir)
			return;
	
		File tmp = null;
		try {
			tmp = File.createTempFile("BeanRootNode", ".xml");
			PrintWriter writer = new PrintWriter(new FileOutputStream(tmp));
			try {
				writeConfig(writer);
			} finally {
				// flush the buffered content to the temp file before it is read
				writer.close();
			}
			if (((J2eeFile) file).hasEntry(entryName)) {
				((J2eeFile) file).updateEntry(entryName, tmp);
			} else {
				((J2eeFile) file).addEntry(entryName, tmp);
			}
		} catch (Exception e) {

			if(logger_.isLoggable(Level.SEVERE)) {
				logger_.log(Level.SEVERE, e.getMessage(), e);
			}
			
		} finally {
			if (tmp != null) {
				tmp.delete();
				tmp = null;
			}
		}
	}
}
