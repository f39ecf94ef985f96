package oracle.oc4j.admin.deploy.model.file;

import java.io.File;
import java.io.InputStream;

import javax.enterprise.deploy.shared.ModuleType;

import oracle.oc4j.admin.deploy.model.xml.BeanRootNode;
import oracle.oc4j.admin.deploy.model.xml.RarStdXml;
import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;
import oracle.oc4j.admin.deploy.shared.util.FormattingResourceBundle;
import oracle.xml.parser.v2.XMLDocument;

/**
 * Resource adapter archive whose standard descriptor is META-INF/ra.xml.
 */
public class RarFile extends J2eeFile implements DeployableObjectIntf {

    /**
     *  RarFile constructor. Supposes a top deployment unit. If -altdd
     * is not specified, looks for an entry accordingly to
     * JSR88 spec. Doesn't have a DD validation.
     *
     * @param rarfile deployable unit absolute file. Can't be null
     *
     * @exception ExtendedRuntimeException if an error occurs
     */
    public RarFile(File rarfile) throws ExtendedRuntimeException {
        // Top deployment unit: no alternate descriptor, no parent and DD validation off.
        this(rarfile, null, null, false);
    }

    /**
     *  RarFile constructor. Supposes a top deployment unit. If -altdd
     * is not specified, looks for an entry accordingly to
     * JSR88 spec.
     *
     * @param rarfile deployable unit absolute file. Can't be null
     * @param dtdValidation if set to true, DD's beans will be DTD-validated.
     * This parameter is set individually for each top deployment unit, it
     * doesn't depend on a command-level settings.
     *
     * @exception ExtendedRuntimeException if an error occurs
     */
    public RarFile(File rarfile, boolean dtdValidation) 
        throws ExtendedRuntimeException {
        this(rarfile, null, null, dtdValidation);
    }

    /**
     * Supposes a child entry or a top deployment unit. If -altdd
     * is not specified, looks for an entry accordingly to
     * JSR88 spec
     *
     * @param jarEntry jar file entry name. Can be null.
     * If set to null and rarfile is not null, entry name will be
     * extracted from rarfile absolute path.
     * Null can be inherited to grand children entries.
     * @param parent parent J2eeApplicationObjectIntf object.
     * Can't be null.
     * @param dtdValidation if set to true, DD's beans will be DTD-validated.
     * This parameter is set individually for each top deployment unit, it
     * doesn't depend on a command-level settings.
     *
     * @exception ExtendedRuntimeException if an error occurs
     */
    public RarFile(File rarfile, String jarEntry,
        J2eeApplicationObjectIntf parent, boolean dtdValidation)
        throws ExtendedRuntimeException {
        // No alternate descriptor, so the standard ra.xml entry is used.
        this(rarfile, null, jarEntry, parent, dtdValidation);
    }

    /**
     * Supposes a child entry or a top deployment unit.
     *
     * @param jarEntry jar file entry name. Can be null.
     * If set to null and rarfile is not null, entry name will be
     * extracted from rarfile absolute path.
     * Null can be inherited to grand children entries.
     * @param parent parent J2eeApplicationObjectIntf object.
     * Can't be null.
     * @param dtdValidation if set to true, DD's beans will be DTD-validated.
     * This parameter is set individually for each top deployment unit, it
     * doesn't depend on a command-level settings.
     *
     * @exception ExtendedRuntimeException if an error occurs
     */

    public RarFile(String altDD, String jarEntry,
        J2eeApplicationObjectIntf parent, boolean dtdValidation)
        throws ExtendedRuntimeException {
        // No file is given, so the unit is located through jarEntry and its parent. altDD, if set,
        // is read from the parent.
        this(null, altDD, jarEntry, parent, dtdValidation);
    }

