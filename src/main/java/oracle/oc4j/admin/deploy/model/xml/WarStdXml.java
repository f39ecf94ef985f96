/*
 * Root bean for a WEB-INF/web.xml document, and that entry name is passed to the base class in
 * both constructors. The one-argument constructor supplies a null deployable object. init wraps
 * the document element in a WarModuleBean and records it under web-app. writeConfig writes an XML
 * declaration, a DOCTYPE line and a blank line, then delegates the body to that module bean.
 */
package oracle.oc4j.admin.deploy.model.xml;

import java.io.PrintWriter;
import java.util.Vector;

import javax.enterprise.deploy.model.DDBeanRoot;
import javax.enterprise.deploy.shared.ModuleType;

import oracle.oc4j.admin.deploy.model.file.DeployableObjectIntf;
import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;
import oracle.xml.parser.v2.XMLDocument;

import org.w3c.dom.Node;

public class WarStdXml extends BeanRootNode {
    private WarModuleBean _warModule = null;
    
    public WarStdXml(XMLDocument doc)
            throws ExtendedRuntimeException
    {
        this(doc, null);
    }
    public WarStdXml(XMLDocument doc, DeployableObjectIntf myDo)
            throws ExtendedRuntimeException{
        
        super(doc, myDo, "WEB-INF/web.xml");
        init(doc.getDocumentElement());
    }

    /**
     * The type is fixed to WAR, so unlike WSStdXml it does not consult the deployable object.
     */
    public ModuleType getType() {
        return ModuleType.WAR;
    }
    
    
    public DDBeanRoot getRoot() { return this; }
    

    public void writeConfig(PrintWriter out)
            throws ExtendedRuntimeException
    {
        out.println("<?xml version=\"1.0\"?>");
        out.println("<!DOCTYPE web-app PUBLIC \"-//Sun Microsystems, Inc.//DTD Web Application 2.2//EN\" \"http://java.sun.com/j2ee/dtds/web-app_2_2.dtd\">");
        out.println();
        this.writeXML(out, "");
    }

    public void writeXML(PrintWriter out, String indent)
            throws ExtendedRuntimeException
    {
        _warModule.writeXML(out, indent);
    }

    /**
     * The module bean is assigned here and nowhere else. writeXML therefore depends on the
     * constructor having run init on the document element.
     */
    private void init(Node rootNode){
        setXpath("/");
        _warModule = new WarModuleBean(rootNode, this);
        Vector v = new Vector(1);
        v.add(_warModule);
        recordXpathForBeans("web-app", v);
    }
}
