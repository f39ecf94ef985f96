/*
 * Root bean for a client module's standard descriptor, stored as the
 * META-INF/application-client.xml entry. The constructor wraps the document element in a
 * CarModuleBean and records it under "application-client", and all XML output is delegated to that
 * bean after writeConfig emits the prolog. createMinimumStdXml parses a built-in skeleton to start
 * a new descriptor.
 */
package oracle.oc4j.admin.deploy.model.xml;

import java.io.BufferedReader;
import java.io.PrintWriter;
import java.io.StringReader;
import java.util.Vector;

import javax.enterprise.deploy.model.DDBeanRoot;
import javax.enterprise.deploy.shared.ModuleType;

import oracle.oc4j.admin.deploy.model.file.DeployableObjectIntf;
import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;
import oracle.oc4j.admin.deploy.shared.util.XMLUtils;
import oracle.xml.parser.v2.XMLDocument;

import org.w3c.dom.Node;

public class CarStdXml extends BeanRootNode {

	private static String minimumStdXml = "<?xml version=\"1.0\"?>" +
			"<!DOCTYPE application-client PUBLIC \"-//Sun Microsystems, Inc.//DTD Enterprise JavaBeans 1.1//EN\" \"http://java.sun.com/j2ee/dtds/application-client_1_3.dtd\">" +
	"<application-client></application-client>";

	/**
	 * A failure closing the string reader is wrapped in ExtendedRuntimeException.
	 */
	public static XMLDocument createMinimumStdXml() throws ExtendedRuntimeException {
		BufferedReader reader = new BufferedReader(new StringReader(minimumStdXml));
		XMLDocument doc = XMLUtils.parse(reader, false);
		try {
			reader.close();
		} catch (Throwable t) {
			throw new ExtendedRuntimeException(t);
		}
		return doc;
	}

	/**
	 * Set by init during construction, so writeXML can rely on it once the constructor returns.
	 */
	private CarModuleBean _carModule = null;

	public CarStdXml(XMLDocument doc) throws ExtendedRuntimeException {
		this(doc,  null);
	}

	public CarStdXml(XMLDocument doc, DeployableObjectIntf parent) throws ExtendedRuntimeException {
		super(doc, parent, "META-INF/application-client.xml");
		init(doc.getDocumentElement());
	}

	public ModuleType getType() {
		return ModuleType.CAR;
	}

	public DDBeanRoot getRoot() {
		return this;
	}

	/**
	 * Emits the same XML declaration and DOCTYPE as the built-in skeleton, then the module element
	 * with no indentation.
	 */
	public void writeConfig(PrintWriter out) throws ExtendedRuntimeException {
		out.println("<?xml version=\"1.0\"?>");
		out.println("<!DOCTYPE application-client PUBLIC \"-//Sun Microsystems, Inc.//DTD Enterprise JavaBeans 1.1//EN\" \"http://java.sun.com/j2ee/dtds/application-client_1_3.dtd\">");
		out.println();
		writeXML(out, "");
	}

	public void writeXML(PrintWriter out, String indentation) throws ExtendedRuntimeException {
		_carModule.writeXML(out, indentation);
	}

	/**
	 * With the root xpath "/", getChildBean("/application-client") strips the leading slash and
	 * resolves to the module bean recorded here.
	 */
	private void init(Node rootNode) {
		setXpath("/");
		_carModule = new CarModuleBean(rootNode, this);
		Vector v = new Vector(1);
		v.add(_carModule);
		recordXpathForBeans("application-client", v);
	}
}