    /**
     * Supposes a child entry or a top deployment unit.
     *
     * @param rarfile deployable unit absolute file. Can be null.
     * Can't be null if jarEntry is null. In this case rarfile will be
     * resolved as an absolute path of jarEntry concatenated with the
     * absolute parent path.
     * Can be null for a real top deployment unit.
     * @param altDD if not null, instead of looking for standard descriptor
     * accordingly to J2EE spec, altDD entry specified in this parameter
     * will be used.
     * @param jarEntry jar file entry name. Can be null.
     * If set to null and rarfile is not null, entry name will be
     * extracted from rarfile absolute path.
     * Can be null if rarfile is null and altDD is not null.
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
    public RarFile(File rarfile, String altDD, String jarEntry,
        J2eeApplicationObjectIntf parent, boolean dtdValidation)
        throws ExtendedRuntimeException {

        // The base constructor must run first, since it sets _file, _entryName and the archive
        // that init() reads from.
        super(rarfile, jarEntry, parent, dtdValidation);

        init(altDD);
    }

    /**
     * Implements JSR88 getType method according to the spec.
     *
     * @return ModuleType object for RAR type
     */
    public ModuleType getType() {
        return ModuleType.RAR;
    }

    public boolean checkStdXml(BeanRootNode stdXml) {
        return checkParam(stdXml, "oracle.oc4j.admin.deploy.model.xml.RarStdXml");
    }

    public String getStdXmlEntry() {
        return "META-INF/ra.xml";
    }

    /**
     * Create RarFile from a specified InputStream.
     *
     * InputStream of the original jar is written to temporary file first
     * and then RarFile is constructed from this temporary file.
     */
    public static RarFile copy(InputStream inStrm)
        throws ExtendedRuntimeException {
        
        try {
            // The temporary copy is named "dep....rar" in the default temporary directory.
            File tmpRar = File.createTempFile("dep", ".rar");

            copyStreamToFile(inStrm, tmpRar);

            // The flag is set only after construction succeeds. Only then does close() delete the
            // copy.
            RarFile ret = new RarFile(tmpRar);

            // Defer deletion of the temporary file till close()
            ret._tmpFile = true;

            return ret;
        } catch (Throwable t) {
            throw new ExtendedRuntimeException(t);
        }
    }

    private void init(String altDD) throws ExtendedRuntimeException {

        try {
            File rarFile = getFile();

            XMLDocument doc = null;

            // An alternate descriptor from the parent takes precedence. Otherwise ra.xml comes
            // from this archive when its file is known, or from the parent by URI when it is not.
            if (altDD == null) {
                if (rarFile != null) {
                    doc = getXmlDocument(getStdXmlEntry());
                } else {
                    doc = getXmlDocument(getURI(), getStdXmlEntry());
                }
            } else {
                doc = getParent().getXmlDocument(altDD);
            }

            // The error names what was searched: the entry name when there is no file, the archive
            // path, or the parent's path for an alternate descriptor.
            if (doc == null) {
                if (altDD == null) {
                    if (rarFile == null) {
                        String[] args = {_entryName, getStdXmlEntry()};

                        throw new ExtendedRuntimeException(FormattingResourceBundle.DeploymentMessages.getString("missingStdDesc",
                            args));
                    }

                    String[] args = {rarFile.getAbsolutePath(), getStdXmlEntry()};

                    throw new ExtendedRuntimeException(FormattingResourceBundle.DeploymentMessages.getString("missingStdDesc",
                        args));
                }

                String[] args = {getParent().getFile().getAbsolutePath(), altDD};

                throw new ExtendedRuntimeException(FormattingResourceBundle.DeploymentMessages.getString("missingStdDesc",
                    args));
            }

            // The descriptor bean is set only once a document was found.
            setStdXml(new RarStdXml(doc, this));

        } catch (ExtendedRuntimeException ExT) {
            // Release resources before rethrowing
            close();

            // Rethrown unchanged so the specific message survives. Any other Throwable is wrapped
            // below, and both paths close() first to release the archive.
            throw ExT;
        } catch (Throwable t) {
            // Release resources before rethrowing
            close();

            throw new ExtendedRuntimeException(t);
        }
    }
}
