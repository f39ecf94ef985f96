package oracle.oc4j.admin.deploy.model.xml;

import java.io.BufferedReader;
import java.io.PrintWriter;
import java.io.StringReader;

import javax.enterprise.deploy.shared.ModuleType;

import oracle.oc4j.admin.deploy.model.file.DeployableObjectIntf;
import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;
import oracle.oc4j.admin.deploy.shared.util.XMLUtils;
import oracle.xml.parser.v2.XMLDocument;

import org.w3c.dom.Node;

/**
 * The EJB Standard XML class.
 * 
 */
public class EjbStdXml extends BeanRootNode 
{
  /**
   * The contents of a minimum standard ejb-jar.xml file.
   */
  private static String minimumStdXml =
        "<?xml version=\"1.0\"?>"  // NOI18N
      + "<!DOCTYPE ejb-jar PUBLIC \"-//Sun Microsystems, Inc.//DTD Enterprise JavaBeans 1.1//EN\" \"http://java.sun.com/j2ee/dtds/ejb-jar_1_1.dtd\">"  // NOI18N
      + "<ejb-jar></ejb-jar>"; // NOI18N

  /**
   * The minimum standard ejb-jar.xml file required.
   * @return the minimum standard ejb xml document.
   * @throws oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException
   */
  public static XMLDocument createMinimumStdXml() 
                                throws ExtendedRuntimeException 
  {
    // Parses the minimal ejb-jar document held in minimumStdXml.
    BufferedReader reader =
      new BufferedReader(new StringReader(minimumStdXml));
    // XMLUtils.parse is called outside the try, so anything it throws passes through unwrapped.
    // Only failures from close are wrapped in ExtendedRuntimeException.
    XMLDocument doc = XMLUtils.parse(reader, false);
    try {
        reader.close();
        return doc;
    } catch (Throwable t) {
        throw new ExtendedRuntimeException(t);
    }
  }

  /**
   * The JTreeNode that represents the jar file.
   */
  private EjbModuleBean _ejbModule = null;

  /**
   * Set up the object with the root XML document in the file.
   *
   * @param doc the root XML document for the this object.
   * @throws oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException
   */
  public EjbStdXml(XMLDocument doc) throws ExtendedRuntimeException 
  {
    // Builds a descriptor with no parent deployable object.
    this(doc, null);
  }

  /**
   * Set up the object with the root XML document in the file.
   *
   * @param doc the root XML document for the this object.
   * @param parent the parent of this object.   
   * @throws oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException
   */
  public EjbStdXml(XMLDocument doc, DeployableObjectIntf parent) 
                                throws ExtendedRuntimeException 
  {
    // The descriptor is registered under the path META-INF/ejb-jar.xml. init runs after super
    // because it needs the document's root element.
    super(doc, parent, "META-INF/ejb-jar.xml"); // NOI18N
    // init creates _ejbModule, and writeXML delegates to it.
    init(doc.getDocumentElement());
  }

  /**
   * Return the ModuleType supported by this file. Return ModuleType.EJB.
   *
   * @return ModuleType.EJB.
   * @see javax.enterprise.deploy.model.DeployableObject
   */
  public ModuleType getType() 
  {
    return ModuleType.EJB;
  }

  /**
   * Return the root.
   *
   * @return the root.
   * @see javax.enterprise.deploy.model.DDBeanRoot
   */
  public javax.enterprise.deploy.model.DDBeanRoot getRoot() 
  {
    // This object is its own root.
    return this;
  }

  /**
   * Write the standard ejb-jar.xml to the given writer.
   *
   * @param out the writer to put the standard ejb-jar.xml to.
   * @throws oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException
   */
  public void writeConfig(java.io.PrintWriter out) 
                                throws ExtendedRuntimeException 
  {
    // The header written here uses the same XML declaration and DOCTYPE as minimumStdXml. The body
    // follows from the module bean with empty initial indentation.
    out.println("<?xml version=\"1.0\"?>");  // NOI18N
    out.println("<!DOCTYPE ejb-jar PUBLIC \"-//Sun Microsystems, Inc.//DTD Enterprise JavaBeans 1.1//EN\" \"http://java.sun.com/j2ee/dtds/ejb-jar_1_1.dtd\">"); //NOI18N
    out.println();
    writeXML(out, "");
  }

  /**
   * Write to the given writer the value of this object in XML form. 
   *
   * @param out The writer to write this object to.
   * @param indentation The value to use as initial indentation.
   * @throws oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException
   */
  public void writeXML(PrintWriter out, String indentation) 
                                throws ExtendedRuntimeException 
  { 
    _ejbModule.writeXML(out, indentation);
  }

  /**
   * Used to initialize this object with the root XML document.
   *
   * @param rootNode the root XML document for the this object.
   */
  private void init(Node rootNode) 
  {
    // The root bean's xpath is "/". The module bean is then recorded under "ejb-jar", which
    // matches EjbModuleBean.getRootXPath.
    setXpath("/");
    // Create the jtree node for the ejb jar.
    _ejbModule = new EjbModuleBean(rootNode, this);
    // Create the mapping between the xpath and the bean.
    java.util.Vector v = new java.util.Vector(1);
    v.add(_ejbModule);
    recordXpathForBeans("ejb-jar", v); // NOI18N
  }
}
