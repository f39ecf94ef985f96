/*
 * Root of the parsed application.xml for an EAR module. The constructor hands the document to
 * BeanRootNode, then init wraps the document element in an ApplicationBean recorded under
 * application. writeConfig prints a fixed XML declaration and DOCTYPE, then writeXML hands the
 * whole body to that ApplicationBean. When FINEST logging is on, init serialises the newly built
 * tree and logs it.
 */
package oracle.oc4j.admin.deploy.model.xml;

import java.io.ByteArrayOutputStream;
import java.io.PrintWriter;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.enterprise.deploy.model.DDBeanRoot;
import javax.enterprise.deploy.shared.ModuleType;

import oracle.j2ee.util.TraceLogger;
import oracle.oc4j.admin.deploy.model.file.J2eeApplicationObjectIntf;
import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;
import oracle.xml.parser.v2.XMLDocument;

import org.w3c.dom.Node;

public class EarStdXml extends BeanRootNode 
{
    private static Logger logger_ = TraceLogger.getLogger(EarStdXml.class);
    
    private ApplicationBean _app = null;

    public EarStdXml (XMLDocument doc, J2eeApplicationObjectIntf parent)
        throws ExtendedRuntimeException {
        super(doc, parent,"META-INF/application.xml");
        // init must follow super because it relies on the base state, and it fills _app, which
        // writeXML needs.
        init (doc.getDocumentElement());
    }

    // implementation of DDBeanRoot interface
    public ModuleType getType() {
        return ModuleType.EAR;
    }

    public DDBeanRoot getRoot() {
        return this;
    }

    public void writeConfig (PrintWriter out) throws ExtendedRuntimeException {
        out.println ("<?xml version=\"1.0\"?>");
        out.println ("<!DOCTYPE application PUBLIC \"-//Sun Microsystems, Inc.//DTD J2EE Application 1.3//EN\" \"http://java.sun.com/dtd/application_1_3.dtd\">");
        out.println();
        writeXML(out,"");
    }

    public void writeXML (PrintWriter out, String indentation)
        throws ExtendedRuntimeException {
        _app.writeXML(out,indentation);
    }

    private void init(Node rootNode) {

        setXpath("/");

        _app = new ApplicationBean (rootNode, this);

        Vector v = new Vector (1);
        v.add (_app);
        recordXpathForBeans("application", v);
        
        if (logger_.isLoggable(Level.FINEST)) {
            logger_.finest("Application initialized from application.xml");
            
            // Serialising into an in-memory buffer keeps the dump separate from any real output.
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            PrintWriter pw = new PrintWriter(buf);
            try
            {
                writeConfig(pw);
            }
            catch (Throwable t)
            {
                // Any failure during the dump is logged and swallowed, and the return skips
                // logging a partial result, so construction still completes.
                logger_.log(Level.FINEST, t.getMessage(), t);
                return;
            }
            // The PrintWriter buffers internally, so it must be flushed before the byte buffer
            // holds the text.
            pw.flush();
            String config = buf.toString();
            logger_.finest("writeConfig(): ");
            logger_.finest(config);
        }
    }
}
