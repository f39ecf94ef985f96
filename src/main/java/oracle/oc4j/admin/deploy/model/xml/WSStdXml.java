/*
 * Root bean for a web-services descriptor document. The constructor passes the entry name from the
 * deployable object's getWSStdXmlEntry, or the empty string when none is given. It then runs init,
 * which wraps the document element in a WebServicesBean recorded under webservices. writeConfig
 * writes an XML declaration and a blank line, then delegates the body to that single child bean.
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

public class WSStdXml extends BeanRootNode {
    private WebServicesBean _webServices = null;
    
    public WSStdXml(XMLDocument doc, DeployableObjectIntf myDo)
            throws ExtendedRuntimeException{
        
        super(doc, myDo, (myDo != null) ? myDo.getWSStdXmlEntry() : "");
        init(doc.getDocumentElement());
    }

    /**
     * The module type is taken from the deployable object rather than fixed in this class.
     */
    public ModuleType getType() {
        return this.getDeployableObject().getType();
    }
    
    public DDBeanRoot getRoot() { return this; }
    
    public void writeConfig(PrintWriter out)
            throws ExtendedRuntimeException
    {
        out.println("<?xml version=\"1.0\"?>");
        out.println();
        this.writeXML(out, "");
    }

    public void writeXML(PrintWriter out, String indent)
            throws ExtendedRuntimeException
    {
        _webServices.writeXML(out, indent);
    }
    
    

    private void init(Node rootNode){
        setXpath("/");
        _webServices = new WebServicesBean(rootNode, this);
        Vector v = new Vector(1);
        v.add(_webServices);
        recordXpathForBeans("webservices", v);
    }
}
