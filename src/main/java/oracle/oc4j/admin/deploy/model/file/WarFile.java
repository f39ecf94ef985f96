package oracle.oc4j.admin.deploy.model.file;

import com.dorbevel.server.http.deployment.WARPreDeploymentProcessor;

import java.io.File;
import java.io.FileInputStream;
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
 * Web module backed by an archive. Its web.xml comes from the annotation processor, and
 * webservices.xml is optional.
 */
public class WarFile extends J2eeFile implements DeployableObjectIntf {

    private static Logger logger_ = TraceLogger.getLogger(WarFile.class);

    /**
     *  WarFile constructor. Supposes a top deployment unit. If -altdd
     * is not specified, looks for an entry accordingly to
     * JSR88 spec. Doesn't have a DD validation.
     *
     * @param warfile deployable unit absolute file. Can't be null
     *
     * @exception ExtendedRuntimeException if an error occurs
     */
    public WarFile(File warfile) throws ExtendedRuntimeException {
        // Top deployment unit: no alternate descriptor, no parent and DD validation off.
        this(warfile, null, null, false);
    }

    /**
     *  WarFile constructor. Supposes a top deployment unit. If -altdd
     * is not specified, looks for an entry accordingly to
     * JSR88 spec.
     *
     * @param warfile deployable unit absolute file. Can't be null
     * @param dtdValidation if set to true, DD's beans will be DTD-validated.
     * This parameter is set individually for each top deployment unit, it
     * doesn't depend on a command-level settings.
     *
     * @exception ExtendedRuntimeException if an error occurs
     */
    public WarFile(File warfile, boolean dtdValidation) 
        throws ExtendedRuntimeException {
        // Top deployment unit with DD validation as requested.
        this(warfile, null, null, dtdValidation);
    }

    /**
     * Supposes a child entry or a top deployment unit. If -altdd
     * is not specified, looks for an entry accordingly to
     * JSR88 spec
     *
     * @param jarEntry jar file entry name. Can be null.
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
    public WarFile(File warfile, String jarEntry,
        J2eeApplicationObjectIntf parent, boolean dtdValidation)
        throws ExtendedRuntimeException {
        // No alternate descriptor, so annotation processing produces web.xml.
        this(warfile, null, jarEntry, parent, dtdValidation);
    }

    /**
     * Supposes a child entry or a top deployment unit.
     *
     * @param jarEntry jar file entry name. Can be null.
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

    public WarFile(String altDD, String jarEntry,
        J2eeApplicationObjectIntf parent, boolean dtdValidation)
        throws ExtendedRuntimeException {
        // No file is given, so the module is located through its parent. altDD, if set, is read
        // from the parent.
        this(null, altDD, jarEntry, parent, dtdValidation);
    }

    /**
     * Supposes a child entry or a top deployment unit.
     *
     * @param warfile deployable unit absolute file. Can be null.
     * Can't be null if jarEntry is null. In this case warfile will be
     * resolved as an absolute path of jarEntry concatenated with the
     * absolute parent path.
     * Can be null for a real top deployment unit.
     * @param altDD if not null, instead of looking for standard descriptor
     * accordingly to J2EE spec, altDD entry specified in this parameter
     * will be used.
     * @param jarEntry jar file entry name. Can be null.
     * If set to null and warfile is not null, entry name will be
     * extracted from warfile absolute path.
     * Can be null if warfile is null and altDD is not null.
     * In this case a real top deployment unit is expected
     * Null can be inherited to grand children entries.
     * @param parent parent J2eeApplicationObjectIntf object.
     * Can be null for a real top deployment unit.
     * @param dtdValidation if set to true, DD's beans will be DTD-validated.
     * This parameter is set individually for each top deployment unit, it
     * doesn't depend on a command-level settings.
     *
     * @exception ExtendedRuntimeException if an error occurs
     */
    public WarFile(File warfile, String altDD, String jarEntry,
        J2eeApplicationObjectIntf parent, boolean dtdValidation)
        throws ExtendedRuntimeException {

        // The base constructor opens the archive, when a file is given, before init() reads it.
        super(warfile, jarEntry, parent, dtdValidation);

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

    /**
     * Create WarFile from a specified InputStream.
     *
     * InputStream of the original jar is written to temporary file first
     * and then WarFile is constructed from this temporary file.
     */
    public static WarFile copy(InputStream inStrm)
        throws ExtendedRuntimeException {
        
        try {
            // The temporary copy is named "dep....war" in the default temporary directory.
            File tmpWar = File.createTempFile("dep", ".war");

            copyStreamToFile(inStrm, tmpWar);

            // The flag is set only after construction succeeds. Only then does close() delete the
            // copy.
            WarFile ret = new WarFile(tmpWar);

            // Defer deletion of the temporary file till close()
            ret._tmpFile = true;

            return ret;
        } catch (Throwable t) {
            throw new ExtendedRuntimeException(t);
        }
    }

    private void init(String altDD) throws ExtendedRuntimeException {

        try {
            File warFile = getFile();
            XMLDocument doc = null;

            if (altDD == null) {
                InputStream inStream = null;

                // The processor gets a stream of the whole archive: from the file when known,
                // otherwise from the parent. The parent must then be an EarFile; a
                // ClassCastException is wrapped by the generic catch below.
                if (warFile != null) {
                    inStream = new FileInputStream(warFile);
                } else {
                    inStream =
                            ((EarFile)getParent()).getModuleStream(getURI());
                }

                // Run the annotation processor
                WARPreDeploymentProcessor processor =
                    new WARPreDeploymentProcessor();

                // Annotations are processed against the dependent libraries. The descriptor used
                // is the processor's output, not the raw web.xml entry.
                processor.process(inStream, getDependentLibraries());

                //Get the document
                inStream = processor.getStandardDescriptorStream();
                doc = getXmlDocument(inStream);

                // Guarded so the document's string form is built only at FINEST.
                if(logger_.isLoggable(Level.FINEST)) {
                    logger_.finest("Annotation processing produced doc: " + 
                                   doc);
                }

            } else {
                // An alternate descriptor skips annotation processing entirely.
                doc = getParent().getXmlDocument(altDD);
            }

            // The error names what was searched: the entry name when there is no file, the archive
            // path, or the parent's path for an alternate descriptor.
            if (doc == null) {
                if (altDD == null) {
                    if (warFile == null) {
                        String[] args = {_entryName, getStdXmlEntry()};

                        throw new ExtendedRuntimeException(FormattingResourceBundle.DeploymentMessages.getString("missingStdDesc",
                            args));
                    }

                    String[] args = {warFile.getAbsolutePath(), getStdXmlEntry()};

                    throw new ExtendedRuntimeException(FormattingResourceBundle.DeploymentMessages.getString("missingStdDesc",
                        args));
                }

                String[] args = {getParent().getFile().getAbsolutePath(), altDD};

                throw new ExtendedRuntimeException(FormattingResourceBundle.DeploymentMessages.getString("missingStdDesc",
                    args));
            }

            setStdXml(new WarStdXml(doc, this));

            // WS descriptor is optional
            if (warFile != null) {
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

            // Rethrown unchanged to keep the specific message. Both catch paths close() first,
            // which also removes a temporary copy.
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
