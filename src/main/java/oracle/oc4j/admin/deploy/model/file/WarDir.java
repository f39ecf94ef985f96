package oracle.oc4j.admin.deploy.model.file;

import com.dorbevel.server.http.deployment.WARPreDeploymentProcessor;

import java.io.File;
import java.io.InputStream;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.enterprise.deploy.shared.ModuleType;

import oracle.j2ee.util.TraceLogger;
import oracle.oc4j.admin.deploy.model.xml.BeanRootNode;
import oracle.oc4j.admin.deploy.model.xml.WSStdXml;
import oracle.oc4j.admin.deploy.model.xml.WarStdXml;
import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;
import oracle.oc4j.admin.deploy.shared.util.FormattingResourceBundle;
import oracle.xml.parser.v2.XMLDocument;

/**
 * Web module backed by an exploded directory. Its web.xml comes from the annotation processor, and
 * webservices.xml is optional.
 */
public class WarDir extends J2eeDir implements DeployableObjectIntf {

    private static Logger logger_ = TraceLogger.getLogger(WarDir.class);

    /**
     *  WarDir constructor. Supposes a top deployment unit. If -altdd
     * is not specified, looks for an entry accordingly to
     * JSR88 spec. Doesn't have a DD validation.
     *
     * @param warDir deployable unit absolute file. Can't be null
     *
     * @exception ExtendedRuntimeException if an error occurs
     */
    public WarDir(File warDir) throws ExtendedRuntimeException {
        // Top deployment unit: no alternate descriptor, no entry name, no parent and DD validation
        // off.
        this(warDir, null, null, null, false);
    }

    /**
     *  WarDir constructor. Supposes a top deployment unit. If -altdd
     * is not specified, looks for an entry accordingly to
     * JSR88 spec.
     *
     * @param warDir deployable unit absolute file. Can't be null
     * @param dtdValidation if set to true, DD's beans will be DTD-validated.
     * This parameter is set individually for each top deployment unit, it
     * doesn't depend on a command-level settings.
     *
     * @exception ExtendedRuntimeException if an error occurs
     */
    public WarDir(File warDir, boolean dtdValidation) 
        throws ExtendedRuntimeException {
        this(warDir, null, null, null, dtdValidation);
    }

    /**
     * Supposes a child entry or a top deployment unit. If -altdd
     * is not specified, looks for an entry accordingly to
     * JSR88 spec
     *
     * @param module module entry name. Can be null.
     * @param parent parent J2eeApplicationObjectIntf object.
     * @param dtdValidation if set to true, DD's beans will be DTD-validated.
     *
     * @exception ExtendedRuntimeException if an error occurs
     */
    public WarDir(File warDir, String module,
        J2eeApplicationObjectIntf parent, boolean dtdValidation)
        throws ExtendedRuntimeException {
        // No alternate descriptor, so annotation processing or the standard web.xml entry is used.
        this(warDir, null, module, parent, dtdValidation);
    }
    
    /**
     * Supposes a child entry or a top deployment unit.
     *
     * @param module module entry name. Can be null.
     * If set to null and warfile is not null, entry name will be
     * extracted from warfile absolute path.
     * Null can be inherited to grand children entries.
     * @param parent parent J2eeApplicationObjectIntf object.
     * Can't be null.
     * @param dtdValidation if set to true, DD's beans will be DTD-validated.
     * This parameter is set individually for each top deployment unit, it
     * doesn't depend on a command-level settings.
     *
     * @exception ExtendedRuntimeException if an error occurs
     */

    public WarDir(String altDD, String module,
        J2eeApplicationObjectIntf parent, boolean dtdValidation)
        throws ExtendedRuntimeException {
        // No directory is given, so the module is located through its parent. altDD, if set, is
        // read from the parent.
        this(null, altDD, module, parent, dtdValidation);
    }

