/*
 * Connects the jps-config.xml descriptor to the deployment configuration plugin API. getConfigBean
 * parses the descriptor stream, when one is given, and builds a JpsConfigType under the supplied
 * parent. saveConfigBean writes such a bean back out as UTF-8 XML. Both methods log and produce
 * nothing when handed an object of the wrong type.
 */
package oracle.oc4j.admin.deploy.spi.xml.jps;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.enterprise.deploy.model.DeployableObject;
import javax.enterprise.deploy.spi.DConfigBeanRoot;
import javax.enterprise.deploy.spi.exceptions.ConfigurationException;

import oracle.j2ee.util.TraceLogger;
import oracle.oc4j.admin.deploy.shared.util.XMLUtils;
import oracle.oc4j.admin.deploy.spi.plugin.ConfigFileProvider;
import oracle.oc4j.admin.deploy.spi.plugin.OracleConfigBean;
import oracle.oc4j.admin.deploy.spi.xml.ConfigBeanNode;
import oracle.xml.parser.v2.XMLDocument;

import org.w3c.dom.Node;

/**
 *  ConfigFileProvider for JPS.
 */
public class JpsConfigFileProvider implements ConfigFileProvider
{
    /**
     * The descriptor's path inside the archive, which getFilename reports.
     */
    public static final String DESCRIPTOR_PATH = "META-INF/jps-config.xml";

    private final static Logger LOGGER = TraceLogger.getLogger(JpsConfigFileProvider.class);

    //------------------------------------------------------
    //    ConfigFileProvider implementations
    //------------------------------------------------------

    public String getFilename()
    {
        return DESCRIPTOR_PATH;
    }

    public OracleConfigBean getConfigBean(DeployableObject deployableObject,
                                          DConfigBeanRoot parent,
                                          InputStream     is)
    {
        // The parent must be a ConfigBeanNode because JpsConfigType is built with one; any other
        // root gets null back.
        if (parent instanceof ConfigBeanNode) {
            ConfigBeanNode cbn = (ConfigBeanNode)parent;

            Node node = null;
            // A null stream leaves node null, so JpsConfigType is built without XML; a parse that
            // returns no document has the same result.
            if (is != null)
            {
                XMLDocument doc = XMLUtils.parse(is, false);
                if (doc != null) node = doc.getDocumentElement();
            }

            if (LOGGER.isLoggable(Level.FINE))
                LOGGER.log(Level.FINE,
                       "[JpsConfigProvider.getConfigBean]: deployableObject= " + deployableObject +
                           "; parent= " + parent  + "; InputStream= " + is);

            try
            {
                // A ConfigurationException from construction is logged at SEVERE, and the method
                // then falls through to return null.
                return new JpsConfigType(cbn, node);
            }
            catch (ConfigurationException e)
            {
                if (LOGGER.isLoggable(Level.SEVERE))
                    LOGGER.log(Level.SEVERE, e.getMessage(), e);
            }

            return null;
        }
        else
        {
            if (LOGGER.isLoggable(Level.INFO))
                LOGGER.log(Level.INFO, "[JpsConfigProvider.getConfigBean]: " +
                    "returning null because parent (DConfigBeanRoot) not instanceof ConfigBeanNode");
            return null;
        }
    }

    public void saveConfigBean(OutputStream out, OracleConfigBean config)
        throws IOException
    {
        if (config instanceof JpsConfigType)
        {

            // Create PrintWriter with UTF-8 encoding.
            PrintWriter writer = null;
            try {
                // Falls back to the platform default encoding if UTF-8 is reported as unsupported.
                writer = new PrintWriter(new OutputStreamWriter( out, "UTF-8" ));
            } catch (UnsupportedEncodingException unEx) {
                    writer = new PrintWriter( out );
            }

            ( (JpsConfigType)config).writeXML(writer, " ");

            // The flush pushes buffered text to the stream; the close that follows also closes the
            // caller's OutputStream.
            writer.flush();
            writer.close();
        }
        else if (LOGGER.isLoggable(Level.INFO))
        {
             // A config of any other type is not written, and this message appears only when INFO
             // logging is enabled.
             LOGGER.log(Level.INFO,
                   "[JpsConfigProvider.saveConfigBean]: " +
                       "cannot save - config not instanceof JpsConfigType");
        }
    }
}