    /**
     * Supposes a child entry or a top deployment unit.
     *
     * @param module jar file entry name. Can be null.
     * If set to null and warfile is not null, entry name will be
     * extracted from warfile absolute path.
     * Null can be inherited to grand children entries.
     * @param parent parent J2eeApplicationObjectIntf object.
     * Can't be null.
     * @param dtdValidation if set to true, DD's beans will be DTD-validated.
     * This parameter is set individually for each top deployment unit, it
     * doesn't depend on a command-level settings.
     *
     * @exception ExtendedRuntimeException if an error occurs
     */
    public WarDir(File warDir, String altDD, String module,
        J2eeApplicationObjectIntf parent, boolean dtdValidation)
        throws ExtendedRuntimeException {

        // The base constructor resolves the directory before init() needs it.
        super(warDir, module, parent, dtdValidation);
        init(altDD);
    }

    /**
     * Implements JSR88 getType method according to the spec.
     *
     * @return ModuleType object for WAR type
     */
    public ModuleType getType() {
        return ModuleType.WAR;
    }

    public boolean checkStdXml(BeanRootNode stdXml) {
        return checkParam(stdXml, "oracle.oc4j.admin.deploy.model.xml.WarStdXml");
    }

    public String getStdXmlEntry() {
        return "WEB-INF/web.xml";
    }

    private void init(String altDD) throws ExtendedRuntimeException {

        try {
            File warDir = getFile();
            XMLDocument doc = null;

            if (altDD == null) {
                if (warDir != null) {

                    // Run the annotation processor
                    WARPreDeploymentProcessor processor =
                        new WARPreDeploymentProcessor();

                    // Runs on the directory path with the dependent libraries. The descriptor used
                    // is the processor's standard descriptor stream, not WEB-INF/web.xml read
                    // directly.
                    processor.process(warDir.getPath(), 
                                      getDependentLibraries());

                    InputStream inStream = null;

                    //Get the stream
                    inStream = processor.getStandardDescriptorStream();

                    //Get the document
                    doc = getXmlDocument(inStream);

                    // Guarded so the document's string form is built only at FINEST.
                    if(logger_.isLoggable(Level.FINEST)) {
                        logger_.finest("Annotation processing produced doc: " + 
                                       doc);
                    }

                } else {
                    // Without a directory, web.xml is read through the parent by URI and
                    // annotation processing is not run.
                    doc = getXmlDocument(getURI(), getStdXmlEntry());
                }
            } else {
                doc = getParent().getXmlDocument(altDD);
            }

            // The error names what was searched: the entry name when there is no directory, the
            // directory path, or the parent's path for an alternate descriptor.
            if (doc == null) {
                if (altDD == null) {
                    if (warDir == null) {
                        String[] args = {_entryName, getStdXmlEntry()};

                        throw new ExtendedRuntimeException(FormattingResourceBundle.DeploymentMessages.getString("missingStdDesc",
                            args));
                    }

                    String[] args = {warDir.getAbsolutePath(), getStdXmlEntry()};

                    throw new ExtendedRuntimeException(FormattingResourceBundle.DeploymentMessages.getString("missingStdDesc",
                        args));
                }

                String[] args = {getParent().getFile().getAbsolutePath(), altDD};

                throw new ExtendedRuntimeException(FormattingResourceBundle.DeploymentMessages.getString("missingStdDesc",
                    args));
            }

            setStdXml(new WarStdXml(doc, this));

            // WS descriptor is optional
            if (warDir != null) {
                // A missing webservices.xml is not an error; WSStdXml simply stays unset.
                doc = getXmlDocument(getWSStdXmlEntry());
            } else {
                doc = getXmlDocument(getURI(), getWSStdXmlEntry());
            }

            if (doc != null) {
                setWSStdXml(new WSStdXml(doc, this));
            }
        } catch (ExtendedRuntimeException ExT) {
            // Release resources before rethrowing
            close();

            // Rethrown unchanged to keep the specific message. Both catch paths close() before
            // leaving.
            throw ExT;
        } catch (Throwable t) {
            // Release resources before rethrowing
            close();

            throw new ExtendedRuntimeException(t);
        }
    }

    public String getWSStdXmlEntry() {
        return "WEB-INF/webservices.xml";
    }
}
